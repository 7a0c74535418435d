/*
 * Shows the list of quality merchants in a vertical list and fetches it through the presenter each
 * time the screen resumes. Any other component can force a reload by sending a message to the
 * static handler, which bindUI points at this screen and onDestroy clears. Pull-to-refresh and
 * load-more only stop their animations and fetch nothing, so onResume and the handler are the only
 * paths that reload. The presenter's data reaches the adapter through showData.
 */
package com.norvavio.www.android.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.mvp.ListActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ExcellentStore;
import com.norvavio.www.android.presenter.GShopPresenter;
import com.norvavio.www.android.ui.adapter.GShopAdapter;

import java.util.List;

/**
 * 文件描述：优质商家界面
 */
public class GShopActivity extends ListActivity<GShopPresenter> {


    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Reassigned on every bindUI, so it refers to the most recently bound screen, and cleared when
     * the screen is destroyed. Any message sent to it triggers a reload, whatever its content.
     */
    public static Handler handler;


    @Override
    public int getLayoutId() {
        return R.layout.activity_gshop;
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.recyclerview);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        back();
        setTitle("优质商家");
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadNetData();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so data changed elsewhere appears without a
        // manual refresh.
        loadNetData();
        MobclickAgent.onResume(this);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.Adapter initAdapter() {
        return new GShopAdapter(this, R.layout.item_gshop);
    }

    @Override
    protected void loadNetData() {
        getP().getexcellentstore();

    }

    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        // Only ends the footer animation; the list has no further pages to request.
        finishLoadmore();
    }

    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        // Only ends the pull animation without fetching.
        finishRefreshing();
    }

    /**
     * The cast holds because initAdapter always builds a GShopAdapter.
     */
    public void showData(List<ExcellentStore> mExcellentStores) {
        ((GShopAdapter) getAdapter()).setData(mExcellentStores);
    }

    @Override
    public GShopPresenter newP() {
        return new GShopPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once cleared, a sender must check the field for null before posting.
        handler = null;
    }
}
