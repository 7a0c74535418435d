/*
 * Shows the purchase layout as a dialog, binding its views with ButterKnife once the view is
 * created and releasing that binding when the view is destroyed.
 */
package com.norvavio.www.android.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.thl.dialog.BaseNiceDialog;
import com.thl.dialog.ViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.SpecBean;

public class PayDialog extends BaseNiceDialog {

    /**
     * Assigned in initView; onDestroyView calls unbind on it, so teardown depends on initView
     * having run for that view.
     */
    Unbinder unbinder;
    public static PayDialog newInstance(SpecBean spec, int type) {
        Bundle bundle=new Bundle();
        PayDialog dialog=new PayDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_buy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty; the views are reached through the ButterKnife binding made in initView instead.
     */
    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

    }

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        unbinder= ButterKnife.bind(this,view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
