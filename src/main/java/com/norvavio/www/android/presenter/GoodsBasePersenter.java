/*
 * Loads the stored details of one goods item for a store and passes a single parsed
 * GoodsBaseMsgBean to the activity. The request posts the store id and the goods common id, and
 * the callback reads code and result from the JSON body.
 */
package com.norvavio.www.android.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.GoodsBaseMsgBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.GoodsBaseActivity;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class GoodsBasePersenter extends XPresent<GoodsBaseActivity> {
    public void storeGoodInfo(String store_id, String goods_common_id) {
        OkGo.<String>post("https://shop-api.example/ssyapi/goods/getStoreGoodsInfo").params("store_id", store_id)
                .params("goods_common_id", goods_common_id)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            LogUtil.e("MyOrder","response=="+response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                           int code = mJSONObject.optInt("code");
                           // Only code 200 yields a bean; any other code, or a missing one read as
                           // 0, passes null, so setGoodsBeseData must accept null.
                           if (code==200){
                              // result is parsed as one object, not a list; if it is absent,
                              // optString gives an empty string and Gson returns null.
                              GoodsBaseMsgBean mGoodsBaseMsgBean= MGson.newGson().fromJson(mJSONObject.optString("result"), GoodsBaseMsgBean.class);
                              getV().setGoodsBeseData(mGoodsBaseMsgBean);
                            }else {
                               getV().setGoodsBeseData(null);
                           }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the activity is not told, so no
                            // setter runs for that response.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
