/*
 * Decides whether the stored session counts as a real login; isLogin also redirects to the login
 * screen when it does not.
 */
package com.norvavio.www.android.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.app.StrConfig;

import www.thl.com.utils.ToastUtils;

/**
 * 通用的工具类
 */

public class CommonUtils {
    /**
     * 判断用户是否已登录(默认用户不算登录了)
     */
    public static boolean isLogin(Context mContext) {
        String scookie = StrConfig.getSession();
        // An empty session or the fixed default session value both mean not logged in, so
        // LoginActivity is started and a toast prompts the user.
        if (TextUtils.isEmpty(scookie) || scookie.equals("ssyb2b2c")) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            ToastUtils.showShort("请前往登录");
            return false;
        }
        return true;
    }

    /**
     * Same test as isLogin, but it starts no activity and shows no toast.
     */
    public static boolean isDefualtLogin(Context mContext) {
        String scookie = StrConfig.getSession();
        if (TextUtils.isEmpty(scookie) || scookie.equals("ssyb2b2c")) {
            return false;
        }
        return true;
    }
}
