/*
 * Drives the order-confirmation screen in two server round trips. settlement posts the selected
 * cart ids and fills the view with prices, the delivery address and one flat goods list.
 * placeOrder posts the same ids plus the address, messages and discount choices to create the
 * order, and hands the returned payment number to the view. Both methods send each cart id as an
 * indexed form field, tag the request with the presenter, and return without sending anything when
 * the id list is null or empty.
 */
package com.norvavio.www.android.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.base.OrderMsgBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;
import com.norvavio.www.android.ui.activity.PlaceOrderActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class PlaceOrderPresenter extends XPresent<PlaceOrderActivity> {

    public void settlement(String ifcart, List<String> cartId) {


        LogUtil.e("PlaceOrder", "Responsekey==" + StrConfig.getCookiekey());
        // With no cart ids there is nothing to price, so no request is sent and the view is left
        // as it was.
        if (cartId == null || cartId.size() < 1) {
            return;
        }

        PostRequest<String> params = OkGo.<String>post("https://wap.shop.example/ssyapi/order/settlement").tag(this);
        // Ids go out in list order as cartId[0], cartId[1], and so on: ["12","40"] becomes
        // cartId[0]=12 and cartId[1]=40.
        for (int i = 0; i < cartId.size(); i++) {
            params.params("cartId[" + i + "]", cartId.get(i));
        }
        // ifcart is sent only when it is non-empty and not "0"; with null, "" or "0" the field is
        // left out of the request.
        if (ifcart != null && !TextUtils.isEmpty(ifcart) && !ifcart.equals("0")) {
            params.params("ifcart", ifcart);
        }
        params.execute(new BaseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                LogUtil.e("PlaceOrder", "Response==" + response.body().toString());
                try {
                    JSONObject mJSONObject = new JSONObject(response.body());
                    int code = mJSONObject.optInt("code");
                    // Only code 200 with a result object fills the view. Any other parsed response
                    // falls through to showError below, while a body that is not JSON only prints
                    // the stack trace and changes nothing on screen.
                    if (code == 200) {
                        JSONObject result = mJSONObject.optJSONObject("result");
                        if (result != null) {
                            String address_info = result.optString("address_info");
                            String storeAccountTotal = result.optString("storeAccountTotal");
                            String spread_ded = result.optString("spread_ded");
                            // Prices are pushed first, and they are pushed even when the address
                            // and goods below are absent.
                            getV().setPrice(storeAccountTotal, spread_ded);
                            // An empty string or the literal "[]" means there is no address, and
                            // setAddressInfoBean is not called, so the view keeps whatever address
                            // it already had.
                            if (!TextUtils.isEmpty(address_info) && !address_info.equals("[]")) {
                                Address addressInfoBean = MGson.newGson().fromJson(address_info, Address.class);
                                getV().setAddressInfoBean(addressInfoBean);
                            }
                            String goodsList = result.optString("goodsList");
                            if (!TextUtils.isEmpty(goodsList) && !goodsList.equals("[]")) {
                                // The server groups goods per store; the loops below flatten them
                                // into one list and copy each store's member_id, freight, total
                                // and logo onto every item of that store.
                                List<OrderMsgBean.GoodsListBeanX> mBusinessBeans = MGson.newGson().fromJson(goodsList, new TypeToken<List<OrderMsgBean.GoodsListBeanX>>() {
                                }.getType());
                                if (mBusinessBeans != null && mBusinessBeans.size() > 0) {
                                    List<OrderMsgBean.GoodsListBeanX.GoodsListBean> goodslistBean = new ArrayList<>();
                                    for (OrderMsgBean.GoodsListBeanX bean : mBusinessBeans) {
                                        List<OrderMsgBean.GoodsListBeanX.GoodsListBean> goodsList1 = bean.goodsList;
                                        // num sums goods_num over one store's items and is reset
                                        // for each store: items with 2 and 3 give all_num 5 on
                                        // both items.
                                        int num = 0;//全部商品的数量
                                        for (OrderMsgBean.GoodsListBeanX.GoodsListBean bean1 : goodsList1) {
                                            num += bean1.goods_num;
                                        }
                                        for (OrderMsgBean.GoodsListBeanX.GoodsListBean good : goodsList1) {
                                            good.member_id = bean.member_id;//商家id
                                            good.goods_freight_total = bean.goods_freight_total;
                                            good.goodsTotal = bean.goodsTotal;
                                            good.store_logo = bean.store_logo;
                                            good.all_num = num;
                                            goodslistBean.add(good);
                                        }

                                    }
                                    // Called once with the items of all stores, in the order the
                                    // server listed them.
                                    getV().setGoodsList(goodslistBean);
                                }
                            }
                            // The return skips the showError at the end of the try block, which is
                            // reached only by non-200 codes or a missing result.
                            getV().showContent();
                            return;
                        }
                    }
                    getV().showError();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the order. The fixed fields send order_from 1, allow_offpay 0 and pay_name online,
     * and the view is told only when the response carries a non-empty pay_sn.
     */
    public void placeOrder(Activity activity, String ifcart, List<String> cartId, List<String> pay_message, String addressId
            , String giftId, String spread) {
        LogUtil.e("OrderData", "giftId=" + giftId);
        LogUtil.e("OrderData", "spread=" + spread);
        if (cartId == null || cartId.size() < 1) {
            return;
        }
        PostRequest<String> params = OkGo.<String>post("https://wap.shop.example/ssyapi/order/createorder").tag(this);
        for (int i = 0; i < cartId.size(); i++) {
            params.params("cartId[" + i + "]", cartId.get(i));
        }
        // Unlike settlement, a value of "0" is sent here; only null or empty omits the field.
        if (!TextUtils.isEmpty(ifcart)) {
            params.params("ifcart", ifcart);
        }
        for (int i = 0; i < pay_message.size(); i++) {
            params.params("pay_message[" + pay_message.get(i) + "]", pay_message.get(i));
        }
        params.params("addressId", addressId);
        params.params("order_from", "1");
        params.params("allow_offpay", "0");
        params.params("pay_name", "online");
        params.params("giftId", giftId);
        params.params("spread", spread);
        params.execute(new StringDialogCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    LogUtil.e("OrderData", "response=" + response.body());
                    JSONObject mJSONObject = new JSONObject(response.body());
                    int code = mJSONObject.optInt("code");
                    if (code == 200) {
                        JSONObject result = mJSONObject.optJSONObject("result");
                        if (result != null) {
                            String pay_sn = result.optString("pay_sn");//订单号
                            // optString already yields "" for a missing key, so the prefix does
                            // not change the value.
                            String storeAccountTotal = "" + result.optString("storeAccountTotal");
                            if (TextUtils.isEmpty(pay_sn)) {
                                ToastUtils.showLong("生成订单失败");
                            } else {
                                getV().placeOrderSuccess(pay_sn, storeAccountTotal);
                            }
                        }

                    } else if (code == 1307) {
                        ToastUtils.showLong("红包抵扣失败,请重新下单!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogUtil.e("OrderData", "onError=" + response.body());
            }
        });
    }

}
