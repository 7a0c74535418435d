/*
 * Fetches a member's post list from the bbs endpoint and passes the decoded DynamicStateBean to
 * DynamicStateFragment. Nothing in the class changes page, so every call requests page 1.
 */
package com.norvavio.www.android.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.DynamicStateBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.fragment.DynamicStateFragment;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

public class DynameicStatePresenter extends XPresent<DynamicStateFragment> {


    public void getDyState(String cast_id) {
        // cast_id is sent under the member_flage parameter.
        OkGo.<String>post("https://api.shop.example/bbs/MyPostList")
                .tag(this)
                .params("page", page)
                .params("member_flage", cast_id)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }

                        @Override
                        public void onSuccess(Response<String> response) {

                            super.onSuccess(response);

                            try { JSONObject mJSONObject = new JSONObject(response.body());

                            LogUtil.e("DynamicState","response=="+response.body());
                            // Code 200 passes the decoded bean to the view and any other code
                            // passes null. showContent then runs in both cases, so it runs twice
                            // on success.
                            if(mJSONObject.optInt("code")==200){
                                DynamicStateBean dynamicStateBean = MGson.newGson().fromJson(response.body(), DynamicStateBean.class);
                                getV().setData(dynamicStateBean);
                                getV().showContent();
                            }else{
                                getV().setData(null);
                            }
                            getV().showContent();}
                            catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * It is read when the request is built and stays at 1.
     */
    private int page = 1;
}
