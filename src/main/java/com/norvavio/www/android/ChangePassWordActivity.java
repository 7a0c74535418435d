/*
 * Screen for resetting a password with an SMS verification code. Taps on the get-code button and
 * on the save text both go through one click handler, and the presenter performs the requests. The
 * countdown button is started locally before the code request goes out. Analytics session tracking
 * follows the activity's resume and pause.
 */
package com.norvavio.www.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.presenter.ChangePassMsgPresenter;
import com.norvavio.www.android.widget.CountDownButton;

import www.thl.com.utils.ToastUtils;

/**
 * Description : 忘记密码界面
 */

public class ChangePassWordActivity extends XActivity<ChangePassMsgPresenter> implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_psw)
    EditText edtPsw;
    @BindView(R.id.edt_psw2)
    EditText edtPsw2;
    @BindView(R.id.btn_get_code)
    CountDownButton btnGetCode;
    @BindView(R.id.edt_code)
    EditText edtCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pass_word;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        back();
        setTitle("修改密码");
    }

    @Override
    public ChangePassMsgPresenter newP() {
        return new ChangePassMsgPresenter();
    }

    @OnClick({R.id.btn_get_code, R.id.tv_save})
    @Override
    public void onClick(View view) {
        // Phone text is read once and shared by both buttons; only the get-code branch rejects an
        // empty value.
        String phone = edtPhone.getText().toString();

        switch (view.getId()) {
            case R.id.btn_get_code:
                if (TextUtils.isEmpty(phone))
                    ToastUtils.showShort("手机号码不能为空");
                else {
                    // The countdown starts before the code request is issued, so it begins
                    // whatever the request's outcome.
                    btnGetCode.start();
                    getP().getCode(phone);
                }
                break;
            case R.id.tv_save:
                // Save does no local validation; the presenter receives the raw text of phone,
                // code and the first password field.
                getP().updatePass(phone, edtCode.getText().toString(), edtPsw.getText().toString(), "");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so Umeng analytics can measure how long this screen is in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
