/*
 * Sends three account requests for an activity view: SMS code request, password update and phone
 * change. Each request is tagged with this presenter and uses a StringDialogCallback built on the
 * view activity. getCode only logs the reply. updatePass and changePhone parse the JSON reply and
 * navigate only on their own success code. When the body parses, both of those show the server's
 * msg field as a toast whatever the code was.
 */
package com.norvavio.www.android.presenter;

import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XActivity;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;
import com.norvavio.www.android.ui.activity.SettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class ChangePassMsgPresenter extends XPresent<XActivity> {
    public void getCode(String phone) {
        // Only the mobile number is posted and the reply is never parsed, so no view method runs
        // whatever the server answers.
        OkGo.<String>post("https://wap.shop.example/ssyapi/login/getSmsCode")
                .tag(this)
                .params("mobile", phone)
                .execute(new StringDialogCallback(getV()) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        LogUtil.e("Msg","response=="+response.toString());
                    }
                });

    }

    /**
     * The type value is passed through unchanged to the register endpoint, together with the phone
     * as userName, the new password and the SMS code.
     */
    public void updatePass(String phone, String code, String pass, String type) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/login/register")
                .tag(this)
                .params("type", type)
                .params("userName", phone)
                .params("userPassword", pass)
                .params("smsCode", code)
                .execute(new StringDialogCallback(getV()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);

                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            // Success here is code 2060, not the 200 that changePhone checks. On
                            // it, the key inside the result object is stored through
                            // StrConfig.setSession before MainActivity is started.
                            if(mJSONObject.optInt("code")==2060){
                                StrConfig.setSession(mJSONObject.optJSONObject("result").optString("key"));
                                getV().startActivity(new Intent(getV(), MainActivity.class));
                            }
                            // This runs after the code check on both paths, so a rejected update
                            // still shows the server's message.
                            ToastUtils.showShort(mJSONObject.optString("msg"));

                        } catch (JSONException e) {
                            // A body that is not JSON is only printed, with no toast and no
                            // navigation.
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Posts the new mobile and its SMS code together with the old mobile and its own SMS code in a
     * single request.
     */
    public void changePhone(String phone, String code, String oldPhone, String oldCode) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/member/changeMobile")
                .tag(this)
                .params("mobile", phone)
                .params("smsCode", code)
                .params("oldMobile", oldPhone)
                .params("oldSmsCode", oldCode)
                .execute(new StringDialogCallback(getV()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            if (mJSONObject.optInt("code") == 200) {
                                // CLEAR_TOP with SINGLE_TOP returns to an existing SettingActivity
                                // in the task and finishes the activities above it, instead of
                                // stacking a new settings screen.
                                getV().startActivity(new Intent(getV(), SettingActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            }
                            ToastUtils.showShort(mJSONObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
