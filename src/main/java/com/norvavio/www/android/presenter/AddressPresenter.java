/*
 * Loads, re-marks and deletes the member's saved addresses and feeds the result to
 * AddressActivity. addresslist fetches the list and chooses between showing content and the empty
 * state. addressSetDefault and addressDrop change one address on the server and, when the reply's
 * code is 200, call addresslist again, so the screen is rebuilt from the server's list rather than
 * edited locally. All requests are tagged with this presenter and answered asynchronously. Replies
 * with any other code, or bodies that are not JSON, leave the view unchanged apart from a printed
 * stack trace.
 */
package com.norvavio.www.android.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;
import com.norvavio.www.android.ui.activity.AddressActivity;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressPresenter extends XPresent<AddressActivity> {
    public void addresslist() {
        OkGo.<String>post("https://wap.shop.example/ssyapi/member/addressList")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                String result = mJSONObject.optString("result");
                                List<Address> mAddress = MGson.newGson().fromJson(result, new TypeToken<List<Address>>() {
                                }.getType());
                                // A null list and an empty list both lead to the empty state. Only
                                // a list with at least one address is handed to the view before
                                // showContent.
                                if (mAddress != null && mAddress.size() > 0) {
                                    getV().setAddressData(mAddress);
                                    getV().showContent();
                                } else {
                                    getV().setEmpty();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Nothing about the new default is read from this reply. The list reload that follows a 200 is
     * what updates which address the view marks as default.
     */
    public void addressSetDefault(final Context context, String id, String address_is_default) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/member/addressSetDefault")
                .tag(this)
                .params("address_id", id)
                .params("is_default", address_is_default)
                .execute(new StringDialogCallback(context) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                addresslist();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Like addressSetDefault, this uses a StringDialogCallback built from the caller's context.
     * The deleted entry leaves the screen only through the reload after a 200.
     */
    public void addressDrop(final Context context, String id) {
        OkGo.<String>post("https://wap.shop.example/ssyapi/member/addressDrop")
                .params("address_id", id)
                .tag(this)
                .execute(new StringDialogCallback(context) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            if (code == 200) {
                                addresslist();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
