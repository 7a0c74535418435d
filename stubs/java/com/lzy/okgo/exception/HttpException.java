// Replacement for OkGo 3 HttpException: raised for HTTP 404 and 5xx (NET_ERROR carries no code, as in OkGo).
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    private int code;
    private String message;

    public HttpException(String message) {
        super(message);
    }

    public static HttpException NET_ERROR() {
        return new HttpException("network error! http response code is 404 or 5xx!");
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
