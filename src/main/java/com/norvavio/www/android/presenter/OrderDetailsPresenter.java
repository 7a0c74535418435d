/*
 * Fetches one order's details for OrderDetailsActivity and sends cancel and delete actions for it.
 * orderinfo picks the lookup key from type and takes the first returned order to build a delivery
 * Address and set the bottom bar state. It then hands the address and the full list to the view.
 * Cancel and delete post to the shared orderOp endpoint and report a 200 reply through
 * orderOpSuccess.
 */
package com.norvavio.www.android.presenter;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.base.OrderInfo;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;
import com.norvavio.www.android.ui.activity.OrderDetailsActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsPresenter extends XPresent<OrderDetailsActivity> {
    /**
     * A non-zero type looks the order up by order_sn and sends type "0"; zero looks it up by
     * pay_sn and sends type "1". The key argument that is not chosen is never sent. Example:
     * orderinfo(1, "A", null) posts order_sn=A and type=0.
     */
    public void orderinfo(int type,String order_sn, String pay_sn) {
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/order/orderinfo")
                .tag(this);

        if (type != 0) {
            request.params("order_sn", order_sn);
            request.params("type", "0");
        } else {
            request.params("pay_sn", pay_sn);
            request.params("type", "1");
        }


        request.execute(new BaseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    LogUtil.e("OrderDetail", "response===" + response.body());
                    JSONObject mJSONObject = new JSONObject(response.body());
                    // The order data sits two levels down, at result.orderInfo, as a JSON array
                    // string parsed into OrderInfo objects.
                    if (mJSONObject.optInt("code") == 200) {
                        String result = mJSONObject.optJSONObject("result").optString("orderInfo");
                        List<OrderInfo> mOrderInfos =
                                MGson.newGson().fromJson(result, new TypeToken<List<OrderInfo>>() {
                                }.getType());
                        // A null or empty list shows the empty state; non-200 codes leave the view
                        // unchanged.
                        if (mOrderInfos != null && mOrderInfos.size() > 0) {
                            OrderInfo orderInfo = mOrderInfos.get(0);

                            OrderInfo.ExtendOrderCommonBean extend_order_common = orderInfo.extend_order_common;
                            // Builds the address from the first order's receiver fields: the name
                            // comes from extend_order_common, and the phone, area and street come
                            // from its reciver_info.
                            Address mAddress = new Address();
                            mAddress.address_realname = extend_order_common.reciver_name;
                            mAddress.address_mob_phone = extend_order_common.reciver_info.mob_phone;
                            mAddress.area_info = extend_order_common.reciver_info.area;
                            mAddress.address_detail = extend_order_common.reciver_info.street;
                            // Only the first order's state drives the bottom bar, while setData
                            // receives every returned order.
                            getV().setBottomData(mOrderInfos.get(0).order_state);
                            getV().setData(mAddress, mOrderInfos);
                            getV().showContent();
                        } else {
                            getV().showEmpty();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("异常", e.getMessage());
                }
            }
        });

    }

    /**
     * Cancels by pay_sn, the same key MyOrderPresenter.orderOp uses for order_cancel.
     */
    public void order_cancel(FragmentActivity activity, String id) {
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/order/orderOp")
                .tag(this);
        request.params("pay_sn", id);//这是取消订单
        request.params("operation", "order_cancel");
        request.execute(new StringDialogCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject mObject = new JSONObject(response.body());
                    int code = mObject.optInt("code");
                    if (code == 200) {
                        getV().orderOpSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Deletes by order_id with operation order_delete; non-200 replies and bad bodies are only
     * logged.
     */
    public void order_delete(FragmentActivity activity, String id) {
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/order/orderOp")
                .tag(this);
        request.params("order_id", id);
        request.params("operation", "order_delete");
        request.execute(new StringDialogCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject mObject = new JSONObject(response.body());
                    int code = mObject.optInt("code");
                    if (code == 200) {
                        getV().orderOpSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
