/*
 * Shows the user's forum counts and collection count, and turns the page's taps into screens to
 * open. onResume starts two OkGo posts every time the page returns. getUserInfo fills the follow,
 * fan and post counts, or opens LoginActivity when the code is 702, and getFollowListTieZhi fills
 * the collection count. Both callbacks write into views that ButterKnife binds in onCreateView and
 * unbinds in onDestroyView. onClick runs CommonUtils.isLogin before building an intent and starts
 * one only when it was built; getUrl builds the reply page address from the stored cookie key and
 * value.
 */
package com.norvavio.www.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XFragment;
import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.WebViewActivity;
import com.norvavio.www.android.WebViewJsActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.UserBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.ForumFansActivity;
import com.norvavio.www.android.ui.activity.ForumFollowActivity;
import com.norvavio.www.android.ui.activity.PrivateMessageActivity;
import com.norvavio.www.android.utils.CommonUtils;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页面
 */

public class NewsFragment extends XFragment {

    @BindView(R.id.tv_collection_num)
    TextView tvCollectionNum;
    @BindView(R.id.tv_guanzhu)
    TextView tvGuanzhu;
    @BindView(R.id.tv_fensi)
    TextView tvFensi;
    @BindView(R.id.tv_tiez)
    TextView tvTiez;
    @BindView(R.id.llt_tiez)
    LinearLayout lltTiez;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are valid only between
     * those two calls.
     */
    Unbinder unbinder1;
    private String baseUrl = "https://tapi.forum.example";
    /**
     * Both are reloaded from StrConfig on each getUrl call, so they hold the values from the last
     * read.
     */
    private String cookie_key = "";
    private String cookie_value = "";


    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.tv_title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        getFollowListTieZhi();

    }


    @OnClick({R.id.tv_tongzhi, R.id.tv_gonggao, R.id.tv_pinglun, R.id.tv_zan, R.id.sixin, R.id.llt_guanzhu, R.id.llt_fensi, R.id.llt_collection})
    public void onClick(View view) {
        // An id with no case below, or a failed login check, leaves intent null, and then nothing
        // starts.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.sixin:
                if (CommonUtils.isLogin(getActivity())) {
                    intent = new Intent(getActivity(), PrivateMessageActivity.class);
                }
                break;
            case R.id.tv_gonggao:
                if (CommonUtils.isLogin(getActivity())) {
                    // Both bulletin entries open WebViewJsActivity and differ only in title and
                    // the type query value.
                    String hdurl = "https://m.mall.example/bulletin/datalist?type=2";
                    intent = new Intent(getActivity(), WebViewJsActivity.class);
                    intent.putExtra("title", "活动公告");
                    intent.putExtra("url", hdurl);
                }
                break;
            case R.id.tv_pinglun:
                if (CommonUtils.isLogin(getActivity())) {
                    // The reply page is the only entry that uses WebViewActivity, and its address
                    // carries the cookie pair built by getUrl.
                    String plurl = getUrl();
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "我的回复");
                    intent.putExtra("url", plurl);
                }
                break;
            case R.id.tv_tongzhi:
                if (CommonUtils.isLogin(getActivity())) {
                    String tzurl = "https://m.mall.example/bulletin/datalist?type=1";
                    intent = new Intent(getActivity(), WebViewJsActivity.class);
                    intent.putExtra("title", "消息通知");
                    intent.putExtra("url", tzurl);
                }
                break;
            case R.id.llt_guanzhu:
                if (CommonUtils.isLogin(getActivity())) {
                    intent = new Intent(getActivity(), ForumFollowActivity.class);
                }
                break;
            case R.id.llt_fensi:
                if (CommonUtils.isLogin(getActivity())) {
                    intent = new Intent(getActivity(), ForumFansActivity.class);
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    public String getUrl() {
        String TotalUrl;
        cookie_key = StrConfig.getCookiekey();
        cookie_value = StrConfig.getCookievalue();
        // A key or value that is null or empty takes the else branch and returns the base address
        // without parameters.
        if (!TextUtils.isEmpty(cookie_key) && !TextUtils.isEmpty(cookie_value)) {
            // Double quotes in the value are escaped with a backslash before Uri.encode. For
            // example, a"b becomes a\"b and is then sent percent-encoded as a%5C%22b.
            String cookie_value_temp = cookie_value.replace("\"", "\\\"");
            TotalUrl = "https://m.mall.example/reply?cookie_key=" + cookie_key + "&cookie_value=" + Uri.encode(cookie_value_temp);

        } else {
            TotalUrl = "https://m.mall.example";
        }

        return TotalUrl;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds against the root view returned by the base class. The Unbinder kept here is the
        // one onDestroyView releases.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, rootView);
        return rootView;
    }

    //社区的个人信息
    public void getUserInfo() {
        OkGo.<String>post("https://api.mall.example/bbs/Uinfo")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("UserData", "response==" + response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            // Code 200 parses result.data into a UserBean with Gson. Code 702
                            // opens LoginActivity through context, which this class inherits. Any
                            // other code leaves the counts unchanged.
                            if (code == 200) {
                                UserBean mUserBean = MGson.newGson().fromJson(mJSONObject.optJSONObject("result").optJSONObject("data").toString(),
                                        new TypeToken<UserBean>() {
                                        }.getType());
                                // The follow count comes from fans_from_num and the fan count from
                                // fans_to_num.
                                tvGuanzhu.setText(mUserBean.getFans_from_num());
                                tvFensi.setText(mUserBean.getFans_to_num());
                                tvTiez.setText(mUserBean.getPost_num());
                            } else if (code == 702) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }


                        } catch (JSONException e) {
                            // Only JSON parsing failures are caught here, and they are just
                            // printed, so the views keep their earlier text.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Errors are only logged, and the counts keep their previous text.
                        LogUtil.e("UserData", "onErrorresponse==" + response.body());
                    }
                });

    }

    //获取收藏数
    public void getFollowListTieZhi() {
        OkGo.<String>post("https://wap.mall.example/ssyapi/member/getPersonalInfo")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            LogUtil.e("TIEZHI", "TIEZHI==" + response.body());
                            JSONObject mJSONObject = new JSONObject(response.body());
                            if (mJSONObject.optInt("code") == 200) {
                                // result is read as a string and parsed again. getString throws
                                // JSONException when result or my_collect_num is missing, and the
                                // catch below prints it.
                                JSONObject result = new JSONObject(mJSONObject.getString("result"));
                                String my_collect_num = result.getString("my_collect_num");

                                tvCollectionNum.setText(my_collect_num + "");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Failures are logged under the same tag as successes, and the collection
                        // count is left as it was.
                        LogUtil.e("TIEZHI", "TIEZHI==" + response.body());
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding comes after the base class has torn down its view, which ends the period in
        // which the bound TextViews are valid.
        unbinder1.unbind();
    }


}
