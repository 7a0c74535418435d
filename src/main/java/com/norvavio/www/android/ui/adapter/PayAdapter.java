/*
 * Shows a payment list in which every position but the last is a selectable payment-method row and
 * the last is a confirm button that shows the price. The sign field holds the selected position.
 * Tapping a method row stores its position and redraws the list, and tapping the confirm button
 * passes the item at sign to the registered PayListener.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.thl.mvp.superadapter.MultiAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.PayBean;

public class PayAdapter extends MultiAdapter<PayBean> {


    /**
     * Selected position, 0 by default so the first row starts checked; setSign does not check its
     * range.
     */
    private int sign = 0;
    private String price;

    public void setPrice(String price) {
        this.price = price;
        // Redraws so the confirm button shows the new price.
        notifyDataSetChanged();
    }

    public PayAdapter(Context context, int[] layoutIds) {
        super(context, layoutIds);
    }

    /**
     * With three items, positions 0 and 1 get item_pay and position 2 gets item_comfirm.
     */
    @Override
    public int bindLayout(PayBean item, int position) {
        // The last item is the confirm button, the others are payment methods
        return position == getItemCount() - 1 ? R.layout.item_comfirm : R.layout.item_pay;
    }

    @Override
    public void bindData(Context context, SuperViewHolder holder, final PayBean item, int layoutId, final int position) {
        switch (layoutId) {
            case R.layout.item_pay:
                ImageView iv_pay = holder.getView(R.id.iv_pay);
                ImageView iv_select = holder.getView(R.id.iv_select);
                TextView tv_pay_name = holder.getView(R.id.tv_pay_name);
                TextView tv_tip = holder.getView(R.id.tv_tip);
                iv_pay.setImageResource(item.icon);
                tv_pay_name.setText(item.name);
                tv_tip.setText(item.tip);
                if (sign == position) {
                    iv_select.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_selected));
                } else {
                    iv_select.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_unselected));
                }

                View rltPay = holder.getView(R.id.rlt_pay);
                // Only status "1" shows the row; any other value hides it with GONE, but it still
                // holds its position.
                if (item.status.equals("1")) {
                    rltPay.setVisibility(View.VISIBLE);
                } else {
                    rltPay.setVisibility(View.GONE);
                }

                rltPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A full redraw is needed so the row that was checked before is drawn
                        // unchecked.
                        sign = position;
                        notifyDataSetChanged();
                    }
                });

                break;
            case R.layout.item_comfirm:
                TextView tvPay = holder.getView(R.id.tv_pay);
                tvPay.setText(price);
                tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener set the tap does nothing; otherwise the item at the
                        // selected position is passed on.
                        if (mPayListener != null) {
                            mPayListener.pay(getData(sign));
                        }
                    }
                });
                break;
        }

    }

    public int getSign() {
        return sign;
    }

    /**
     * Does not redraw, so the caller must call notifyDataSetChanged for the check marks to move.
     */
    public void setSign(int sign) {
        this.sign = sign;
    }

    private PayListener mPayListener;

    public void setPayListener(PayListener mPayListener) {
        this.mPayListener = mPayListener;
    }

    public interface PayListener {
        void pay(PayBean payBean);
    }

}
