/*
 * Shows the goods of one second-level category in a two-column grid, titled and queried by the
 * "title" extra of the starting intent. bindUI reads the extras before any load runs. The first
 * load, pull-to-refresh and load-more all call the presenter with that title. setData hands the
 * adapter a fresh list, while addData hands it another page.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.mvp.ListActivity;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.presenter.GoodClassifyPresenter;
import com.norvavio.www.android.ui.adapter.ShopsGoodsAdapter;

import java.util.List;

/**
 * 文件描述：选择二级商品列表界面
 */
public class GoodClassifyActivity extends ListActivity<GoodClassifyPresenter> {


    /**
     * Both come from intent extras in bindUI. A missing extra leaves the field null, and a null
     * title is then passed to every presenter call.
     */
    private String title;
    private String cateId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_classify;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.recyclerview);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        back();
        Intent intent=getIntent();
        if(intent!=null){
            title=intent.getStringExtra("title");
            cateId=intent.getStringExtra("cateId");
            setTitle(title);
        }

    }

    @Override
    protected void loadNetData() {
        // Makes the same call as pull-to-refresh, using the title read in bindUI.
        getP().refresh(title);
    }
    /**
     * The casts here and in addData hold because initAdapter always builds a ShopsGoodsAdapter.
     */
    public void setData(List<GoodBean>data){
        ((ShopsGoodsAdapter)getAdapter()).setData(data);
    }
    public void addData(List<GoodBean>data){
        ((ShopsGoodsAdapter)getAdapter()).addData(data);
    }

    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        getP().refresh(title);
    }

    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        getP().loadMore(title);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Items fill two per row, left to right; for example, five goods take three rows, and the
        // last row has one empty cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        return gridLayoutManager;
    }

    @Override
    protected RecyclerView.Adapter<SuperViewHolder> initAdapter() {
        return new ShopsGoodsAdapter(this,R.layout.item_goods2);
    }

    @Override
    public GoodClassifyPresenter newP() {
        return new GoodClassifyPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
