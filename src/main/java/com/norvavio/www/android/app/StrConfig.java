/*
 * Static accessors for session and user settings, kept in one private SharedPreferences file named
 * StrConfig. String values go through the get and put helpers, while booleans, longs and ints use
 * the preferences directly. Setters save with apply, so later getters see the new value at once
 * while the disk write runs in the background.
 */
package com.norvavio.www.android.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存的会话信息(登录状态等), 存在SharedPreferences里
 */
public final class StrConfig {
    /**
     * Null until init runs, so any accessor called before that throws a NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        // Using the application context keeps this static field from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("StrConfig", Context.MODE_PRIVATE);
    }

    /**
     * Returns def when the key has never been written.
     */
    private static String get(String key, String def) {
        return sp.getString(key, def);
    }

    private static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static String getSession() { return get("session", ""); }

    public static void setSession(String session) { put("session", session); }

    public static String getTouid() { return get("touid", ""); }

    public static void setTouid(String touid) { put("touid", touid); }

    public static String getUsername() { return get("username", ""); }

    public static void setUsername(String username) { put("username", username); }

    public static String getPassword() { return get("password", ""); }

    public static void setPassword(String password) { put("password", password); }

    public static String getCookiekey() { return get("cookiekey", ""); }

    public static void setCookiekey(String cookiekey) { put("cookiekey", cookiekey); }

    public static String getCookievalue() { return get("cookievalue", ""); }

    public static void setCookievalue(String cookievalue) { put("cookievalue", cookievalue); }

    /** "0" = 未实名 */
    public static String getIsVerify() { return get("isVerify", "0"); }

    public static void setIsVerify(String isVerify) { put("isVerify", isVerify); }

    /** "0" = 没有推荐人 */
    public static String getInviter() { return get("inviter", "0"); }

    public static void setInviter(String inviter) { put("inviter", inviter); }

    /**
     * False until setIsapplyservice stores a value.
     */
    public static boolean getIsapplyservice() { return sp.getBoolean("isapplyservice", false); }

    public static void setIsapplyservice(boolean isapplyservice) { sp.edit().putBoolean("isapplyservice", isapplyservice).apply(); }

    /**
     * Zero means no pay time has been stored yet.
     */
    public static long getPayTime() { return sp.getLong("paytime", 0L); }

    public static void setPaytime(long paytime) { sp.edit().putLong("paytime", paytime).apply(); }

    /** 抵价券ID, -1 = 不使用 */
    public static int getvvId() { return sp.getInt("vvid", -1); }

    public static void setVvid(int vvid) { sp.edit().putInt("vvid", vvid).apply(); }

    public static String getProvinceId() { return get("provinceid", ""); }

    public static void setProvinceid(String provinceid) { put("provinceid", provinceid); }

    public static String getProvinceName() { return get("provincename", ""); }

    public static void setProvincename(String provincename) { put("provincename", provincename); }

    public static void setAvatarvalue(String avatarvalue) { put("avatarvalue", avatarvalue); }

    /** 服务器时间戳(getTimestemp) */
    public static void setTime(int time) { sp.edit().putInt("time", time).apply(); }
}
