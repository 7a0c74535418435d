/*
 * Shows a dialog for picking one value in each spec group of a product, plus a quantity, and then
 * either adds the item to the cart or opens the order page. newInstance stores the SpecBean and a
 * type in the arguments, and onCreate reads them back. initView binds the views and calls
 * showData. showData builds a label and a single-choice tag row for each spec group, and records
 * preselected value ids in map under the spec name. Each tag choice updates map and calls getData,
 * which posts goods_commonid and the joined ids; a good reply replaces spec's list and goods info
 * and calls showData again. Confirm needs spec.goods_info.goods_id.
 */
package com.norvavio.www.android.widget;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.dialog.BaseNiceDialog;
import com.thl.dialog.ViewHolder;
import com.thl.mvp.imageloader.ILFactory;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.SpecBean;
import com.norvavio.www.android.base.SpecListBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.PlaceOrderActivity;
import com.norvavio.www.android.utils.CommonRequest;
import com.norvavio.www.android.utils.gson.MGson;
import com.norvavio.www.android.widget.flowmenu.FlowTagLayout;
import com.norvavio.www.android.widget.flowmenu.OnTagSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class BuyDialog extends BaseNiceDialog {
    /**
     * These are the values for type. onClick treats JIARUGOUWUCHE as the cart path and any other
     * value as the order path.
     */
    public static final int JIARUGOUWUCHE = 0;
    public static final int LIJIGOUMAI = 1;
    @BindView(R.id.iv_good)
    ImageView ivGood;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.llt_content)
    LinearLayout lltContent;
    @BindView(R.id.et_item_shopcart_cloth_num)
    TextView etItemShopcartClothNum;
    /**
     * Set in initView and released in onDestroyView.
     */
    Unbinder unbinder;
    private SpecBean spec;
    private int type;
    /**
     * Sent with each spec request. It starts from the argument spec and is not reassigned when a
     * reply updates spec.
     */
    private String goods_commonid;

    /**
     * putSerializable requires SpecBean to be Serializable. The arguments Bundle is kept when the
     * fragment is recreated, so spec and type survive.
     */
    public static BuyDialog newInstance(SpecBean spec, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("spec", spec);
        bundle.putInt("type", type);
        BuyDialog dialog = new BuyDialog();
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When arguments are present, spec must be present too, since its goods_commonid is
            // read on the next lines.
            spec = (SpecBean) bundle.getSerializable("spec");
            type = bundle.getInt("type");
            goods_commonid = spec.goods_commonid;
        }
    }


    /**
     * Does nothing. All view setup happens in initView.
     */
    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View rootView) {
        // The ButterKnife fields are bound only here, so showData must run after this call. The
        // binding is released, and the spec requests are cancelled, in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        showData();
    }

    /**
     * The quantity sent on confirm. It starts at 1, the minus button stops at 1, and showData
     * never resets it.
     */
    private int count = 1;

    private void showData() {
        // Clears the old groups so that a rebuild after a spec reply doesn't add them twice.
        lltContent.removeAllViews();
        if (spec != null && spec.goods_info != null && !TextUtils.isEmpty(spec.goods_info.goods_image)) {
            ILFactory.getLoader().loadNet(ivGood, spec.goods_info.goods_image, null);
            tvPrice.setText(spec.goods_info.goods_price);
        }
        if (spec != null && spec.spec_list != null && spec.spec_list.size() > 0) {
            List<SpecListBean> spec_list = spec.spec_list;
            // Builds the tip text: the fixed prefix, then each spec name followed by "、". The
            // substring at the end drops the last separator, so names Color and Size give the
            // prefix, then "Color、Size".
            StringBuffer mBuf = new StringBuffer();
            mBuf.append("选择");
            for (final SpecListBean bean : spec_list) {
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                // Padding values are in pixels, not dp.
                textView.setPadding(0, 15, 0, 15);
                textView.setText(bean.spec_name);
                textView.setTextColor(Color.parseColor("#222222"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                lltContent.addView(textView);
                mBuf.append(bean.spec_name + "、");
                FlowTagLayout mFlowTagLayout = new FlowTagLayout(getActivity());
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mFlowTagLayout.setLayoutParams(layoutParams2);
                TagAdapter mTagAdapter = new TagAdapter(getActivity());
                // single-choice tag mode
                mFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
                mFlowTagLayout.setAdapter(mTagAdapter);
                List<SpecListBean.SpecValueBean> spec_value = bean.spec_value;
                // A group with no values returns from showData at once. Later groups are then not
                // added and the tip text is not updated.
                if (spec_value != null && spec_value.size() >= 1) {
                    for (int i = 0; i < spec_value.size(); i++) {
                        SpecListBean.SpecValueBean specValueBean = spec_value.get(i);
                        // A value flagged "1" is preselected. If several values are flagged, the
                        // last one sets both the tag position and the map entry.
                        if (specValueBean.is_select.equals("1")) {
                            mTagAdapter.setSelectPosition(i);
                            // map is keyed by spec name, so two groups that share a name also
                            // share one entry.
                            map.put(bean.spec_name, specValueBean.id);
                        }
                    }
                    mTagAdapter.onlyAddAll(spec_value);
                    mFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
                        @Override
                        public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                            // An empty selection, meaning the tag was cleared, stores an empty id.
                            // That id still takes its place in spec_ids.
                            if (selectedList != null && selectedList.size() > 0) {
                                for (int position : selectedList) {
                                    SpecListBean.SpecValueBean item = (SpecListBean.SpecValueBean) parent.getAdapter().getItem(position);
                                    map.put(bean.spec_name, item.id);
                                }
                            } else {
                                map.put(bean.spec_name, "");
                            }
                            // Every tag change sends a new spec request.
                            getData();
                        }
                    });
                    lltContent.addView(mFlowTagLayout);
                } else {
                    return;
                }
            }
            tvTip.setText("" + mBuf.toString().substring(0, mBuf.toString().length() - 1));
        }
    }

    /**
     * A LinkedHashMap keeps spec names in first-insertion order. Putting a name again keeps its
     * place, so spec_ids always joins ids in that order.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();

    private void getData() {
        // Joins the values with "_" and puts none after the last. For example, {Color=12, Size=30}
        // gives "12_30", and a cleared Size gives "12_".
        StringBuffer buf = new StringBuffer();
        int i = 0;
        for (String value : map.values()) {
            if (i == map.size() - 1) {
                buf.append("" + value);
            } else {
                buf.append(value + "_");
            }
            i++;
        }
        // The tag lets onDestroyView cancel this request.
        OkGo.<String>post("https://shop.example/ssyapi/index/getSpec")
                .tag(this)
                .params("goods_commonid", goods_commonid)
                .params("spec_ids", buf.toString())
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject mJSONObject = new JSONObject(response.body());
                            // A reply whose code isn't 200 is ignored with no message.
                            if (mJSONObject.optInt("code") == 200) {
                                String result = mJSONObject.optString("result");
                                // optString returns an empty string when result is absent, which
                                // shows the error toast.
                                if (TextUtils.isEmpty(result)) {
                                    ToastUtils.showShort("数据异常");
                                } else {
                                    JSONObject jsonObject = mJSONObject.getJSONObject("result");
                                    String spec_list = jsonObject.optString("spec_list");
                                    // getString throws when goods_info is missing. The catch below
                                    // only prints the trace, so spec stays as it was.
                                    String goods_info = jsonObject.getString("goods_info");
                                    List<SpecListBean> specList = null;
                                    if (!TextUtils.isEmpty(spec_list)) {
                                        specList = MGson.newGson().fromJson(spec_list, new TypeToken<List<SpecListBean>>() {
                                        }.getType());
                                    }
                                    SpecBean.GoodsInfoBean goodsInfo = null;
                                    if (goods_info != null && !TextUtils.isEmpty(goods_info)) {
                                        // An empty JSON array leaves goodsInfo null, so a later
                                        // confirm shows the choose-all-specs toast.
                                        if (!goods_info.equals("[]")) {
                                            goodsInfo = MGson.newGson().fromJson(goods_info, SpecBean.GoodsInfoBean.class);
                                        }
                                    }

                                    // spec is updated in place. Confirm later reads goods_info
                                    // from it.
                                    spec.goods_commonid = jsonObject.optString("goods_commonid");
                                    spec.spec_list = specList;
                                    spec.goods_info = goodsInfo;
                                    // The rebuild keeps map's old entries, because showData
                                    // doesn't clear it. Any value flagged "1" in the new list
                                    // overwrites its entry.
                                    showData();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A spec request still running would redraw into the unbound views.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    @OnClick({R.id.iv_item_shopcart_cloth_add, R.id.iv_item_shopcart_cloth_minus, R.id.tv_confirm, R.id.exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit:
                dismiss();
                break;
            case R.id.iv_item_shopcart_cloth_add:
                // No upper limit is enforced here against goods_storage.
                count++;
                etItemShopcartClothNum.setText(count + "");
                break;
            case R.id.iv_item_shopcart_cloth_minus:
                if (count > 1) {
                    count--;
                    etItemShopcartClothNum.setText(count + "");
                }
                break;
            case R.id.tv_confirm:
                // An empty goods_id means the chosen combination did not resolve to a product, so
                // confirm is refused with a toast.
                if (spec != null && spec.goods_info != null && !TextUtils.isEmpty(spec.goods_info.goods_id)) {
                    if (type == JIARUGOUWUCHE) {
                        new CommonRequest().jiarugouwuche(getContext(), spec.goods_info.goods_id, count, new CommonRequest.RequestListener() {
                            @Override
                            public void success(Response<String> response) {
                                // GoodsMsgActivity.handler is a static field. It gets message 0
                                // only while it is non-null, and then the dialog closes.
                                if (GoodsMsgActivity.handler != null)
                                    GoodsMsgActivity.handler.sendEmptyMessage(0);
                                dismiss();
                            }

                            @Override
                            public void fail(Response<String> response) {

                            }
                        });
                    } else {
                        // Repeats the outer check, so the error toast below can't be reached from
                        // this path.
                        if (spec != null && spec.goods_info != null && !TextUtils.isEmpty(spec.goods_info.goods_id)) {
                            dismiss();
                            Intent intent = new Intent(getActivity(), PlaceOrderActivity.class);
                            ArrayList<String> cartId = new ArrayList<>();
                            // Each cart entry has the form goods id, a pipe, then count. For
                            // example, id 88 with count 2 gives "88|2".
                            cartId.add(spec.goods_info.goods_id + "|" + count);
                            intent.putStringArrayListExtra("cartId", cartId);
                            // goods_storage must be an integer string, or parseInt throws before
                            // the activity starts.
                            intent.putExtra("goodsStorage", Integer.parseInt(spec.goods_info.goods_storage));
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("数据异常");
                        }
                    }
                } else {
                    ToastUtils.showShort("请选择所有的规格");
                }
                break;
        }
    }

}
