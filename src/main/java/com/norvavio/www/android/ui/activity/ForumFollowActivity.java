/*
 * Shows the user's followed accounts together with recommended ones in one RecyclerView, with
 * pull-to-refresh and load-more. myFollow and commendFollow are handed to ForumFollowAdapter by
 * reference, so setFollowData and setCommendFollowData change them in place and then notify the
 * adapter. Refresh and follow actions call getFollowList again, while load-more asks the presenter
 * for more recommendations, which addRecommendData passes to the adapter. FollowCallBack is
 * declared here and is also used by ForumFansActivity's adapter.
 */
package com.norvavio.www.android.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ForumFollowBean;
import com.norvavio.www.android.presenter.ForumFollowPresenter;
import com.norvavio.www.android.ui.adapter.ForumFollowAdapter;

import java.util.ArrayList;
import java.util.List;

public class ForumFollowActivity extends StateActivity<ForumFollowPresenter> {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private ForumFollowAdapter adapter;
    /**
     * Shared with the adapter, so it must be cleared and refilled rather than replaced, or the
     * adapter keeps showing the old list.
     */
    List<ForumFollowBean.ResultBean.ListBean> myFollow = new ArrayList<>();
    List<Object> commendFollow = new ArrayList<>();


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("我的关注");
        back();
        // Replaced by the grid layout manager set further down, before the adapter is attached.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);

        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadNetData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more bypasses loadNetData and goes to the presenter's own paging call.
                getP().loadMore();
            }

        });

        adapter = new ForumFollowAdapter(this, myFollow, commendFollow, new FollowCallBack() {
            @Override
            public void follow() {
                loadNetData();
            }
        });

        GridLayoutManager layout = new GridLayoutManager(this, 2);
        // Every position spans both columns, so the grid lays out one item per row.
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });

        recyclerview.setLayoutManager(layout);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum_follow;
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
    public ForumFollowPresenter newP() {
        return new ForumFollowPresenter();
    }

    @Override
    protected void loadNetData() {
        getP().getFollowList();
    }

    public void setFollowData(List<ForumFollowBean.ResultBean.ListBean> data) {
        myFollow.clear();
        // A null or empty list leaves the section empty, and the adapter is still notified so that
        // old rows disappear.
        if(data!=null&& data.size()>0) {
            myFollow.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void setCommendFollowData(List<Object> data) {
        commendFollow.clear();
        if(data!=null&& data.size()>0) {
            commendFollow.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void addRecommendData(List<Object> commendFollowList) {
        // Appending goes through the adapter rather than commendFollow, the list the setters fill.
        adapter.addRecommendData(commendFollowList);
    }

    public void finishShowLoad() {
        // Both indicators are stopped, since this does not know which gesture started the load.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
    }

    public void setEnableLoadmore() {
        // Only disables load-more; no code here turns it back on.
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * Callback an adapter fires after a follow or unfollow, so the screen that owns it can reload
     * its data.
     */
    public interface FollowCallBack {
        public void follow();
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
