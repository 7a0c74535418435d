// Replacement for OkGo 3 SPCookieStore: the memory store persisted in SharedPreferences, so cookies survive restarts.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore extends MemoryCookieStore {
    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        for (String saved : prefs.getStringSet("cookies", new HashSet<String>())) {
            // Stored as "<url>\n<Set-Cookie form>"; the url gives Cookie.parse the domain of host-only cookies.
            int nl = saved.indexOf('\n');
            HttpUrl url = HttpUrl.parse(saved.substring(0, nl));
            Cookie cookie = url == null ? null : Cookie.parse(url, saved.substring(nl + 1));
            if (cookie != null) cookies.add(cookie);
        }
    }

    @Override
    protected void changed() {
        Set<String> saved = new HashSet<>();
        for (Cookie cookie : cookies) {
            saved.add((cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path() + "\n" + cookie);
        }
        prefs.edit().putStringSet("cookies", saved).apply();
    }
}
