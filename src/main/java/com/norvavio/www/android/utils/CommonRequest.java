/*
 * Sends two kinds of POST request with OkGo, adding goods to the cart and adding or removing a
 * favourite, and reports each outcome through the nested RequestListener. Each request is tagged
 * with the caller's Context, so OkGo can cancel it by that tag. The response body is parsed as
 * JSON, and a code field of 200 counts as success, while any other code or a transport error goes
 * to fail. The listener is optional, and every call to it is guarded by a null check.
 */
package com.norvavio.www.android.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.norvavio.www.android.http.callbacks.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class CommonRequest {

    /**
     * 点击添加购物车
     */
    public void jiarugouwuche(Context Content, String goodsId, int num, final RequestListener mRequestListener) {
        // Quantity and goods id go out as form parameters; tagging with the Context lets requests
        // started from one screen be cancelled together.
        OkGo.<String>post("https://wap.shop.example/ssyapi/cart/addcart")
                .tag(Content)
                .params("quantity", num)
                .params("goodsId", goodsId)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            LogUtil.e("Common", "response===" + response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            // optInt yields 0 when code is missing, so such a body lands in the
                            // failure branch with the server's msg toasted.
                            if (mJSONObject.optInt("code") == 200) {
                                ToastUtils.showShort("加入购物车成功");
                                if (mRequestListener != null) {
                                    mRequestListener.success(response);
                                }
                            } else {
                                ToastUtils.showShort(mJSONObject.optString("msg"));
                                if (mRequestListener != null) {
                                    mRequestListener.fail(response);
                                }
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON still ends in fail with a generic
                            // toast, so the caller gets exactly one callback.
                            e.printStackTrace();
                            ToastUtils.showShort("加入购物车失败");
                            if (mRequestListener != null) {
                                mRequestListener.fail(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort("加入购物车失败");
                        if (mRequestListener != null) {
                            mRequestListener.fail(response);
                        }
                    }
                });
    }

    /**
     * 收藏 或者 取消收藏
     */
    public void collection(Context Content, boolean isCollection, String fav_id, String fav_type, final RequestListener mRequestListener) {
        // isCollection is the current state: true posts to unCollection to remove the favourite,
        // false posts to collection to add it.
        OkGo.<String>post(isCollection ? "https://wap.shop.example/ssyapi/common/unCollection" : "https://wap.shop.example/ssyapi/common/collection")
                .tag(Content)
                .params("fav_id", fav_id)
                .params("fav_type", fav_type)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if (json.optInt("code") == 200) {
                                if (mRequestListener != null) {
                                    mRequestListener.success(response);
                                }
                            } else {
                                if (mRequestListener != null) {
                                    mRequestListener.fail(response);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (mRequestListener != null) {
                            mRequestListener.fail(response);
                        }
                    }
                });
    }

    /**
     * Both methods receive the raw OkGo response, so callers can read the body themselves for
     * either outcome.
     */
    public static interface RequestListener {
        void success(Response<String> response);

        void fail(Response<String> response);
    }
}
