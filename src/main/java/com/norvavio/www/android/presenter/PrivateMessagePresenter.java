/*
 * Fetches the chat user profile for the private-message screen and hands it to the view, but only
 * when the server answers with code 200.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.HxPersonBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.PrivateMessageActivity;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessagePresenter extends XPresent<PrivateMessageActivity> {

    /**
     * The boolean parameter is not read, so both values send the same request.
     */
    public void personMsg(boolean only) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/common/getHxUserInfo")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.e("HxPersonBean", "Response==" + response.body());
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // The result object is turned back into JSON text and mapped onto
                                // HxPersonBean with Gson. A non-200 code leaves the view
                                // untouched, and a body that is not JSON is only printed.
                                HxPersonBean mHxPersonBeans = MGson.newGson().fromJson(mJSONObject.optJSONObject("result").toString(), new TypeToken<HxPersonBean>() {
                                }.getType());
                                getV().setHxPersonInfo(mHxPersonBeans);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
