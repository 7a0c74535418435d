/*
 * Fetches the list of excellent stores in one POST and shows it in GShopActivity. The list is
 * nested: result is an object, and its recommendStoreAndGoods field holds the array that Gson
 * decodes through the TypeToken.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.ExcellentStore;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.GShopActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GShopPresenter extends XPresent<GShopActivity> {

    public void getexcellentstore() {
        OkGo.<String>post("https://wap.shop.example/ssyapi/store/getExcellentStore")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("GShop","response=="+response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());

                            // Only code 200 reaches the view. Any other code leaves the view
                            // unchanged, with neither showContent nor showError called.
                            if(mJSONObject.optInt("code")== 200){
                                List<ExcellentStore> mExcellentStores = MGson.newGson().fromJson(mJSONObject.optJSONObject("result")
                                        .optString("recommendStoreAndGoods"), new TypeToken<List<ExcellentStore>>(){}.getType());
                                getV().showData(mExcellentStores);
                                getV().showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON switches the view to its error state, unlike
                            // a non-200 code, which changes nothing.
                            getV().showError();
                        }
                    }
                });
    }
}
