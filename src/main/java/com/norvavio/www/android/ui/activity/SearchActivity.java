/*
 * Searches goods by a typed keyword and shows the results in a two-column grid with
 * pull-to-refresh and load-more. Pressing the keyboard's search action copies the field into
 * keyword and calls refresh, which hides the empty-state text and hands keyword to the presenter.
 * loadMore passes the same stored keyword, so paging continues the last submitted search rather
 * than whatever is typed now. setData replaces the grid's items, addData appends to them, and
 * setEmpty reveals the empty-state text. A text watcher shows the delete icon only while the field
 * holds text, and tapping that icon clears the field.
 */
package com.norvavio.www.android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.mvp.ListActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.presenter.SearchPresenter;
import com.norvavio.www.android.ui.adapter.ShopsGoodsAdapter;
import com.norvavio.www.android.widget.EmptyRecyclerView;

import java.util.List;

import www.thl.com.utils.KeyboardUtils;

public class SearchActivity extends ListActivity<SearchPresenter> {

    @BindView(R.id.recyclerview)
    EmptyRecyclerView recyclerview;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.text_empty)
    TextView text_empty;

    @BindView(R.id.img_del)
    ImageView img_del;

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    /**
     * Last submitted search term, shared by refresh and loadMore; it stays null until the first
     * search action, so a pull-to-refresh before then passes null to the presenter.
     */
    private String keyword;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        return layoutManager;
    }

    @Override
    protected RecyclerView.Adapter initAdapter() {
        ShopsGoodsAdapter mAdapter = new ShopsGoodsAdapter(this, R.layout.item_goods2);
        return mAdapter;
    }

    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        // Hidden before each new query so an earlier empty result does not linger; only setEmpty
        // shows it again.
        text_empty.setVisibility(View.GONE);
        getP().refresh(keyword);
    }

    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        getP().loadMore(keyword);
    }

    /**
     * The cast requires getAdapter() to return the ShopsGoodsAdapter built in initAdapter;
     * changing that adapter's type would make this throw ClassCastException.
     */
    public void setData(List<GoodBean> data){
        ((ShopsGoodsAdapter)getAdapter()).setData(data);
    }

    public void addData(List<GoodBean> data){
        ((ShopsGoodsAdapter)getAdapter()).addData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for the search action consumes that action; any other action
                // is left to the editor's default handling.
                boolean dealed = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = etSearch.getText().toString();
                    // Calls refresh directly with the bound layout, so a search starts at once
                    // without a pull gesture.
                    refresh(refresh);
                    KeyboardUtils.hideSoftInput(etSearch);
                    dealed = true;
                }
                return dealed;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" shows the delete icon and erasing back to empty hides it;
                // setEdtEmpty's setText("") also passes through here, so clearing the field hides
                // the icon too.
                if (s.length()>0){
                    img_del.setVisibility(View.VISIBLE);
                }else {
                    img_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setEdtEmpty();
            }
        });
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
        showContent();
    }

    public void setEmpty(){
        text_empty.setVisibility(View.VISIBLE);
    }

    private void setEdtEmpty(){
        etSearch.setText("");
    }

    @Override
    public SearchPresenter newP() {
        return new SearchPresenter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below, so Umeng analytics records the time
        // this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
