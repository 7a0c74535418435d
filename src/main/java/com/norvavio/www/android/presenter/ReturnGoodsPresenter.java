/*
 * Serves the after-sale detail screen with three requests keyed by the return id. aftersaleView
 * loads the record and shows it, applyremove withdraws the application and closes the screen, and
 * kdQueRen submits the courier and tracking number for the returned goods. Each method acts only
 * on response code 200; other codes are ignored, and a body that is not JSON is only printed.
 */
package com.norvavio.www.android.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.AftersaleViewBase;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.ReturnGoodsActivity;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class ReturnGoodsPresenter extends XPresent<ReturnGoodsActivity> {


    public void aftersaleView(String return_id) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/aftersale/view").params("return_id", return_id)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        LogUtil.e("ReturnGoods", "Response==" + response.body().toString());
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // The result is read with optString so that Gson receives its JSON
                                // text. setData runs before showContent, so the content is filled
                                // in by the time it is shown.
                                AftersaleViewBase  aftersaleViewBase = MGson.newGson().fromJson(mJSONObject.optString("result"),AftersaleViewBase.class);
                                getV().setData(aftersaleViewBase);
                                getV().showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * refund_id is sent under the field name return_id, together with type.
     */
    public void applyremove(String refund_id, String type) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/aftersale/applyRemove").params("return_id", refund_id).params("type", type)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // The screen is closed and a toast confirms the withdrawal; on any
                                // other code the screen stays open without a message.
                                getV().finish();
                                ToastUtils.showShort("撤销申请成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * return_id is an int here, while the other two methods take it as a String.
     */
    public void kdQueRen(int return_id, String express_id, String invoice_no) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/aftersale/ship").params("return_id", return_id)
                .params("express_id", express_id)
                .params("invoice_no", invoice_no)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("ReturnGoods", "kdQueRenResponse==" + response.body().toString());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // The view is told that the shipping details were saved; this
                                // class only ever passes true.
                                getV().kuaiDiQueren(true);
                                ToastUtils.showShort("保存成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // The override only calls super and adds no handling of its own.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
