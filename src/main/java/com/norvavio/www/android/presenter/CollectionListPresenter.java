/*
 * Loads the user's collected goods or collected stores, and can then reload a recommended-goods
 * list below them. getCollectionList picks the endpoint from type and fills either the goods list
 * or the store list. When only is false it clears the view and restarts recommendations at page 0.
 * getRecommendGoods appends each non-empty page and advances the shared page counter; an empty
 * page disables load-more. Both requests end by stopping the view's refresh or load-more
 * indicator.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.CollectionGoodsBean;
import com.norvavio.www.android.base.CollectionStoreBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.fragment.CollectionListFragment;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class CollectionListPresenter extends XPresent<CollectionListFragment> {


    /**
     * A type equal to "goods" selects the goods list and any other value selects the store list.
     * The same test is repeated in the callback to choose the parser. With only set to true, the
     * recommendation reload is skipped.
     */
    public void getCollectionList(boolean only, String type) {
        String url;
        if (type.equals("goods")) {
            url = "https://wap.shop.example/ssyapi/common/fglist";
        } else {
            url = "https://wap.shop.example/ssyapi/common/fslist";
        }
        OkGo.<String>post(url)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            LogUtil.e("Collection", "response==" + response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                if (type.equals("goods")) {
                                    // Goods replies are decoded whole into CollectionGoodsBean,
                                    // and only its result is handed to the view.
                                    CollectionGoodsBean bean = MGson.newGson().fromJson(response.body(), CollectionGoodsBean.class);
                                    getV().setGoodDataMsg(bean.getResult());
                                    getV().showContent();
                                } else {

                                    // Store replies are read field by field. getJSONArray,
                                    // getJSONObject and getString throw JSONException on a missing
                                    // key, which jumps to the catch and also skips the
                                    // recommendation reload below.
                                    List<CollectionStoreBean.ResultBean> resultData = new ArrayList<>();

                                    JSONArray jsonArray = mJSONObject
                                            .getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject resultItem = jsonArray.getJSONObject(i);
                                        JSONObject storeObject = resultItem.getJSONObject("store");

                                        CollectionStoreBean.ResultBean resultBean = new CollectionStoreBean.ResultBean();
                                        CollectionStoreBean.ResultBean.StoreBean storeBean = new CollectionStoreBean.ResultBean.StoreBean();
                                        String store_id = storeObject.getString("store_id");
                                        String store_name = storeObject.getString("store_name");
                                        String store_avatar = storeObject.getString("store_avatar");
                                        String store_description = storeObject.getString("store_description");

                                        storeBean.setStore_id(store_id);
                                        storeBean.setStore_name(store_name);
                                        storeBean.setStore_avatar(store_avatar);
                                        storeBean.setStore_description(store_description);
                                        resultBean.setStore(storeBean);
                                        LogUtil.e("Collection", "store_name=" + resultBean.getStore().getStore_name());
                                        resultData.add(resultBean);
                                        LogUtil.e("Collection", "resultDatasss=" + resultData.size());
                                        // These two calls sit inside the loop, so the view gets
                                        // the growing list after every store. With three stores,
                                        // setStoreDataMsg runs with sizes 1, 2 and 3 and
                                        // showContent runs three times. A store that fails to
                                        // parse stops the loop after the earlier stores have been
                                        // shown.
                                        getV().setStoreDataMsg(resultData);
                                        getV().showContent();

                                    }
                                    // This repeats the final list. It is the only call when the
                                    // result array is empty, and in that case showContent is not
                                    // called.
                                    getV().setStoreDataMsg(resultData);


                                }
                                // Runs after either branch. clear followed by refresh resets page
                                // to 0 and requests the first recommendation page again.
                                if (!only) {
                                    getV().clear();
                                    refresh();
                                }
                            } else {
                                // Any non-200 code passes null to setStoreDataMsg, even when type
                                // was "goods".
                                getV().setStoreDataMsg(null);
                                getV().showContent();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success or failure. Setting load-more back to true
                        // undoes an earlier "all loaded" state, because refresh starts paging
                        // over.
                        getV().finishRefreshing();
                        getV().setEnableLoadmore(true);
                    }
                });
    }

    /**
     * The next recommendation page to request, counted from 0. It is reset only by refresh and
     * incremented only after a non-empty page arrives.
     */
    private int page = 0;

    private void refresh() {
        page = 0;
        getRecommendGoods();
    }

    /**
     * The page value is read when the request is built. Two calls made before the first reply both
     * ask for the same page.
     */
    public void getRecommendGoods() {
        OkGo.<String>post("https://wap.shop.example/ssyapi/index/recommendGoods")
                .tag(this)
                .params("guess_limit", 8)
                .params("page", page)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            if (mJSONObject.optInt("code") == 200) {
                                String guess = mJSONObject.optString("result");
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(guess, new TypeToken<List<GoodBean>>() {
                                }.getType());
                                // For example, pages 0 and 1 return goods, so page reaches 2. If
                                // page 2 returns an empty or null list, page stays at 2, the
                                // "已经全部加载" toast shows and load-more is turned off.
                                if (mGoodBeans != null && mGoodBeans.size() >= 1) {
                                    page++;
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
                    public void onFinish() {
                        super.onFinish();
                        // The load-more indicator is closed whether the request succeeded or
                        // failed.
                        getV().finishLoadmore();
                    }
                });
    }
}
