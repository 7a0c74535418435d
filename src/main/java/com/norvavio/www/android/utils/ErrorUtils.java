/*
 * Turns a failed OkGo string response into a short Chinese message for display, chosen by the
 * exception type and, for HTTP errors, by the status code.
 */
package com.norvavio.www.android.utils;

import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 处理网络异常信息，转换用户友好提示
 */

public class ErrorUtils {

    public static String setErrorMessage(Response<String> response){
        // This text is returned unchanged for a successful response and for any exception type not
        // matched below.
        String mErrorMessage = "网络错误";

        if (!response.isSuccessful()) {// 服务器错误
            Throwable exception = response.getException();
            ThrowableExtension.printStackTrace(exception);
            if (exception instanceof UnknownHostException) {// 网络不可用
                mErrorMessage = "网络不可用";
            } else if (exception instanceof SocketTimeoutException) {// 网络请求超时
                mErrorMessage = "请求网络超时";
            } else if (exception instanceof HttpException) {// http错误
                HttpException httpException = (HttpException) exception;
                // Known status codes map to fixed texts, for example 404 gives 请求地址不存在.
                mErrorMessage = convertStatusCode(httpException);
            } else if (exception instanceof JsonParseException
                    || exception instanceof ParseException
                    || exception instanceof JSONException
                    || exception instanceof JsonIOException) {// json解析错误
                mErrorMessage = "数据解析错误";
            }
        }

        return mErrorMessage;
    }

    /**
     * http错误转换
     */
    private static String convertStatusCode(HttpException httpException) {
        String msg = "未知错误";
        switch (httpException.code()) {
            case 500:
                msg = "服务器发生错误";
                break;
            case 404:
                msg = "请求地址不存在";
                break;
            case 403:
                msg = "请求被服务器拒绝";
                break;
            case 307:
                msg = "请求被重定向到其他页面";
                break;
            // Any other code, for example 502, falls back to the exception's own message, or to
            // 未知错误 if that message is empty.
            default:
                msg = httpException.message();
                if (TextUtils.isEmpty(msg)) {
                    msg = "未知错误";
                }
                break;
        }
        // The status code is logged for every HTTP error, whichever branch matched.
        Log.e("taohaili", "code:" + httpException.code());
        return msg;
    }
}
