/*
 * Submits a new or edited shipping address to the member addressEdit endpoint and reports the
 * outcome to the attached AddAddrActivity. The request runs asynchronously through OkGo, tagged
 * with this presenter, and its callback parses the JSON reply: a code of 200 shows a success toast
 * and calls the view's success(), anything else shows a failure toast.
 */
package com.norvavio.www.android.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;
import com.norvavio.www.android.ui.activity.AddAddrActivity;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class AddAddrPresenter extends XPresent<AddAddrActivity> {
    public void addressEdit(final Context context, String address_id, String true_name, String city_id, String area_id, String area_info, String address, String tel_phone, String is_default) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/member/addressEdit")
                .tag(this)
                .params("address_id", address_id)
                .params("true_name", true_name)
                .params("city_id", city_id)
                .params("area_id", area_id)
                .params("area_info", area_info)
                .params("address", address)
                .params("tel_phone", tel_phone)
                .params("mob_phone", tel_phone)
                .params("is_default", is_default)
                .execute(new StringDialogCallback(context) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            // optInt yields 0 when code is absent, so a reply without a code takes
                            // the failure branch.
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                ToastUtils.showShort("新增地址成功");
                                getV().success();
                            } else {
                                ToastUtils.showShort("新增地址失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("新增地址失败");
                        }
                    }
                });
    }
}
