/*
 * Fetches the mandatory attribute list for one store and goods class and hands it to the activity
 * view. The request posts both ids, and the callback parses the JSON array under result into
 * GoodPerfectBean objects using the Gson from MGson.newGson().
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.GoodPerfectBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.GoodsPerfectActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodPerfectPersenter extends XPresent<GoodsPerfectActivity> {
    public void storeGoodInfo(String store_id, String gc_id) {
        OkGo.<String>post("https://shop-api.example/ssyapi/goods/getGoodsMandatoryAttr").params("store_id", store_id)
                .params("gc_id", gc_id)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            LogUtil.e("MyPerfect","response=="+response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            // Any code other than 200, including the 0 that optInt gives when code
                            // is missing, sends null to the view, so setData must handle null.
                            if (code==200){
                                // optString returns an empty string when result is absent, and
                                // Gson turns that into null, which also reaches setData.
                                List<GoodPerfectBean> mGoodBeans = MGson.newGson().fromJson(mJSONObject.optString("result"), new TypeToken<List<GoodPerfectBean>>() {}.getType());
                                getV().setData(mGoodBeans);
                            }else {
                                getV().setData(null);
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON is only printed; the view gets no call and
                            // keeps whatever it showed.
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
