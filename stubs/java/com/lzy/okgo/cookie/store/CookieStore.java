// Replacement for OkGo 3 CookieStore: cookies saved from responses or by code, looked up by URL.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    void saveCookie(HttpUrl url, Cookie cookie);

    /** The unexpired cookies that apply to url (Cookie.matches). */
    List<Cookie> getCookie(HttpUrl url);

    /** Removes the cookies that apply to url; true if any was removed. */
    boolean removeCookie(HttpUrl url);
}
