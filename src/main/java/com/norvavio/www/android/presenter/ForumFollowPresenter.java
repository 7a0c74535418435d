/*
 * Loads the list of members the user follows, and separately pages through recommended goods.
 * getFollowList posts once with no page and passes the result list to setFollowData. loadMore
 * requests the current recommendation page and advances page after each non-empty reply, while
 * refresh resets it to 1. Both requests call finishShowLoad when they end.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.ForumFollowBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.ForumFollowActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class ForumFollowPresenter extends XPresent<ForumFollowActivity> {

    public void getFollowList() {
        OkGo.<String>post("https://wap.shop.example/bbs/MyAttention")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getV().finishShowLoad();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // showContent is called before the body is parsed, whatever the reply
                        // contains.
                        getV().showContent();

                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            // On any code other than 200, setFollowData is not called and the
                            // shown list stays as it was.
                            if (mJSONObject.optInt("code") == 200) {
                                ForumFollowBean bean = MGson.newGson().fromJson(response.body(), ForumFollowBean.class);
                                getV().setFollowData(bean.getResult().getList());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The next recommendation page to request, counted from 1.
     */
    private int page = 1;

    private void refresh() {
        page = 1;
        getRecommend();
    }

    /**
     * loadMore leaves page as it is, so it asks for the page left by the last non-empty reply.
     */
    public void loadMore() {
        getRecommend();
    }

    private void getRecommend() {
        OkGo.<String>post("https://wap.shop.example/ssyapi/index/recommendGoods")
                .tag(this)
                .params("guess_limit", 8)
                .params("page", page)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // finishShowLoad runs here as well as in getFollowList, so either request
                        // closes the shared loading indicator.
                        getV().finishShowLoad();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            if (mJSONObject.optInt("code") == 200) {
                                String guess = mJSONObject.optString("result");
                                List<GoodBean> mGoodBeans = MGson.newGson().fromJson(guess, new TypeToken<List<GoodBean>>() {
                                }.getType());
                                // A non-empty page advances page. The goods are copied into a new
                                // ArrayList<Object> before they reach addRecommendData.
                                if (mGoodBeans != null && mGoodBeans.size() >= 1) {
                                    page++;
                                    getV().addRecommendData(new ArrayList<Object>(mGoodBeans));
                                } else {
                                    // An empty or null list leaves page unchanged, shows the
                                    // "已经全部加载" toast and calls setEnableLoadmore.
                                    ToastUtils.showShort("已经全部加载");
                                    getV().setEnableLoadmore();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
