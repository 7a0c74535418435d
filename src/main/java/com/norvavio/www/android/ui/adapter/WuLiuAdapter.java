/*
 * Binds tracking entries into a list: each row shows two time texts and an address. Position 0 is
 * styled apart from the rest: its line view is hidden and its address is dark (#222222), while
 * every other row shows the line and a grey (#999999) address.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.WuLiuBean;

public class WuLiuAdapter extends SingleAdapter<WuLiuBean> {


    public WuLiuAdapter(Context ctx, int layoutId) {
        super(ctx, layoutId);
    }

    @Override
    protected void bindData(SuperViewHolder holder, WuLiuBean item,int position) {
        TextView time = holder.getView(R.id.time);
        View line = holder.getView(R.id.line);
        TextView time2 = holder.getView(R.id.time2);
        TextView tv_addr = holder.getView(R.id.tv_addr);
        Log.e("wuliuadapter","position:"+position);

        // Both branches set the colour and the visibility, so a view that is bound again at
        // another position does not keep the style of the first row.
        if (position == 0) {
            tv_addr.setTextColor(Color.parseColor("#222222"));
            line.setVisibility(View.INVISIBLE);
        }
        else{
            line.setVisibility(View.VISIBLE);
            tv_addr.setTextColor(Color.parseColor("#999999"));
        }
        time.setText(item.time);
        time2.setText(item.time2);
        tv_addr.setText(item.addr);

    }

}
