/*
 * Writes debug text to Logcat under one fixed log tag.
 */
package com.norvavio.www.android.utils;

import android.util.Log;

public class AppUtil {
    public static void SmithLog(String text){
        Log.d("daleita",text);
    }
}
