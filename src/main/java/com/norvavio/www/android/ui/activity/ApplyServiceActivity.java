/*
 * Builds the after-sale request screen for one order line. It reads the order and goods details
 * from the launching intent and asks the presenter for after-sale options. setData then renders a
 * goods row, one radio button per refund type, and the reason list. The user picks a refund type
 * in the radio group and a reason from a bottom dialog backed by ReasonAdapter, and may type a
 * message whose length is counted live. Confirm checks that the order ids and a reason are present
 * before everything goes to the presenter's applySave. refund_type, reason_id and reason_list are
 * written by the listeners and by setData, and read at confirm.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smarttop.library.utils.LogUtil;
import com.thl.dialog.BaseNiceDialog;
import com.thl.dialog.NiceDialog;
import com.thl.dialog.ViewConvertListener;
import com.thl.dialog.ViewHolder;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.mvp.StateActivity;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ApplyServiceBean;
import com.norvavio.www.android.presenter.ApplyServicePresenter;

import java.util.List;

import www.thl.com.utils.SizeUtils;
import www.thl.com.utils.ToastUtils;

/**
 * 申请售后退货
 */
public class ApplyServiceActivity extends StateActivity<ApplyServicePresenter> {
    @BindView(R.id.rb_type)
    RadioButton rbType;
    @BindView(R.id.rb_type1)
    RadioButton rbType1;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.llt_content_good)
    LinearLayout lltContentGood;
    @BindView(R.id.tv_yuanyin)
    TextView tvYuanyin;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * Set in bindUI by prefixing the extra with an empty string, so a missing extra becomes the
     * text "null" rather than null.
     */
    private String order_id;
    private String order_goods_id;
    /**
     * Stays null until a row is tapped in the reason dialog, and confirm refuses to submit while
     * it is empty.
     */
    private String reason_id;
    /**
     * Holds the tag of the checked radio button; setData also sets it to the first refund type so
     * a default is sent without any tap.
     */
    private String refund_type;
    private String buyer_message;
    private String good_name;
    private String good_num;
    private String good_url;
    /**
     * Null until setData runs, which is how the reason picker knows the options have not arrived
     * yet.
     */
    private List<ApplyServiceBean.ReasonListBean> reason_list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_service;
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.llt_content);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("申请售后服务");
        back();

        // Preselects the layout's own button; setData later removes it and replaces it with
        // server-provided ones.
        rgType.check(R.id.rb_type);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the type from the checked button's tag, which setData fills with
                // bean.refund_type, so the visible text and the sent value can differ.
                refund_type = (String) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
                LogUtil.e("ApplyService", "refund_type==" + refund_type);
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the counter on every edit, e.g. 12 typed characters show "12/300".
                tvNum.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // Copies the extras once here; loadNetData and confirm both rely on these fields.
            order_id = "" + intent.getStringExtra("order_id");
            order_goods_id = "" + intent.getStringExtra("order_goods_id");
            good_name = intent.getStringExtra("goods_name");
            good_num = intent.getStringExtra("goods_num");
            good_url = intent.getStringExtra("goods_url");
        }
    }


    @Override
    public ApplyServicePresenter newP() {
        return new ApplyServicePresenter();
    }

    @Override
    protected void loadNetData() {
        // Requests the after-sale options for this order line; the result is rendered by setData.
        getP().aftersaleApply(order_id, order_goods_id);
    }

    //点击事件
    @OnClick({R.id.llt_choose, R.id.tv_comfire})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llt_choose://选择原因
                // Guards against opening the dialog before setData has supplied the reasons.
                if (reason_list == null) {
                    ToastUtils.showShort("数据未完成加载");
                    return;
                }
                // Builds a dim bottom sheet holding a list of reasons; each opening creates a
                // fresh adapter over the same reason_list.
                NiceDialog.init()
                        .setLayoutId(R.layout.dialog_raeson)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                RecyclerView mrecyclerview = holder.getView(R.id.recyclerview);
                                mrecyclerview.setLayoutManager(new LinearLayoutManager(ApplyServiceActivity.this));
                                ReasonAdapter mAdapter = new ReasonAdapter(context, R.layout.item_apply_service);
                                mrecyclerview.setAdapter(mAdapter);
                                mAdapter.setData(reason_list);
                                mAdapter.setSignListenerP(new ReasonAdapter.SignListenerP() {
                                    @Override
                                    public void onClick(ApplyServiceBean.ReasonListBean item, int position) {
                                        // Picking a reason stores its id for submission, shows its
                                        // text, and closes the sheet in one step.
                                        reason_id = item.reason_id;
                                        tvYuanyin.setText(item.reason_info);
                                        dialog.dismiss();
                                    }
                                });
                                holder.getView(R.id.tv_guanbi).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setDimAmount(0.3f)
                        .setShowBottom(true)
                        .show(getSupportFragmentManager());
                break;
            case R.id.tv_comfire://确认
                // TextUtils.isEmpty catches null and "", but not the text "null" produced in
                // bindUI when an extra was missing.
                if (TextUtils.isEmpty(order_id) || TextUtils.isEmpty(order_goods_id)) {
                    ToastUtils.showShort("订单数据异常，请刷新");
                    return;
                }
                // A reason is mandatory; the refund type needs no check because setData preselects
                // one.
                if (TextUtils.isEmpty(reason_id)) {
                    ToastUtils.showShort("请选择售后原因");
                    return;
                }
                buyer_message = etContent.getText().toString();
                // buyer_message may be an empty string; it is sent as typed, with no trimming.
                getP().applySave(order_id, order_goods_id, refund_type, reason_id, buyer_message);
                break;
        }
    }


    public void setApplySave(boolean isapply) {
    }

    /**
     * Mixes sources: the price comes from the server result, while the name, count and image come
     * from the intent extras.
     */
    public void setData(ApplyServiceBean result) {
        // Clearing first keeps a repeated call from stacking several goods rows.
        lltContentGood.removeAllViews();
        View item_order_good = LayoutInflater.from(context).inflate(R.layout.item_item_after_sale_service, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lltContentGood.addView(item_order_good, lp);
        ImageView iv_good = item_order_good.findViewById(R.id.iv_good);
        TextView tv_good_name = item_order_good.findViewById(R.id.tv_good_name);
        TextView tv_price = item_order_good.findViewById(R.id.tv_price);
        TextView tv_num = item_order_good.findViewById(R.id.tv_num);
        // The image loader receives good_url even when the extra was absent.
        ILFactory.getLoader().loadNet(iv_good, good_url, null);
        tv_price.setText("¥" + result.order_info.goods.goods_price);
        tv_good_name.setText("" + good_name);
        tv_num.setText("x" + good_num);


        // Drops every radio button, including the layout's defaults, so only server refund types
        // remain.
        rgType.removeAllViews();
        int i = 0;
        // Each refund type becomes a button; its text is shown and its refund_type is kept as the
        // tag that the change listener reads.
        for (ApplyServiceBean.RefundTypeBean bean : result.refund_type) {
            RadioButton mRadioButton = new RadioButton(this);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = SizeUtils.dp2px(15);
            mRadioButton.setLayoutParams(layoutParams);
            mRadioButton.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(3), SizeUtils.dp2px(10), SizeUtils.dp2px(3));
            mRadioButton.setGravity(Gravity.CENTER);
            mRadioButton.setBackgroundResource(R.drawable.sel_orange30);
            mRadioButton.setTextColor(getResources().getColorStateList(R.color.normal_text_color));
            Bitmap bitmap = null;
            // A drawable built from a null bitmap replaces the default radio circle, so only the
            // background selector marks the choice.
            mRadioButton.setButtonDrawable(new BitmapDrawable(bitmap));
            mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            mRadioButton.setText(bean.refund_text);
            mRadioButton.setTag(bean.refund_type);
            // The button is added before it is checked, because the group gives an id-less child
            // an id when it is added.
            rgType.addView(mRadioButton);
            // Only the first button (i == 0) is checked, and refund_type is set directly so the
            // default holds even without a change callback.
            if (i == 0) {
                rgType.check(mRadioButton.getId());
                refund_type = bean.refund_type;
            }
            i++;
        }
        // Stored last, so the reason picker becomes usable only after the whole screen is filled.
        reason_list = result.reason_list;
    }

    /**
     * Lists reasons with a selected or unselected icon, marking the row whose position equals the
     * static sign.
     */
    public static class ReasonAdapter extends SingleAdapter<ApplyServiceBean.ReasonListBean> {
        public ReasonAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void bindData(SuperViewHolder holder, final ApplyServiceBean.ReasonListBean item, final int position) {
            ImageView iv_select = holder.getView(R.id.iv_select);
            TextView tv_content = holder.getView(R.id.tv_content);
            tv_content.setText(item.reason_info);
            // Exactly one row shows the selected icon; since sign starts at 0, the first row is
            // marked before any tap.
            if (sign == position) {
                iv_select.setImageDrawable(getContext().getResources().getDrawable(R.drawable.shopcart_selected));
            } else {
                iv_select.setImageDrawable(getContext().getResources().getDrawable(R.drawable.shopcart_unselected));
            }
            holder.getView(R.id.rlt_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updates the mark, redraws every row so the old mark clears, and then reports
                    // the pick to the listener.
                    sign = position;
                    ReasonAdapter.this.notifyDataSetChanged();
                    if (mSignListenerP != null) {
                        mSignListenerP.onClick(item, position);
                    }
                }
            });
        }

        private SignListenerP mSignListenerP;

        public void setSignListenerP(SignListenerP mSignListenerP) {
            this.mSignListenerP = mSignListenerP;
        }

        public interface SignListenerP {
            void onClick(ApplyServiceBean.ReasonListBean item, int position);

        }

    }

    /**
     * Static, so the marked position outlives each dialog and activity instance, and the next
     * opening shows the last tapped row.
     */
    private static int sign = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call so the analytics session covers only the time this screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
