/*
 * First step of changing the account's phone number: the user enters the current number, requests
 * a verification code for it through the presenter, and types the code in. Saving only checks that
 * both fields are non-empty. It then hands the number and code to ChangePhoneTowActivity, which
 * completes the change, so nothing is sent on save from this screen. A tappable customer-service
 * line opens a dialog that can launch the phone dialer. Analytics session tracking starts in
 * onResume and stops in onPause.
 */
package com.norvavio.www.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class ChangePhoneActivity extends XActivity<ChangePassMsgPresenter> {


    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.btn_get_code)
    CountDownButton btnGetCode;
    @BindView(R.id.text_custom)
    TextView textCustom;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        setTitle("修改手机号");

        String customTxt = getString(R.string.custom_service);
        SpannableString privacyText = new SpannableString(customTxt);

        // Colors the text from character 22 to the end of the string resource. The resource must
        // be at least 22 characters long or setSpan throws an IndexOutOfBoundsException, so any
        // edited or translated text has to keep this offset in mind.
        privacyText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange)), 22, customTxt.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textCustom.setText(privacyText);
    }

    @OnClick({R.id.btn_get_code, R.id.text_custom, R.id.tv_save})
    public void onClick(View view) {
        // The phone text is read on every click, including the customer-service link, where it
        // goes unused.
        String phone = edtPhone.getText().toString();
        switch (view.getId()) {
            case R.id.btn_get_code:
                // An empty number shows a toast and breaks out early, so neither the code request
                // nor the countdown starts.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空");
                    break;
                }
                getP().getCode(phone);
                // The countdown starts right after the code request is issued; no result is
                // checked here.
                btnGetCode.start();
                break;
            case R.id.text_custom:
                showPhoneDialog();
                break;
            case R.id.tv_save:
                // Moves on to binding the new number; the current number and its code go along and
                // the server checks them with the new number's.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空");
                } else if (TextUtils.isEmpty(edtCode.getText().toString())) {
                    ToastUtils.showShort("验证码不能为空");
                } else {
                    // Only emptiness is checked before moving on. The extra keys "oldMobile" and
                    // "oldSmsCode" must match the ones ChangePhoneTowActivity reads.
                    Intent intent = new Intent(this, ChangePhoneTowActivity.class);
                    intent.putExtra("oldMobile", phone).putExtra("oldSmsCode", edtCode.getText().toString());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 使用Dialog的方法
     */
    private void showPhoneDialog() {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        mDialog.setTitle("联系示例商城客服");
        mDialog.setMessage("400-000-0000");
        // One listener serves both dialog buttons and tells them apart by the which argument.
        DialogInterface.OnClickListener setListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "4000000000");
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        mDialog.setPositiveButton("呼叫", setListener);
        mDialog.setNegativeButton("取消", setListener);
        mDialog.create().show();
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
