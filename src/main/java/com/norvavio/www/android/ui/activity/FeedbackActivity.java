package com.norvavio.www.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;

import www.thl.com.utils.ToastUtils;

/**
 * "意见反馈": a text field and a submit button. The server has no feedback address, so a filled-in
 * text is kept and the user is told it can't be sent here and to contact customer service.
 */
public class FeedbackActivity extends XActivity {

    @BindView(R.id.edt_feedback)
    EditText edtFeedback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        setTitle("意见反馈");
    }

    @OnClick(R.id.btn_feedback_submit)
    public void onClick(View view) {
        if (TextUtils.isEmpty(edtFeedback.getText().toString().trim())) {
            ToastUtils.showShort("请输入反馈内容");
        } else {
            ToastUtils.showShort("暂时无法提交反馈，请联系客服");
        }
    }
}
