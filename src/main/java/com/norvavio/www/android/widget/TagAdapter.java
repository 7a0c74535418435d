/*
 * Supplies spec-value tags as text views, drawing available values as selectable and unavailable
 * ones as disabled and struck through. One selected index drives both the highlight in getView and
 * the answer to isSelectedPosition from OnInitSelectedPosition.
 */
package com.norvavio.www.android.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvavio.www.android.R;
import com.norvavio.www.android.base.SpecListBean;
import com.norvavio.www.android.widget.flowmenu.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition {


    private final Context mContext;
    private final List<SpecListBean.SpecValueBean> mDataList;
    /**
     * -1 means no tag is selected; the index is not reset when the list is replaced.
     */
    private int selectPosition=-1;

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    public TagAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so no enabled state, paint flags or selection
        // carry over from a recycled view.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag, null);
        TextView textView = convertView.findViewById(R.id.tv_tag);
        SpecListBean.SpecValueBean value = mDataList.get(position);
        textView.setText(value.value);

        // Only an is_show of "1" marks a value available; any other string takes the disabled
        // branch.
        if (value.is_show.equals("1")) {
            textView.setBackgroundResource(R.drawable.round_rectangle_bg);
            // setFlags replaces every paint flag, which clears any strike-through, so
            // anti-aliasing has to be turned back on after it.
            textView.getPaint().setFlags(0);
            textView.getPaint().setAntiAlias(true);
            textView.setEnabled(true);
            if (position == selectPosition) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        } else {
            textView.setEnabled(false);
            textView.getPaint().setAntiAlias(true);
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textView.setBackgroundResource(R.drawable.shape_spec);
        }
        return convertView;
    }


    /**
     * Appends without removing duplicates, then refreshes the attached view.
     */
    public void onlyAddAll(List<SpecListBean.SpecValueBean> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<SpecListBean.SpecValueBean> datas) {
        mDataList.clear();
        onlyAddAll(datas);
    }


    /**
     * Does not call notifyDataSetChanged, so callers must refresh the adapter for the highlight to
     * move.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return position==selectPosition;
    }
}
