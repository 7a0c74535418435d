/*
 * Presents a customer-service chooser with four actions: open an in-app support chat, dial a
 * service number, copy an account name to the clipboard and then launch a messaging app, or close.
 * Views are bound with ButterKnife in initView and released in onDestroyView, so initView must
 * have run before teardown. The chat path posts to a server endpoint, parses the JSON reply into a
 * person bean, builds visitor info from it and starts the chat activity. The phone and clipboard
 * paths each open a second AlertDialog whose buttons also close this chooser.
 */
package com.norvavio.www.android.widget;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.smarttop.library.utils.LogUtil;
import com.thl.dialog.BaseNiceDialog;
import com.thl.dialog.ViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.HxPersonBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.PrivateMsgChatActivtity;
import com.norvavio.www.android.utils.CommonUtils;
import com.norvavio.www.android.utils.gson.MGson;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.ToastUtils;

public class CustomerDialog extends BaseNiceDialog {


    @BindView(R.id.lin_phone)
    LinearLayout linPhone;
    @BindView(R.id.lin_online)
    LinearLayout linOnline;
    @BindView(R.id.lin_wechat)
    LinearLayout linWechat;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    /**
     * Set by initView and null until then; onDestroyView calls unbind on it, so it relies on
     * initView having run for the current view.
     */
    Unbinder unbinder;

    public static CustomerDialog newInstance() {
        return new CustomerDialog();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_customer;
    }

    /**
     * Left empty; the views this dialog uses are the ones bound by ButterKnife in initView.
     */
    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

    }

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View view) {
        unbinder = ButterKnife.bind(this, view);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initView, so the fields do not keep a torn-down layout alive
        // after each view teardown. A chat request still running is cancelled, so it opens no chat
        // from a closed dialog.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }


    @OnClick({R.id.lin_online, R.id.lin_phone, R.id.lin_wechat,R.id.tv_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_online:
                // The chat request is sent only when CommonUtils.isLogin returns true for the
                // hosting activity; otherwise this handler does nothing more.
                if (CommonUtils.isLogin(getActivity())) {
                    personMsg(false);
                }
                break;
            case R.id.lin_phone:
                showPhoneDialog();
                break;
            case R.id.lin_wechat:
                showWeChatDialog();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    /**
     * Fetches the current user's chat account and nickname, then opens the chat screen. Nothing
     * opens when the reply code is not 200, and a body that is not valid JSON is only printed, so
     * the user gets no feedback in either case.
     */
    public void personMsg(final boolean only) {
        // The request is tagged with this dialog so onDestroyView can cancel it through OkGo.
        PostRequest<String> postMsg = OkGo.<String>post("https://wap.shop.example/ssyapi/common/getHxUserInfo").tag(this);
        postMsg.execute(new BaseCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.e("HxPersonBean", "Response==" + response.body());
                try {
                    JSONObject mJSONObject=new JSONObject(response.body());
                    // Only code 200 goes on; the bean is read from the reply's result object.
                    if (mJSONObject.optInt("code")==200){
                        HxPersonBean mHxPersonBeans = MGson.newGson().fromJson(mJSONObject.optJSONObject("result").toString(), new TypeToken<HxPersonBean>() {}.getType());
                        // The chat account becomes the nick name and the member nickname the name;
                        // the "" + concatenation turns a null getter result into the text "null"
                        // rather than throwing. The remaining visitor fields are fixed values.
                        VisitorInfo info = ContentFactory.createVisitorInfo(null);
                        info.nickName("" + mHxPersonBeans.getMember_hx_user())
                                .name(""+ mHxPersonBeans.getMember_nickname())
                                .qq("4567899990").phone("16812340001")
                                .companyName("easemob").description("")
                                .email("4567899990qq.com");

                        // Targets PrivateMsgChatActivtity with a fixed service IM number and
                        // title, and hides the user's nick in the chat.
                        Intent intent = new IntentBuilder(getActivity()).setTargetClass(PrivateMsgChatActivtity.class).setVisitorInfo(info).setServiceIMNumber("support_im")
                                .setTitleName("商城客服").setShowUserNick(false)
                                .build();
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Copies a fixed account name to the clipboard as plain text before the alert appears, so it
     * is already there when the user reaches the messaging app; the positive button then tries to
     * launch that app.
     */
    private void showWeChatDialog() {
        ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", "demo_wechat");
        cm.setPrimaryClip(mClipData);
        AlertDialog.Builder mDialog = new AlertDialog.Builder(getContext());
        mDialog.setTitle("已复制微信号，请前往微信");
        mDialog.setMessage("添加好友-粘贴");
        DialogInterface.OnClickListener setListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        getWechatApi();
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
                // Runs after either button, so the chooser closes as well. Dismissing the alert
                // with back or an outside touch does not call this listener and leaves the chooser
                // open.
                dismiss();
            }
        };
        mDialog.setPositiveButton("前往微信", setListener);
        mDialog.setNegativeButton("取消", setListener);
        mDialog.create().show();
    }

    /**
     * Shows the service number and, on the positive button, opens the dialer with that number
     * filled in through ACTION_DIAL, which needs no call permission and leaves placing the call to
     * the user.
     */
    private void showPhoneDialog() {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(getContext());
        mDialog.setTitle("联系商城客服");
        mDialog.setMessage("400-000-0000");
        DialogInterface.OnClickListener setListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "4000000000");
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }

                // As in the clipboard alert, the chooser closes after either button.
                dismiss();
            }
        };
        mDialog.setPositiveButton("呼叫", setListener);
        mDialog.setNegativeButton("取消", setListener);
        mDialog.create().show();

    }

    /**
     * Starts the messaging app's launcher activity by explicit package and class name, with
     * FLAG_ACTIVITY_NEW_TASK so it runs in its own task. If the app is not installed,
     * startActivity throws ActivityNotFoundException, which is turned into a short toast instead
     * of a crash.
     */
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("检查到您手机没有安装微信，请安装后使用该功能");
            }

    }

}
