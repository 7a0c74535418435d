/*
 * Runs the shopping cart screen: loading the cart, changing a line's quantity, deleting lines and
 * paging recommended goods under the cart. cartinfo flattens every store's goods into one list for
 * the view; when only is false, it also clears the view and restarts recommendations at page 1.
 * updatecart reloads the cart with only true on success, keeping the recommendations already
 * shown, while delcart reloads with only false and so resets them. getRecommendGoods is reached
 * only through refresh, which resets the page counter, and through loadMore, which keeps it.
 */
package com.norvavio.www.android.presenter;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.CartBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;
import com.norvavio.www.android.ui.activity.CartActivity;
import com.norvavio.www.android.utils.ErrorUtils;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class CartPresenter extends XPresent<CartActivity> {

    /**
     * Page for the next recommendation request. It starts at 1 and is reset to 1 by refresh.
     * Example: refresh sends page 1, gets goods and sets page to 2; loadMore then sends page 2.
     */
    private int page = 1;

    public void cartinfo(final boolean only) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/cart/cartinfo")
                .tag(this)
                .execute(new BaseCallback() {
                    // OkGo runs onFinish after onSuccess or onError, so the view's loading
                    // indicator is ended once the reply has been handled either way.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getV().finshShowLoad();
                        getV().finshShowLoad();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // The store list sits one level down, under result.store_list,
                                // rather than directly in result.
                                String result = mJSONObject.optJSONObject("result").optString("store_list");
                                List<CartBean> mBusinessBeans = MGson.newGson().fromJson(result, new TypeToken<List<CartBean>>() {
                                }.getType());
                                // flatten the goods of every store into one list, tagging each with its store
                                List<CartBean.GoodsListBean> data = new ArrayList<>();
                                for (CartBean bean : mBusinessBeans) {
                                    List<CartBean.GoodsListBean> goodsList = bean.getGoodsList();
                                    for (CartBean.GoodsListBean good : goodsList) {
                                        // The good objects parsed from the reply are changed in
                                        // place, so the flat list given to the view holds the same
                                        // instances Gson created.
                                        good.setMember_id(bean.getMember_id());
                                        good.setStore_logo(bean.getStore_logo());
                                        good.setStore_name(bean.getStore_name());
                                        data.add(good);
                                    }
                                }
                                if (!only) {
                                    getV().clear();
                                    refresh();
                                }
                                // The cart list is handed over even when it is empty; only the
                                // error path switches to the empty state.
                                getV().setDataMsg(data);
                                getV().showContent();
                                getV().finshShowLoad();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getV().finshShowLoad();
                        // msg comes from the callback. When it matches the message ErrorUtils
                        // derives from this response, the empty state is shown; otherwise the
                        // network-error state is shown.
                        if (msg.equals(ErrorUtils.setErrorMessage(response))) {
                            getV().showEmpty();
                        } else {
                            getV().showNetError();
                        }
                    }
                });
    }

    /**
     * This is public, so it can be called from outside as well as from cartinfo(false).
     */
    public void refresh() {
        page = 1;
        getRecommendGoods();
    }

    /**
     * Uses the page left by the previous reply without resetting it, so each call fetches the
     * following page until an empty one is returned.
     */
    public void loadMore() {
        getRecommendGoods();
    }

    private void getRecommendGoods() {
        OkGo.<String>post("https://wap.shop.example/ssyapi/index/recommendGoods")
                .tag(this)
                .params("guess_limit", 8)
                .params("page", page)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getV().finshShowLoad();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                String guess = mJSONObject.optString("result");
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(guess, new TypeToken<List<GoodBean>>() {
                                }.getType());
                                if (mGoodBeans != null && mGoodBeans.size() >= 1) {
                                    page++;
                                    getV().addGoodData(mGoodBeans);
                                } else {
                                    ToastUtils.showShort("已经全部加载");
                                    // After an empty reply, page is not increased and load-more is
                                    // turned off through the view.
                                    getV().setEnableLoadmore();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getV().finshShowLoad();
                        if (msg.equals(ErrorUtils.setErrorMessage(response))) {
                            getV().showEmpty();
                        } else {
                            getV().showNetError();
                        }
                    }
                });
    }

    public void updatecart(String cartId, String quantity) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/cart/updatecart")
                .tag(this)
                .params("cartId", cartId)
                .params("quantity", quantity)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // A 200 reloads the cart with only true, so quantities come back
                                // from the server while the recommended goods stay as they are.
                                // Any other code shows the over-quantity toast and leaves the cart
                                // as it was.
                                cartinfo(true);
                            } else {
                                ToastUtils.showShort("已经超过购买数量~");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (msg.equals(ErrorUtils.setErrorMessage(response))) {
                            getV().showEmpty();
                        } else {
                            getV().showNetError();
                        }
                    }
                });
    }

    /**
     * context is the Activity the StringDialogCallback is built from. On a 200, updata is called
     * on the view before cartinfo(false) clears and reloads it. Other codes show a failure toast
     * and keep the current list.
     */
    public void delcart(Activity context, String cartId) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/cart/delcart")
                .tag(this)
                .params("cartId", cartId)
                .execute(new StringDialogCallback(context) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                ToastUtils.showShort("删除成功");
                                getV().updata();
                                cartinfo(false);
                            } else {
                                ToastUtils.showShort("删除失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
