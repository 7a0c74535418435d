/*
 * Loads a store's goods list from the shop API for StoreGoodsFragment, first as a fresh list and
 * then page by page. getStoreGoods replaces the fragment's data and getMoreStoreGoods appends to
 * it. The two methods share the page field, so paging only follows the expected sequence after a
 * first load has succeeded. Each reply is parsed as JSON, and only a code of 200 reaches the view;
 * other codes and parse errors leave the screen unchanged.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.fragment.StoreGoodsFragment;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreGoodsMsgPresenter extends XPresent<StoreGoodsFragment> {
    /**
     * Next page number that getMoreStoreGoods sends; it starts at 1 and moves on only after a
     * successful reply.
     */
    int page = 1;

    public void getStoreGoods(String store_id) {
        // No page parameter is sent here, so the server chooses the page for the first load.
        OkGo.<String>post("https://wap.shop.example/ssyapi/store/getStoreGoods").tag(this)
                .params("store_id",store_id)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // The goods list sits as a JSON string under result.storeGoods.
                                // The TypeToken keeps the generic element type at runtime, so Gson
                                // builds GoodBean objects.
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(mJSONObject.optJSONObject("result").optString("storeGoods"), new TypeToken<List<GoodBean>>() {
                                }.getType());
                                getV().setData(mGoodBeans);
                                getV().showContent();
                                // Reset, then step: after any successful first load, page is 2.
                                // The first getMoreStoreGoods sends 2 and leaves 3, the second
                                // sends 3 and leaves 4, so after three more-loads page is 5.
                                page = 1;
                                page ++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void getMoreStoreGoods(String store_id) {
        LogUtil.e("StoreGood"," StoreGood"+store_id);
        OkGo.<String>post("https://wap.shop.example/ssyapi/store/getStoreGoods").tag(this)
                .params("store_id",store_id)
                .params("page",page)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("StoreGoods","StoreGoods=="+response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(mJSONObject.optJSONObject("result").optString("storeGoods"), new TypeToken<List<GoodBean>>() {
                                }.getType());
                                getV().addData(mGoodBeans);
                                getV().showContent();
                                // Advances only after a 200 reply, so a page that failed is
                                // requested again on the next call.
                                page ++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
