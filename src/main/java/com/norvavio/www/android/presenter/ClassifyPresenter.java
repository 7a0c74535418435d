/*
 * Loads the category list in one POST and gives it to ClassifyActivity. The result array is
 * decoded by Gson and passed to setData before showContent, and a failed request switches the view
 * to its error state.
 */
package com.norvavio.www.android.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.CategoriesBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.ClassifyActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyPresenter extends XPresent<ClassifyActivity> {

    public void getCategories() {
        OkGo.<String>post("https://wap.shop.example/ssyapi/index/getCategories")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            // Only code 200 updates the view. Any other code, or a body that fails
                            // to parse, calls neither showContent nor showError, so the view keeps
                            // its current state.
                            if (mJSONObject.optInt("code") == 200) {

                                // The TypeToken asks Gson for a List<CategoriesBean>. Gson builds
                                // an ArrayList for a List type, so the assignment to ArrayList
                                // holds.
                                ArrayList<CategoriesBean> mCategoriesBean = MGson.newGson().fromJson(mJSONObject.optString("result"), new TypeToken<List<CategoriesBean>>() {
                                }.getType());

                                getV().setData(mCategoriesBean);
                                getV().showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // onError handles transport or HTTP failures, which never reach the code
                        // check in onSuccess.
                        getV().showError();
                    }
                });
    }
}
