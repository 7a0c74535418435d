/*
 * Fetches shipping tracking for WuliuActivity by posting the shipping code and the express id. On
 * code 200 the result is mapped to a list of WuLiuBean and handed to the view. Other codes and
 * JSON errors leave the activity as it was.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.WuLiuBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.WuliuActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WuLiuPresenter extends XPresent<WuliuActivity> {
    public void getexpress(String shipping_code,String shipping_express_id) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/common/getExpress").tag(this)
                .params("shipping_code",shipping_code)
                .params("shipping_express_id",shipping_express_id)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if(code == 200){
                                // The tracking entries arrive as a JSON array under result. The
                                // TypeToken keeps the list element type, so Gson builds WuLiuBean
                                // objects.
                                List<WuLiuBean> data = MGson.newGson().fromJson(mJSONObject.optString("result"), new TypeToken<List<WuLiuBean>>() {
                                }.getType());
                                // setData runs before showContent, so the list is in place before
                                // the content is shown.
                                getV().setData(data);
                                getV().showContent();
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; the activity keeps its previous
                            // state.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
