/*
 * Handles the after-sale request screen in two steps. aftersaleApply fetches the data for one
 * ordered item, keyed by order_id and order_goods_id, parses result into an ApplyServiceBean and
 * gives it to the view. applySave then posts the chosen refund_type, reason_id and buyer message
 * for the same item. A 200 from applySave shows a success toast, closes the activity and sets the
 * StrConfig apply-service flag to true. Other codes and unparsable bodies change nothing on
 * screen.
 */
package com.norvavio.www.android.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.ApplyServiceBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.ApplyServiceActivity;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class ApplyServicePresenter extends XPresent<ApplyServiceActivity> {

    /**
     * Loads the form data; unlike applySave, it shows no toast on any outcome.
     */
    public void aftersaleApply(String order_id, String order_goods_id) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/aftersale/apply")
                .params("order_id", order_id)
                .params("order_goods_id", order_goods_id)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        LogUtil.e("Apply","response==="+response.body());
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                String result = mJSONObject.optString("result");
                                // result holds one object here, so it is mapped straight to
                                // ApplyServiceBean rather than through a TypeToken list.
                                ApplyServiceBean data = MGson.newGson().fromJson(result, ApplyServiceBean.class);
                                getV().setData(data);
                                getV().showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void applySave(String order_id, String order_goods_id, String refund_type, String reason_id, String buyer_message) {
        // Each field to be submitted is written to the log before the request is sent.
        LogUtil.e("Save","order_id="+order_id);
        LogUtil.e("Save","order_goods_id="+order_goods_id);
        LogUtil.e("Save","refund_type="+refund_type);
        LogUtil.e("Save","reason_id="+reason_id);
        LogUtil.e("Save","buyer_message="+buyer_message);
        OkGo.<String>post("https://wap.shop.example/ssyapi/aftersale/applySave")
                .params("order_id", order_id)
                .params("order_goods_id", order_goods_id)
                .params("refund_type", refund_type)
                .params("reason_id", reason_id)
                .params("buyer_message", buyer_message)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            LogUtil.e("Save","");
                            if (code == 200) {
                                ToastUtils.showShort("售后申请提交成功");
                                // The flag is set only on the 200 branch, so a failed or
                                // unparsable reply leaves it as it was.
                                getV().finish();
                                StrConfig.setIsapplyservice(true);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
