/*
 * Shopping tab screen that inflates fragment_shop and uses a ShopPresenter from newP for its data.
 * A network load asks the presenter for the category menu, and each resume asks for the cart
 * count. setCartCount is the public way to update the cart badge. Taps on search, cart and the
 * category button open SearchActivity, CartActivity (only when logged in) or ClassifyActivity.
 */
package com.norvavio.www.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.TabFragment;
import com.norvavio.www.android.R;
import com.norvavio.www.android.presenter.ShopPresenter;
import com.norvavio.www.android.ui.activity.CartActivity;
import com.norvavio.www.android.ui.activity.ClassifyActivity;
import com.norvavio.www.android.ui.activity.SearchActivity;
import com.norvavio.www.android.utils.AppUtil;
import com.norvavio.www.android.utils.CommonUtils;

/**
 * 购物界面
 */

public class ShopFragment extends TabFragment<ShopPresenter> {
    /**
     * Content container that getStateView hands to the TabFragment base as this screen's state
     * view.
     */
    @BindView(R.id.llt_content)
    LinearLayout llt_content;
    @BindView(R.id.rlt_cart)
    RelativeLayout rlt_cart;
    /**
     * Badge with the cart item count; setCartCount keeps its text and visibility in step.
     */
    @BindView(R.id.txt_shopcart_num)
    TextView txtShopcartNum;


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public View getStateView() {
        return llt_content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    /**
     * Factory that attaches an empty arguments Bundle, since this screen takes no parameters.
     */
    public static ShopFragment newInstance() {
        Bundle args = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The base load runs first, then the category menu request goes to the presenter.
     */
    @Override
    protected void loadNetData() {
        super.loadNetData();
        AppUtil.SmithLog("难道说不是下拉刷新？？");
        //获取分类
        getP().getMenu();
    }

    /**
     * Requesting the count on every resume lets the badge pick up changes made while another
     * screen, such as the cart, was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        getP().getCartNum();
    }

    /**
     * Zero hides the badge instead of showing "0". For example, 3 shows "3" and VISIBLE, and 0
     * sets GONE. Any non-zero value, including a negative one, is shown as it is.
     */
    public void setCartCount(int count) {
        // Concatenating with "" makes a String, because setText with a plain int would be read as
        // a string resource id.
        txtShopcartNum.setText(count + "");
        if (count == 0) {
            txtShopcartNum.setVisibility(View.GONE);
        } else {
            txtShopcartNum.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    /**
     * One handler for three views. intent stays null when nothing should be opened.
     */
    @OnClick({R.id.llt_search, R.id.rlt_cart, R.id.fenlei})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.llt_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                break;
            case R.id.rlt_cart:
                // Without a login the cart tap leaves intent null, so no activity starts here.
                boolean islogin = CommonUtils.isLogin(getActivity());
                if (islogin) {
                    intent = new Intent(getActivity(), CartActivity.class);
                }
                break;
            //点击分类按钮
            case R.id.fenlei:
                intent = new Intent(getActivity(), ClassifyActivity.class);
                break;
        }
        // This check covers the logged-out cart tap and any id the switch does not match.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public ShopPresenter newP() {
        return new ShopPresenter();
    }


    @Override
    public void finishLoading() {
    }
}
