/*
 * Loads a store's goods categories in two levels for GoodsStyleActivity. storeGoodStyle fetches
 * the top-level list for a store, and storeNextGoodStyle fetches the children of the category
 * named by gc_id. In both, a JSON reply with code 200 has its "result" string read by Gson into a
 * List of GoodsStyleBean. That list goes to setGoodStyleData for the first level and to
 * setGoodStyleChildData for the second.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.GoodsStyleBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.GoodsStyleActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class GoodsStylePresenter extends XPresent<GoodsStyleActivity> {
    public void storeGoodStyle(String store_id){
        OkGo.<String>post("https://wap.shop.example/ssyapi/goods/getGoodsClassList")
            .params("store_id", store_id)
            .tag(this)
            .execute(new BaseCallback() {
                @Override
                public void onFinish(){
                    super.onFinish();
                }

                @Override
                public void onSuccess(Response < String > response){
                    try {
                        LogUtil.e("GoodStyle","response=="+response.body());
                        JSONObject jsonObject = new JSONObject(response.body());
                        if(jsonObject.optInt("code")==200){
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<GoodsStyleBean> at runtime, so Gson builds typed beans instead
                            // of raw maps.
                            List<GoodsStyleBean> mGoodsStyleBean = MGson.newGson().fromJson(jsonObject.optString("result"), new TypeToken<List<GoodsStyleBean>>() {
                            }.getType());
                            // On any non-200 code the view is not called, so it keeps whatever
                            // top-level list it already had.
                            getV().setGoodStyleData(mGoodsStyleBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onError(Response < String > response){
                    super.onError(response);
                }
            });
    }

    public void storeNextGoodStyle(String store_id,String gc_id){
        OkGo.<String>post("https://wap.shop.example/ssyapi/goods/getGcIdClass")
                .params("store_id", store_id)
                .params("gc_id", gc_id)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish(){
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response < String > response){
                        try {
                            LogUtil.e("GoodStyle","response=="+response.body());
                            JSONObject jsonObject = new JSONObject(response.body());
                            if(jsonObject.optInt("code")==200){
                                List<GoodsStyleBean> mGoodsStyleChildBean = MGson.newGson().fromJson(jsonObject.optString("result"), new TypeToken<List<GoodsStyleBean>>() {
                                }.getType());
                                // The child list goes to a separate setter, so the top-level data
                                // set earlier is not replaced.
                                getV().setGoodStyleChildData(mGoodsStyleChildBean);
                            }else {
                                // Unlike the top-level call, a non-200 reply passes null here.
                                // setGoodStyleChildData must therefore handle null, for example by
                                // clearing the child list.
                                getV().setGoodStyleChildData(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Response < String > response){
                        super.onError(response);
                        // The toast runs after the base error handling. The top-level request
                        // shows no such message on failure.
                        ToastUtils.showShort("请求网络错误~");
                    }
                });
    }

}
