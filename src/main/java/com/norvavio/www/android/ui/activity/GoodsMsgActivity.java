/*
 * Shows one product's detail page as a two-column list, fetching the product from the presenter
 * each time the screen resumes. The presenter pushes results back through setData, addData,
 * setResultData, initSpecBean and setCartCount. The buttons then act on the stored bean and spec.
 * Those are the product bean used for store, share and favourite actions, and the spec used to
 * choose between the spec picker dialog, direct ordering and adding to the cart. A public static
 * handler lets any message trigger a cart-count refresh, and a chat entry posts a request before
 * opening the customer-service screen.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.ListActivity;
import com.thl.mvp.superadapter.LayoutWrapper;
import com.thl.mvp.superadapter.SuperAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodMsgBean;
import com.norvavio.www.android.base.HxPersonBean;
import com.norvavio.www.android.base.SpecBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.presenter.GoodsMsgPresenter;
import com.norvavio.www.android.utils.CommonRequest;
import com.norvavio.www.android.utils.CommonUtils;
import com.norvavio.www.android.utils.gson.MGson;
import com.norvavio.www.android.widget.BuyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

/**
 * 常规商品
 */
public class GoodsMsgActivity extends ListActivity<GoodsMsgPresenter> {

    /**
     * Rows currently handed to the adapter; the grid's span lookup reads from this same list, so
     * setData refills it before giving it to the adapter.
     */
    List<LayoutWrapper> data = new ArrayList<>();
    /**
     * Product id from the launching intent's "id" extra; it stays null when there is no intent,
     * and pull-to-refresh skips the request while it is empty.
     */
    private String goodId;
    /**
     * Spec data supplied by initSpecBean. While it is null, the buy and add-to-cart buttons fall
     * through to their sold-out or error toasts.
     */
    private SpecBean spec;
    /**
     * Static, so it can be reached without a reference to this activity; it is replaced on every
     * initData call.
     */
    public static Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_msg2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        if (intent != null) {
            goodId = intent.getStringExtra("id");
        }
        // The callback ignores the message contents: whatever is sent just asks the presenter to
        // reload the cart count, and returning true marks it handled.
        handler = new Handler(msg -> {
            getP().getCartNum();
            return true;
        });
    }

    /**
     * Shows the detail-error toast and closes the screen, so the user never sees a half-filled
     * page.
     */
    public void error() {
        ToastUtils.showShort("商品详情错误");
        finish();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Cleared after super.bindUI, so whatever the base class did with the flag during binding
        // has already run; initImmersionBar sets up the bar itself.
        showImmersionBar = false;
        tvShoucang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing happens until setResultData has stored a product, since the goods id
                // comes from that bean.
                if (mGoodMsgBean == null) return;
                // The current favourite state is passed in along with the goods id and the "goods"
                // type; the reply decides how the label changes.
                new CommonRequest().collection(GoodsMsgActivity.this, isShoucang, mGoodMsgBean.goods_info.goods_id, "goods", new CommonRequest.RequestListener() {

                    @Override
                    public void success(Response<String> response) {


                        // isShoucang still holds the state from before the request, so a product
                        // that was a favourite now shows the empty icon and "收藏", and the reverse.
                        // The flag is only flipped at the end.
                        if (isShoucang) {
                            tvShoucang.setText("收藏");
                            Drawable top = getResources().getDrawable(R.drawable.img_weishoucang);
                            tvShoucang.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        } else {
                            Drawable top = getResources().getDrawable(R.drawable.img_shoucang);
                            tvShoucang.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            tvShoucang.setText("已收藏");
                        }

                        try {
                            // The server's "msg" field is shown as the toast. If the body is not
                            // JSON, the stack trace is printed, but the flip below still happens.
                            JSONObject mJSONObject = new JSONObject(response.body());
                            ToastUtils.showShort(mJSONObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        isShoucang = !isShoucang;
                    }

                    @Override
                    public void fail(Response<String> response) {
                        // On failure the flag is left alone and the label is redrawn to match it.
                        // For example, with isShoucang false it shows "收藏" with the empty icon.
                        if (!isShoucang) {
                            tvShoucang.setText("收藏");
                            Drawable top = getResources().getDrawable(R.drawable.img_weishoucang);
                            tvShoucang.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        } else {
                            Drawable top = getResources().getDrawable(R.drawable.img_shoucang);
                            tvShoucang.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            tvShoucang.setText("已收藏");
                        }

                        ToastUtils.showShort("收藏失败");
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("GoodsMsg", "onResume============0000");
        // Reloads the product on every resume, including the first one. Returning from the cart,
        // store or order screens therefore refreshes the page.
        getP().getGoodsMsg(goodId);
        // Paired with MobclickAgent.onPause in onPause for session analytics.
        MobclickAgent.onResume(this);

    }

    @BindView(R.id.txt_cart_num)
    TextView txtCartNum;

    /**
     * The badge text is always updated. The badge is hidden only when the count is exactly 0, so a
     * count of 3 shows "3".
     */
    public void setCartCount(int Count) {
        LogUtil.e("GoodsMsg", "CartCount============" + Count);
        txtCartNum.setText("" + Count);
        if (Count == 0) {
            txtCartNum.setVisibility(View.GONE);
        } else {
            txtCartNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the spec and logs it. spec.goods_commonid and spec.goods_info must be non-null
     * here, because toString and field access are called on them.
     */
    public void initSpecBean(SpecBean spec) {
        this.spec = spec;
        Log.e("SpecBean", "goods_id：" + spec.goods_commonid.toString());
        Log.e("SpecBean", "goods_id：" + spec.goods_info.toString());
        Log.e("SpecBean", "goods_storage：" + spec.goods_info.goods_storage);
    }

    /**
     * Replaces every row, stops the pull-down animation and turns paging back on. A later
     * setEnableLoadmore call from the presenter can switch paging off again.
     */
    public void setData(List<LayoutWrapper> list) {
        data.clear();
        data.addAll(list);
        ((SuperAdapter) getAdapter()).setData(data);
        finishRefreshing();
        refreshLayout.setEnableLoadmore(true);
    }

    /**
     * Appends a page of rows straight to the adapter and stops the load-more animation.
     */
    public void addData(List<LayoutWrapper> list) {
        ((SuperAdapter) getAdapter()).addData(list);
        finishLoadmore();

    }

    public void setEnableLoadmore() {
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void initTwinklingRefreshLayout(TwinklingRefreshLayout refreshLayout) {
        super.initTwinklingRefreshLayout(refreshLayout);
        // Configures the view found by R.id.refresh after the base setup. It gives that view a
        // progress header that floats over the content, hides the over-scroll refresh indicator
        // and adds a loading footer.
        TwinklingRefreshLayout refreshLayout1 = findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout1.setHeaderView(headerView);
        refreshLayout1.setFloatRefresh(true);
        refreshLayout1.setOverScrollRefreshShow(false);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout1.setBottomView(loadingView);
    }

    @Override
    public GoodsMsgPresenter newP() {
        return new GoodsMsgPresenter();
    }

    @Override
    protected Object getStateContent() {
        // The recycler view is the content that the base class's state views work with.
        return findViewById(R.id.recyclerview);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Replaces the bar built by the super call with one that has a transparent status bar over
        // the content and a white navigation bar.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar()
                .navigationBarColor(R.color.white)
                .init();

    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, where each row's width comes from its wrapper. A span size of 2 fills a
        // row, and a span size of 1 puts two items side by side.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                return data.get(pos).getSpanSize();
            }
        });
        return manager;
    }

    @Override
    protected RecyclerView.Adapter initAdapter() {
        // Six item layouts are registered. Which layout a row uses is resolved by SuperAdapter
        // together with each LayoutWrapper.
        return new SuperAdapter(this,
                new int[]{R.layout.item_goods_msg_one, R.layout.item_goods_msg_two,
                        R.layout.item_goods_msg_three, R.layout.item_goods_msg_four,
                        R.layout.item_goods_msg_five,
                        R.layout.item_goods2});
    }

    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(goodId)) {
            getP().getGoodsMsg(goodId);
        }
    }

    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        // Paging is left entirely to the presenter, which answers through addData and
        // setEnableLoadmore.
        getP().loadMore();
    }


    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_gouwuche, R.id.tv_dianpu,
            R.id.tv_sixin, R.id.tv_shoucang, R.id.lijigoumai, R.id.tv_jiarugouwuche})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_gouwuche:
                // The cart and store buttons do nothing until product data has arrived. Once it
                // has, they read from store_info, so that field must be set.
                if (mGoodMsgBean == null) break;
                String cartStoreAvatar = mGoodMsgBean.store_info.store_avatar;
                String cartStoreCreditAverage = mGoodMsgBean.store_info.store_credit_average;

                LogUtil.e("GoodMsg", "store_avatar==" + cartStoreAvatar);
                Intent cartIntent = new Intent(this, CartActivity.class);
                // Prefixing "" turns a null avatar or rating into the text "null" instead of a
                // missing extra.
                cartIntent.putExtra("store_avatar", "" + cartStoreAvatar);
                cartIntent.putExtra("store_credit_average", "" + cartStoreCreditAverage);
                startActivity(cartIntent);
                break;
            case R.id.tv_dianpu:
                if (mGoodMsgBean == null) break;
                String store_avatar = mGoodMsgBean.store_info.store_avatar;

                LogUtil.e("GoodMsg", "store_avatar==" + store_avatar);
                Intent storeIntent = new Intent(this, StoreActivity.class);
                storeIntent.putExtra("store_id", mGoodMsgBean.store_info.store_id);
                storeIntent.putExtra("store_avatar", "" + store_avatar);
                storeIntent.putExtra("store_credit_average", mGoodMsgBean.store_info.store_credit_average);
                startActivity(storeIntent);
                break;
            case R.id.tv_sixin:
                // Opens the chat only when CommonUtils.isLogin reports a logged-in user.
                if (CommonUtils.isLogin(this)) {
                    personMsg(false);
                }
                break;
            case R.id.tv_shoucang:
                if (CommonUtils.isLogin(this)) {

                }
                break;
            case R.id.lijigoumai:
                //立即购买
                if (mGoodMsgBean != null && CommonUtils.isLogin(this)) {
                    LogUtil.e("CommonGoods", "goods_storage==" + mGoodMsgBean.goods_info.goods_storage);
                    // An empty storage value counts as 0 stock. That sends a product without a
                    // spec list to the sold-out toast instead of the order screen.
                    int goods_storage_num = 0;
                    if (!TextUtils.isEmpty(mGoodMsgBean.goods_info.goods_storage)) {
                        goods_storage_num = Integer.parseInt(mGoodMsgBean.goods_info.goods_storage);
                    }
                    // A product with spec options opens the picker dialog in mode 1, before stock
                    // is checked. Otherwise a known goods id with stock goes straight to ordering
                    // one unit.
                    if (spec != null && spec.spec_list != null && spec.spec_list.size() > 0) {
                        BuyDialog.newInstance(spec, 1)
                                .setDimAmount(0.3f)
                                .setShowBottom(true)
                                .show(getSupportFragmentManager());
                    } else if (spec != null && spec.goods_info != null && !TextUtils.isEmpty(spec.goods_info.goods_id) && goods_storage_num != 0) {
                        Intent intent = new Intent(this, PlaceOrderActivity.class);
                        ArrayList<String> list = new ArrayList<>();
                        // The cart entry is the goods id and the quantity joined by "|". For
                        // example, goods id "105" becomes "105|1".
                        list.add(spec.goods_info.goods_id + "|1");
                        intent.putStringArrayListExtra("cartId", list);
                        intent.putExtra("goodsStorage", goods_storage_num);
                        intent.putExtra("header", mGoodMsgBean.store_info.store_avatar);
                        startActivity(intent);
                    } else if (goods_storage_num == 0) {
                        ToastUtils.showShort("库存已售完...");
                    } else {
                        ToastUtils.showShort("数据异常");
                    }
                }
                break;
            case R.id.tv_jiarugouwuche:
                //加入购物车
                if (CommonUtils.isLogin(this)) {
                    // Same spec check as buying, but the dialog opens in mode 0. Without spec
                    // options, one unit is posted directly and no stock check is made.
                    if (spec != null && spec.spec_list != null && spec.spec_list.size() > 0) {
                        BuyDialog.newInstance(spec, 0)
                                .setDimAmount(0.3f)
                                .setShowBottom(true)
                                .show(getSupportFragmentManager());
                    } else if (spec != null && spec.goods_info != null && !TextUtils.isEmpty(spec.goods_info.goods_id)) {
                        CommonRequest request = new CommonRequest();
                        request.jiarugouwuche(this, spec.goods_info.goods_id, 1, new CommonRequest.RequestListener() {
                            @Override
                            public void success(Response<String> response) {
                                // On success the cart badge is refreshed through the presenter; a
                                // failure gets no feedback.
                                getP().getCartNum();
                            }

                            @Override
                            public void fail(Response<String> response) {

                            }
                        });
                    } else {
                        ToastUtils.showShort("数据异常");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void share() {
        // Nothing is shared until product data exists. The link, title, thumbnail and description
        // all come from the bean.
        if (mGoodMsgBean != null) {
            LogUtil.e("Goods", "result====" + mGoodMsgBean.shareUrl);
            String shareUrl = mGoodMsgBean.shareUrl;

            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(mGoodMsgBean.goods_info.goods_name);//标题
            UMImage image = new UMImage(this, mGoodMsgBean.goods_info.goods_image);
            web.setThumb(image);  //缩略图
            web.setDescription(mGoodMsgBean.goods_info.goods_advword);//描述

            ShareBoardConfig config = new ShareBoardConfig();
            config.setTitleText("分享")
                    .setTitleVisibility(true)
                    .setShareboardBackgroundColor(Color.WHITE);//分享窗背景色

            // The share board lists four targets and reports results to CustomShareListener.
            new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(new CustomShareListener())
                    .withMedia(web)
                    .open(config);
        }
    }

    /**
     * Reacts to share outcomes with toasts. Result and error toasts are skipped for a fixed set of
     * platforms, such as SMS and email, while a cancel toast is always shown.
     */
    private class CustomShareListener implements UMShareListener {


        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The WeChat favourite target gets its own "collected" message, which is checked by
            // enum name before the exclusion list.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(GoodsMsgActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {

                    Toast.makeText(GoodsMsgActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            t.printStackTrace();
            // Uses the same excluded platforms as onResult, so those targets show neither a
            // success nor a failure toast.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {

                Toast.makeText(GoodsMsgActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(GoodsMsgActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts to the helper endpoint tagged with this activity. A reply with code 200 has its
     * "result" object turned into an HxPersonBean and opens the customer-service chat; any other
     * code does nothing.
     */
    public void personMsg(final boolean only) {
        String urlString = "https://wap.shop.example/ssyapi/common/getHxUserInfo";

        PostRequest<String> postRequest = OkGo.<String>post(urlString)
                .tag(this);

        postRequest.execute(new BaseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.e("HxPersonBean", "Response==" + response.body());
                try {
                    JSONObject mJSONObject = new JSONObject(response.body());
                    if (mJSONObject.optInt("code") == 200) {

                        HxPersonBean mHxPersonBeans = MGson.newGson().fromJson(mJSONObject.optJSONObject("result").toString(),
                                new TypeToken<HxPersonBean>() {
                                }.getType());

                        // The visitor's nickname comes from the account's hx user and the display
                        // name from the member nickname. The other visitor fields are fixed
                        // values.
                        VisitorInfo info = ContentFactory.createVisitorInfo(null);
                        info.nickName("" + mHxPersonBeans.getMember_hx_user())
                                .name("" + mHxPersonBeans.getMember_nickname())
                                .qq("4567899990")
                                .phone("16812340001")
                                .companyName("easemob")
                                .description("")
                                .email("4567899990qq.com");

                        // Builds the chat intent for PrivateMsgChatActivtity with the "在线客服" title
                        // and the user's nickname hidden.
                        Intent intent = new IntentBuilder(GoodsMsgActivity.this)
                                .setTargetClass(PrivateMsgChatActivtity.class)
                                .setVisitorInfo(info)
                                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                                .setTitleName("在线客服")
                                .setShowUserNick(false)
                                .build();

                        startActivity(intent);

                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, so the user sees no response.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share API, which needs it to finish share flows
        // that come back through this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @BindView(R.id.iv_gouwuche)
    ImageView iv_gouwuche;

    private GoodMsgBean mGoodMsgBean;

    @BindView(R.id.tv_shoucang)
    TextView tvShoucang;
    /**
     * Mirrors whether the current product is a favourite. setResultData sets it, and each
     * successful favourite request flips it.
     */
    boolean isShoucang = false;

    public void setResultData(GoodMsgBean result) {
        mGoodMsgBean = result;
        // Only the string "1" counts as a favourite; a missing goods_info or any other value means
        // not a favourite.
        isShoucang = result.goods_info != null && "1".equals(result.goods_info.collect_goods);
        tvShoucang.setText(isShoucang ? "已收藏" : "收藏");
        // Updates the icon together with the label, so both always show the same state.
        tvShoucang.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(isShoucang ? R.drawable.img_shoucang : R.drawable.img_weishoucang), null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics session opened in onResume.
        MobclickAgent.onPause(this);
    }
}
