/*
 * Binds a store row from an ExcellentStore. The row shows the logo, the name, comma-separated tags
 * in a FlowTagLayout, a count, a strip of goods thumbnails, and a follow toggle. Tapping the row
 * opens StoreActivity for that store. Tapping the toggle sends a collection request of type
 * "store". On success it posts empty message 0 to GShopActivity's static handler, which is set
 * from outside this adapter.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ExcellentStore;
import com.norvavio.www.android.ui.activity.GShopActivity;
import com.norvavio.www.android.ui.activity.StoreActivity;
import com.norvavio.www.android.utils.CommonRequest;
import com.norvavio.www.android.widget.flowmenu.FlowTagLayout;

import java.util.Arrays;
import java.util.List;

import www.thl.com.utils.SizeUtils;

public class GShopAdapter extends SingleAdapter<ExcellentStore> {
    public GShopAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindData(SuperViewHolder holder, final ExcellentStore item, int position) {
        ImageView ivLogo = holder.getView(R.id.iv_store_logo);
        LogUtil.e("GShopAdapter", "store_avatar==" + item.store_avatar);
        // The logo loads only when store_avatar is neither null nor empty.
        if (!TextUtils.isEmpty(item.store_avatar)) {
            ILFactory.getLoader().loadNet(ivLogo, item.store_avatar, null);
        }
        TextView tv_store_name = holder.getView(R.id.tv_store_name);
        tv_store_name.setText(item.store_name);

        FlowTagLayout mFlowTagLayout = holder.getView(R.id.flowtaglayout);
        // Tags are display-only with no checked state, and a new tag adapter is created on every
        // bind.
        mFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        final StoreTagAdapter mStoreTagAdapter = new StoreTagAdapter(getContext());
        mFlowTagLayout.setAdapter(mStoreTagAdapter);
        // The concatenation yields a String to split on commas. For example, "fresh,fast" becomes
        // the two tags "fresh" and "fast".
        String app_index_des = "" + item.app_index_des;
        String[] split = app_index_des.split(",");
        if (split != null && split.length > 0) {
            List<String> data = Arrays.asList(split);
            mStoreTagAdapter.onlyAddAll(data);
        }

        TextView tv_num = holder.getView(R.id.tv_num);
        tv_num.setText(item.count);

        LinearLayout lltContent = holder.getView(R.id.llt_imgs);
        // The row may be recycled, so thumbnails from its previous bind are cleared before new
        // ones are added; otherwise they would pile up.
        lltContent.removeAllViews();
        List<String> goods_image = item._goods_image;
        for (String url : goods_image) {
            ImageView imageView = new ImageView(getContext());
            // Each thumbnail is a 48dp square with a 5dp gap on its right, converted to pixels for
            // the current screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(48), SizeUtils.dp2px(48));
            params.rightMargin = SizeUtils.dp2px(5);
            imageView.setLayoutParams(params);
            ILFactory.getLoader().loadNet(imageView, url, null);
            lltContent.addView(imageView);
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StoreActivity.class);
                // StoreActivity receives the store id and avatar URL as extras named store_id and
                // store_avatar.
                intent.putExtra("store_id", item.sid);
                intent.putExtra("store_avatar", item.store_avatar);
                getContext().startActivity(intent);
            }
        });


        ImageView iv_guanzhu = holder.getView(R.id.iv_guanzhu);
        TextView tv_guanzhu = holder.getView(R.id.tv_guanzhu);
        // is_focus picks both the label and the icon, so they always agree for the bound item.
        if (item.is_focus) {
            tv_guanzhu.setText("已关注");
            iv_guanzhu.setImageResource(R.drawable.icon_guanz_unpress);
        } else {
            tv_guanzhu.setText("关注");
            iv_guanzhu.setImageResource(R.drawable.icon_guanz_press);
        }
        LinearLayout llt_guanzhu = holder.getView(R.id.llt_guanzhu);
        llt_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the item's current is_focus and store id. The label and icon here do not
                // change until the row is bound again with updated data.
                setCollection(getContext(), item.is_focus, item.sid);
            }
        });
    }

    /**
     * Both the current follow state and the "store" type are passed to CommonRequest.collection,
     * whose success is relayed to GShopActivity only while its handler is non-null.
     */
    private void setCollection(Context context, boolean isCollection, String store_id) {
        new CommonRequest().collection(context, isCollection, store_id, "store", new CommonRequest.RequestListener() {
            @Override
            public void success(Response<String> response) {
                if (GShopActivity.handler != null) {
                    GShopActivity.handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void fail(Response<String> response) {

            }
        });
    }

}
