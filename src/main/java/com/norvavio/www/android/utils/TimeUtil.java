/*
 * Turns second counts from the server into display text, either a formatted date or a
 * remaining-time phrase.
 */
package com.norvavio.www.android.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 秒级时间戳转日期, format 为空时用 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            long time = Long.parseLong(seconds.trim());
            // Date takes milliseconds, hence the factor of 1000 applied to the parsed seconds.
            return new SimpleDateFormat(TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format, Locale.CHINA)
                    .format(new Date(time * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 秒数: 小于一亿当作剩余时间(X天X小时X分), 否则当作时间戳
     */
    public static String formatDatetime(String seconds) {
        long time;
        try {
            time = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            // Input that is not a whole number is returned unchanged.
            return seconds;
        }
        if (time >= 100000000L) {
            return timeStamp2Date(seconds, null);
        }
        // For example, "90061" is below the threshold: 90061 / 86400 gives 1 day, 90061 % 86400 /
        // 3600 gives 1 hour and 90061 % 3600 / 60 gives 1 minute, producing "剩余1天1小时1分".
        return "剩余" + time / 86400 + "天" + time % 86400 / 3600 + "小时" + time % 3600 / 60 + "分";
    }
}
