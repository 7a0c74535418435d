/*
 * Lists forum fans with avatar, nickname and a label taken from each item's together_txt field. A
 * private follow request posts a user id; when the JSON reply has code 200 it notifies the
 * FollowCallBack given by the host, and otherwise it shows the reply's msg as a toast.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ForumFansBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.ForumFollowActivity;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class ForumFansAdapter extends SingleAdapter<ForumFansBean.ResultBean.ListBean>{
    private ForumFollowActivity.FollowCallBack callBack;


    public ForumFansAdapter(Context context, int layoutRes, ForumFollowActivity.FollowCallBack callBack) {
        super(context, layoutRes);
        this.callBack =callBack;
    }

    /**
     * Uses the bindData overload that also receives the item's position.
     */
    @Override
    protected void bindData(SuperViewHolder holder, final ForumFansBean.ResultBean.ListBean item, int position) {
        LinearLayout view=holder.getView(R.id.lin_root);
        ImageView img_user_icon=holder.getView(R.id.img_user_icon);
        TextView tv_item_name=holder.getView(R.id.tv_item_name);
        TextView tv_follow=holder.getView(R.id.tv_follow);
        ILFactory.getLoader().loadNet(img_user_icon,item.getFace(),null);
        tv_item_name.setText(item.getNick_name());
        // The label text comes from the item as supplied, not built here.
        tv_follow.setText(item.getTogether_txt());
    }





    private void follow(String to_uid){
        // The request is tagged with this adapter, so OkGo can cancel it by that tag.
        OkGo.<String>post("https://wap.shop.example/bbs/MyAttention")
                .tag(this)
                .params("to_uid", to_uid)
                .execute(new BaseCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Base callback handling runs first, then the body is parsed as JSON.
                        super.onSuccess(response);


                        try {
                            JSONObject mJSONObject=new JSONObject(response.body());
                            // optInt returns 0 when code is missing, so such a reply falls into
                            // the toast branch.
                            if(mJSONObject.optInt("code")==200){
                                callBack.follow();
                            }else{
                                ToastUtils.showShort(mJSONObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed, with no callback and
                            // no toast.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
