/*
 * Shows one scrolling list in three sections: the followed users, then a single title row, then
 * recommended goods. Every position is worked out from the size of followList. Follow rows take
 * the first positions, the title row comes right after them, and recommendations fill the rest,
 * offset by followList's size plus one. addRecommendData appends recommendations and redraws
 * everything. follow posts a user id to the server and reports a success code through the
 * activity's FollowCallBack.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.thl.mvp.imageloader.ILFactory;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ForumFollowBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.ForumFollowActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class ForumFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's own list object, not a copy, so this adapter
     * and its caller share one list.
     */
    private List<ForumFollowBean.ResultBean.ListBean> followList = new ArrayList<>();
    /**
     * Typed as Object, but onBindViewHolder casts each entry to GoodBean, so only GoodBean
     * instances may be added.
     */
    private List<Object> followRecommendList = new ArrayList<>();
    private Context context;
    /**
     * Called only from follow, after the server answers with code 200.
     */
    private ForumFollowActivity.FollowCallBack callBack;

    /**
     * The title type is used for exactly one position, the one equal to followList's size.
     */
    private static final int TYPE_FOLLOW = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_COMMEND = 2;

    public ForumFollowAdapter(Context context, List<ForumFollowBean.ResultBean.ListBean> followList, List<Object> followRecommendList, ForumFollowActivity.FollowCallBack callBack) {
        this.context = context;
        this.followList = followList;
        this.followRecommendList = followRecommendList;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // Follows plus one title row plus recommendations. For example, 2 follows and 3
        // recommendations give 6 rows, and two empty lists still give 1 row for the title.
        return (followList == null ? 0 : followList.size()) + 1 + (followRecommendList == null ? 0 : followRecommendList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 follows, positions 0 and 1 are follow rows, position 2 is the title, and
        // positions 3 onward are recommendations.
        return position < followList.size() ? TYPE_FOLLOW : position == followList.size() ? TYPE_TITLE : TYPE_COMMEND;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FOLLOW) {
            // Inflating against parent without attaching keeps the layout's root layout
            // parameters, which the null-root View.inflate calls below do not apply.
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_follow, parent, false);
            holder = new FollowHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view = View.inflate(parent.getContext(), R.layout.item_follow_title, null);
            holder = new TitleViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_user_follow, null);
            // Recommendations reuse the follow row layout but get their own holder class, so
            // instanceof in onBindViewHolder can tell the two apart.
            holder = new FollowRecommendHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FollowHolder) {
            FollowHolder mHolder = (FollowHolder) holder;
            // Follow rows come first, so the adapter position is also the index into followList.
            final ForumFollowBean.ResultBean.ListBean item = followList.get(position);
            ILFactory.getLoader().loadNet(mHolder.img_user_icon, item.getFace(), null);
            mHolder.tv_follow.setText(item.getTogether_txt());
            mHolder.tv_item_name.setText(item.getNick_name());
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder mHolder = (TitleViewHolder) holder;
            // lin_root shows only while followList is empty, and tv_group shows only while there
            // are recommendations. Both depend on list sizes, so they change only when the title
            // row is bound again.
            if (followList.size() == 0) {
                mHolder.lin_root.setVisibility(View.VISIBLE);
            } else {
                mHolder.lin_root.setVisibility(View.GONE);
            }
            if (followRecommendList.size() == 0) {
                mHolder.tv_group.setVisibility(View.GONE);
            } else {
                mHolder.tv_group.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof FollowRecommendHolder) {
            FollowRecommendHolder mHolder = (FollowRecommendHolder) holder;
            // Skips the follow rows and the title row. With 2 follows, position 3 maps to index 0.
            GoodBean good = (GoodBean) followRecommendList.get(position - followList.size() - 1);
            ILFactory.getLoader().loadNet(mHolder.img_user_icon, good.goods_image, null);
            mHolder.tv_item_name.setText(good.goods_name);
            // Colour, background and text are set on every bind because holders are recycled
            // between rows.
            mHolder.tv_follow.setTextColor(ContextCompat.getColor(context, R.color.orange));
            mHolder.tv_follow.setBackgroundResource(R.drawable.btn_follow_white);
            mHolder.tv_follow.setText("关注");
            mHolder.tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Appends to the shared list, so the caller's list grows too. A full refresh also rebinds the
     * title row so its visibility follows the new sizes.
     */
    public void addRecommendData(List<Object> commendFollowList) {
        followRecommendList.addAll(commendFollowList);
        notifyDataSetChanged();
    }


    /**
     * tag(this) labels the request with this adapter, so OkGo can cancel it by that tag.
     */
    private void follow(String to_uid) {
        PostRequest<String> request = OkGo.<String>post("https://wap.forum-app.example/bbs/MyAttention").tag(this)
                .params("to_uid", to_uid);
        request.execute(new BaseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject mJSONObject = new JSONObject(response.body());
                    // Only code 200 triggers the callback. Any other code shows the server's msg
                    // as a short toast, and a body that is not JSON is only logged.
                    if (mJSONObject.optInt("code") == 200) {
                        callBack.follow();
                    } else {
                        ToastUtils.showShort(mJSONObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds the views of item_user_follow for one followed user.
     */
    private class FollowHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_root;
        private ImageView img_user_icon;
        private TextView tv_item_name;
        private TextView tv_follow;

        private FollowHolder(View view) {
            super(view);
            lin_root = view.findViewById(R.id.lin_root);
            img_user_icon = view.findViewById(R.id.img_user_icon);
            tv_item_name = view.findViewById(R.id.tv_item_name);
            tv_follow = view.findViewById(R.id.tv_follow);
        }
    }

    /**
     * lin_root and tv_group are the two parts of the title row whose visibility is toggled by list
     * sizes.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_root;
        private TextView tv_group;

        private TitleViewHolder(View view) {
            super(view);
            lin_root = view.findViewById(R.id.lin_root);
            tv_group = view.findViewById(R.id.tv_group);
        }
    }

    private class FollowRecommendHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_root;
        private ImageView img_user_icon;
        private TextView tv_item_name;
        private TextView tv_item_profile;
        private TextView tv_follow;

        private FollowRecommendHolder(View view) {
            super(view);
            lin_root = view.findViewById(R.id.lin_root);
            img_user_icon = view.findViewById(R.id.img_user_icon);
            tv_item_name = view.findViewById(R.id.tv_item_name);
            tv_item_profile = view.findViewById(R.id.tv_item_profile);
            tv_follow = view.findViewById(R.id.tv_follow);
        }
    }
}
