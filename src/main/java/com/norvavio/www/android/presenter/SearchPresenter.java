/*
 * Pages keyword search results into the search screen. refresh resets the page to 1, replaces the
 * list and re-enables load-more; loadMore requests the current page and appends to the list. The
 * field page is the shared state: each non-empty successful response advances it, so after a
 * refresh that returned results, loadMore asks for page 2. Both methods end the view's refresh or
 * load-more indicator in onFinish, which OkGo calls after success or error.
 */
package com.norvavio.www.android.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.SearchActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class SearchPresenter extends XPresent<SearchActivity> {

    /**
     * The next page to request. It is set to 1 by refresh and raised by one after each non-empty
     * page, and it is 0 until refresh first runs.
     */
    private int page;

    public void refresh(String keyword) {
        page = 1;
        OkGo.<String>post("https://wap.shop.example/ssyapi/index/search")
                .tag(this)
                .params("page", page)
                .params("keyword", keyword)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getV().finishRefreshing();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(mJSONObject.optString("result"), new TypeToken<List<GoodBean>>() {
                                }.getType());
                                if (mGoodBeans != null && mGoodBeans.size() > 0) {
                                    getV().setData(mGoodBeans);
                                    getV().showContent();
                                    getV().setEnableLoadmore(true);
                                    // Page 1 is now on screen, so the next loadMore requests page
                                    // 2.
                                    page++;
                                } else {
                                    // An empty result clears the list and shows the empty state;
                                    // page stays at 1.
                                    getV().setData(new ArrayList<GoodBean>());
                                    getV().setEmpty();
                                    ToastUtils.showShort("没有商品噢~");
                                }

                            }
                            // Codes other than 200 and 700 that carry a non-empty msg show a
                            // generic toast. Code 700, or a missing msg, gives no toast.
                            if (code != 200 && code != 700 && !TextUtils.isEmpty(mJSONObject.optString("msg"))) {
                                ToastUtils.showShort("获取数据为空...");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getV().showError();
                        }

                    }
                });
    }

    /**
     * Does not reset page, so it continues from the number left by refresh or by the previous
     * loadMore.
     */
    public void loadMore(String keyword) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/index/search")
                .tag(this)
                .params("page", page)
                .params("keyword", keyword)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getV().finishLoadmore();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(mJSONObject.optString("result"), new TypeToken<List<GoodBean>>() {
                                }.getType());
                                if (mGoodBeans != null && mGoodBeans.size() > 0) {
                                    // For example, after pages 1 and 2 have loaded, page becomes
                                    // 3.
                                    page = page + 1;
                                    getV().addData(mGoodBeans);
                                } else {
                                    ToastUtils.showShort("商品已经全部加载");
                                    // An empty page turns load-more off and does not advance page.
                                    getV().setEnableLoadmore(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON switches the whole screen to the error
                            // state, even though earlier pages were already shown.
                            getV().showError();
                        }

                    }
                });
    }

}
