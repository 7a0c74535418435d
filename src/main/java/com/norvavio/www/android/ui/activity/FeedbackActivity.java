/*
 * Takes the trimmed feedback text, refuses it when empty, and posts it as "content" under the
 * shared base URL. A progress dialog shows while the request runs. The server's msg is shown for
 * every reply, and the screen closes only when the server answers code 200.
 */
package com.norvavio.www.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.app.UrlsConfig;
import com.norvavio.www.android.http.callbacks.StringDialogCallback;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

/**
 * "意见反馈": a text field and a submit button that sends the text to the shop server.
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
        // The text is trimmed first, so whitespace-only input counts as empty and sends nothing.
        if (TextUtils.isEmpty(edtFeedback.getText().toString().trim())) {
            ToastUtils.showShort("请输入反馈内容");
        } else {
            // The text is trimmed again here, so the server never receives leading or trailing
            // spaces.
            OkGo.<String>post(UrlsConfig.URL + "/ssyapi/member/feedback")
                    .tag(this)
                    .params("content", edtFeedback.getText().toString().trim())
                    .execute(new StringDialogCallback(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            try {
                                JSONObject mJSONObject = new JSONObject(response.body());
                                // The message is shown whatever the code. optString gives an empty
                                // string when msg is absent.
                                ToastUtils.showShort(mJSONObject.optString("msg"));
                                // Any other code, or a missing code (optInt gives 0), keeps the
                                // screen open with the text intact so the user can retry.
                                if (mJSONObject.optInt("code") == 200) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                // A non-JSON reply is only logged. There is no toast, and the
                                // screen stays open.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
