/*
 * Shows one category's items as a three-column grid of tappable tiles. newInstance stores the
 * CategoriesBean under the "data" key, onCreate reads it back into mCategoriesBean, and
 * loadNetData hands that field to showData, so the arguments have to be in place before onCreate
 * runs. showData builds the grid, wraps each item from getAttr_val in a LayoutWrapper bound to one
 * shared DataHolder, and then either fills the adapter and shows content or shows the empty state.
 * Tapping a tile opens GoodClassifyActivity with that item's name and type_id.
 */
package com.norvavio.www.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.mvp.StateFragment;
import com.thl.mvp.superadapter.DataHolder;
import com.thl.mvp.superadapter.LayoutWrapper;
import com.thl.mvp.superadapter.SuperAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.CategoriesBean;
import com.norvavio.www.android.ui.activity.GoodClassifyActivity;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends StateFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Filled only when onCreate finds arguments, so it stays null for a fragment created without
     * newInstance.
     */
    private CategoriesBean mCategoriesBean;


    public static ContentFragment newInstance(CategoriesBean data) {
        Bundle args = new Bundle();
        // The "data" key must match the key read back in onCreate.
        args.putSerializable("data", data);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCategoriesBean = (CategoriesBean) args.getSerializable("data");
        }
    }
    @Override
    protected void loadNetData() {
        super.loadNetData();
        showData(mCategoriesBean);
    }

    /**
     * The parameter shadows the field; when called from loadNetData both refer to the same object.
     * Each call builds a new layout manager, adapter and wrapper list, so a repeat call replaces
     * the grid instead of appending to it.
     */
    private void showData(CategoriesBean mCategoriesBean) {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        final List<LayoutWrapper> data = new ArrayList<>();
        // Span sizes are read from the same wrapper list that is later handed to the adapter.
        // Every wrapper is built with span 1, so with 3 columns seven items fill rows of 3, 3 and
        // 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return data.get(position).getSpanSize();
            }
        });
        recyclerview.setLayoutManager(gridLayoutManager);

        // The adapter takes an array of layout ids, and only one is used here; it must match the
        // layout id given to each LayoutWrapper below.
        int[] layoutIds = new int[1];

        layoutIds[0] = R.layout.item_classify_goods;
        //ViewHolder的布局
        SuperAdapter adapter = new SuperAdapter(getActivity(), layoutIds);//创建适配器
        recyclerview.setAdapter(adapter);

        // One binder is shared by every tile. It sets the name text, loads the same drawable into
        // each image, and attaches a click listener that captures that row's item.
        DataHolder<CategoriesBean.CategoriesItemBean> holderGoods = new DataHolder<CategoriesBean.CategoriesItemBean>() {
            @Override
            public void bind(Context context, SuperViewHolder holder, final CategoriesBean.CategoriesItemBean item, int position) {
                TextView tvName = holder.getView(R.id.tv_good);
                tvName.setText(item.attrvalue_name);
                ImageView iv_good = holder.getView(R.id.iv_good);
                ILFactory.getLoader().loadResource(iv_good, R.drawable.icon_left_pic, null);
                //点击事件
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到商品列表页面
                        Intent intent = new Intent(getContext(), GoodClassifyActivity.class);
                        intent.putExtra("title",item.attrvalue_name);
                        intent.putExtra("cateId",item.type_id);
                        getContext().startActivity(intent);

                    }
                });
            }
        };

        List<CategoriesBean.CategoriesItemBean> CategoriesItemData = mCategoriesBean.getAttr_val();
        // A null or empty list takes the empty branch, which leaves the new adapter without data.
        if (CategoriesItemData != null&&CategoriesItemData.size()>0) {
            //组装商品数据
            for (CategoriesBean.CategoriesItemBean categoriesItemBean : CategoriesItemData) {
                data.add(new LayoutWrapper(R.layout.item_classify_goods, 1, categoriesItemBean, holderGoods));
            }
            adapter.setData(data);
            showContent();
        } else {
            showEmpty();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }


    @Override
    public void finishLoading() {

    }
    @Override
    protected Object getStateView() {
        return getRealRootView().findViewById(R.id.recyclerview);
    }
}
