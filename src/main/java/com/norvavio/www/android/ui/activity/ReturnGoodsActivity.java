/*
 * Shows the details of one after-sale refund request and lets the user act on it: send goods back
 * by courier, revoke or change the request, open the store, or open a customer-service chat.
 * bindUI reads the refund id from the launching intent. loadNetData and onResume then ask the
 * ReturnGoodsPresenter for the details. setData copies the ids, states and courier list from an
 * AftersaleViewBase into fields and redraws the status panels. The click handlers and
 * onActivityResult read those fields later, so most buttons depend on setData having run at least
 * once.
 */
package com.norvavio.www.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.AftersaleViewBase;
import com.norvavio.www.android.base.ExpressBean;
import com.norvavio.www.android.base.HxPersonBean;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.presenter.ReturnGoodsPresenter;
import com.norvavio.www.android.utils.CommonUtils;
import com.norvavio.www.android.utils.TimeUtil;
import com.norvavio.www.android.utils.gson.MGson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.LogUtils;

/**
 * 退款详情
 */
public class ReturnGoodsActivity extends StateActivity<ReturnGoodsPresenter> {
    @BindView(R.id.tv_kuaidi)
    TextView tvKuaidi;
    @BindView(R.id.et_kuaididanhao)
    EditText etKuaididanhao;
    @BindView(R.id.iv_good)
    ImageView ivGood;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_zongjiner)
    TextView tvZongjiner;
    @BindView(R.id.tv_tuihuidifang)
    TextView tvTuihuidifang;
    @BindView(R.id.tv_tuihui)
    TextView tvTuihui;
    @BindView(R.id.tv_good_tip)
    TextView tvGoodTip;
    @BindView(R.id.llt_one)
    LinearLayout lltOne;
    @BindView(R.id.llt_two)
    LinearLayout lltTwo;
    @BindView(R.id.llt_three)
    LinearLayout lltThree;
    @BindView(R.id.llt_four)
    LinearLayout lltFour;
    @BindView(R.id.tv_order_tip1)
    TextView tvOrderTip1;
    @BindView(R.id.tv_order_tip)
    TextView tvOrderTip;
    @BindView(R.id.tv_shexiaoshenqing)
    TextView tvShexiaoshenqing;
    @BindView(R.id.tv_xiugaishenqing)
    TextView tvXiugaishenqing;
    /**
     * store_id, order_id and order_goods_id stay null until setData runs, so the store and modify
     * buttons pass null extras before the details arrive.
     */
    private String store_id;
    private String order_id;
    private String order_goods_id;
    private AftersaleViewBase aftersaleViewBase;
    /**
     * Starts at 0. bindUI sets it from the intent, and every later setData overwrites it with the
     * server's value.
     */
    private int refund_id;
    private String seller_state;
    private String refund_state;
    @BindView(R.id.tv_queren)
    TextView tvQueren;
    /**
     * Compared with "1" when the courier row is tapped. setData fills it from refund_state.
     */
    private String ship;
    /**
     * Comes only from a courier-chooser result, so it stays null until the user has picked a
     * courier.
     */
    private String express_id;
    private String express_name = "";
    /**
     * "0" shows the revoke and modify buttons and "1" hides them. Any other value leaves them as
     * they were.
     */
    private String is_revoke = "";


    /**
     * Starts as an empty list so the chooser can be opened before data arrives. setData replaces
     * it with the server's courier list.
     */
    private List<ExpressBean> express_list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_goods;
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.sv_content);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("退款详情");
        back();
        // The id arrives as a string extra: "42" becomes 42, and a missing or empty extra leaves
        // 0. parseInt throws NumberFormatException on text that is not a whole number.
        Intent intent = getIntent();
        if (intent != null) {
            String refund_ids = intent.getStringExtra("refund_id");
            LogUtils.e("refund_idS==" + refund_ids);
            if (!TextUtils.isEmpty(refund_ids)) {
                refund_id = Integer.parseInt(refund_ids);
            }
        }
    }

    @Override
    protected void loadNetData() {
        // The int id is turned into a string for the presenter, so 0 is sent as "0" when no id was
        // passed.
        getP().aftersaleView(refund_id + "");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from ApplyServiceActivity or the courier
        // chooser, so the details are requested again after an edit.
        getP().aftersaleView(refund_id + "");
    }

    @Override
    protected int getTitleBarId() {
        return R.id.v_title;
    }

    @Override
    public ReturnGoodsPresenter newP() {
        return new ReturnGoodsPresenter();
    }

    @OnClick({R.id.llt_jinrudianpu, R.id.llt_lianxishangjia, R.id.rlt_kuaidi, R.id.tv_chongxiedanhao, R.id.tv_queren, R.id.tv_shexiaoshenqing, R.id.tv_xiugaishenqing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llt_jinrudianpu:
                Intent storeIntent = new Intent(this, StoreActivity.class);
                storeIntent.putExtra("store_id", store_id);
                startActivity(storeIntent);
                break;
            case R.id.llt_lianxishangjia:
                // The chat opens only when CommonUtils.isLogin returns true. Otherwise this click
                // does nothing here.
                if (CommonUtils.isLogin(this)) {
                    personMsg(false);
                }
                break;
            case R.id.rlt_kuaidi:
                // Comparing on the literal avoids a NullPointerException while ship is still null.
                // Any value other than "1" hides the tracking-number input and confirm button
                // instead of opening the chooser.
                if ("1".equals(ship)) {
                    etKuaididanhao.setVisibility(View.VISIBLE);
                    tvQueren.setVisibility(View.VISIBLE);
                    //跳转
                    Intent intent = new Intent(this, ChooseKDActivity.class);
                    Bundle bundle = new Bundle();//创建Bundle对象
                    // The cast needs express_list to be a Serializable list at runtime, because
                    // setData replaces it with the server's express list.
                    bundle.putSerializable("reason_lists", (Serializable) express_list);
                    intent.putExtras(bundle);//装入数据
                    // Request code 100 is the one onActivityResult checks, together with result
                    // code 102.
                    startActivityForResult(intent, 100);
                } else {
                    etKuaididanhao.setVisibility(View.GONE);
                    tvQueren.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_chongxiedanhao:
                // Only empties the tracking-number field; the chosen courier and express_id are
                // kept.
                etKuaididanhao.setText("");
                break;
            case R.id.tv_queren:
                LogUtil.e("ReturnGoods", "ReturnGoods=" + express_id);
                // Sends the chosen courier's id and the tracking number typed in. express_id is null
                // until a courier result has arrived.
                getP().kdQueRen(refund_id, express_id, etKuaididanhao.getText().toString());
                break;
            case R.id.tv_shexiaoshenqing:
                // Revoking goes through a confirmation dialog, and the network call happens only
                // on its positive button.
                showNormalDialog();
                break;
            case R.id.tv_xiugaishenqing://修改申请
                Intent intent = new Intent(this, ApplyServiceActivity.class);
                intent.putExtra("order_id", order_id);
                intent.putExtra("order_goods_id", order_goods_id);
                // Reads aftersaleViewBase directly, so this button needs setData to have run
                // first.
                intent.putExtra("goods_name", aftersaleViewBase.goods_name);
                intent.putExtra("goods_num", aftersaleViewBase.goods_num);
                intent.putExtra("goods_url", aftersaleViewBase.goods_image);
                startActivity(intent);
                break;
        }
    }


    /**
     * The positive button sends the refund id as a string plus the literal "2" to applyremove. The
     * negative button only dismisses the dialog, and no request is made.
     */
    private void showNormalDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("撤销申请");
        normalDialog.setMessage("确定撤销");
        normalDialog.setPositiveButton("删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getP().applyremove(refund_id + "", "2");
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.show();
    }

    public void personMsg(final boolean only) {
        // Tagging the request with this activity lets OkGo cancel it by tag. The callback parses
        // the body as JSON, continues only when "code" is 200, turns "result" into an HxPersonBean
        // and opens the help-desk chat with that user's details.
        OkGo.<String>post("https://wap.shop.example/ssyapi/common/getHxUserInfo")
                .tag(this)
                .execute(new BaseCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.e("HxPersonBean", "Response==" + response.body());
                        JSONObject mJSONObject = null;
                        try {
                            mJSONObject = new JSONObject(response.body());
                            int code = mJSONObject.optInt("code");
                            // optInt gives 0 when "code" is missing, so a missing code is treated
                            // like any other non-200 code: no chat is opened and nothing is shown.
                            if (code == 200) {
                                JSONObject mJSONObjectResult = mJSONObject.optJSONObject("result");
                                // optJSONObject returns null when "result" is absent. The bean is
                                // then built from that object's JSON text.
                                HxPersonBean mHxPersonBeans = MGson.newGson().fromJson(mJSONObjectResult.toString(), new TypeToken<HxPersonBean>() {
                                }.getType());
                                VisitorInfo info = ContentFactory.createVisitorInfo(null);
                                // Prefixing with "" turns a null getter result into the text
                                // "null" rather than passing null to the builder.
                                info.nickName("" + mHxPersonBeans.getMember_hx_user()) // 昵称
                                        .name("" + mHxPersonBeans.getMember_nickname()) // 姓名
                                        .qq("4567899990") // 用于客服收到消息展示qq样式
                                        .phone("16812340001") // 手机
                                        .companyName("easemob") // 公司
                                        .description("") // 公司描述
                                        .email("4567899990qq.com"); // 邮箱
                                // The IntentBuilder wraps the visitor info, target chat screen,
                                // service number and title into one Intent, which is started on
                                // the next step.
                                Intent intent = new IntentBuilder(ReturnGoodsActivity.this)//构造builder对象
                                        .setTargetClass(PrivateMsgChatActivtity.class) //表示跳转的页面
                                        .setVisitorInfo(info)
                                        .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER") //表示技能组的服务号
                                        .setTitleName("示例商城客服")
                                        .setShowUserNick(false)
                                        .build();
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                            // A malformed body is only printed to the log; the user sees no error
                            // and no chat opens.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * true hides the tracking-number input and confirm button after a successful submit. false
     * shows them again so the number can be re-entered.
     */
    public void kuaiDiQueren(boolean isOk) {
        if (isOk) {
            etKuaididanhao.setVisibility(View.GONE);
            tvQueren.setVisibility(View.GONE);
        } else {
            etKuaididanhao.setVisibility(View.VISIBLE);
            tvQueren.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the courier chooser's reply with result code 102 is handled. Any other code, such
        // as a back press, leaves the current courier unchanged.
        if (requestCode == 100 && resultCode == 102) {
            // position indexes the list sent to the chooser. onActivityResult runs before
            // onResume, so express_list is still the list from the last setData.
            int positon = data.getIntExtra("position", 0);

            // get throws IndexOutOfBoundsException if the returned position is outside
            // express_list. A missing extra defaults to position 0.
            ExpressBean expressBean = express_list.get(positon);
            // express_id is replaced only when the chooser returns a non-empty id, so an empty
            // reply keeps the earlier id while the name still changes.
            if (!TextUtils.isEmpty(data.getStringExtra("express_id"))) {
                express_id = data.getStringExtra("express_id");
            }
            express_name = expressBean.express_name;
            tvKuaidi.setText(express_name + "");
        }
    }

    /**
     * Called with a fresh AftersaleViewBase each time the details are loaded. It overwrites all
     * cached ids and states, then rebuilds the visible panels from scratch.
     */
    public void setData(AftersaleViewBase aftersaleViewBase) {
        this.aftersaleViewBase = aftersaleViewBase;
        store_id = aftersaleViewBase.store_id;
        order_id = aftersaleViewBase.order_id;
        order_goods_id = aftersaleViewBase.order_goods_id;
        refund_id = aftersaleViewBase.refund_id;
        seller_state = aftersaleViewBase.seller_state;
        refund_state = aftersaleViewBase.refund_state;
        // The courier-row click tests ship, so the tracking-number input opens only when
        // refund_state is "1".
        ship = aftersaleViewBase.refund_state;
        // This list replaces the one passed to the chooser, so positions returned later index into
        // this list.
        express_list = aftersaleViewBase.express;
        is_revoke = aftersaleViewBase.is_revoke;
        LogUtil.e("AftersaleViewBase", "seller_state=" + seller_state);
        LogUtil.e("AftersaleViewBase", "refund_state=" + refund_state);
        // All four panels are hidden first so a refresh never leaves a panel from an earlier state
        // showing.
        lltOne.setVisibility(View.GONE);
        lltTwo.setVisibility(View.GONE);
        lltThree.setVisibility(View.GONE);
        lltFour.setVisibility(View.GONE);
        // seller_state and refund_state must not be null, because equals is called on them
        // directly. Only "1", "2" and "3" select a panel; any other value leaves all four hidden.
        if (seller_state.equals("1")) {
            lltOne.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(aftersaleViewBase.surplus_time)) {
                // The time line is updated only when surplus_time is non-empty. Otherwise
                // tvOrderTip1 keeps whatever text it had before.
                tvOrderTip1.setText(TimeUtil.formatDatetime(aftersaleViewBase.surplus_time) + "");
            }
            tvOrderTip.setText("等待卖家处理");
        } else if (seller_state.equals("2")) {
            lltTwo.setVisibility(View.VISIBLE);
            tvOrderTip1.setText("请您尽快把商品寄回给卖家");
            tvOrderTip.setText("卖家已经确认");
        } else if (seller_state.equals("3")) {
            lltFour.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(aftersaleViewBase.surplus_time)) {
                tvOrderTip1.setText(TimeUtil.formatDatetime(aftersaleViewBase.surplus_time) + "");
            }
            tvOrderTip.setText("卖家已拒绝");
            lltOne.setVisibility(View.GONE);
            lltTwo.setVisibility(View.GONE);
            lltThree.setVisibility(View.GONE);
        }
        // This check runs after the seller_state branch and overrides it. For example,
        // seller_state "3" with refund_state "3" first shows lltFour, then hides it and shows
        // lltThree, and the tip text is replaced as well.
        if (refund_state.equals("3")) {
            lltThree.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(aftersaleViewBase.seller_time)) {
                tvOrderTip1.setText(TimeUtil.formatDatetime(aftersaleViewBase.seller_time) + "");
            }
            tvOrderTip.setText("退款成功");
            lltOne.setVisibility(View.GONE);
            lltTwo.setVisibility(View.GONE);
            lltFour.setVisibility(View.GONE);
        }

        // The same refund amount is shown in both the total and refund fields, each prefixed with
        // ￥.
        tvZongjiner.setText("￥" + aftersaleViewBase.refund_amount);
        tvTuihuidifang.setText(aftersaleViewBase.refund_name + "");
        tvTuihui.setText("￥" + aftersaleViewBase.refund_amount);
        // The product image is loaded from goods_image through the shared ILFactory loader.
        ILFactory.getLoader().loadNet(ivGood, aftersaleViewBase.goods_image, null);
        tvGoodName.setText(aftersaleViewBase.goods_name);
        if ("0".equals(is_revoke)) {
            tvShexiaoshenqing.setVisibility(View.VISIBLE);
            tvXiugaishenqing.setVisibility(View.VISIBLE);
        } else if ("1".equals(is_revoke)) {
            tvShexiaoshenqing.setVisibility(View.GONE);
            tvXiugaishenqing.setVisibility(View.GONE);
        }
        // Builds one block of text from reason_info, refund_amount, goods_num, add_time and
        // order_sn, separated by newlines. add_time goes through TimeUtil.timeStamp2Date with a
        // null pattern.
        StringBuffer buf = new StringBuffer();
        buf.append("退款信息：").append(aftersaleViewBase.reason_info).append("\n")
                .append("退款金额：").append(aftersaleViewBase.refund_amount).append("\n")
                .append("申请件数：").append(aftersaleViewBase.goods_num).append("\n")
                .append("申请时间：").append(TimeUtil.timeStamp2Date(aftersaleViewBase.add_time, null)).append("\n")
                .append("订单编号：").append(aftersaleViewBase.order_sn);
        tvGoodTip.setText(buf.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the Umeng analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate runs the generated ReturnGoodsActivity_ViewBinding
        // constructor, which fills the @BindView fields and attaches the onClick handlers.
        ButterKnife.bind(this);
    }
}
