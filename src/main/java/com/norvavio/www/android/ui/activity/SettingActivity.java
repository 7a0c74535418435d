/*
 * Shows the account settings screen and sends each tapped row to its destination. initData reads
 * the inviter and verification values from StrConfig into telPhone and realName, where the string
 * "0" means none or unverified, and draws the referrer and verification rows from them. onClick
 * maps each view id to an Intent: several rows open WebViewActivity with a title and a page
 * address carrying StrConfig.getTouid(), others open native screens, and the exit row calls logout
 * instead. An intent is started only if one was built, so rows that merely redraw text launch
 * nothing. On a successful server reply, logout clears the stored session and cookie values, then
 * opens the login screen.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.WebViewActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.http.callbacks.BaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class SettingActivity extends XActivity {

    @BindView(R.id.lin_guanlishouhuodizhi)
    View tvGuanlishouhuodizhi;
    @BindView(R.id.tv_tuichu)
    TextView tvTuichu;

    @BindView(R.id.tv_recommend)
    TextView tvRecommend;

    @BindView(R.id.tv_certification)
    TextView tvCertification;

    @BindView(R.id.tv_phone)
    TextView tvPhone;


    /**
     * Copies of StrConfig values assigned only in initData; onClick compares them with "0", so
     * they keep the values read when the screen opened.
     */
    private String realName = "";
    private String telPhone = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        setTitle("设置");

        telPhone = StrConfig.getInviter();
        realName = StrConfig.getIsVerify();

        // An inviter value of "0" means there is none, so the row is left blank; any other value
        // is shown as it is.
        if ("0".equals(telPhone)){
            tvRecommend.setText("");
        }else{
            tvRecommend.setText(telPhone + "");
        }

        // realName holds the verification flag rather than a name: "0" shows the unverified label
        // in the default text color, and any other value shows the verified label in
        // main_red_text.
        if ("0".equals(realName)){
            tvCertification.setText("未实名");
            tvCertification.setTextColor(getResources().getColor(R.color.default_text_color));
        }else{
            tvCertification.setText("已实名");
            tvCertification.setTextColor(getResources().getColor(R.color.main_red_text));
        }


    }

    @OnClick({R.id.lin_guanlishouhuodizhi, R.id.tv_guanyuwomen, R.id.tv_yijianfankui,
            R.id.tv_bankcard, R.id.tv_trade_password, R.id.tv_login_password,R.id.tv_tuichu,
            R.id.lin_recommend,R.id.lin_certification,R.id.tv_user_data,R.id.lin_phone})
    public void onClick(View view) {
        // Stays null in the cases that only redraw views or call logout, and the null check after
        // the switch relies on that to skip startActivity.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.lin_recommend:
                // With no inviter, opens the web page for adding one; otherwise it only writes the
                // stored inviter back into the row.
                if ("0".equals(telPhone)){
                    String tjurl = "https://wap.mall.example/wapmall/User/referee?toUid=" + StrConfig.getTouid();
                    intent = new Intent(SettingActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "添加推荐人");
                    intent.putExtra("url", tjurl);
                }else{
                    tvRecommend.setText(telPhone + "");
                }

                break;

            case R.id.tv_user_data:
                intent = new Intent(SettingActivity.this, UserDataActivity.class);
                break;

            case R.id.lin_certification:
                // An unverified user is sent to the verification web page; a verified one only
                // gets the verified label and color applied again.
                if ("0".equals(realName)){
                    String smurl = "https://wap.mall.example/wapmall/User/authentication?toUid=" + StrConfig.getTouid();
                    intent = new Intent(SettingActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "实名认证");
                    intent.putExtra("url", smurl);
                }else{
                    tvCertification.setText("已实名");
                    tvCertification.setTextColor(getResources().getColor(R.color.main_red_text));
                }

                break;

            case R.id.tv_login_password:
                // Each web row appends the user id from StrConfig.getTouid() as the toUid query
                // parameter and passes the address under the "url" extra and the heading under
                // "title" to WebViewActivity.
                String loginurl = "https://wap.mall.example/wapmall/User/resetlogin?toUid=" + StrConfig.getTouid();
                intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("title", "修改登录密码");
                intent.putExtra("url", loginurl);
                break;
            case R.id.tv_trade_password:
                String jyurl = "https://wap.mall.example/wapmall/User/transaction?toUid=" + StrConfig.getTouid();
                intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("title", "修改交易密码");
                intent.putExtra("url", jyurl);
                break;
            case R.id.tv_bankcard:
                String bkurl = "https://wap.mall.example/wapmall/spread/infBankCard?toUid=" + StrConfig.getTouid();
                intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("title", "添加银行卡");
                intent.putExtra("url", bkurl);
                break;
            case R.id.lin_phone:
                intent = new Intent(SettingActivity.this, ChangePhoneActivity.class);
                break;

            case R.id.lin_guanlishouhuodizhi:
                intent = new Intent(SettingActivity.this, AddressActivity.class);
                break;
            case R.id.tv_yijianfankui:
                intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                break;
            case R.id.tv_guanyuwomen:
                intent = new Intent(SettingActivity.this, AboutMeActivity.class);
                break;
            case R.id.tv_tuichu:
                // Logout leaves intent null, so nothing is started here; its own callback opens
                // the login screen.
                logout();
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    //退出登录
    public void logout() {
        // tag(this) labels the request with this activity, the key OkGo uses to cancel requests by
        // tag.
        OkGo.<String>post("https://wap.mall.example/ssyapi/login/logout")
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        JSONObject jsonObject = null;
                        // A reply body that is not JSON only skips the message toast; the stored
                        // session is cleared either way.
                        try {
                            jsonObject = new JSONObject(response.body());
                            ToastUtils.showShort(jsonObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The session and both cookie values are cleared before the login screen
                        // opens, so that screen starts without the old credentials; this runs only
                        // in onSuccess, so a failed request leaves them in place.
                        StrConfig.setSession("");
                        StrConfig.setCookiekey("");
                        StrConfig.setCookievalue("");

                        //跳转到登录页
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                        // Finishing removes the settings screen so it does not stay beneath the
                        // login screen.
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng analytics records the time this screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
