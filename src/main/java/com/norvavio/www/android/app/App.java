/*
 * Sets up process-wide services when the application starts: utilities, preference storage, the
 * shared OkGo HTTP client, the chat client and push registration. StrConfig.init runs first so
 * that session values can be read by anything started afterwards. The OkHttp client is built once
 * with a SharedPreferences-backed cookie jar and an optional host-rewriting interceptor, then
 * installed into OkGo, so every OkGo request shares both.
 */
package com.norvavio.www.android.app;

import android.app.Application;

import com.hyphenate.chat.ChatClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.norvavio.www.android.presenter.UmengTokenPresenter;
import com.norvavio.www.android.service.UmengPushFromNetService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import www.thl.com.utils.Utils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        StrConfig.init(this);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
        // -Dshop.server=http://host:port: 所有请求都发到这个服务器(保留路径和参数)
        final HttpUrl server = HttpUrl.parse(System.getProperty("shop.server", ""));
        if (server != null) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build()));
        }
        OkGo.getInstance().init(this).setOkHttpClient(builder.build());

        ChatClient.getInstance().init(this, new ChatClient.Options().setAppkey("YOUR_HX_APPKEY").setTenantId("YOUR_TENANT_ID"));

        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(UmengPushFromNetService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // A successful push registration hands its device token to the presenter, with
                // this application as context. The failure callback does nothing.
                UmengTokenPresenter.pushToken(App.this, deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }
}
