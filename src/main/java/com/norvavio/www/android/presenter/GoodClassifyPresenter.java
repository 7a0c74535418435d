/*
 * Loads the goods of one category from the shop server in pages of 8 and pushes them to
 * GoodClassifyActivity. Both methods share the page counter: refresh resets it to 1 and replaces
 * the list, while loadMore sends the current value and appends. The counter advances only after a
 * non-empty page arrives, so refresh must run before loadMore. Before any refresh, page is 0.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.GoodClassifyActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class GoodClassifyPresenter extends XPresent<GoodClassifyActivity> {
    /**
     * Next page to request. Trace: refresh sends 1 and gets 8 goods, so page becomes 2; loadMore
     * sends 2 and gets goods, so page becomes 3; an empty page leaves it unchanged.
     */
    private int page ;
    public void refresh(String cateId) {
        // Reset before the request is built, because params reads page now, not when the response
        // arrives.
        page = 1 ;
        // The request is tagged with this presenter, so OkGo can cancel it by tag.
        OkGo.<String>post("https://shop-api.example/ssyapi/index/getShopListByCateId")
                .tag(this)
                .params("attrvalue_name_in",cateId)
                .params("page",page)
                .params("pageSize",8)
                .execute(new BaseCallback() {
                    // onFinish follows success and failure alike, so the refresh indicator always
                    // stops.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getV().finishRefreshing();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        LogUtil.e("GoodClass","response=="+response.body());
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            // A response whose code is anything other than 200 changes nothing in
                            // the view beyond stopping the indicator.
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // result is parsed as a JSON array of GoodBean. optString returns
                                // an empty string when the key is absent.
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(mJSONObject.optString("result"), new TypeToken<List<GoodBean>>() {}.getType());
                                if (mGoodBeans != null && mGoodBeans.size() > 0) {
                                    getV().setData(mGoodBeans);
                                    getV().showContent();
                                    // The increment follows a non-empty first page, so the next
                                    // loadMore asks for page 2.
                                    page++ ;
                                } else {
                                    // An empty or unparseable list switches the view to its empty
                                    // state and shows a toast. page stays at 1.
                                    getV().showEmpty();
                                    ToastUtils.showShort("商品数据为空");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The body was not valid JSON, so the view shows its error state.
                            getV().showError();
                        }
                    }
                });
    }

    /**
     * Requests the page that the last successful request pointed to, for the same cateId, and
     * appends the result.
     */
    public void loadMore(String cateId) {
        LogUtil.e("loadMore","page=="+page);
        OkGo.<String>post("https://shop-api.example/ssyapi/index/getShopListByCateId")
                .tag(this)
                .params("page",page)
                .params("attrvalue_name_in",cateId)
                .params("pageSize",8)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Always stops the load-more indicator, whether the request succeeds or
                        // fails.
                        getV().finishLoadmore();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("loadMore","response=="+response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(mJSONObject.optString("result"), new TypeToken<List<GoodBean>>() {}.getType());
                                if (mGoodBeans != null && mGoodBeans.size() > 0) {
                                    // The page advances before the goods are appended, and only
                                    // when the page held goods. An empty page leaves page as it
                                    // was and reports that everything is loaded.
                                    page++ ;
                                    getV().addData(mGoodBeans);
                                } else {
                                    ToastUtils.showShort("商品已经全部加载");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body during load-more also switches the whole view to
                            // its error state.
                            getV().showError();
                        }
                    }
                });
    }
}
