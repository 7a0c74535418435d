/*
 * Lists a user's after-sale application records, followed by recommended goods, in a two-column
 * grid, and opens a record in ReturnGoodsActivity when the adapter reports a tap. The presenter
 * fills the records through setDataMsg and the goods through addData and clear. The adapter shares
 * these two list objects, so each change is followed by notifyDataSetChanged. Becoming visible
 * calls applyRecord with false the first time and true afterwards; refresh always passes false.
 */
package com.norvavio.www.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.mvp.ListFragment;
import com.norvavio.www.android.base.ApplyRecord;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.presenter.AfterSaleRecordPresenter;
import com.norvavio.www.android.ui.activity.ReturnGoodsActivity;
import com.norvavio.www.android.ui.adapter.AfterSaleRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：申请记录
 */

public class AfterSaleRecordFragment extends ListFragment<AfterSaleRecordPresenter> {
    /**
     * Package-private, and the same list objects are given to the adapter in initAdapter.
     */
    List<ApplyRecord> data = new ArrayList<>();
    ArrayList<GoodBean> goods = new ArrayList<>();
    //首次可见后置为 true
    private boolean isLoadGoodData = false;

    public static AfterSaleRecordFragment newInstance() {
        Bundle args = new Bundle();
        AfterSaleRecordFragment fragment = new AfterSaleRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void finishLoading() {

    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // isLoadGoodData is still false during the first call and true during every later one,
        // because it is set only after the call.
        getP().applyRecord(isLoadGoodData);
        isLoadGoodData = true;
    }
    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        // Always passes false, the same value the first visibility passes.
        getP().applyRecord(false);
    }

    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        getP().getRecommendGoods();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {

        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions from 0 to data.size() span both columns and later ones span one; with
                // 2 records, positions 0 to 2 are full width and goods from position 3 onward sit
                // two to a row.
                return position > data.size() ? 1 : 2;
            }
        });
        return layout;
    }

    @Override
    protected AfterSaleRecordAdapter initAdapter() {
        AfterSaleRecordAdapter afterSaleRecordAdapter = new AfterSaleRecordAdapter(getContext(), data, goods);
        // The adapter passes the tapped record's refund_id, which is sent to ReturnGoodsActivity
        // as the "refund_id" extra.
        afterSaleRecordAdapter.setAfterSaleRecordListener(new AfterSaleRecordAdapter.AfterSaleRecordListener() {
            @Override
            public void onClik(String refund_id) {
                Intent intent = new Intent(getActivity(), ReturnGoodsActivity.class);
                intent.putExtra("refund_id", refund_id);
                startActivity(intent);
            }
        });
        return afterSaleRecordAdapter;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }


    public void clear() {
        // Only the recommended goods are emptied; the records stay until setDataMsg replaces them.
        goods.clear();
        getAdapter().notifyDataSetChanged();
    }

    public void setDataMsg(List<ApplyRecord> list) {
        data.clear();
        data.addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    public void addData(List<GoodBean> mGoodBeans) {
        // Appends, so repeated load-more calls accumulate goods until clear is called.
        goods.addAll(mGoodBeans);
        getAdapter().notifyDataSetChanged();
    }


    @Override
    public AfterSaleRecordPresenter newP() {
        return new AfterSaleRecordPresenter();
    }

}
