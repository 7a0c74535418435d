/*
 * Signs a user in from the login screen in three ways: phone and password, QQ, or WeChat. Password
 * login posts the credentials and, on code 700, copies the result fields into StrConfig. It then
 * writes the session as a PHPSESSID cookie into OkGo's cookie store and opens MainActivity. The QQ
 * and WeChat routes ask the Umeng share SDK for the platform profile and pass its openid to
 * otherLogin, with type 1 for QQ or 2 for WeChat. otherLogin then logs in, sends the user to
 * RegisterActivity, or shows an error, depending on the reply code.
 */
package com.norvavio.www.android.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.RegisterActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;

import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class LoginPresenter extends XPresent<LoginActivity> {
    /**
     * This request uses StringDialogCallback built from the view, while otherLogin uses the plain
     * BaseCallback.
     */
    public void login(String phone, String pass) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/login/login")
                .tag(this)
                .params("type", "login")
                .params("userName", phone)
                .params("userPassword", pass)
                .execute(new StringDialogCallback(getV()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // super.onSuccess runs before parsing, so the base callback's own handling
                        // happens even when the reply turns out to be an error code.
                        super.onSuccess(response);
                        LogUtil.e("login", "登录的数据");
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.optInt("code");
                            // Here 700, not 200, marks a successful login. Any other code shows
                            // the server's msg field as a toast and leaves StrConfig untouched.
                            if (code == 700) {
                                // Each field is read with optString, so a missing key stores an
                                // empty string rather than throwing.
                                String session = jsonObject.optJSONObject("result").optString("key");
                                String hx_username = jsonObject.optJSONObject("result").optString("hx_username");
                                String hx_password = jsonObject.optJSONObject("result").optString("hx_password");
                                String cookie_key = jsonObject.optJSONObject("result").optString("cookie_key");
                                String cookie_value = jsonObject.optJSONObject("result").optString("cookie_value");
                                String toUid = jsonObject.optJSONObject("result").optString("sign");
                                String inviter = jsonObject.optJSONObject("result").optString("inviter");
                                String isVerify = jsonObject.optJSONObject("result").optString("isVerify");
                                LogUtil.e("login", "看看解析的数据" + hx_username);
                                StrConfig.setSession(session);
                                StrConfig.setTouid(toUid);
                                StrConfig.setUsername(hx_username);
                                StrConfig.setPassword(hx_password);
                                StrConfig.setCookiekey(cookie_key);
                                StrConfig.setCookievalue(cookie_value);
                                StrConfig.setIsVerify(isVerify);
                                StrConfig.setInviter(inviter);
                                // Store the session as PHPSESSID cookie for the site root and the bbs page
                                CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
                                HttpUrl httpUrl = HttpUrl.parse("https://wap.shop.example");
                                // Clearing the cookies stored for this URL first stops a PHPSESSID
                                // from an earlier session from being kept alongside the new one.
                                cookieStore.removeCookie(httpUrl);
                                // The cookie uses domain() rather than hostOnlyDomain(), so it
                                // also matches subdomains of that host. No path is set, so okhttp
                                // defaults the path to "/".
                                Cookie cookie = new Cookie.Builder().name("PHPSESSID").value(session).domain(httpUrl.host()).build();
                                cookieStore.saveCookie(httpUrl, cookie);
                                // The same session value is stored again under the bbs page URL,
                                // after that URL's old cookies are removed in the same way.
                                HttpUrl bbsUrl = HttpUrl.parse("https://wap.shop.example/bbs/MyAttention");
                                cookieStore.removeCookie(bbsUrl);
                                Cookie bbsCookie = new Cookie.Builder().name("PHPSESSID").value(session).domain(bbsUrl.host()).build();
                                cookieStore.saveCookie(bbsUrl, bbsCookie);
                                // The activity starts only after StrConfig and the cookie store
                                // are updated, so requests from the next screen already carry the
                                // new session.
                                getV().startActivity(new Intent(getV(), MainActivity.class));
                            } else {
                                LogUtil.e("login", "看看解析的数据");
                                ToastUtils.showShort(jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });
    }

    public void qq() {
        // getPlatformInfo asks the Umeng SDK for the QQ profile with the login activity as
        // context. The outcome arrives in one of the listener's callbacks, and onStart does
        // nothing here.
        UMShareAPI.get(getV()).getPlatformInfo(getV(), SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String openid = map.get("openid");
                // Only the openid from the profile map is used. An empty or missing openid shows a
                // failure toast without contacting the server.
                if (!TextUtils.isEmpty(openid)) {
                    otherLogin(openid, 1);
                } else {
                    ToastUtils.showShort("登录失败");
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.showLong("QQ登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.showLong("QQ登录取消");
            }
        });
    }

    public void weixin() {
        // Same flow as qq() but for SHARE_MEDIA.WEIXIN, with extra log lines at each step and type
        // 2 sent to the server.
        UMShareAPI.get(getV()).getPlatformInfo(getV(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("sampleuser", "weixin:  onStart " + share_media.toString());

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String openid = map.get("openid");
                Log.e("sampleuser", "weixin:  onComplete " + openid);
                if (!TextUtils.isEmpty(openid)) {
                    otherLogin(openid, 2);
                } else {
                    ToastUtils.showShort("登录失败");
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("sampleuser", "weixin:" + i);
                // throwable is dereferenced directly, so the SDK is relied on to pass a non-null
                // error here.
                Log.e("sampleuser", "weixin:" + throwable.getMessage());
                ToastUtils.showLong("微信登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.showLong("取消微信登录");
                Log.e("sampleuser", "weixin:  onCancel " + share_media.toString());
            }
        });
    }

    /**
     * openid and type are final because the anonymous callback reads them later, when it builds
     * the registration intent.
     */
    private void otherLogin(final String openid, final int type) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/login/getUserByOpenId")
                .tag(this)
                .params("type", type + "")
                .params("openId", openid)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.optInt("code");
                            // This logs the HTTP status code of the response, not the JSON code
                            // read on the line above.
                            LogUtil.e("otherLogin","response=="+response.code());
                            // Code 700 stores the same eight StrConfig values as login() and opens
                            // MainActivity. This path leaves the OkGo cookie store as it was.
                            if (code == 700) {
                                String session = jsonObject.optJSONObject("result").optString("key");
                                String hx_username = jsonObject.optJSONObject("result").optString("hx_username");
                                String hx_password = jsonObject.optJSONObject("result").optString("hx_password");
                                String cookie_key = jsonObject.optJSONObject("result").optString("cookie_key");
                                String cookie_value = jsonObject.optJSONObject("result").optString("cookie_value");
                                String toUid = jsonObject.optJSONObject("result").optString("sign");
                                String inviter = jsonObject.optJSONObject("result").optString("inviter");
                                String isVerify = jsonObject.optJSONObject("result").optString("isVerify");
                                StrConfig.setSession(session);
                                StrConfig.setTouid(toUid);
                                StrConfig.setUsername(hx_username);
                                StrConfig.setPassword(hx_password);
                                StrConfig.setCookiekey(cookie_key);
                                StrConfig.setCookievalue(cookie_value);
                                StrConfig.setIsVerify(isVerify);
                                StrConfig.setInviter(inviter);
                                getV().startActivity(new Intent(getV(), MainActivity.class));
                            }
                            else if(code == 200){
                                StrConfig.setSession(jsonObject.optJSONObject("result").optString("key"));
                                StrConfig.setCookiekey(jsonObject.optJSONObject("result").optString("cookie_key"));
                                StrConfig.setCookievalue(jsonObject.optJSONObject("result").optString("cookie_value"));
                                getV().startActivity(new Intent(getV(), MainActivity.class));
                            }else if(code == 505){
                                Intent intent = new Intent(getV(), RegisterActivity.class);
                                intent.putExtra("openId",openid);
                                intent.putExtra("type",type);
                                getV().startActivity(intent);
                            }else {
                                // Any other code, including 0 from a missing field, shows a
                                // generic error toast.
                                ToastUtils.showShort("登录错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
