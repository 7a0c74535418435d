/*
 * Lists a user's collected goods or collected stores, chosen by the "type" argument, followed by
 * recommended goods, in a two-column grid. The presenter pushes results back through
 * setGoodDataMsg, setStoreDataMsg, addData and clear. These methods write into lists that the
 * adapter shares. A static Handler lets other code reload the list: any message it receives
 * repeats what refresh does. Becoming visible passes false to getCollectionList the first time and
 * true after that.
 */
package com.norvavio.www.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.ListFragment;
import com.norvavio.www.android.base.CollectionGoodsBean;
import com.norvavio.www.android.base.CollectionStoreBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.presenter.CollectionListPresenter;
import com.norvavio.www.android.ui.adapter.CollectionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectionListFragment extends ListFragment<CollectionListPresenter> {
    private List<CollectionGoodsBean.ResultBean> mGoodList = new ArrayList<>();
    private List<CollectionStoreBean.ResultBean> mStoreList = new ArrayList<>();
    private ArrayList<GoodBean> goods = new ArrayList<>();
    /**
     * Read from the arguments in onCreate. getLayoutManager and initAdapter call equals on it, so
     * the fragment needs a non-null "type", as newInstance supplies.
     */
    private String state_type;
    private boolean isFrist = true;
    /**
     * Static, so it holds the handler of whichever instance ran onCreate last. Any message sent to
     * it reloads that instance's list the same way refresh does. That instance clears it in
     * onDestroy.
     */
    public static Handler handler;
    /**
     * Lets onDestroy tell whether the static handler still belongs to this instance.
     */
    private Handler ownHandler;

    public static CollectionListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        CollectionListFragment fragment = new CollectionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            state_type = args.getString("type");
        }

        // The no-argument Handler uses the looper of the thread running onCreate, so messages are
        // handled on that thread.
        handler = ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                getP().getCollectionList(false,state_type);

            }
        };
    }

    @Override
    public void onDestroy() {
        // Drops pending messages, so none reaches getP() after this fragment is destroyed.
        ownHandler.removeCallbacksAndMessages(null);
        // Only clears the static field if no newer instance has replaced it, so that instance's
        // handler keeps working.
        if (handler == ownHandler) {
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Passes false on the first visibility and true on later ones, because isFrist is cleared
        // after the call.
        getP().getCollectionList(!isFrist, state_type);
        isFrist = false;
    }

    @Override
    public void finishLoading() {

    }

    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        getP().getCollectionList(false, state_type);
    }

    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        getP().getRecommendGoods();
    }

    @Override
    public CollectionListPresenter newP() {
        return new CollectionListPresenter();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);

        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int size;
                // "goods" selects the goods list; any other type uses the store list.
                if (state_type.equals("goods")) {
                    size = mGoodList.size();
                } else {
                    size = mStoreList.size();
                }
                // Positions up to the list size span both columns and later ones span one; with 4
                // stores, positions 0 to 4 are full width and goods start pairing at position 5.
                return position > size ? 1 : 2;

            }
        });

        return layout;
    }

    @Override
    protected RecyclerView.Adapter initAdapter() {
        // For either type the adapter receives the type and both lists, so it chooses which list
        // to draw.
        return state_type.equals("goods") ? new CollectionListAdapter(getContext(), getP(), state_type, mGoodList, mStoreList, goods) : new CollectionListAdapter(getContext(), getP(), state_type, mGoodList, mStoreList, goods);

    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    /**
     * There is no null check here, unlike setStoreDataMsg; addAll(null) throws
     * NullPointerException.
     */
    public void setGoodDataMsg(List<CollectionGoodsBean.ResultBean> data) {
        mGoodList.clear();
        mGoodList.addAll(data);
        getAdapter().notifyDataSetChanged();

    }

    public void setStoreDataMsg(List<CollectionStoreBean.ResultBean> data) {
        // A null list leaves the previous stores in place and only sets text_empty to "No stores
        // collected yet".
        if (data != null) {
            mStoreList.clear();
            mStoreList.addAll(data);
            LogUtil.e("Collection", "mStoreList=" + mStoreList.size());

            getAdapter().notifyDataSetChanged();
        } else {
            text_empty.setText("还没有收藏店铺哦~");
        }

    }

    public void addData(List<GoodBean> mGoodBeans) {
        goods.addAll(mGoodBeans);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Empties the goods without notifying the adapter, so the grid changes only at the next
     * notifyDataSetChanged, such as the one addData makes.
     */
    public void clear() {
        goods.clear();

    }


}
