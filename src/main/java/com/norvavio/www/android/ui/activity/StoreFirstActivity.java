/*
 * Shows the member's store home page. bindUI reads store_id from the launching intent and loads a
 * StoreGoodFristFragment for that store into fl_content. initData then asks StoreFirstPersenter
 * for the store index with the same id, and showData fills the header with the avatar, name and
 * goods count. The publish button opens GoodsStyleActivity for the store, and the back icon
 * finishes the screen only after the user confirms.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.StoreDataBase;
import com.norvavio.www.android.presenter.StoreFirstPersenter;
import com.norvavio.www.android.ui.fragment.MenuListFragment;
import com.norvavio.www.android.ui.fragment.StoreGoodFristFragment;
import com.norvavio.www.android.widget.RoundCornerDialog;
import com.norvavio.www.android.widget.RoundImageView;

public class StoreFirstActivity extends StateActivity<StoreFirstPersenter> implements View.OnClickListener {
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_people)
    RoundImageView ivPeople;

    @BindView(R.id.tv_pingfen)
    TextView tvPingfen;
    @BindView(R.id.llt_guanzhu)
    LinearLayout lltGuanzhu;
    @BindView(R.id.tv_people_name)
    TextView tvPeopleName;

    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.llt_title)
    LinearLayout lltTitle;

    @BindView(R.id.btn_fabushangpin)
    Button btnFabushangpin;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    private Intent intent;
    /**
     * The member's own store, from the intent; used for every request on this screen.
     */
    private String store_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_first;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // store_id is assigned only here, and initData hands it to the presenter, so initData
        // would pass null if it ran before bindUI. A missing extra also gives null.
        store_id = getIntent().getStringExtra("store_id");
        setTitle("我的首页");
        // The fragment is loaded only when no MenuListFragment is found; otherwise fl_content
        // keeps what it already holds.
        if (findFragment(MenuListFragment.class) == null) {
            StoreGoodFristFragment storeGoodFristFragment = StoreGoodFristFragment.newInstance(store_id);
            loadRootFragment(R.id.fl_content, storeGoodFristFragment);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        intent = getIntent();
        getP().storeIndex(store_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public StoreFirstPersenter newP() {
        return new StoreFirstPersenter();
    }

    @OnClick({R.id.btn_fabushangpin, R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fabushangpin:
                // Opens the goods editor for this store. Every other field is passed as an empty
                // string rather than left out, so getStringExtra on the receiving side returns ""
                // instead of null.
                Intent intent = new Intent(StoreFirstActivity.this, GoodsStyleActivity.class);
                intent.putExtra("store_id",store_id);
                intent.putExtra("gc_id", "");
                intent.putExtra("gc_name", "");
                intent.putExtra("goods_storage", "");
                intent.putExtra("good_name", "");
                intent.putExtra("good_price", "");
                intent.putExtra("good_num", "");
                intent.putExtra("goods_common_id", "");
                startActivity(intent);

                break;
            case R.id.iv_back:
                // Back does not close the screen at once; it only finishes if the dialog is
                // confirmed.
                intDialog();
                break;
        }
    }

    /**
     * isCheckNet and loadNetData only delegate to the base class; the store request is made from
     * initData instead.
     */
    @Override
    protected boolean isCheckNet() {
        return super.isCheckNet();
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
    }

    /**
     * A new dialog is built on each back tap. Dismissing it without confirming leaves the activity
     * open.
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

    /**
     * Fills the header from a store record. An empty name or count sets the text to "" instead of
     * leaving it unchanged: storeGoodsNum "12" shows as "12 件", while "" or null shows nothing.
     * The avatar is loaded from store_avatar with no extra options.
     */
    public void showData(StoreDataBase storeDataBase) {
        ILFactory.getLoader().loadNet(ivPeople, storeDataBase.store_avatar, null);
        if (!TextUtils.isEmpty(storeDataBase.store_name)) {
            tvPeopleName.setText("" + storeDataBase.store_name);
        } else {
            tvPeopleName.setText("");
        }
        if (!TextUtils.isEmpty(storeDataBase.storeGoodsNum)) {
            tvGoodsNum.setText(storeDataBase.storeGoodsNum + " 件");
        } else {
            tvGoodsNum.setText("");
        }

    }
}
