/*
 * Shows a read-only list of vouchers: each bound row displays the amount, rule hint, validity
 * range and source, always with the red coupon image. The adapter uses no checkbox, runs no
 * threshold test and sets no click listener. setListBean refills the list passed to the
 * constructor in place and redraws every row.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarttop.library.utils.LogUtil;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ValueVoucherBean;

import java.util.List;

public class ValueVoucherCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor's list itself, not a copy, so refilling it here also changes the caller's
     * list.
     */
    private List<ValueVoucherBean> data;
    private Context context;
    private ValueVoucherInterface valueVoucherInterface;
    private String storeAccount = "";
    private float storeAccountf = 0;
    private float amountAvail = 0;
    private float amountAvailTemp = 0f;
    private float amountTotalTemp = 0f;
    private int positions = 0;

    public void setStoreAccount(String storeAccount) {
        this.storeAccount = storeAccount;
    }

    public void setValueVoucherInterface(ValueVoucherInterface valueVoucherInterface) {
        this.valueVoucherInterface = valueVoucherInterface;
    }

    public ValueVoucherCenterAdapter(Context context, List<ValueVoucherBean> list) {
        this.context = context;
        this.data = list;
    }

    /**
     * Passing the same object as data empties it, because clear() runs before addAll.
     */
    public void setListBean(List<ValueVoucherBean> beanList,int positions) {
        data.clear();
        data.addAll(beanList);
        this.positions = positions;
        LogUtil.e("ValueVoucher", "data==========" + data.size());
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the item view itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_value_voucher_center_item, parent, false);
        return new ValueVoucherHolder(view);
    }

    public interface ValueVoucherInterface {
        void setCheckBox(int postion, float amountAvail, float amountTotal, int id);
        void setCheckPosition(int postion);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates a ValueVoucherHolder for every view
        // type.
        final ValueVoucherHolder mValueVoucherHolder = (ValueVoucherHolder) holder;
        final ValueVoucherBean valueVoucherBean = data.get(position);
        mValueVoucherHolder.tvYuanNum.setText(valueVoucherBean.getAmount_avail() + "");
        mValueVoucherHolder.tvAllYuanNum.setText(valueVoucherBean.getRulehint() + "");
        // Start and end are joined with "至"; a null field is printed as the text "null" by string
        // concatenation.
        mValueVoucherHolder.tvStartEndNum.setText(valueVoucherBean.getStart_time() + "至" + valueVoucherBean.getEnd_time());
        mValueVoucherHolder.etSourceContent.setText("来源：" + valueVoucherBean.getSource());
        // Every row gets the red image, because this adapter never compares a threshold with an
        // amount.
        mValueVoucherHolder.imgVoucher.setImageResource(R.drawable.icon_coupon_bigred);

    }


    /**
     * Looks up the row's views once per inflated layout; the root is found under rlt_vvc_item.
     */
    class ValueVoucherHolder extends RecyclerView.ViewHolder {
        private ImageView imgVoucher;
        private TextView tvYuanNum;
        private TextView tvAllYuanNum;
        private TextView tvStartEndNum;
        private TextView etSourceContent;
        private View rtlLay;

        public ValueVoucherHolder(View itemView) {
            super(itemView);
            rtlLay = itemView.findViewById(R.id.rlt_vvc_item);
            imgVoucher = itemView.findViewById(R.id.img_value_voucher);
            tvYuanNum = itemView.findViewById(R.id.txt_yuannum);
            tvAllYuanNum = itemView.findViewById(R.id.txt_yuanallnum);
            tvStartEndNum = itemView.findViewById(R.id.txt_start_end);
            etSourceContent = itemView.findViewById(R.id.txt_source);


        }
    }
}
