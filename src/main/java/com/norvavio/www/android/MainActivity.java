/*
 * Home screen with a four-tab bottom bar, each tab backed by one fragment kept in an array indexed
 * by the tab constants. initData first builds the WebView address from stored cookie values. It
 * then either creates the four fragments and registers them as root fragments or, on recreation,
 * looks up the instances the fragment library restored. It also logs in to the customer chat
 * service with stored credentials, only logging the result. Activity results are forwarded to the
 * Umeng social SDK.
 */
package com.norvavio.www.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.View.BottomBar;
import com.thl.mvp.View.BottomBarTab;
import com.thl.mvp.mvp.BottomActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.ui.fragment.NewsFragment;
import com.norvavio.www.android.ui.fragment.ShopFragment;
import com.norvavio.www.android.ui.fragment.UserCenterFragment;
import com.norvavio.www.android.ui.fragment.WebViewFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class MainActivity extends BottomActivity {


    /**
     * Tab indexes: they index mFragments and must match the order in which tabs are added to the
     * bottom bar.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;

    /**
     * Public and static so other classes can reach the bar; it is reassigned each time bindUI
     * runs.
     */
    public static BottomBar mBottomBar;
    private SupportFragment[] mFragments = new SupportFragment[4];

    private String deviceId = "";
    private String baseUrl = "https://api.mall.example";
    private String TotalUrl = "";
    private String cookie_key = "", cookie_value = "";

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mBottomBar = findViewById(R.id.bottom);
        mBottomBar
                .addItem(new BottomBarTab(this, R.drawable.sel_home, "首页"))
                .addItem(new BottomBarTab(this, R.drawable.sel_shop, "商城"))
                .addItem(new BottomBarTab(this, R.drawable.sel_message, "消息"))
                .addItem(new BottomBarTab(this, R.drawable.sel_mine, "我的"));
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int position, int prePosition) {
                // Shows the fragment for the newly selected tab and hides the previous tab's
                // fragment, using the array filled in initData.
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        //默认展示商城
        mBottomBar.setCurrentItem(SECOND);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //获取赋值WebView访问的url
        getMainUrl();
        SupportFragment firstFragment = findFragment(WebViewFragment.class);
        // No WebViewFragment found means a fresh start; otherwise the activity is being recreated
        // and the restored instances are reused instead of adding duplicates.
        if (firstFragment == null) {
            mFragments[FIRST] = WebViewFragment.newInstance(TotalUrl);
            mFragments[SECOND] = ShopFragment.newInstance();
            mFragments[THIRD] = NewsFragment.newInstance();
            mFragments[FOURTH] = UserCenterFragment.newInstance();

            // FIRST picks the root fragment shown initially.
            loadMultipleRootFragment(R.id.fl_tab_container, FIRST, mFragments[FIRST],
                    mFragments[SECOND], mFragments[THIRD], mFragments[FOURTH]);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题

            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(ShopFragment.class);
            mFragments[THIRD] = findFragment(NewsFragment.class);
            mFragments[FOURTH] = findFragment(UserCenterFragment.class);
        }




        //登录环信（环信通讯模块）
        Log.d("daleita", "环信的数据" + StrConfig.getUsername());

        // Credentials come from StrConfig; both callbacks only log, so a failed chat login leaves
        // the UI unaffected.
        ChatClient.getInstance().login(StrConfig.getUsername(), StrConfig.getPassword(), new Callback() {
            @Override
            public void onSuccess() {
                Log.d("daleita", "环信登录成功");
            }

            @Override
            public void onError(int code, String error) {
                Log.d("daleita", "这是环信的报错" + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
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

    /**
     * 获取赋值WebView访问的url
     */
    private void getMainUrl() {

        cookie_key = StrConfig.getCookiekey();
        cookie_value = StrConfig.getCookievalue();

        // If either cookie part is missing, the bare address with no query string is used.
        if (TextUtils.isEmpty(cookie_key) || TextUtils.isEmpty(cookie_value)) {
            TotalUrl = "https://m.mall.example";
        } else {

            // cookie_value 含有双引号时，拼接之前先把双引号转义成 \"
            if (cookie_value.contains("\"")) {
                // Example: key k and value a"b. The quote becomes \" giving a\"b, and Uri.encode
                // turns that into a%5C%22b, so the URL ends with
                // cookie_key=k&cookie_value=a%5C%22b; cookie_key is appended without encoding.
                TotalUrl = "https://m.mall.example?cookie_key=" + cookie_key + "&cookie_value=" + Uri.encode(cookie_value.replace("\"", "\\\""));
            } else {

                TotalUrl = "https://m.mall.example?cookie_key=" + cookie_key + "&cookie_value=" + Uri.encode(cookie_value);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
