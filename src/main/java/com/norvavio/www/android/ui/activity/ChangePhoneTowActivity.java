/*
 * Second step of the phone-number change: the user enters the new number, requests a code for it
 * and saves. Saving passes the new number and code to the presenter's changePhone. The old number
 * and code that ChangePhoneActivity put in the launching intent go along with them.
 */
package com.norvavio.www.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.presenter.ChangePassMsgPresenter;
import com.norvavio.www.android.widget.CountDownButton;

import www.thl.com.utils.ToastUtils;

public class ChangePhoneTowActivity extends XActivity<ChangePassMsgPresenter> {


    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.btn_get_code)
    CountDownButton btnGetCode;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_tow;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        setTitle("绑定新手机号");
    }

    @OnClick({R.id.btn_get_code, R.id.tv_save})
    public void onClick(View view) {
        String phone = edtPhone.getText().toString();
        switch (view.getId()) {
            case R.id.btn_get_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空");
                    break;
                }
                // Same flow as the first step: an empty number stops before the request, and the
                // countdown starts right after it without waiting for an answer.
                getP().getCode(phone);

                btnGetCode.start();
                break;
            case R.id.tv_save:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空");
                } else if (TextUtils.isEmpty(edtCode.getText().toString())) {
                    ToastUtils.showShort("验证码不能为空");
                } else {
                    // The arguments are, in order, new number, new code, old number and old code.
                    // If the activity was started without the extras, getStringExtra returns null
                    // for the old values.
                    getP().changePhone(phone, edtCode.getText().toString(),
                            getIntent().getStringExtra("oldMobile"), getIntent().getStringExtra("oldSmsCode"));
                }
                break;
        }
    }

    @Override
    public ChangePassMsgPresenter newP() {
        return new ChangePassMsgPresenter();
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
