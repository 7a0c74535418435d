/*
 * Drives the after-sale fragment, which shows one list of after-sale applications plus a paged
 * strip of recommended goods below it. applyList fetches the applications. When it is called with
 * only false, it clears the view and, through refresh, restarts the recommendations at page 0
 * before handing over the new applications. getRecommendGoods requests 8 goods per call for the
 * current page and advances the shared page counter only when goods came back. Repeated calls
 * therefore walk forward page by page until an empty page turns load-more off.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.AfterSaleBase;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.fragment.AfterSaleFragment;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class AfterSalePresenter extends XPresent<AfterSaleFragment> {

    /**
     * Next recommendation page to request. It starts at 0, is reset to 0 by refresh and is raised
     * by one after each non-empty reply. Example: pages 0 and 1 return goods, so the third call
     * asks for page 2.
     */
    private int page = 0;


    public void applyList(final boolean only) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/aftersale/applyList")
                .params("page", 1)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after onSuccess or onError, so load-more is
                        // re-enabled here after any refresh has already been sent. A later empty
                        // recommendation reply can turn it off again.
                        getV().finishRefreshing();
                        getV().setEnableLoadmore(true);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                List<AfterSaleBase> data = MGson.newGson().fromJson(mJSONObject.optString("result"), new TypeToken<List<AfterSaleBase>>() {
                                }.getType());
                                if (!only) {
                                    getV().clear();
                                    // refresh only sends the recommendation request, so setDataMsg
                                    // below runs before those goods arrive.
                                    refresh();
                                }
                                getV().setDataMsg(data);
                                getV().showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void refresh() {
        page = 0;
        getRecommendGoods();
    }

    public void getRecommendGoods() {
        OkGo.<String>post("https://wap.shop.example/ssyapi/index/recommendGoods")
                .tag(this)
                .params("guess_limit", 8)
                .params("page", page)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getV().finishLoadmore();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                String guess = mJSONObject.optString("result");
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(guess, new TypeToken<List<GoodBean>>() {
                                }.getType());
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
                });
    }


}
