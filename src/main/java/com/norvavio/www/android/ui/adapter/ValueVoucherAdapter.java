/*
 * Shows a list of vouchers, each with a checkbox, and disables any voucher whose unfrozen
 * threshold is above the amount parsed from storeAccount. setListBean refills the list and records
 * which row to draw checked. Binding draws each row, runs the threshold test and attaches two
 * listeners. Tapping an enabled row parses its amount_avail, unfrozen and id and passes them to
 * setCheckBox. Checking a box passes only its position to setOkCheckBox. setStoreAccount should be
 * called before rows are bound, and setValueVoucherInterface before a user can check a box,
 * because the checked listener calls the interface without a null test.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarttop.library.utils.LogUtil;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ValueVoucherBean;

import java.util.List;

import www.thl.com.utils.ToastUtils;

public class ValueVoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the same list object the constructor received, not a copy, so setListBean also
     * changes the caller's list.
     */
    private List<ValueVoucherBean> data;
    private Context context;
    private ValueVoucherInterface valueVoucherInterface;
    private String storeAccount = "";
    /**
     * Holds its value across binds and is reassigned only when both storeAccount and the bound
     * row's unfrozen are non-empty. It starts at 0, so while storeAccount is empty every voucher
     * with a positive threshold is disabled.
     */
    private float storeAccountf = 0;
    private float amountAvail = 0;
    /**
     * Hold the amounts of the row tapped last; they exist only to be passed to setCheckBox.
     */
    private float amountAvailTemp = 0f;
    private float amountTotalTemp = 0f;
    /**
     * Index of the row drawn checked; -1 matches no adapter position, so no row starts checked.
     */
    private int positions = -1;

    public void setStoreAccount(String storeAccount) {
        this.storeAccount = storeAccount;
    }

    public void setValueVoucherInterface(ValueVoucherInterface valueVoucherInterface) {
        this.valueVoucherInterface = valueVoucherInterface;
    }

    public ValueVoucherAdapter(Context context, List<ValueVoucherBean> list) {
        this.context = context;
        this.data = list;
    }

    /**
     * If beanList is the same object as data, clear() empties it before addAll, and the adapter
     * ends up with no rows.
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
        View view = LayoutInflater.from(context).inflate(R.layout.activity_value_voucher_item, parent, false);
        return new ValueVoucherHolder(view);
    }

    /**
     * setCheckBox receives the row position, its amount_avail, its unfrozen value as amountTotal,
     * and its id, or -1 if the id is empty; setOkCheckBox receives only the position of a box that
     * became checked.
     */
    public interface ValueVoucherInterface {
        void setCheckBox(int postion, float amountAvail, float amountTotal, int id);

        void setOkCheckBox(int postion);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ValueVoucherHolder mValueVoucherHolder = (ValueVoucherHolder) holder;
        final ValueVoucherBean valueVoucherBean = data.get(position);
        mValueVoucherHolder.tvYuanNum.setText(valueVoucherBean.getAmount_avail() + "");
        mValueVoucherHolder.tvAllYuanNum.setText(valueVoucherBean.getRulehint() + "");
        mValueVoucherHolder.tvStartEndNum.setText(valueVoucherBean.getStart_time() + "至" + valueVoucherBean.getEnd_time());
        mValueVoucherHolder.etSourceContent.setText("来源：" + valueVoucherBean.getSource());
        // storeAccount and unfrozen must parse as floats, such as "100" or "99.5". A voucher
        // without a threshold has none, so a value from an earlier row is not kept.
        amountAvail = 0;
        if (!TextUtils.isEmpty(storeAccount) && !TextUtils.isEmpty(valueVoucherBean.getUnfrozen())) {
            storeAccountf = Float.parseFloat(storeAccount);
            amountAvail = Float.parseFloat(valueVoucherBean.getUnfrozen());
        }
        LogUtil.e("ValueVoucher", "ValueVoucher==" + storeAccountf);
        LogUtil.e("ValueVoucher", "amountAvail==" + amountAvail);
        // A reused holder still carries the listener of the row it showed before: it is removed so
        // setting the checked state below does not report that row as chosen.
        mValueVoucherHolder.cbCheckQu.setOnCheckedChangeListener(null);
        // 金额小于使用门槛时优惠券不可选
        if (storeAccountf < amountAvail) {
            // A disabled box also makes a row tap show a toast instead of calling setCheckBox.
            mValueVoucherHolder.imgVoucher.setImageResource(R.drawable.icon_coupon_biggrey);
            mValueVoucherHolder.cbCheckQu.setChecked(false);
            mValueVoucherHolder.cbCheckQu.setEnabled(false);
        } else {
            mValueVoucherHolder.imgVoucher.setImageResource(R.drawable.icon_coupon_bigred);
            mValueVoucherHolder.cbCheckQu.setEnabled(true);
            // The state is set while no listener is attached, so drawing the checked row does not
            // call setOkCheckBox again.
            if (positions == position) {
                mValueVoucherHolder.cbCheckQu.setChecked(true);
            } else {
                mValueVoucherHolder.cbCheckQu.setChecked(false);
            }
        }

        // Attached only after the checked state is drawn, so it reacts to changes that follow the
        // bind. Unchecking is ignored; only a change to checked is reported.
        mValueVoucherHolder.cbCheckQu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    valueVoucherInterface.setOkCheckBox(position);
                }
            }
        });
        mValueVoucherHolder.rtlLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valueVoucherInterface != null) {
                    // The enabled state was set by the threshold test during binding, so this
                    // branch repeats that test without parsing again.
                    if (mValueVoucherHolder.cbCheckQu.isEnabled()) {
                        float amountAvailb = 0;
                        float amountTotalb = 0;
                        int id = -1;
                        // Empty fields fall back to 0 and an id of -1. Example: amount_avail "20",
                        // unfrozen "100" and id "7" give setCheckBox(position, 20f, 100f, 7).
                        if (!TextUtils.isEmpty(valueVoucherBean.getAmount_avail())) {
                            amountAvailb = Float.parseFloat(valueVoucherBean.getAmount_avail());
                        }
                        if (!TextUtils.isEmpty(valueVoucherBean.getUnfrozen())) {
                            amountTotalb = Float.parseFloat(valueVoucherBean.getUnfrozen());
                        }
                        amountAvailTemp = amountAvailb;
                        amountTotalTemp = amountTotalb;
                        if (!TextUtils.isEmpty(valueVoucherBean.getId())) {
                            // Integer.parseInt throws NumberFormatException if the id is not a
                            // whole number, such as "7.0".
                            id = Integer.parseInt(valueVoucherBean.getId());
                        }
                        valueVoucherInterface.setCheckBox(position, amountAvailTemp, amountTotalTemp, id);
                    } else {
                        ToastUtils.showShort("不可使用优惠券");
                    }

                }
            }
        });
    }


    /**
     * Finds the row's views once per inflated layout, so each bind only sets values on them.
     */
    class ValueVoucherHolder extends RecyclerView.ViewHolder {
        private ImageView imgVoucher;
        private TextView tvYuanNum;
        private TextView tvAllYuanNum;
        private TextView tvStartEndNum;
        private TextView etSourceContent;
        private View rtlLay;
        private CheckBox cbCheckQu;

        public ValueVoucherHolder(View itemView) {
            super(itemView);
            rtlLay = itemView.findViewById(R.id.rlt_vv_item);
            imgVoucher = itemView.findViewById(R.id.img_value_voucher);
            tvYuanNum = itemView.findViewById(R.id.txt_yuannum);
            tvAllYuanNum = itemView.findViewById(R.id.txt_yuanallnum);
            tvStartEndNum = itemView.findViewById(R.id.txt_start_end);
            etSourceContent = itemView.findViewById(R.id.txt_source);
            cbCheckQu = itemView.findViewById(R.id.cb_check_quan);


        }
    }
}
