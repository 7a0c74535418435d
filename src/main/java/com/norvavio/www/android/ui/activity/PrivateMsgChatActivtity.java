/*
 * Builds a label：value text from the extras that IntentBuilder's keys name, and shows it in one
 * TextView. The title falls back to 客服 when no title extra is present. Each line is added only
 * when its value is non-empty, so missing details leave no blank labels.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;

/**
 * The customer-service chat screen that IntentBuilder opens. The helpdesk chat service isn't
 * available, so it shows the title, service number and visitor info it was given and says it
 * can't connect.
 */
public class PrivateMsgChatActivtity extends XActivity {

    @BindView(R.id.tv_chat_visitor)
    TextView tvChatVisitor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_msg_chat;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        Intent intent = getIntent();
        String title = intent.getStringExtra(IntentBuilder.EXTRA_TITLE_NAME);
        setTitle(title == null ? "客服" : title);
        StringBuilder text = new StringBuilder();
        line(text, "客服号", intent.getStringExtra(IntentBuilder.EXTRA_IM_NUMBER));
        // EXTRA_VISITOR_INFO must hold a VisitorInfo or be absent. When it is absent, only the
        // service-number line can appear.
        VisitorInfo info = (VisitorInfo) intent.getSerializableExtra(IntentBuilder.EXTRA_VISITOR_INFO);
        if (info != null) {
            line(text, "访客", info.name);
            // The nickname line is added only when EXTRA_SHOW_NICK is true; an absent flag counts
            // as false.
            if (intent.getBooleanExtra(IntentBuilder.EXTRA_SHOW_NICK, false)) {
                line(text, "昵称", info.nickName);
            }
            line(text, "电话", info.phone);
            line(text, "QQ", info.qq);
            line(text, "邮箱", info.email);
            line(text, "公司", info.companyName);
        }
        // trim drops the final newline. Example: number "k1" and visitor "A" give "客服号：k1\n访客：A";
        // with no values at all, the text is empty.
        tvChatVisitor.setText(text.toString().trim());
    }

    /**
     * Appends one "label：value" line and a newline, or nothing when value is null or empty.
     */
    private static void line(StringBuilder text, String label, String value) {
        if (value != null && value.length() > 0) {
            text.append(label).append("：").append(value).append('\n');
        }
    }
}
