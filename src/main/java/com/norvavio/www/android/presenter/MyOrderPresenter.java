/*
 * Loads the user's order list and a paged strip of recommended goods into MyOrderFragment, and
 * sends order actions (cancel, other operations, delete, refund all) to the shop API. orderList
 * flattens the server's nested orders into one list of goods rows. Unless it is called with only
 * set, it also clears the view and restarts recommendation paging through refresh. The page
 * counter is the only state kept across calls, and only the recommendation requests use it. Each
 * action request reports success to the view through orderOpSuccess.
 */
package com.norvavio.www.android.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.base.MyOrder;
import com.norvavio.www.android.base.MyOrderBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;
import com.norvavio.www.android.ui.fragment.MyOrderFragment;
import com.norvavio.www.android.utils.ErrorUtils;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class MyOrderPresenter extends XPresent<MyOrderFragment> {

    /**
     * Next recommendation page to request; refresh resets it to 0, and it goes up only after a
     * non-empty page arrives.
     */
    private int page = 0;

    /**
     * When only is true, the view keeps its current content and no recommendation reload starts;
     * state_type is passed to the server unchanged.
     */
    public void orderList(final boolean only, String state_type) {
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/order/orderList")
                .params("state_type", state_type)
                .params("page", 0)
                .tag(this);
        // onFinish runs after both success and error, so the refresh and loading indicators always
        // stop. It also turns load-more back on, even if an earlier empty recommendation page
        // turned it off.
        request.execute(new BaseCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                getV().finishRefreshing();
                getV().setEnableLoadmore(true);
                getV().finishLoading();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    LogUtil.e("MyOrder", "response==" + response.body());
                    JSONObject mJSONObject = new JSONObject(response.body());
                    int code = mJSONObject.optInt("code");
                    // Any other code leaves the view untouched apart from the onFinish cleanup;
                    // optInt gives 0 when the body has no code field.
                    if (code == 200) {
                        String result = mJSONObject.optString("result");

                        List<MyOrder> mMyOrder = MGson.newGson().fromJson(result, new TypeToken<List<MyOrder>>() {
                        }.getType());
                        // Flattens the outer MyOrder entries, their orders and each order's goods
                        // into one row per good; orders with a null or empty goods_list add no
                        // rows. Example: one entry holding two orders with 2 and 3 goods yields 5
                        // rows.
                        List<MyOrderBean.GoodsListBean> data = new ArrayList<>();
                        for (MyOrder bean : mMyOrder) {
                            List<MyOrderBean> order_list = bean.order_list;
                            for (MyOrderBean mMyOrderBean : order_list) {
                                List<MyOrderBean.GoodsListBean> goods_list = mMyOrderBean.goods_list;
                                if (goods_list != null && goods_list.size() > 0) {
                                    for (MyOrderBean.GoodsListBean mGoodsListBean : goods_list) {
                                        // Each good is stamped with the outer entry's payment
                                        // fields and its own order's details, so a row can render
                                        // order-level data by itself.
                                        mGoodsListBean.setOrder(bean.pay_amount, bean.if_pay, bean.pay_amount);
                                        mGoodsListBean.setOrderMsgToGood(mMyOrderBean);
                                        data.add(mGoodsListBean);
                                    }

                                }
                            }

                        }
                        // clear runs before setDataMsg so the new list replaces the old one.
                        // refresh only sends the recommendation request, and its response is
                        // handled in a later callback.
                        if (!only) {
                            getV().clear();
                            refresh();
                        }

                        getV().setDataMsg(data);
                        getV().showContent();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                getV().finishLoading();
                String errorMsg = ErrorUtils.setErrorMessage(response);
                // msg comes from BaseCallback. A match with the text ErrorUtils derives from the
                // response shows the empty state, and anything else shows the network-error state.
                if (msg.equals(errorMsg)) {
                    getV().showEmpty();
                } else {
                    getV().showNetError();
                }
            }
        });
    }

    /**
     * Restarts recommendation paging from the first page.
     */
    private void refresh() {
        page = 0;
        getRecommendGoods();
    }

    /**
     * Requests 8 recommended goods for the current page; repeated calls move forward one page per
     * non-empty result.
     */
    public void getRecommendGoods() {
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/index/recommendGoods")
                .tag(this)
                .params("guess_limit", 8)
                .params("page", page);
        request.execute(new BaseCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                getV().finishLoadmore();
                getV().finishLoading();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject mJSONObject = new JSONObject(response.body());
                    if (mJSONObject.optInt("code") == 200) {
                        String guess = mJSONObject.optString("result");
                        List<GoodBean> mGoodBeans = MGson.newGson().fromJson(guess, new TypeToken<List<GoodBean>>() {
                        }.getType());
                        // Example: page 0 returns 8 goods, so page becomes 1 and the next
                        // load-more asks for page 1. An empty or null list shows the all-loaded
                        // toast and turns off load-more until orderList's onFinish turns it on
                        // again.
                        if (mGoodBeans != null && mGoodBeans.size() >= 1) {
                            page = page + 1;
                            getV().addData(mGoodBeans);
                        } else {
                            ToastUtils.showShort("已经全部加载");
                            getV().setEnableLoadmore(false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                getV().finishLoading();
                String errorMsg = ErrorUtils.setErrorMessage(response);
                if (msg.equals(errorMsg)) {
                    getV().showEmpty();
                } else {
                    getV().showNetError();
                }
            }
        });
    }

    /**
     * Cancelling is keyed by pay_sn, while every other operation is keyed by order_id. operation
     * is sent unchanged, and only a 200 code triggers orderOpSuccess.
     */
    public void orderOp(FragmentActivity activity, String id, final String operation) {
        LogUtil.e("orderOp", "id==" + id);
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/order/orderOp")
                .tag(this);
        if (operation.equals("order_cancel")) {
            request.params("pay_sn", id);//这是取消订单
        } else {
            request.params("order_id", id);
        }
        request.params("operation", operation);
        // Non-200 replies and bodies that are not JSON produce no view call; they are only logged.
        request.execute(new StringDialogCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                LogUtil.e("NyOrder", "response==" + response.body());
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
     * Uses the same orderOp endpoint with the operation fixed to order_delete and the id sent as
     * order_id.
     */
    public void order_delete(Context activity, String id) {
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

    /**
     * Posts the order_id to the refundAll endpoint; success goes through the same orderOpSuccess
     * hook as the other actions.
     */
    public void refundall(Context activity, String id) {
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/order/refundAll")
                .tag(this);
        request.params("order_id", id);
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
