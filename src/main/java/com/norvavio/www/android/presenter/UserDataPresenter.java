/*
 * Serves UserDataActivity. It loads the profile, saves edits to nickname, description, area and
 * avatar, and offers a blocking GET through its own OkHttp client. The profile and edit calls go
 * through OkGo and report to the view only on code 200, and a 702 on load opens the login screen.
 * The private client starts as a default OkHttpClient. buildHttpsClient replaces it with one that
 * has set timeouts and a TLS socket factory whose checks defer to the platform trust store, so it
 * must run before getDataSynFromNet for those settings to apply.
 */
package com.norvavio.www.android.presenter;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.util.NetUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.base.UserBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.UserDataActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class UserDataPresenter extends XPresent<UserDataActivity> {
    private static NetUtils mInstance;
    /**
     * Client used only by getDataSynFromNet; buildHttpsClient replaces it as a whole.
     */
    private OkHttpClient mOkHttpClient;
    private static final byte[] LOCKER = new byte[0];
    public UserDataPresenter(){
        // A default client is created so that getDataSynFromNet works even if buildHttpsClient is
        // never called.
        mOkHttpClient = new OkHttpClient();
    }
    public void getUserInfo() {
        OkGo.<String>post("https://api.shop.example/bbs/Uinfo").tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("UserData", "response==" + response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                UserBean mUserBean = MGson.newGson().fromJson(mJSONObject.optJSONObject("result").optJSONObject("data").toString(), new TypeToken<UserBean>() {
                                }.getType());
                                getV().setUserData(mUserBean);
                            }else if(code == 702){
                                // The activity itself serves as the Intent context here.
                                getV().startActivity(new Intent(getV(),LoginActivity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtil.e("UserData", "onErrorresponse==" + response.body());
                    }
                });
    }

    /**
     * Sends all four profile fields in one post. Success only shows a toast and does not reload
     * the profile, so getUserInfo must be called again to display the saved values.
     */
    public void updateUserInfo(String nick_name,String description, String ex_area_id, String faceurl){
        OkGo.<String>post("https://api.shop.example/bbs/UserEdit").tag(this)
                .params("nick_name",nick_name)
                .params("description",description)
                .params("ex_area_id",ex_area_id)
                .params("faceurl",faceurl)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("UserData", "response==" + response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                ToastUtils.showShort("修改成功！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void buildHttpsClient() {
        OkHttpClient.Builder ClientBuilder = new OkHttpClient.Builder();
        // Timeouts are 6 s to connect, 20 s for each read and 60 s for each write. When a limit is
        // passed, execute fails with an IOException.
        ClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        ClientBuilder.connectTimeout(6, TimeUnit.SECONDS);
        ClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        // createSSLSocketFactory returns null if TLS setup throws.
        ClientBuilder.sslSocketFactory(createSSLSocketFactory());
        ClientBuilder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Host name checking is handed to the platform's default verifier, so the
                // certificate must match the host that was requested.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        mOkHttpClient = ClientBuilder.build();
    }


    /**
     * Blocks the calling thread until the whole reply arrives, so it must not run on the Android
     * main thread. An IOException from execute is printed and then rethrown to the caller.
     */
    public String getDataSynFromNet(String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        Request request = builder.get().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        okhttp3.Response execute = null;
        try {
            execute = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        ResponseBody body = execute.body();
        // string() reads the whole body into memory and closes it, so it can be called only once
        // per response.
        String ResponseBody = body.string();
        LogUtil.e("ResponseBody", "ResponseBody==" + ResponseBody);
        return ResponseBody;
    }

    // 配置https的客户端
    public SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            // A new TLS context is set up with no key managers, so no client certificate is
            // offered, and with PlatformTrustManager for server checks. Any exception is dropped
            // and null is returned.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    // Checks certificates against the platform's default trust store
    class PlatformTrustManager implements X509TrustManager {
        /**
         * Looks up the platform's default X509 trust manager on each call instead of caching it. A
         * missing algorithm, or a factory with no X509 manager, surfaces as CertificateException.
         */
        private X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system's default trust anchors.
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Both checks delegate, so a chain passes only when the platform store would accept
            // it.
            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports no accepted issuers; the actual chain validation happens in the delegate.
            return new X509Certificate[]{};
        }

    }

}
