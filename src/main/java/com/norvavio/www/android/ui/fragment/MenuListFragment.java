/*
 * Reads the category list passed in its arguments and shows it in a vertical RecyclerView, keeping
 * the highlighted row index inside the adapter. A tap on a different row rebinds every row and
 * asks the hosting ClassifyActivity to swap in a content fragment built from that row's category.
 */
package com.norvavio.www.android.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.thl.mvp.mvp.XFragment;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.CategoriesBean;
import com.norvavio.www.android.ui.activity.ClassifyActivity;

import java.util.ArrayList;

/**
 * ClassifyActivity's left menu: one row per top-level category, the chosen one highlighted (the
 * first at start, which ClassifyActivity shows). Choosing another shows its ContentFragment.
 */
public class MenuListFragment extends XFragment {

    @BindView(R.id.rv_menu_list)
    RecyclerView rvMenuList;

    /**
     * The list travels as a Serializable in the arguments Bundle under "data", the same key
     * initData reads back.
     */
    public static MenuListFragment newInstance(ArrayList<CategoriesBean> data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        MenuListFragment fragment = new MenuListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle savedInstanceState) {
        // Without arguments, or with no list under "data", the adapter stays empty.
        ArrayList<CategoriesBean> data = getArguments() == null ? null
                : (ArrayList<CategoriesBean>) getArguments().getSerializable("data");
        MenuAdapter adapter = new MenuAdapter(getActivity());
        rvMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMenuList.setAdapter(adapter);
        if (data != null) {
            adapter.setData(data);
        }
    }

    private class MenuAdapter extends SingleAdapter<CategoriesBean> {
        /**
         * Index of the highlighted row. It lives only in this adapter, so it starts again at 0
         * whenever the fragment builds a new adapter.
         */
        private int selected = 0;

        MenuAdapter(Context context) {
            super(context, R.layout.item_menu_list);
        }

        @Override
        protected void bindData(final SuperViewHolder holder, final CategoriesBean item, final int position) {
            TextView tvName = holder.getView(R.id.tv_menu_name);
            tvName.setText(item.getAttr_name());
            // Both branches set the background and the text colour, so a recycled row never keeps
            // the highlight of the row it showed before.
            tvName.setBackgroundColor(position == selected ? Color.WHITE : Color.TRANSPARENT);
            tvName.setTextColor(ContextCompat.getColor(getContext(), position == selected ? R.color.orange : R.color.colorContent));
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already highlighted does nothing, so its content
                    // fragment is not rebuilt.
                    if (position == selected) {
                        return;
                    }
                    selected = position;
                    // Rebinding all rows clears the old highlight and applies the new one.
                    notifyDataSetChanged();
                    ((ClassifyActivity) getActivity()).switchContentFragment(ContentFragment.newInstance(item));
                }
            });
        }
    }
}
