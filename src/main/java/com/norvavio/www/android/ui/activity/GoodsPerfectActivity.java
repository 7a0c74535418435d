/*
 * Lets the seller pick a value for each goods-category attribute and add free-form attributes,
 * then forwards everything to GoodsPerfectDetailActivity. initData reads the "goods" bundle from
 * the previous screen and asks the presenter for the category's attributes; setData installs them
 * as mDatas in the top list. Tapping a top row loads that attribute's values into the middle list
 * and records the row in positions. Tapping a value then writes it back into mDatas at that index.
 * tvMore repackages the received bundle plus mDatas and mAddDatas under the same "goods" key for
 * the next screen.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.imagepicker.bean.ImageItem;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodPerfectBean;
import com.norvavio.www.android.presenter.GoodPerfectPersenter;
import com.norvavio.www.android.ui.adapter.GoodPerfectAdapter;
import com.norvavio.www.android.ui.adapter.GoodPerfectTopAdapter;
import com.norvavio.www.android.ui.adapter.GoodsShopAddAdapter;
import com.norvavio.www.android.widget.RoundCornerDialog;
import com.norvavio.www.android.widget.RoundCornerPreDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善属性
 */
public class GoodsPerfectActivity extends XActivity<GoodPerfectPersenter> implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.llt_title)
    LinearLayout lltTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.lv_prefect)
    ListView lvPrefect;
    @BindView(R.id.lv_select)
    ListView lvSelect;
    @BindView(R.id.lv_prefect_add)
    ListView lvPrefectAdd;
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    @BindView(R.id.btn_pre_add_shuxing)
    Button btnPreAddShuxing;
    /**
     * Each adapter is built once in bindUI. Only goodsShopAddAdapter is later replaced, in
     * intDialog.
     */
    private GoodPerfectTopAdapter goodPerfectTopAdapter;
    private GoodPerfectAdapter goodPerfectAdapter;
    private GoodsShopAddAdapter goodsShopAddAdapter;
    /**
     * The category attributes shown in lvPrefect, one bean per attribute. It is replaced wholesale
     * by setData and edited in place by the value click. It is sent on as "PreData".
     */
    private List<GoodPerfectBean> mDatas = new ArrayList<>();
    /**
     * User-defined attributes from the add dialog. They carry only a name and a value, and are
     * sent on as "PreAddData".
     */
    private List<GoodPerfectBean> mAddDatas = new ArrayList<>();
    /**
     * Value list of the attribute last tapped in lvPrefect. It is the same list object as that
     * bean's getValue(), and the value click indexes into it.
     */
    private List<GoodPerfectBean.GoodItemBean> itemBeans = new ArrayList<>();
    private int header = 0;
    private Intent intent;
    private ArrayList<ImageItem> selImageLists = new ArrayList<>();
    private List<String> picLists = new ArrayList<>();
    /**
     * These starting values are overwritten in initData by the bundle strings, which may be null.
     */
    private String store_id = "2";
    private String gc_id = "59";
    private String gc_name = "";
    /**
     * Index into mDatas of the attribute last tapped. It stays 0 until a top row is tapped, so a
     * value tap before that edits the first attribute.
     */
    private int positions = 0;
    private String goods_storage = "";
    private String good_name;
    private String good_price;
    private String good_num;
    private String goods_common_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_prefect;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("完善信息");
        tvMore.setText("直接跳过");
        // The adapters start on the empty initial lists. setData later hands them the real list
        // through setGoodsListBean.
        goodPerfectTopAdapter = new GoodPerfectTopAdapter(this, mDatas);
        goodsShopAddAdapter = new GoodsShopAddAdapter(this, mAddDatas);
        goodPerfectAdapter = new GoodPerfectAdapter(this, itemBeans);
        lvPrefect.setAdapter(goodPerfectTopAdapter);
        lvSelect.setAdapter(goodPerfectAdapter);
        lvPrefectAdd.setAdapter(goodsShopAddAdapter);

        // When gc_id is empty both item listeners skip the list work and only relabel tvMore. In
        // that case no attribute editing happens.
        lvPrefect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                positions = position;
                LogUtil.e("Perfect", "positions====" + positions);
                if (!TextUtils.isEmpty(gc_id)) {
                    LogUtil.e("Perfect", "mDatas====" + mDatas.size());
                    // Read from the current mDatas, so it needs setData to have run with a list at
                    // least position+1 long. The fallback beans from setData set no value list.
                    itemBeans = mDatas.get(position).getValue();
                    LogUtil.e("Perfect", "itemBeans====" + itemBeans.size());
                    goodPerfectAdapter.setGoodsListBean(itemBeans);
                }
                // Only the label changes; tvMore opens the detail screen whatever its text says.
                tvMore.setText("下一步");
            }
        });

        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!TextUtils.isEmpty(gc_id)) {
                    GoodPerfectBean.GoodItemBean goodItemBean = itemBeans.get(position);
                    // Concatenating with "" turns a null id or name into the literal string
                    // "null".
                    String attrvalue_id = goodItemBean.getAttrvalue_id() + "";
                    String attrvalue_name = goodItemBean.getAttrvalue_name() + "";
                    // The loop acts only at i == positions; it amounts to replacing that single
                    // entry. Example: with positions 2 (name "颜色", id "7") and a tapped value "红"
                    // with id "12", mDatas[2] becomes a new bean with attr "颜色"/"7", value
                    // "红"/"12", and the same value list.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (i == positions) {
                            GoodPerfectBean goodPerfect = mDatas.get(i);
                            String attr_name = goodPerfect.getAttr_name();
                            String attr_id = goodPerfect.getAttr_id();
                            List<GoodPerfectBean.GoodItemBean> valueList = goodPerfect.getValue();
                            GoodPerfectBean goodPerfectBean = new GoodPerfectBean();
                            goodPerfectBean.setAttr_name(attr_name);
                            goodPerfectBean.setAttr_id(attr_id);
                            goodPerfectBean.setAttrvalue_id(attrvalue_id);
                            goodPerfectBean.setAttrvalue_name(attrvalue_name);
                            // Keeping the value list lets the user tap the same attribute again
                            // and pick a different value.
                            goodPerfectBean.setValue(valueList);
                            mDatas.remove(positions);
                            mDatas.add(positions, goodPerfectBean);
                        }
                    }
                    LogUtil.e("Perfect", "mDatas====" + mDatas.size());
                    goodPerfectTopAdapter.setGoodsListBean(mDatas);
                    // Empties the value list so the next value tap must follow a fresh attribute
                    // tap.
                    goodPerfectAdapter.clearGoods();
                }
                tvMore.setText("下一步");
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        intent = getIntent();
        // The caller must supply a "goods" bundle. Every key read here is written back unchanged
        // by the tv_more branch of onClick.
        Bundle bundle = intent.getBundleExtra("goods");
        store_id = bundle.getString("store_id");
        gc_id = bundle.getString("gc_id");
        gc_name = bundle.getString("gc_name");
        goods_storage = bundle.getString("goods_storage");
        good_name = bundle.getString("good_name");
        good_price = bundle.getString("good_price");
        good_num = bundle.getString("good_num");
        goods_common_id = bundle.getString("goods_common_id");
        selImageLists = (ArrayList<ImageItem>) bundle.getSerializable("pictures");
        picLists = (List<String>) bundle.getSerializable("piclists");
        // An empty category id means there are no category attributes to choose. The cancel
        // button, which only clears the value list, is hidden.
        if (TextUtils.isEmpty(gc_id)) {
            btnCancle.setVisibility(View.GONE);
        }
        // Requests the attribute list for this store and category.
        getP().storeGoodInfo(store_id, gc_id);
    }

    /**
     * A non-empty list is adopted as mDatas itself, not copied. Null or empty falls back to four
     * placeholder attributes marked "非必填" with no ids and empty value lists.
     */
    public void setData(List<GoodPerfectBean> goodPerfectBean) {
        if (goodPerfectBean != null && goodPerfectBean.size() > 0) {
            mDatas = goodPerfectBean;
            goodPerfectTopAdapter.setGoodsListBean(goodPerfectBean);
        } else {
            LogUtil.e("MyPerfect", "goodPerfectBean==");
            List<GoodPerfectBean> mGoodDatas = new ArrayList<>();
            GoodPerfectBean goodPerfectBean1 = new GoodPerfectBean();
            goodPerfectBean1.setAttr_name("款式");
            goodPerfectBean1.setAttrvalue_name("非必填");
            mGoodDatas.add(goodPerfectBean1);
            GoodPerfectBean goodPerfectBean2 = new GoodPerfectBean();
            goodPerfectBean2.setAttr_name("场景");
            goodPerfectBean2.setAttrvalue_name("非必填");
            mGoodDatas.add(goodPerfectBean2);
            GoodPerfectBean goodPerfectBean3 = new GoodPerfectBean();
            goodPerfectBean3.setAttr_name("产地");
            goodPerfectBean3.setAttrvalue_name("非必填");
            mGoodDatas.add(goodPerfectBean3);
            GoodPerfectBean goodPerfectBean4 = new GoodPerfectBean();
            goodPerfectBean4.setAttr_name("颜色");
            goodPerfectBean4.setAttrvalue_name("非必填");
            mGoodDatas.add(goodPerfectBean4);
            mDatas = mGoodDatas;
            goodPerfectTopAdapter.setGoodsListBean(mGoodDatas);
        }

    }


    /**
     * The same handler serves the back arrow, the next/skip text, the add-attribute button and the
     * cancel button, which are dispatched by view id.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.tv_more, R.id.btn_pre_add_shuxing, R.id.btn_cancle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                intBackDialog();
                break;
            case R.id.btn_pre_add_shuxing:
                intDialog();
                break;
            case R.id.btn_cancle:
                // Clears only the middle value list; choices already written into mDatas stay.
                goodPerfectAdapter.clearGoods();
                break;
            case R.id.tv_more:
                Intent intent = new Intent(GoodsPerfectActivity.this, GoodsPerfectDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("store_id", store_id);
                bundle.putString("gc_id", gc_id);
                bundle.putString("gc_name", gc_name);
                bundle.putString("goods_storage", goods_storage);
                bundle.putString("good_name", good_name);
                bundle.putString("good_price", good_price);
                bundle.putString("good_num", good_num);
                bundle.putString("goods_common_id", goods_common_id);
                bundle.putSerializable("pictures", selImageLists);
                // The casts require the lists to be Serializable at runtime. The detail screen
                // casts them back to List under the same keys.
                bundle.putSerializable("piclists", (Serializable) picLists);
                bundle.putSerializable("PreData", (Serializable) mDatas);
                bundle.putSerializable("PreAddData", (Serializable) mAddDatas);
                intent.putExtra("goods", bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * The confirm button finishes the activity, dropping every choice made here. Dismissing the
     * dialog keeps the user on the screen.
     */
    private void intBackDialog() {
        RoundCornerDialog roundCornerDialog = new RoundCornerDialog(context);
        roundCornerDialog.setTitle("确定要离开吗？");
        roundCornerDialog.setMessage("离开后将不保存已填信息");
        roundCornerDialog.setConfirmText("确定");
        roundCornerDialog.setConfirmListener(new RoundCornerDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }
        });
        roundCornerDialog.show();
    }

    /**
     * Each confirmed entry becomes a bean with only a name and a value. The detail screen turns
     * these into the parallel attr_name_extend and attr_value_extend arrays.
     */
    private void intDialog() {
        RoundCornerPreDialog roundCornerDialog = new RoundCornerPreDialog(context);
        roundCornerDialog.setConfirmListener(new RoundCornerPreDialog.ConfirmListener() {
            @Override
            public void onConfirmClick(String attr_name, String attr_value) {
                GoodPerfectBean goodPerfect = new GoodPerfectBean();
                goodPerfect.setAttr_name(attr_name);
                goodPerfect.setAttrvalue_name(attr_value);
                mAddDatas.add(goodPerfect);
                // A new adapter is set on every add so the list shows the appended entry.
                goodsShopAddAdapter = new GoodsShopAddAdapter(GoodsPerfectActivity.this, mAddDatas);
                lvPrefectAdd.setAdapter(goodsShopAddAdapter);
                tvMore.setText("下一步");
            }
        });
        roundCornerDialog.show();
    }

    @Override
    public GoodPerfectPersenter newP() {
        return new GoodPerfectPersenter();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
