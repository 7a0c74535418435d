/*
 * Shows one web page in a WebView and carries the app's session across navigation. The page URL
 * comes from the url argument set by newInstance and read in onCreate. bindUI configures the
 * WebView, copies the cookies OkGo holds for the mall site into the WebView's cookie manager for
 * that URL, and loads the page with a resource=android header. Every later link goes through
 * shouldOverrideUrlLoading, so the header is sent again, and one fixed login URL opens
 * LoginActivity instead. A key listener and a Handler together turn the back key into WebView
 * history navigation.
 */
package com.norvavio.www.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.StateFragment;
import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class WebViewFragment extends StateFragment {
    private String urls;
    WebView webFragContent;
    private Context mContext;
    /**
     * Shared by the first load and every intercepted link; it only ever holds the resource entry.
     */
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    /**
     * Compared with equals, so only this exact string opens the login screen; a form with a query
     * string or a trailing slash loads in the page as usual.
     */
    private String loginUrl = "https://tapi.portal.example/user/login";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Left null when no arguments were set; bindUI reads it without a null check, so the
            // fragment must be created through newInstance.
            urls = mBundle.getString("url");
        }
    }

    public static WebViewFragment newInstance(String url) {
        Bundle b = new Bundle();
        b.putString("url", url);
        WebViewFragment f = new WebViewFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview_content;
    }

    @Override
    public void bindUI(View rootView) {
        webFragContent = rootView.findViewById(R.id.web_frag_content);
        webFragContent.getSettings().setBuiltInZoomControls(false);
        webFragContent.getSettings().setUseWideViewPort(false);
        webFragContent.setWebChromeClient(new WebChromeClient());
        webFragContent.setHorizontalScrollBarEnabled(false);
        webFragContent.setVerticalScrollBarEnabled(false);
        webFragContent.getSettings().setLoadWithOverviewMode(true);
        webFragContent.getSettings().setJavaScriptEnabled(true);
        webFragContent.getSettings().setSupportZoom(true);
        webFragContent.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webFragContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //WebView 内添加 cookies
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears the WebView's session cookies before copying, so pages see OkGo's current session
        // rather than an earlier one.
        cookieManager.removeSessionCookie();
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        HttpUrl httpUrl = HttpUrl.parse("https://wap.mall.example");
        List<Cookie> cookies = cookieStore.getCookie(httpUrl);
        LogUtil.e("Cookie", "Cookie===" + (cookies != null ? cookies.size() : 0));
        // Each OkHttp cookie is written as its Set-Cookie style string against the page URL
        // itself, not the cookie's own domain; nothing is copied when OkGo holds no cookies for
        // the site or the URL is empty.
        if (cookies != null && !cookies.isEmpty()) {
            if (urls.trim() != null && urls.length() != 0) {
                cookieManager.setAcceptCookie(true);
                cookieManager.removeSessionCookie();
                for (Cookie cookie : cookies) {
                    cookieManager.setCookie(urls, cookie.toString());
                }
                // Persists the copied cookies before the page loads: CookieSyncManager.sync below
                // Lollipop, CookieManager.flush from Lollipop on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            }
        }

        extraHeaders.put("resource", "android");
        webFragContent.loadUrl(urls, extraHeaders);

        webFragContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any SSL error stops that load instead of going on.
                handler.cancel();
            }

            //跳转网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own: each
                // link either opens LoginActivity or is reloaded here with extraHeaders, which is
                // how the resource header reaches every page.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
                extraHeaders.put("resource", "android");
                LogUtil.e("WebView", "WebView===" + url);
                if (loginUrl.equals(url)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    view.loadUrl(url, extraHeaders);
                }

                return true;
            }


        });

        webFragContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the key press goes back a page; its release must not go back again.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webFragContent.canGoBack()) {
                        // The back key is consumed only when there is history; going back is
                        // posted to the Handler, and otherwise false lets the activity handle back
                        // as usual.
                        handler.sendEmptyMessage(1);
                        flag = true;
                    }
                }
                return flag;
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    webFragContent.goBack();
                    break;
            }
        }
    };

    @Override
    protected void LazyData() {
        super.LazyData();
    }


    @Override
    protected int getTitleBarId() {
        // Returns 0 instead of a view id, unlike UserCenterFragment.
        return 0;
    }

    @Override
    public void finishLoading() {

    }
}
