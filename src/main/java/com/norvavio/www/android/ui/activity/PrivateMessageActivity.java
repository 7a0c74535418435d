/*
 * Shows a private-message entry and opens a customer-service chat from it. initData asks the
 * presenter for person data, and setHxPersonInfo stores the member's and the store's chat ids,
 * names and avatars, saves the member avatar in StrConfig and shows it in the header image.
 * Tapping the message row builds visitor info from the member fields and opens the chat screen
 * through the helpdesk IntentBuilder.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.HxPersonBean;
import com.norvavio.www.android.presenter.PrivateMessagePresenter;
import com.norvavio.www.android.widget.RoundImageView;

public class PrivateMessageActivity extends XActivity<PrivateMessagePresenter> implements View.OnClickListener {

    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_msg_time)
    TextView tvMsgTime;

    @BindView(R.id.rlt_msg_list)
    RelativeLayout rltMsgList;

    /**
     * setHxPersonInfo fills all six of these; createVisitorInfo reads the member nickname and chat
     * id.
     */
    private String store_nickname;  //:"昵称"
    private String store_hx_user;//店铺的环信ID
    private String store_avatar;
    private String member_nickname;
    private String member_hx_user;//本人的环信ID
    private String member_avatar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_private_msg;
    }

    @Override
    public void bindUI(View rootView) {
        // Views are fetched with findViewById here, and the row's listener is set by hand as well
        // as through the annotations on the fields and onClick.
        setTitle("私信");
        back();

        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvMsgTime = findViewById(R.id.tv_msg_time);

        rltMsgList = findViewById(R.id.rlt_msg_list);
        rltMsgList.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Requests the person data; taps on the message row do nothing until setHxPersonInfo has
        // stored member_hx_user.
        getP().personMsg(false);

    }

    @Override
    @OnClick({R.id.rlt_msg_list})
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.rlt_msg_list:
                // This is the only chat entry used from this screen. It opens once the member's
                // profile has arrived, so the visitor info carries the member's name.
                if (member_hx_user != null) toChatTwo();
                break;
            default:
                break;
        }
    }

    //跳转会话页面（方式1）
    private void toChatOne() {
        // Opens the helpdesk's default chat screen for the same service IM number, with no visitor
        // info or title.
        Intent intent = new IntentBuilder(this)
                .setServiceIMNumber("supportim")
                .build();
        startActivity(intent);
    }

    //跳转会话页面（方式2）
    private void toChatTwo() {
        // Opens PrivateMsgChatActivtity with the visitor info, service number "supportim" and a
        // fixed title, with user nicknames hidden.
        Intent intent = new IntentBuilder(this)
                .setTargetClass(PrivateMsgChatActivtity.class)
                .setVisitorInfo(createVisitorInfo())//设置访客信息
                .setServiceIMNumber("supportim")//客服IM号
                .setTitleName("商城客服")//标题
                .setShowUserNick(false)//不显示昵称
                .build();
        startActivity(intent);
    }

    /**
     * 创建visitorInfo
     */
    public VisitorInfo createVisitorInfo() {
        // member_nickname and member_hx_user stay null until setHxPersonInfo runs; the chat entry
        // waits for them. The qq, phone, company and email values are fixed literals, the same
        // for every visitor.
        VisitorInfo info = ContentFactory.createVisitorInfo(null);
        info.nickName(member_nickname)//昵称
                .name(member_hx_user)//访客姓名
                .qq("123456789")//QQ
                .phone("10000000000")//联系电话
                .companyName("easemob")//公司
                .description("")//自定义描述
                .email("123456789qq.com");//邮箱
        return info;
    }

    /**
     * 获取私信信息
     *
     * @param data
     */
    public void setHxPersonInfo(HxPersonBean data) {
        // The member id stored here is what lets onClick open the chat.
        member_hx_user = data.getMember_hx_user();
        member_nickname = data.getMember_nickname();
        member_avatar = data.getMember_avatar();

        store_hx_user = data.getStore_hx_user();
        store_nickname = data.getStore_nickname();
        store_avatar = data.getStore_avatar();
        LogUtil.e("HxPersonBean", "member_hx_user==" + member_hx_user);
        LogUtil.e("HxPersonBean", "member_nickname==" + member_nickname);
        LogUtil.e("HxPersonBean", "member_avatar==" + member_avatar);

        // The avatar URL is saved in StrConfig and also loaded into the round header image, with
        // null passed for the loader options.
        StrConfig.setAvatarvalue(member_avatar);
        ILFactory.getLoader().loadNet(ivHead,member_avatar,null);
    }
    @Override
     public PrivateMessagePresenter newP() {
        return new PrivateMessagePresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start to Umeng analytics, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
