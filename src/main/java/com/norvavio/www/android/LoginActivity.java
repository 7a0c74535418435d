/*
 * Login screen offering phone-and-password sign-in, QQ and WeChat sign-in through the Umeng social
 * SDK, and links to registration and password reset. One click handler takes every tap: logins are
 * delegated to the presenter, while navigation cases only pick an Intent that is started at the
 * end. Stored QQ and WeChat authorizations are cleared when data is initialised, activity results
 * are forwarded to the SDK, and the SDK is released on destroy. Back ends the whole process.
 */
package com.norvavio.www.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvavio.www.android.presenter.LoginPresenter;

import www.thl.com.utils.ToastUtils;

public class LoginActivity extends XActivity<LoginPresenter> implements View.OnClickListener {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Clearing earlier QQ and WeChat authorizations makes the next third-party login authorize
        // again instead of reusing an old grant.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);

    }

    @Override
    protected int getTitleBarId() {
        return R.id.iv_back;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the social SDK complete QQ or WeChat login flows that return
        // through this activity.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_back, R.id.iv_weixin, R.id.forget_pass, R.id.iv_qq, R.id.tv_register, R.id.tv_login})
    @Override
    public void onClick(View view) {
        // Stays null in every case except the two navigation targets, so the start call at the end
        // fires only for them.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_qq:
                // The presenter starts QQ login only when the QQ client is installed; otherwise a
                // toast explains why nothing happens.
                if(UMShareAPI.get(this).isInstall(this,SHARE_MEDIA.QQ)){
                    getP().qq();
                }else{
                    ToastUtils.showShort("未安装QQ客户端");
                }


                break;
            case R.id.iv_weixin:
                if(UMShareAPI.get(this).isInstall(this,SHARE_MEDIA.WEIXIN)){
                    getP().weixin();
                }else{
                    ToastUtils.showShort("未安装微信客户端");
                }
                break;
            case R.id.forget_pass:
                intent = new Intent(this, ChangePassWordActivity.class);
                break;
            case R.id.tv_register:
                intent = new Intent(this, RegisterActivity.class);
                break;

            case R.id.tv_login:
                String phone = etPhone.getText().toString();
                String pass = etPass.getText().toString();
                LogUtil.e("login","000000000000");
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                LogUtil.e("login","11111111111111");
                getP().login(phone, pass);
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }



    @Override
    protected int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_phone, R.id.et_pass};
    }

    @Override
    public LoginPresenter newP() {
        return new LoginPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get( this ).release();
    }

    /**
     * 监听返回键，退出整个程序
     */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // After the normal back handling, the process is killed and the VM exits, so back from
        // this screen leaves the app entirely.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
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
}
