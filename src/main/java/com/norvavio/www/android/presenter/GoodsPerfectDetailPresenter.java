/*
 * Sends a seller's goods form to the server, either as a new item or as an edit of an existing
 * one. Both methods post every argument as a form parameter through OkGo and tag the request with
 * this presenter. Each parses the reply body as JSON and counts only a code of 200 as success.
 * Neither method calls back into the attached view, so the only results are a log line and a
 * toast.
 */
package com.norvavio.www.android.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XPresent;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.GoodsPerfectDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class GoodsPerfectDetailPresenter extends XPresent<GoodsPerfectDetailActivity> {
    /**
     * Every value is sent as the string it was given. goods_images, goods_attr and the two extend
     * fields pass through unchanged, so the caller must do any joining or encoding of lists.
     */
    public void addStoreGoodInfo(String store_id,String gc_id,String gc_name,String goods_name,
                                          String goods_price,String goods_storage,String goods_images,String goods_attr,
                                          String attr_name_extend,String attr_value_extend,String goods_body){
        // The tag groups this request under the presenter instance, so OkGo can cancel it by tag
        // when the screen goes away.
        OkGo.<String>post("https://wap.shop.example/ssyapi/goods/addGoods")
            .params("store_id", store_id)
            .params("gc_id", gc_id)
            .params("gc_name", gc_name)
            .params("goods_name", goods_name)
            .params("goods_price", goods_price)
            .params("goods_storage", goods_storage)
            .params("goods_images", goods_images)
            .params("goods_attr", goods_attr)
            .params("attr_name_extend", attr_name_extend)
            .params("attr_value_extend", attr_value_extend)
            .params("goods_body",goods_body)
            .tag(this)
            .execute(new BaseCallback() {
                @Override
                public void onFinish(){
                    super.onFinish();
                }

                @Override
                public void onSuccess(Response < String > response){
                    try {
                        LogUtil.e("MyPerfect","response=="+response.body());
                        JSONObject jsonObject = new JSONObject(response.body());
                        // optInt returns 0 when code is missing or not a number, so such replies
                        // fall through silently like any other non-200 code.
                        if(jsonObject.optInt("code")==200){
                            ToastUtils.showShort("新增商品成功~");
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON only prints a stack trace, and the user
                        // sees no message.
                        e.printStackTrace();
                    }

                }
                @Override
                public void onError(Response < String > response){
                    super.onError(response);
                }
            });
    }

    /**
     * goods_common_id selects the existing item to change. The other parameters and the reply
     * handling match addStoreGoodInfo, apart from the log tag and the toast text.
     */
    public void updateStoreGoodInfo(String store_id, String goods_common_id,String gc_id,String gc_name,String goods_name,
                             String goods_price,String goods_storage,String goods_images,String goods_attr,
                             String attr_name_extend,String attr_value_extend,String goods_body){
        OkGo.<String>post("https://wap.shop.example/ssyapi/goods/editGoods")
            .params("store_id", store_id)
            .params("gc_id", gc_id)
            .params("gc_name", gc_name)
            .params("goods_common_id",goods_common_id)
            .params("goods_name", goods_name)
            .params("goods_price", goods_price)
            .params("goods_storage", goods_storage)
            .params("goods_images", goods_images)
            .params("goods_attr", goods_attr)
            .params("attr_name_extend", attr_name_extend)
            .params("attr_value_extend", attr_value_extend)
            .params("goods_body",goods_body)
            .tag(this)
            .execute(new BaseCallback() {
                @Override
                public void onFinish(){
                    super.onFinish();
                }

                @Override
                public void onSuccess(Response < String > response){
                    try {
                        LogUtil.e("MyPerfectDetail","response=="+response.body());
                        JSONObject jsonObject = new JSONObject(response.body());
                        // As in the add call, a non-200 code produces no toast and no error, so a
                        // rejected edit looks the same to the user as no reply at all.
                        if(jsonObject.optInt("code")==200){
                            ToastUtils.showShort("更新商品成功~");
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

}
