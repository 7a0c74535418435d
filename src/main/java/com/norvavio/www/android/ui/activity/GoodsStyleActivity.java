/*
 * Shows a store's goods categories as a two-level expandable list and opens GoodsBaseActivity with
 * the one the user taps. initData reads the carried extras and asks the presenter for the store's
 * top-level categories. setGoodStyleData takes those groups, reserves an empty child list for each
 * and requests each group's subcategories. setGoodStyleChildData places each answer under its
 * parent group and pushes both lists to the adapter. A tap on a group or a child records its gc_id
 * and gc_name and forwards them with every other extra this screen received; the back arrow asks
 * for confirmation before closing.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodsStyleBean;
import com.norvavio.www.android.presenter.GoodsStylePresenter;
import com.norvavio.www.android.ui.adapter.GoodsStyleAdapter;
import com.norvavio.www.android.widget.RoundCornerDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsStyleActivity extends XActivity<GoodsStylePresenter> {
    @BindView(R.id.expand_list)
    ExpandableListView expandList;
    /**
     * groupArray and childArray are parallel: childArray.get(i) holds the subcategories of
     * groupArray.get(i), and the click handlers index both by the same position.
     */
    private List<GoodsStyleBean> groupArray = new ArrayList<>();
    private List<List<GoodsStyleBean>> childArray = new ArrayList<>();
    private GoodsStyleAdapter goodsStyleAdapter;
    private Intent intent = null;
    /**
     * Replaced in initData by the "store_id" extra, which becomes null if that extra is missing.
     */
    private String store_id = "2";
    /**
     * Starts as the incoming category and is overwritten by the last tapped group or child, so
     * later taps send the newest choice.
     */
    private String gc_id = "";
    private String gc_name = "";
    private String goods_common_id = "";
    private String goods_storage = "";
    private String good_name;
    private String good_price;
    private String good_num;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.llt_title)
    LinearLayout lltTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_style;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("选择分类");
        expandList.setGroupIndicator(null);
        // The adapter gets the lists as they are at this point; later data reaches it only through
        // setGoodsListBean in setGoodStyleChildData.
        goodsStyleAdapter = new GoodsStyleAdapter(this, groupArray, childArray, gc_id);
        expandList.setAdapter(goodsStyleAdapter);

        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // With no groups loaded, the gc_id and gc_name from the intent or from the last
                // tap are sent unchanged.
                if (groupArray != null && groupArray.size() > 0) {
                    GoodsStyleBean goodsStyleBean = groupArray.get(groupPosition);
                    gc_id = goodsStyleBean.getGc_id();
                    gc_name = goodsStyleBean.getGc_name();
                }
                intent = new Intent(GoodsStyleActivity.this, GoodsBaseActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("gc_id", gc_id);
                intent.putExtra("gc_name", gc_name);
                intent.putExtra("goods_storage", goods_storage);
                intent.putExtra("good_name", good_name);
                intent.putExtra("good_price", good_price);
                intent.putExtra("good_num", good_num);
                intent.putExtra("goods_common_id", goods_common_id);
                startActivity(intent);
                // Returning false leaves the click to ExpandableListView, so the group also
                // expands or collapses behind the new screen.
                return false;
            }
        });

        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only the outer list is checked, so the tapped group's inner list must already
                // hold childPosition.
                if (childArray != null && childArray.size() > 0) {
                    GoodsStyleBean goodsStyleBean = childArray.get(groupPosition).get(childPosition);
                    gc_id = goodsStyleBean.getGc_id();
                    gc_name = goodsStyleBean.getGc_name();
                }
                intent = new Intent(GoodsStyleActivity.this, GoodsBaseActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("gc_id", gc_id);
                intent.putExtra("gc_name", gc_name);
                intent.putExtra("goods_storage", goods_storage);
                intent.putExtra("good_name", good_name);
                intent.putExtra("good_price", good_price);
                intent.putExtra("good_num", good_num);
                intent.putExtra("goods_common_id", goods_common_id);
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every extra is read without a default, so a missing one leaves its field null.
        intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        gc_id = intent.getStringExtra("gc_id");
        gc_name = intent.getStringExtra("gc_name");
        goods_storage = intent.getStringExtra("goods_storage");
        good_name = intent.getStringExtra("good_name");
        good_price = intent.getStringExtra("good_price");
        good_num = intent.getStringExtra("good_num");
        goods_common_id = intent.getStringExtra("goods_common_id");
        getP().storeGoodStyle(store_id);
    }


    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow does not finish directly; only the dialog's confirm button does.
                intDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Dismissing the dialog any other way keeps the user on this screen.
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
    public GoodsStylePresenter newP() {
        return new GoodsStylePresenter();
    }

    /**
     * 设置一级分类，并逐个请求其下级分类
     *
     * @param mGoodsStyleBean
     */
    public void setGoodStyleData(List<GoodsStyleBean> mGoodsStyleBean) {
        // The loop adds one empty child list per group so that childArray.set(i, ...) later has a
        // slot; for 3 groups it leaves 3 empty lists and sends 3 requests.
        groupArray = mGoodsStyleBean;
        for (int i = 0; i < groupArray.size(); i++) {
            GoodsStyleBean goodsStyleBean = groupArray.get(i);
            String gc_id = goodsStyleBean.getGc_id();
            childArray.add(new ArrayList<GoodsStyleBean>());
            // Each request is answered separately; setGoodStyleChildData matches answers to groups
            // by parent id, not by the order they come in.
            getP().storeNextGoodStyle(store_id, gc_id);
        }
    }

    /**
     * 添加下级分类并刷新列表
     *
     * @param mGoodsStyleChildBean
     */
    public void setGoodStyleChildData(List<GoodsStyleBean> mGoodsStyleChildBean) {
        // Each child list goes to the group whose gc_id is its gc_parent_id, whatever order the
        // answers come in. A null or empty one leaves its group's list empty. The adapter is
        // refreshed either way, so the groups still show.
        if (mGoodsStyleChildBean != null && mGoodsStyleChildBean.size() > 0) {
            for (int i = 0; i < groupArray.size(); i++) {
                // Only the first child's gc_parent_id is checked; e.g. children with gc_parent_id
                // "5" replace the slot of the group whose gc_id is "5".
                if (groupArray.get(i).getGc_id().equals(mGoodsStyleChildBean.get(0).getGc_parent_id())) childArray.set(i, mGoodsStyleChildBean);
            }
        }
        // gc_id here is the incoming or last tapped category, passed through to the adapter
        // unchanged.
        goodsStyleAdapter.setGoodsListBean(groupArray, childArray, gc_id);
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
