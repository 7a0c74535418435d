/*
 * Backs the registration screen. Two methods request an SMS code from different endpoints, and two
 * submit the account: either a plain phone registration, or one bound to a third-party login by
 * type and openId. Every request sends activity_code app_register and runs through a
 * StringDialogCallback built on the view. Code requests start the view's countdown on success, and
 * submissions store the session key from result.key and then open MainActivity. The server's msg
 * is shown as a toast for every parsed response, whatever the code.
 */
package com.norvavio.www.android.presenter;

import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.RegisterActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class RegisterPresenter extends XPresent<RegisterActivity> {


    /**
     * Used for the ordinary phone sign-up; getThridCode sends the same three fields to a different
     * endpoint.
     */
    public void getCommonCode(String phone) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/login/registerByCode")
                .tag(this)
                .params("mobile_phone", phone)
                .params("mailmt_code", "register")
                .params("activity_code", "app_register")
                .execute(new StringDialogCallback(getV()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        LogUtil.e("CommonCode", "response====" + response.body());
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            // The countdown starts only on 200, but the toast below runs for every
                            // parsed response, so a failure still shows the server's message.
                            if (code == 200) {
                                getV().startCountDown();
                            }
                            ToastUtils.showShort(mJSONObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtil.e("CommonCode", "onErrorresponse====" + response.body());
                    }
                });
    }

    /**
     * Handles the response the same way as getCommonCode, without logging the body.
     */
    public void getThridCode(String phone) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/login/getSmsCode")
                .tag(this)
                .params("mailmt_code", "register")
                .params("activity_code", "app_register")
                .params("mobile_phone", phone)
                .execute(new StringDialogCallback(getV()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                getV().startCountDown();
                            }
                            ToastUtils.showShort(mJSONObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * persontel is sent as toId, and the SMS code as code.
     */
    public void register(String phone, String code, String pass, String persontel) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/login/register")
                .tag(this)
                .params("activity_code", "app_register")
                .params("mobile_phone", phone)
                .params("password", pass)
                .params("code", code)//验证码
                .params("toId", persontel)
                .execute(new StringDialogCallback(getV()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            //保存session
                            if (code == 2060) {
                                StrConfig.setSession(mJSONObject.optJSONObject("result").optString("key"));
                                getV().startActivity(new Intent(getV(), MainActivity.class));
                            }
                            // The toast is shown after the navigation as well as on failure.
                            ToastUtils.showShort(mJSONObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Binds the phone account to a third-party identity given by type and openId. Unlike register,
     * success here is code 200.
     */
    public void thirdRegister(String phone, String code, String pass, String type, String openId, String persontel) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/login/thirdBinding")
                .tag(this)
                .params("mobile_phone", phone)
                .params("activity_code", "app_register")
                .params("password", pass)
                .params("code", code)//验证码
                .params("type", type)
                .params("openId", openId)
                .params("toId", persontel)
                .execute(new StringDialogCallback(getV()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            //保存session
                            if (code == 200) {
                                // The session is stored before MainActivity starts, matching
                                // register.
                                StrConfig.setSession(mJSONObject.optJSONObject("result").optString("key"));
                                getV().startActivity(new Intent(getV(), MainActivity.class));
                            }
                            ToastUtils.showShort(mJSONObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
