/*
 * Loads the user's gift vouchers for ValueVoucherCenterActivity. On code 200 it hands the parsed
 * list to the view and shows its content; other codes, errors and bad JSON leave the view
 * unchanged.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.ValueVoucherBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.ValueVoucherCenterActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueVoucherCenterPersenter extends XPresent<ValueVoucherCenterActivity> {
    public void getValueData(boolean only) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/member/getUserGift").tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // super.onSuccess is not called here, so BaseCallback's own onSuccess step
                        // does not run for this request.
                        try {
                            LogUtil.e("ValueVoucher","Response=="+response.body().toString());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if(code == 200){
                                // result is read with getString, so a missing result throws
                                // JSONException, which is caught. Its string holds a JSON array
                                // that is mapped to a list of ValueVoucherBean.
                                List<ValueVoucherBean> data = MGson.newGson().fromJson(mJSONObject.getString("result"), new TypeToken<List<ValueVoucherBean>>() {}.getType());
                                getV().setValueData(data);
                                getV().showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Errors go only to BaseCallback; the activity is not updated.
                        super.onError(response);
                    }
                });
    }
}
