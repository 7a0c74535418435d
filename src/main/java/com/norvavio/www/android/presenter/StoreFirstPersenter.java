/*
 * Loads the header details of one store for StoreFirstActivity by posting its store_id. From a
 * code-200 reply it reads the first element of result.storeDetails, maps it onto StoreDataBase,
 * and then shows the data and content.
 */
package com.norvavio.www.android.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.StoreDataBase;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.StoreFirstActivity;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class StoreFirstPersenter extends XPresent<StoreFirstActivity> {
    public  void storeIndex(String store_id){
        OkGo.<String>post("https://wap.mall.example/ssyapi/store/index")
                .tag(this)
                .params("store_id",store_id)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("StorePresenter","response=="+response.body());
                            JSONObject mJSONObject=new JSONObject(response.body());
                            int code=mJSONObject.optInt("code");
                            // With a non-null body, a code other than 200 changes nothing on
                            // screen. The empty state is used only on the other branch.
                            if(response.body()!=null){
                                if(code==200){
                                    // Only element 0 of storeDetails is read, and any further
                                    // entries are ignored. An empty array makes get(0) throw a
                                    // JSONException, which the catch below prints.
                                    StoreDataBase mStoreDataBase= MGson.newGson().fromJson(mJSONObject.optJSONObject("result").optJSONArray("storeDetails").get(0).toString(),StoreDataBase.class);
                                    getV().showData(mStoreDataBase);
                                    getV().showContent();
                                }
                            }else{
                                // Shows a short toast saying the returned data is empty, then
                                // switches the view to its empty state.
                                ToastUtils.showShort("返回数据为空");
                                getV().showEmpty();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
