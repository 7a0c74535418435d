/*
 * Shows one store's page: a header with avatar, name and rating, above a tabbed pager of three
 * fragments. bindUI reads store_id, style and store_avatar from the launching Intent and finds the
 * pager views, and initData then asks the presenter for the store by store_id. showData takes the
 * loaded StoreDataBase, caches it in storeDataBase, builds the fragments and tabs through addTabs,
 * and fills the header. share and setCollection both return early until that data is cached.
 * isCollection starts from the loaded is_focus value and flips only when CommonRequest reports
 * success.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.thl.mvp.base.XFragmentAdapter;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.StoreDataBase;
import com.norvavio.www.android.presenter.StorePresenter;
import com.norvavio.www.android.ui.fragment.DynamicStateFragment;
import com.norvavio.www.android.ui.fragment.StoreEvaluateFragment;
import com.norvavio.www.android.ui.fragment.StoreGoodsFragment;
import com.norvavio.www.android.utils.CommonRequest;
import com.norvavio.www.android.utils.CommonUtils;
import com.norvavio.www.android.widget.materialratingbar.MaterialRatingBar;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends StateActivity<StorePresenter> {

    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.tv_pingfen)
    TextView tvPingfen;//平均分

    @BindView(R.id.iv_people)
    ImageView ivPeople;

    @BindView(R.id.tv_people_name)
    TextView tvPeopleName;

    @BindView(R.id.iv_guanzhu)
    ImageView ivGuanzhu;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    @BindView(R.id.ratingbar_pingfen)
    MaterialRatingBar ratingbarPingfen;

    /**
     * Looked up in bindUI and filled by addTabs once store data arrives, so addTabs must not run
     * before bindUI.
     */
    private XFragmentAdapter mXFragmentAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private String store_id;

    @BindView(R.id.tv_pingfen_dengji)
    TextView tvPingfenDengji;

    @BindView(R.id.tv_pingfen_num_msg)
    TextView tvPingfenNumMsg;

    @BindView(R.id.text_contact)
    TextView text_contact;

    /**
     * Chooses the starting page: 0 opens the first tab and 1 the second, while any other value
     * leaves the pager on its default page; a missing extra reads as 0.
     */
    private int style = 0;
    /**
     * Current follow state; it decides which icon is shown and is the value setCollection sends.
     */
    private boolean isCollection = false;

    private String member_id = "";
    private String store_avatar = "";
    private String store_credit_average = "";
    //店铺数据
    private StoreDataBase storeDataBase;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shops;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        Intent intent = getIntent();

        if (intent != null) {
            // Missing extras leave store_id and store_avatar null and style 0, and initData and
            // showData then pass those values on unchanged.
            store_id = intent.getStringExtra("store_id");
            style = intent.getIntExtra("style", 0);
            store_avatar = intent.getStringExtra("store_avatar");
        }

        mTabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.content_vp);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void addTabs(List<String> titles, List<Fragment> fragments) {
        // setupWithViewPager below rebuilds the tab list from the pager adapter, so the tabs added
        // in this loop are replaced by it.
        for (String title : titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mXFragmentAdapter = new XFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mXFragmentAdapter);

        // More than three titles switch to scrollable tabs; the three titles built in showData
        // give fixed tabs.
        if (titles.size() > 3) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        mTabLayout.setupWithViewPager(mViewPager);

        // With showData's order, style 1 opens the second tab, the one built from
        // StoreEvaluateFragment.
        if (style == 0) {
            mViewPager.setCurrentItem(0);
        } else if (style == 1) {
            mViewPager.setCurrentItem(1);
        }

        // Added after the starting page is set, so choosing that page does not trigger this
        // listener.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The contact button is shown only while the first page is current; the check runs
                // on every scroll-state change rather than on page selection.
                if (mViewPager.getCurrentItem() == 0) {
                    text_contact.setVisibility(View.VISIBLE);
                } else {
                    text_contact.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the store_id read from the Intent in bindUI, so bindUI must run before this.
        getP().storeIndex(store_id);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng analytics records the time this screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public StorePresenter newP() {
        return new StorePresenter();
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.llt_content);
    }

    @OnClick({R.id.llt_guanzhu, R.id.text_contact,R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.llt_guanzhu:
                setCollection();
                break;
            case R.id.text_contact:
                // Opens private messages only when CommonUtils.isLogin(this) returns true;
                // otherwise the tap starts nothing here.
                if (CommonUtils.isLogin(this)) {
                    Intent intent = new Intent(this, PrivateMessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_share:
                //分享点击
                share();
                break;
        }
    }

    private void share() {
        // A tap before showData has cached the store data does nothing.
        if (storeDataBase == null) return;
        //分享点击
        String shareUrl = storeDataBase.store_logo;
        UMWeb web = new UMWeb(shareUrl);                                          //网页
        web.setTitle(storeDataBase.store_name);                            //标题

        UMImage localImg = new UMImage(this, storeDataBase.store_avatar);
        web.setThumb(localImg);                                                 //缩略图

        web.setDescription(storeDataBase.seller_name);                                       //描述

        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleText("分享")
                .setTitleVisibility(true)
                .setShareboardBackgroundColor(Color.WHITE);

        // The share board offers four platforms, and each outcome is reported to a new
        // CustomShareListener.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new CustomShareListener())
                .withMedia(web)
                .open(config);

    }

    /**
     * Turns share outcomes into toasts: success and failure toasts are skipped for the listed
     * platforms, while a cancel always shows one.
     */
    private class CustomShareListener implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // The favorite result is matched by enum name and gets its own message, with the
            // platform placed before the text.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(StoreActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(StoreActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            t.printStackTrace();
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
                Toast.makeText(StoreActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(StoreActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs bindUI to have run first, since it uses store_id and store_avatar from the Intent and
     * the pager views found there.
     */
    public void showData(StoreDataBase storeDataBase) {
        this.storeDataBase = storeDataBase;
        member_id = storeDataBase.member_id;
        List<String> titles = new ArrayList<>();
        titles.add("商品");
        titles.add("评价");
        titles.add("动态");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(StoreGoodsFragment.newInstance(store_id));
        fragments.add(StoreEvaluateFragment.newInstance(store_id, store_avatar));
        // The third tab is keyed by member_id from the loaded data, while the first two use
        // store_id from the Intent.
        fragments.add(DynamicStateFragment.newInstance(member_id));

        addTabs(titles, fragments);

        //加载店铺头像
        ILFactory.getLoader().loadNet(ivPeople, store_avatar, null);

        //店铺名称
        tvPeopleName.setText(storeDataBase.store_name);

        //平均评分

        if (storeDataBase.store_credit_average!=null&&!"".equals(storeDataBase.store_credit_average)){
            // Parsed only when the value is non-empty: "4.5" sets the rating bar to 4.5 and the
            // score text to "4.5", while a non-numeric value throws NumberFormatException here.
            ratingbarPingfen.setRating(Float.parseFloat(storeDataBase.store_credit_average));
            tvPingfen.setText(storeDataBase.store_credit_average);
        }

        tvPingfenDengji.setText(storeDataBase.store_contentcredit);

        // store_servicecredit fills the rater-count line, with the suffix text appended after two
        // spaces.
        tvPingfenNumMsg.setText(storeDataBase.store_servicecredit + "  人评分");
        // is_focus true pairs icon_guanz_unpress with isCollection true, and false pairs
        // icon_guanz_press with isCollection false; setCollection relies on this pairing when it
        // swaps icons.
        if (storeDataBase.is_focus) {
            ivGuanzhu.setImageResource(R.drawable.icon_guanz_unpress);
            isCollection = true;
        } else {
            ivGuanzhu.setImageResource(R.drawable.icon_guanz_press);
            isCollection = false;
        }

    }

    //关注店铺
    private void setCollection() {
        if (storeDataBase == null) return;
        // Sends the current isCollection, not the wanted state, along with the store id and the
        // type "store".
        new CommonRequest().collection(this, isCollection, storeDataBase.store_id, "store", new CommonRequest.RequestListener() {
            @Override
            public void success(Response<String> response) {

                // Switches to the other state's icon before flipping the flag: for example, true
                // shows icon_guanz_press and then becomes false, the same pairing showData uses.
                if (isCollection) {
                    ivGuanzhu.setImageResource(R.drawable.icon_guanz_press);

                } else {
                    ivGuanzhu.setImageResource(R.drawable.icon_guanz_unpress);

                }

                isCollection = !isCollection;
            }

            @Override
            public void fail(Response<String> response) {
                // On failure the flag is kept and the icon is set back to the one for the
                // unchanged state: false gets icon_guanz_press and true gets icon_guanz_unpress.
                if (!isCollection) {
                    ivGuanzhu.setImageResource(R.drawable.icon_guanz_press);

                } else {
                    ivGuanzhu.setImageResource(R.drawable.icon_guanz_unpress);

                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
