/*
 * Registration screen for both ordinary sign-up and finishing a third-party sign-up, chosen by the
 * type extra of the launching Intent (zero meaning ordinary). One click handler reads all fields
 * and then does one of four things: requests a verification code, validates and submits
 * registration, opens the service agreement, or toggles the optional referrer field. Registration
 * is refused until startCountDown has run, which marks a code as requested and starts a
 * sixty-second timer that disables and relabels the get-code text. The timer is cancelled on
 * destroy.
 */
package com.norvavio.www.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.presenter.RegisterPresenter;
import com.norvavio.www.android.ui.activity.SoftServerActivity;

import www.thl.com.utils.ToastUtils;

/**
 * Description : 注册界面
 */

public class RegisterActivity extends XActivity<RegisterPresenter> implements View.OnClickListener {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_tj_peron)
    EditText etTjPeron;
    @BindView(R.id.img_tuijian)
    ImageView imgTuijian;
    @BindView(R.id.llt_tj_person)
    LinearLayout lltTjPerson;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * Sixty-second countdown, created in initData and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Set only by startCountDown; the register branch requires it before submitting.
     */
    private boolean isGetCode = false;

    private String openId = "";
    /**
     * Zero selects the ordinary code and register requests; any other value selects the
     * third-party ones and is sent as a string along with openId.
     */
    private int type = 0;

    private boolean isTjPerson = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        time = new TimeCount(60000, 1000);

        Intent intent = getIntent();
        if (intent != null) {
            // Appending an empty string turns a missing extra into the text "null" rather than a
            // null reference.
            openId = intent.getStringExtra("openId") + "";
            type = intent.getIntExtra("type", 0);
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_login, R.id.agreement, R.id.tv_get_code, R.id.tv_register, R.id.llt_tj_person})
    public void onClick(View view) {
        String phone = etPhone.getText().toString();
        String pass = etPass.getText().toString();
        String code = etCode.getText().toString();
        // Referrer text is read and sent even while its field is hidden.
        String tjperson = "" + etTjPeron.getText().toString();

        switch (view.getId()) {
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空");
                } else {
                    if (type == 0) {
                        // Requesting a code does not start the countdown here; that happens only
                        // when startCountDown is called.
                        getP().getCommonCode(phone);
                    } else {
                        getP().getThridCode(phone);
                    }
                }

                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_login:
                this.finish();
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, SoftServerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_register:
                // Checks run in order: phone, code requested, code entered, password. The first
                // failure shows a toast and returns.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空");
                    return;
                }
                if (!isGetCode) {
                    ToastUtils.showShort("请选获取验证码");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                }

                if (TextUtils.isEmpty(pass)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                if (type == 0) {
                    getP().register(phone, code, pass, tjperson);
                } else {
                    getP().thirdRegister(phone, code, pass, type + "", openId, tjperson);
                }
                break;
            case R.id.llt_tj_person:
                // Each tap flips the flag, showing the referrer field with the open icon or hiding
                // it with the hide icon.
                isTjPerson = !isTjPerson;
                if (isTjPerson) {
                    etTjPeron.setVisibility(View.VISIBLE);
                    imgTuijian.setImageResource(R.drawable.icon_person_open);
                } else {
                    etTjPeron.setVisibility(View.GONE);
                    imgTuijian.setImageResource(R.drawable.icon_person_hide);
                }
                break;

        }
    }

    /**
     * Public so code outside this class can start it; it sets isGetCode before starting the timer.
     */
    public void startCountDown() {
        isGetCode = true;
        time.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("daleita", "退出了倒计时");
        // Cancelling stops further ticks from updating views after the activity is gone.
        time.cancel();
    }

    @Override
    public RegisterPresenter newP() {
        return new RegisterPresenter();
    }

    @Override
    protected int getTitleBarId() {
        return R.id.iv_back;
    }

    @Override
    protected int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_phone, R.id.et_code, R.id.et_pass};
    }


    /**
     * Inner class so its callbacks can update tvGetCode and read the activity's resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("daleita", "每次都会走吗" + millisUntilFinished);
            // The text is disabled on every tick and only re-enabled in onFinish.
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(getResources().getColor(R.color.colorHint));
            // Integer division gives whole seconds, e.g. 59980 ms remaining shows 59.
            tvGetCode.setText(millisUntilFinished / 1000 + "秒后再试");
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("重新验证");
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(getResources().getColor(R.color.orange));
        }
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
