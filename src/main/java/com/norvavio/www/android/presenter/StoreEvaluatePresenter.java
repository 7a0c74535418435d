/*
 * Loads the evaluations of one store for StoreEvaluateFragment by posting its store_id. A code-200
 * reply is mapped as a whole onto StoreEvaluateBean and shown, so the bean reads the top-level
 * reply rather than just result.
 */
package com.norvavio.www.android.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.StoreEvaluateBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.fragment.StoreEvaluateFragment;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreEvaluatePresenter extends XPresent<StoreEvaluateFragment> {
    public void getStoreEvaluate(String store_id){
        OkGo.<String>post("https://wap.mall.example/ssyapi/Store/getStoreEvaluate")
                .tag(this)
                .params("store_id",store_id)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject=new JSONObject(response.body());
                            // Other codes, JSON errors and failed requests leave the fragment in
                            // its current state. There is no else branch and no onError override
                            // here.
                            if(mJSONObject.optInt("code")==200){
                                LogUtil.e("StoreEvaluate","response=="+response.body());
                                StoreEvaluateBean mStoreEvaluateBean= MGson.newGson().fromJson(response.body(),StoreEvaluateBean.class);
                                getV().setData(mStoreEvaluateBean);
                                getV().showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
