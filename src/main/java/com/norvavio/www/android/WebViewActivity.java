/*
 * Shows a web page under the app's title bar, with the title and URL read from the launching
 * intent. initData configures the WebView and fills the shared header map. It then copies the
 * first stored OkGo cookie for the mall host into the WebView cookie store and loads the URL.
 * Later in-page navigations pass through the same client, so the headers are sent again. The login
 * URL opens LoginActivity instead of loading. The back key walks page history before leaving the
 * activity.
 */
package com.norvavio.www.android;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.thl.mvp.mvp.XActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * A web page with a title bar. Extras: "title" and "url" (none: the page stays blank). Loads like
 * WebViewFragment: the first OkGo cookie of the mall, header resource: android, the portal login URL
 * opens LoginActivity, back walks the page history.
 */
public class WebViewActivity extends XActivity {

    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Sent with every load. initData fills it before the first loadUrl, and
     * shouldOverrideUrlLoading reuses it for each later navigation.
     */
    private final Map<String, String> extraHeaders = new HashMap<>();
    private static final String LOGIN_URL = "https://tapi.portal.example/user/login";

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "" : title);
        String url = getIntent().getStringExtra("url");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (LOGIN_URL.equals(url)) {
                    startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
                } else {
                    view.loadUrl(url, extraHeaders);
                }
                // Returning true in both branches means the WebView never loads a link by itself.
                // A page is loaded only through the explicit loadUrl with the extra headers, and
                // the login URL is not loaded at all.
                return true;
            }
        });
        extraHeaders.put("resource", "android");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<Cookie> cookies = OkGo.getInstance().getCookieJar().getCookieStore()
                .getCookie(HttpUrl.parse("https://wap.mall.example"));
        if (cookies != null && !cookies.isEmpty()) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Only the first cookie in the list is copied, and it is set for the page URL being
            // opened.
            cookieManager.setCookie(url, cookies.get(0).toString());
            // flush writes the cookie to persistent storage before the page load below starts.
            cookieManager.flush();
        }
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While history exists, back returns to the previous page; otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
