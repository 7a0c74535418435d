/*
 * Shows the current user's fans in a list with pull-to-refresh and pull-to-load-more, with the
 * fetching done by ForumFansPresenter.getFollowList. The isLoadMore flag is set before every
 * loadNetData call and tells the presenter whether the request is the first page or a further
 * page. The public methods setData, addData, finishShowLoad and setEnableLoadmore update the list,
 * stop the refresh indicators and turn off paging.
 */
package com.norvavio.www.android.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ForumFansBean;
import com.norvavio.www.android.presenter.ForumFansPresenter;
import com.norvavio.www.android.ui.adapter.ForumFansAdapter;

import java.util.List;

public class ForumFansActivity extends StateActivity<ForumFansPresenter> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.lin_empty)
    LinearLayout lin_empty;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;

    private ForumFansAdapter adapter;
    /**
     * Must be written before each loadNetData call, since the presenter reads the value as it
     * stands at that moment.
     */
    private boolean isLoadMore = false;


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("我的粉丝");
        back();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // A follow action in a row reloads from the first page, so the follow state shown comes
        // from a fresh fetch.
        adapter = new ForumFansAdapter(this, R.layout.item_user_follow, new ForumFollowActivity.FollowCallBack() {
            @Override
            public void follow() {
                isLoadMore = false;
                loadNetData();
            }
        });
        recyclerview.setAdapter(adapter);

        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                isLoadMore = false;
                loadNetData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                isLoadMore = true;
                loadNetData();
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum_fans;
    }

    public void setData(List<ForumFansBean.ResultBean.ListBean> data) {
        // For an empty list the empty view is shown and the adapter keeps what it already held.
        if (data.size() > 0) {
            lin_empty.setVisibility(View.GONE);
            adapter.setData(data);
        } else {
            lin_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a page to the adapter without touching the empty view.
     */
    public void addData(List<ForumFansBean.ResultBean.ListBean> data) {
        adapter.addData(data);
    }

    @Override
    protected Object getStateContent() {
        return recyclerview;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public ForumFansPresenter newP() {
        return new ForumFansPresenter();
    }

    @Override
    protected void loadNetData() {
        getP().getFollowList(isLoadMore);
    }


    public void finishShowLoad() {
        // Both indicators are stopped, because the caller does not say whether a refresh or a
        // load-more finished.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
    }

    public void setEnableLoadmore() {
        // This only switches paging off; nothing in this class switches it back on.
        refreshLayout.setEnableLoadmore(false);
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
