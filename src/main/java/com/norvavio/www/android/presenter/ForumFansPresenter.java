/*
 * Loads the user's fans list page by page. A refresh asks for page 1 and replaces the list, while
 * load-more asks for the page after the last one loaded and appends to it. The page field changes
 * only after a 200 reply. When page equals the reported pagecount, setEnableLoadmore is called.
 */
package com.norvavio.www.android.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.ForumFansBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.ForumFansActivity;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumFansPresenter extends XPresent<ForumFansActivity> {

    public void getFollowList(boolean isLoadMore) {
        OkGo.<String>post("https://wap.shop.example/bbs/MyFans")
                .params("page",isLoadMore ? page + 1 : 1)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The loading indicator is closed on both success and failure.
                        getV().finishShowLoad();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // showContent runs before parsing, so a failure code or a bad body still
                        // shows the content view.
                        getV().showContent();

                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            if (mJSONObject.optInt("code") == 200) {
                                ForumFansBean bean = MGson.newGson().fromJson(response.body(), ForumFansBean.class);
                                if(isLoadMore){
                                            page++;
                                            getV().addData(bean.getResult().getList());
                                        // For example, with a pagecount of 3, a refresh leaves
                                        // page at 1. Two load-mores then request pages 2 and 3,
                                        // and after the second one page equals 3, so load-more is
                                        // switched off.
                                        if(bean.getResult().getPagecount()==page){
                                            getV().setEnableLoadmore();
                                        }
                                }else {
                                    page=1;
                                    getV().setData(bean.getResult().getList());
                                    // After a refresh page is 1, so a single-page result switches
                                    // load-more off at once.
                                    if(bean.getResult().getPagecount()==page){
                                        getV().setEnableLoadmore();
                                    }
                            }

                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * The last page loaded, counted from 1. It is read both to build the next request and to
     * compare with pagecount.
     */
    private int page = 1;
}
