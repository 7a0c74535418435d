/*
 * Backs UserCenterFragment with two requests: the user profile from the bbs Uinfo endpoint, and
 * the personal info that carries the user's store id. Each reply is parsed as JSON and routed by
 * its code field. A 200 fills the view, a 702 on the profile call opens LoginActivity, and other
 * codes do nothing. JSON errors are printed and otherwise ignored.
 */
package com.norvavio.www.android.presenter;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.base.UserBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.fragment.UserCenterFragment;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class UserCenterPresenter extends XPresent<UserCenterFragment>{
    public void getUserInfo() {
        OkGo.<String>post("https://api.shop.example/bbs/Uinfo").tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("UserData", "response==" + response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                // The profile sits at result.data and is turned back into a string
                                // so that Gson can map it onto UserBean.
                                UserBean mUserBean = MGson.newGson().fromJson(mJSONObject.optJSONObject("result").optJSONObject("data").toString(), new TypeToken<UserBean>() {
                                }.getType());
                                getV().setUserData(mUserBean);
                            }else if(code == 702){
                                // Code 702 sends the user to log in. The fragment's host activity
                                // is used as the Intent context because a Fragment is not itself a
                                // Context.
                                getV().startActivity(new Intent(getV().getActivity(),LoginActivity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Errors are only logged; the view is not told, so it keeps whatever it
                        // showed before.
                        LogUtil.e("UserData", "onErrorresponse==" + response.body());
                    }
                });
    }


    public void getFollowListTieZhi(){
        OkGo.<String>post("https://wap.shop.example/ssyapi/member/getPersonalInfo").tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("TIEZHI", "TIEZHI==" + response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            // A non-null body with code 200 yields the store id, while a null body
                            // shows a short toast instead.
                            if (response.body() != null) {
                            if (code==200) {
                                // result is read as a string and parsed a second time. getString
                                // throws JSONException if result or store_id is missing, and the
                                // catch below absorbs it.
                                JSONObject jsonObject = new JSONObject(mJSONObject.getString("result"));
                                String store_id = jsonObject.getString("store_id");
                                getV().showStoreId(store_id);
                            }
                            }else{
                                ToastUtils.showShort("返回数据为空");
                            }
                        } catch (JSONException e) {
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
