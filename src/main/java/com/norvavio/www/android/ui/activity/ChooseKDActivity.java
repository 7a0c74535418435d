/*
 * Shows a list of couriers passed in by the caller and returns the one the user taps. initData
 * reads the list from the intent, fills KDAdapter and registers a listener. A row click marks that
 * row selected; the listener then returns the row's express_id and position with result code 102
 * and finishes.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.thl.mvp.mvp.StateActivity;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ExpressBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseKDActivity extends StateActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mrecyclerview;
    List<ExpressBean> express_list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_kd;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        back();
        setTitle("选择快递");

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // The caller must put the list under "reason_lists" as a Serializable. If the intent has
        // no extras, getExtras returns null and this line throws.
        express_list = (List<ExpressBean>) intent.getExtras().getSerializable("reason_lists");
        mrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        KDAdapter mKDAdapter = new KDAdapter(context, R.layout.item_apply_service);
        mrecyclerview.setAdapter(mKDAdapter);
        mKDAdapter.setData(express_list);
        mKDAdapter.setSignListenerP(new KDAdapter.SignListenerP() {
            @Override
            public void onClick(ExpressBean item, int position) {
                Intent intent = new Intent();
                intent.putExtra("express_id", item.express_id);
                intent.putExtra("position", position);
                setResult(102, intent);
                finish();
            }
        });
        // showContent is called right after the adapter gets its data, since the list is already
        // in memory and nothing has to be fetched.
        showContent();
    }

    @Override
    protected Object getStateContent() {
        // The recycler view is the view StateActivity treats as the content for its state
        // handling.
        return findViewById(R.id.recyclerview);
    }

    public static class KDAdapter extends SingleAdapter<ExpressBean> {

        public KDAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Position of the row drawn as selected. It starts at 0, so the first row shows as
         * selected before any tap. Because it is static, it is shared by every KDAdapter instance
         * and keeps its value for the life of the process.
         */
        private static int sign = 0;

        @Override
        protected void bindData(SuperViewHolder holder, final ExpressBean item, final int position) {

            ImageView iv_select = holder.getView(R.id.iv_select);
            TextView tv_content = holder.getView(R.id.tv_content);
            tv_content.setText(item.express_name);
            if (sign == position) {
                iv_select.setImageDrawable(getContext().getResources().getDrawable(R.drawable.shopcart_selected));
            } else {
                iv_select.setImageDrawable(getContext().getResources().getDrawable(R.drawable.shopcart_unselected));
            }
            holder.getView(R.id.rlt_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updating sign and calling notifyDataSetChanged rebinds all rows, so the
                    // previous row turns unselected and only the tapped one shows selected.
                    sign = position;
                    notifyDataSetChanged();

                    // The listener is optional; without one, a tap only moves the selection mark.
                    if (mSignListenerP != null) {
                        mSignListenerP.onClick(item, position);
                    }
                }
            });
        }

        public void setSignListenerP(SignListenerP mSignListenerP) {
            this.mSignListenerP = mSignListenerP;
        }

        private SignListenerP mSignListenerP;

        public interface SignListenerP {
            void onClick(ExpressBean item, int position);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
