/*
 * Final step of the goods form: it shows a description editor and publishes the goods. initData
 * unpacks the "goods" bundle written by GoodsPerfectActivity, then immediately turns the pictures,
 * chosen attributes and added attributes into four JSON strings held in fields. The tv_more click
 * reads the description and sends those strings with the basic goods fields to the presenter. It
 * adds new goods when goods_common_id is empty and updates existing goods otherwise.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.bean.ImageItem;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodPerfectBean;
import com.norvavio.www.android.presenter.GoodsPerfectDetailPresenter;
import com.norvavio.www.android.widget.Custom2EditText;
import com.norvavio.www.android.widget.RoundCornerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品属性
 */
public class GoodsPerfectDetailActivity extends XActivity<GoodsPerfectDetailPresenter> implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.llt_title)
    LinearLayout lltTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.llt_shuxing)
    LinearLayout lltShuxing;
    @BindView(R.id.btn_add_shuxing)
    Button btnAddShuxing;
    @BindView(R.id.edt_good_detail)
    Custom2EditText edtGoodDetail;
    private HashMap<String, List<String>> upPicMap = new HashMap<>();
    private Intent intent;
    private String store_id = "2";
    private String gc_id = "59";
    private String gc_name = "";
    private String goods_storage = "";
    private String good_name;
    private String good_price;
    private String good_num;
    private String good_content;
    private List<GoodPerfectBean> mDatas = new ArrayList<>();
    private List<GoodPerfectBean> mAddDatas = new ArrayList<>();
    private ArrayList<ImageItem> selImageLists = new ArrayList<>();
    private List<String> picLists = new ArrayList<>();
    /**
     * Prefix removed from picked image URLs so that only the relative path is uploaded.
     */
    private String headUrl = "https://storage.app.example/home/store/goods/2/";
    /**
     * The four strings below are computed once in initData and sent unchanged on publish. Each
     * stays "" if its serialization throws.
     */
    private String goods_images = "";
    private String goods_attr = "";
    private String attr_name_extend = "";
    private String attr_value_extend = "";
    private String goods_common_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_prefect_detail;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("商品详情");
        tvMore.setText("发布");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        intent = getIntent();
        // The bundle must hold "pictures", "piclists", "PreData" and "PreAddData"; each is
        // dereferenced below without a null check.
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
        mDatas = (List<GoodPerfectBean>) bundle.getSerializable("PreData");
        mAddDatas = (List<GoodPerfectBean>) bundle.getSerializable("PreAddData");
        LogUtil.e("goodsMyPerfect", "selImageLists==" + selImageLists.size());
        LogUtil.e("goodsMyPerfect", "picLists==" + picLists.size());
        // setPicData appends to picLists, so goods_images covers both the received list and the
        // URLs picked here.
        setPicData(selImageLists);
        setAttrData(mDatas);
        setAttrName(mAddDatas);
        setAttrValues(mAddDatas);
    }


    @Override
    @OnClick({R.id.iv_back, R.id.tv_more, R.id.btn_add_shuxing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                intDialog();
                break;
            case R.id.btn_add_shuxing:
                break;
            case R.id.tv_more:
                LogUtil.e("goodsMyPerfect", "good_name==" + good_name);
                LogUtil.e("goodsMyPerfect", "good_price==" + good_price);
                LogUtil.e("goodsMyPerfect", "good_num==" + good_num);
                LogUtil.e("goodsMyPerfect", "goods_common_id==" + goods_common_id);
                LogUtil.e("goodsMyPerfect", "goods_images==" + goods_images);
                LogUtil.e("goodsMyPerfect", "goods_attr==" + goods_attr);
                LogUtil.e("goodsMyPerfect", "attr_name_extend==" + attr_name_extend);
                LogUtil.e("goodsMyPerfect", "attr_value_extend==" + attr_value_extend);
                LogUtil.e("goodsMyPerfect", "good_content==" + good_content);
                // The description is read at click time, so edits made after the screen opens are
                // included.
                good_content = edtGoodDetail.getText().toString().trim();
                // Example: no goods_common_id calls addStoreGoodInfo with good_num as the count; a
                // present id calls updateStoreGoodInfo with goods_storage in that slot instead.
                if (TextUtils.isEmpty(goods_common_id)) {
                    getP().addStoreGoodInfo(store_id, gc_id, gc_name, good_name
                            , good_price, good_num
                            , goods_images, goods_attr
                            , attr_name_extend, attr_value_extend, good_content);
                } else {
                    getP().updateStoreGoodInfo(store_id, goods_common_id, gc_id, gc_name, good_name
                            , good_price, goods_storage
                            , goods_images, goods_attr
                            , attr_name_extend, attr_value_extend, good_content);
                }

                break;
        }
    }

    /**
     * Appends to the picLists received from the previous screen. Only paths containing "http" are
     * added; local paths are skipped. The prefix is stripped, so headUrl + "a.jpg" becomes
     * "a.jpg".
     */
    private void setPicData(ArrayList<ImageItem> selImageLists) {
        for (int i = 0; i < selImageLists.size(); i++) {
            ImageItem imageItem = selImageLists.get(i);
            if (imageItem.path != null && imageItem.path.contains("http")) {
                String pathTemp = imageItem.path.replace(headUrl, "");
                picLists.add(pathTemp);
            }
        }
        try {
            // Serialized as a JSON array, e.g. ["b.jpg","a.jpg"].
            goods_images = JSON.toJSONString(picLists);
            LogUtil.e("GoodsPerfect", "goods_images==" + goods_images);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds goods_attr as an object keyed by attribute id. Example: attr_id "7", name "颜色", value
     * id "12", value "红" gives {"7":{"12":"红","name":"颜色"}}. org.json's put throws JSONException
     * for a null key. An entry without attr_id or attrvalue_id is therefore caught and left out,
     * and goods_attr keeps its earlier text.
     */
    private void setAttrData(List<GoodPerfectBean> mDatas) {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < mDatas.size(); i++) {
            GoodPerfectBean goodPerfectBean = mDatas.get(i);
            String attrvalue_id = goodPerfectBean.getAttrvalue_id();
            String attrvalue_name = goodPerfectBean.getAttrvalue_name();
            String attr_name = goodPerfectBean.getAttr_name();
            String attr_id = goodPerfectBean.getAttr_id();
            JSONObject attrObject = new JSONObject();
            try {
                attrObject.put(attrvalue_id, attrvalue_name);
                attrObject.put("name", attr_name);
                jsonObject.put(attr_id, attrObject);
                // Rewritten after each successful entry, so the last assignment holds all entries
                // added so far. With no successful entry it stays "".
                goods_attr = jsonObject.toString();
                LogUtil.e("GoodsPerfect", "goods_attr==" + goods_attr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Index-aligned with setAttrValues over the same list. Example: beans ("材质","棉") and
     * ("尺码","L") give ["材质","尺码"] here and ["棉","L"] there.
     */
    private void setAttrName(List<GoodPerfectBean> mAddDatas) {
        List<String> nameData = new ArrayList<>();
        for (int i = 0; i < mAddDatas.size(); i++) {
            GoodPerfectBean goodPerfectBean = mAddDatas.get(i);
            String attr_name = goodPerfectBean.getAttr_name();
            nameData.add(attr_name);
        }
        try {
            attr_name_extend = JSON.toJSONString(nameData);
            LogUtil.e("GoodsPerfect", "attr_name_extend==" + attr_name_extend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loop as setAttrName but over value names. A null name is kept as a null array element,
     * so both arrays keep equal length.
     */
    private void setAttrValues(List<GoodPerfectBean> mAddDatas) {
        List<String> valueData = new ArrayList<>();
        for (int i = 0; i < mAddDatas.size(); i++) {
            GoodPerfectBean goodPerfectBean = mAddDatas.get(i);
            String attrvalue_name = goodPerfectBean.getAttrvalue_name();
            valueData.add(attrvalue_name);
        }
        try {
            attr_value_extend = JSON.toJSONString(valueData);
            LogUtil.e("GoodsPerfect", "attr_value_extend==" + attr_value_extend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirming finishes only this screen, which returns to the attribute screen with its state
     * intact. The description and computed strings here are dropped.
     */
    private void intDialog() {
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


    @Override
    public GoodsPerfectDetailPresenter newP() {
        return new GoodsPerfectDetailPresenter();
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
