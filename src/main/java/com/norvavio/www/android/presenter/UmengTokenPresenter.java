/*
 * Sends a device push token to the login endpoint through a static helper. The request is tagged
 * with the caller's Context, so OkGo can cancel it by that tag. The reply is only logged and
 * parsed, and its code is read but not acted on.
 */
package com.norvavio.www.android.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.norvavio.www.android.http.callbacks.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengTokenPresenter {
    public static void pushToken(Context context,String device_toten) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/login/addDeviceToten").tag(context)
                .params("device_toten",device_toten)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("pushToken","pushToken=="+response.body());
                            // A body that is not valid JSON only prints a stack trace; nothing is
                            // reported back to the caller.
                            JSONObject mJSONObject = new JSONObject(response.body());
                            mJSONObject.optInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
