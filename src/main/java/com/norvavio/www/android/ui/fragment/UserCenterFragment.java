/*
 * Shows the signed-in user's personal centre page and opens other screens from its entries. Every
 * onResume asks the presenter for profile and follow data and posts a request that counts the
 * user's vouchers. The public setUserData and showStoreId fill the name, the avatar and the
 * store_id field. onClick uses that field and the values in StrConfig to build an Intent for the
 * tapped entry. login posts the stored credentials, writes the returned session values into
 * StrConfig and replaces the PHPSESSID cookie in OkGo's cookie store, which WebViewFragment copies
 * into its pages.
 */
package com.norvavio.www.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.mvp.XFragment;
import com.norvavio.www.android.R;
import com.norvavio.www.android.WebViewActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.UserBean;
import com.norvavio.www.android.base.ValueVoucherBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;
import com.norvavio.www.android.presenter.UserCenterPresenter;
import com.norvavio.www.android.ui.activity.AfterSaleActivity;
import com.norvavio.www.android.ui.activity.CollectionListActivity;
import com.norvavio.www.android.ui.activity.FeedbackActivity;
import com.norvavio.www.android.ui.activity.MyOrderActivity;
import com.norvavio.www.android.ui.activity.SettingActivity;
import com.norvavio.www.android.ui.activity.StoreFirstActivity;
import com.norvavio.www.android.ui.activity.UserDataActivity;
import com.norvavio.www.android.ui.activity.ValueVoucherCenterActivity;
import com.norvavio.www.android.utils.CommonUtils;
import com.norvavio.www.android.utils.gson.MGson;
import com.norvavio.www.android.widget.CustomerDialog;
import com.norvavio.www.android.widget.RoundImageView;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class UserCenterFragment extends XFragment<UserCenterPresenter> {

    @BindView(R.id.rlt_title)
    LinearLayout rltTitle;
    @BindView(R.id.rlt_people)
    LinearLayout rltPeople;
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.text_spread_money)
    TextView textSpreadMoney;
    @BindView(R.id.lin_spread_money)
    LinearLayout linSpreadMoney;
    @BindView(R.id.text_coupon)
    TextView textCoupon;
    @BindView(R.id.lin_coupon)
    LinearLayout linCoupon;
    @BindView(R.id.tv_frist_store)
    TextView tvFristStore;
    @BindView(R.id.tv_spread)
    TextView tvSpread;
    @BindView(R.id.tv_chakanquanbu)
    TextView tvChakanquanbu;
    @BindView(R.id.tv_weifukuan)
    TextView tvWeifukuan;
    @BindView(R.id.tv_daifahuo)
    TextView tvDaifahuo;
    @BindView(R.id.tv_daishouhuo)
    TextView tvDaishouhuo;
    @BindView(R.id.tv_daipingjia)
    TextView tvDaipingjia;
    @BindView(R.id.tv_shouhou)
    TextView tvShouhou;
    @BindView(R.id.tv_wodefabu)
    TextView tvWodefabu;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_lianxikefu)
    TextView tvLianxikefu;
    @BindView(R.id.tv_bangzhu)
    TextView tvBangzhu;
    @BindView(R.id.tv_shezhi)
    TextView tvShezhi;
    @BindView(R.id.tv_my_spread)
    TextView tvMySpread;
    /**
     * Starts as Unbinder.EMPTY, whose unbind does nothing, so onDestroyView can call unbind even
     * though nothing in this class assigns a real binder.
     */
    Unbinder unbinder = Unbinder.EMPTY;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    /**
     * The value "0" means the user has no store, and the store entry then shows a toast instead of
     * opening StoreFirstActivity; showStoreId overwrites it, and it keeps its last value across
     * resumes.
     */
    private String store_id = "0";
    public static UserCenterFragment newInstance() {
        Bundle args = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.rlt_title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, not just once, so coming back from the profile, order or
        // voucher screens refreshes the name, avatar and voucher count; getValueData's request is
        // asynchronous and does not wait for the presenter calls.
        getP().getUserInfo();
        getValueData(false);
        getP().getFollowListTieZhi();
    }

    //显示用户资料
    public void setUserData(UserBean userData) {
        // Concatenating with an empty string turns a null nickname into the text "null" instead of
        // throwing.
        tvName.setText("" + userData.getNick_name());
        //加载头像
        if (!TextUtils.isEmpty(userData.getFace())) {
            ILFactory.getLoader().loadNet(ivHead, "" + userData.getFace(), null);
        }
    }

    @Override
    public UserCenterPresenter newP() {
        return new UserCenterPresenter();
    }


    //查询我的抵用券(获取)
    public void getValueData(boolean only) {
        // The request is tagged with this fragment, and its body is read as a plain string that is
        // parsed by hand below.
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/member/getUserGift").tag(this);
        request.execute(new BaseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    LogUtil.e("ValueVoucher", "Response==" + response.body().toString());
                    JSONObject mJSONObject = new JSONObject(response.body());
                    // Only code 200 updates the label, and any other code leaves the previous
                    // count on screen; the result field is parsed as a JSON array of
                    // ValueVoucherBean with the project's Gson instance.
                    if (mJSONObject.optInt("code") == 200) {
                        List<ValueVoucherBean> data = MGson.newGson().fromJson(mJSONObject.getString("result"), new TypeToken<List<ValueVoucherBean>>() {
                        }.getType());
                        int size = data.size();

                        // The label is the list size followed by a fixed suffix: for example, a
                        // result array of three vouchers gives "3张可用".
                        textCoupon.setText(size + "张可用");
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing result field only prints a stack trace and
                    // leaves the label unchanged.
                    e.printStackTrace();
                }
            }


        });


    }

    @OnClick({R.id.rlt_people, R.id.lin_spread_money, R.id.lin_coupon,  R.id.tv_chakanquanbu,
            R.id.tv_weifukuan, R.id.tv_daifahuo, R.id.tv_daishouhuo,
            R.id.tv_daipingjia, R.id.tv_shouhou, R.id.tv_wodefabu,
            R.id.tv_collection, R.id.tv_lianxikefu, R.id.tv_bangzhu, R.id.tv_shezhi,
            R.id.tv_my_spread, R.id.tv_spread,R.id.tv_frist_store})
    public void onClick(View view) {
        // Stays null for entries that open no screen: the support dialog, a user without a store,
        // lin_spread_money (bound but with no case), and any other id.
        Intent intent = null;


        switch (view.getId()) {
            case R.id.rlt_people:
                intent = new Intent(getActivity(), UserDataActivity.class);

                break;
            case R.id.lin_coupon:
                //抵用券
                intent = new Intent(getActivity(), ValueVoucherCenterActivity.class);
                break;
            case R.id.tv_frist_store:
                //本人的店铺, getPersonalInfo 给出的 store_id
                if (!"0".equals(store_id)) {
                    intent = new Intent(getActivity(), StoreFirstActivity.class);
                    intent.putExtra("store_id", store_id);
                } else {
                    ToastUtils.showShort("暂时没有开通店铺哦~");
                }
                break;
            case R.id.tv_chakanquanbu:
                // The order entries all open MyOrderActivity and differ only in the CurrentItem
                // extra: 0 for the view-all entry, then 1 to 4 for the four status entries in the
                // order they appear below.
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("CurrentItem", 0);
                break;
            case R.id.tv_weifukuan:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("CurrentItem", 1);
                break;
            case R.id.tv_daifahuo:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("CurrentItem", 2);
                break;
            case R.id.tv_daishouhuo:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("CurrentItem", 3);
                break;
            case R.id.tv_daipingjia:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("CurrentItem", 4);
                break;
            case R.id.tv_shouhou:
                intent = new Intent(getActivity(), AfterSaleActivity.class);
                break;
            case R.id.tv_wodefabu:
                //我的反馈
                intent = new Intent(getActivity(), FeedbackActivity.class);
                break;
            case R.id.tv_collection:
                intent = new Intent(getActivity(), CollectionListActivity.class);
                break;
            case R.id.tv_lianxikefu:
                // Shows a bottom dialog with a 0.3 dim amount through the hosting activity's
                // support fragment manager and leaves intent null, so no activity starts.
                CustomerDialog.newInstance()
                        .setDimAmount(0.3f)  //调节灰色背景透明度[0-1]
                        .setShowBottom(true)//是否在底部显示dialog
                        .show(getActivity().getSupportFragmentManager());
                break;
            case R.id.tv_bangzhu:
                //帮助中心
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "帮助中心");
                intent.putExtra("url", "https://m.mall.example/help");
                break;
            case R.id.tv_shezhi:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.tv_my_spread:
                //推广大使
                if (!CommonUtils.isDefualtLogin(context)) {
                    login(StrConfig.getUsername(), StrConfig.getPassword());
                }

                // The promotion pages identify the user only by the toUid query value; an empty
                // toUid leaves the parameter blank.
                String murl = "https://wap.mall.example/wapmall/spread/infIndex?toUid=" + StrConfig.getTouid();
                LogUtil.e("UserCenter", "murl==" + murl);

                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "推广大使");
                intent.putExtra("url", murl);
                break;
            case R.id.tv_spread:
                //去推广
                if (!CommonUtils.isDefualtLogin(context)) {
                    login(StrConfig.getUsername(), StrConfig.getPassword());
                }

                String surl = "https://wap.mall.example/wapmall/spread/infInvitation?toUid=" + StrConfig.getTouid();
                LogUtil.e("UserCenter", "surl==" + surl);

                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "去推广");
                intent.putExtra("url", surl);
                break;
            default:
                break;
        }

        // Each case only prepares the Intent, and this single exit point starts it once.
        if (intent != null)
            startActivity(intent);
    }

    public void showStoreId(String store_id) {
        // No check is made, so passing "0" turns the store entry back into the no-store toast.
        this.store_id = store_id;
    }

    public void login(final String phone, final String pass) {
        // Posts the credentials as form parameters with type=login; the response arrives later on
        // the callback, so StrConfig is not yet updated when this method returns.
        PostRequest<String> request = OkGo.<String>post("https://wap.mall.example/ssyapi/login/login").tag(this)
                .params("type", "login")
                .params("userName", phone)
                .params("userPassword", pass);
        request.execute(new StringDialogCallback(context) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                LogUtil.e("login", "登录的数据");
                try {
                    JSONObject mJSONObject = new JSONObject(response.body());
                    int code = mJSONObject.optInt("code");
                    // Code 700 marks a successful login here, unlike the 200 used by the voucher
                    // request; all other codes show the server's msg field as a toast.
                    if (code == 700) {
                        String session = mJSONObject.optJSONObject("result").optString("key");
                        String hx_username = mJSONObject.optJSONObject("result").optString("hx_username");
                        String hx_password = mJSONObject.optJSONObject("result").optString("hx_password");
                        String cookie_key = mJSONObject.optJSONObject("result").optString("cookie_key");
                        String cookie_value = mJSONObject.optJSONObject("result").optString("cookie_value");
                        String toUid = mJSONObject.optJSONObject("result").optString("sign");
                        String inviter = mJSONObject.optJSONObject("result").optString("inviter");
                        String isVerify = mJSONObject.optJSONObject("result").optString("isVerify");

                        LogUtil.e("login", "看看解析的数据" + hx_username);

                        // The sign field is saved as toUid, and hx_username and hx_password
                        // replace the stored username and password, so the next login from this
                        // screen sends these returned values.
                        StrConfig.setSession(session);
                        StrConfig.setTouid(toUid);
                        StrConfig.setUsername(hx_username);
                        StrConfig.setPassword(hx_password);
                        StrConfig.setCookiekey(cookie_key);
                        StrConfig.setCookievalue(cookie_value);
                        StrConfig.setIsVerify(isVerify);
                        StrConfig.setInviter(inviter);

                        // Removes the cookies the store holds for the site root and saves one
                        // PHPSESSID cookie carrying the new session key, with its domain set to
                        // that URL's host; WebViewFragment later reads cookies for this same URL.
                        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
                        HttpUrl httpUrl = HttpUrl.parse("https://wap.mall.example");
                        cookieStore.removeCookie(httpUrl);
                        Cookie.Builder builder = new Cookie.Builder();
                        Cookie cookie = builder.name("PHPSESSID").value(session).domain(httpUrl.host()).build();
                        cookieStore.saveCookie(httpUrl, cookie);

                        //社区cookies设置
                        CookieStore cookieStore1 = OkGo.getInstance().getCookieJar().getCookieStore();
                        HttpUrl httpUrl1 = HttpUrl.parse("https://wap.mall.example/bbs/MyAttention");
                        cookieStore1.removeCookie(httpUrl1);
                        Cookie.Builder builder1 = new Cookie.Builder();
                        Cookie cookie1 = builder1.name("PHPSESSID").value(session).domain(httpUrl1.host()).build();
                        cookieStore1.saveCookie(httpUrl1, cookie1);
                    } else {
                        LogUtil.e("login", "看看解析的数据");
                        ToastUtils.showShort(mJSONObject.optString("msg"));
                    }


                } catch (JSONException e) {
                    // A body that is not JSON only prints a stack trace; StrConfig and the cookies
                    // are left as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
