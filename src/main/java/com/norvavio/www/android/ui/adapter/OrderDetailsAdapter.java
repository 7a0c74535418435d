/*
 * Renders an order-details list in which position 0 is a header with the delivery address and a
 * status banner, and each later position shows one order from the list. The address, order list
 * and store logo given to the constructor are read on every bind. The header's banner comes from
 * the first order's order_state, and each order row builds its goods rows and a time summary from
 * that same state code. Tapping either contact button in an order row, when the user is logged in,
 * calls personMsg, which asks the server for the chat user record and then opens the chat screen.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.base.HxPersonBean;
import com.norvavio.www.android.base.OrderInfo;
import com.norvavio.www.android.http.callbacks.BaseCallback;
import com.norvavio.www.android.ui.activity.PrivateMsgChatActivtity;
import com.norvavio.www.android.utils.CommonUtils;
import com.norvavio.www.android.utils.gson.MGson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.thl.com.utils.DateTimeUtils;
import www.thl.com.utils.ToastUtils;

public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes: getItemViewType gives TYPE_ADDR only to position 0 and TYPE_ORDER to every
     * other position.
     */
    public static final int TYPE_ORDER = 0;
    public static final int TYPE_ADDR = 1;
    /**
     * Orders shown from position 1 onward; a null list counts as zero orders in getItemCount.
     */
    private List<OrderInfo> data;
    private Context context;
    /**
     * Shown in the header; when null the header shows dashes and skips the status banner.
     */
    private Address addressInfoBean;
    /**
     * Image URL loaded into every order row's head image; the one-argument constructor leaves this
     * empty and data null.
     */
    private String logo = "";

    public OrderDetailsAdapter(Context context) {
        this.context = context;
    }

    public OrderDetailsAdapter(Context context, Address addressInfoBean, List<OrderInfo> data, String logo) {
        this.context = context;
        this.addressInfoBean = addressInfoBean;
        this.data = data;
        this.logo = logo;
    }

    @Override
    public int getItemCount() {
        // The count is the orders plus one header row, so a null list gives 1 and two orders give
        // 3.
        int i = data == null ? 0 : data.size();
        i++;
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADDR : TYPE_ORDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ORDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_good_order_details, parent, false);
            holder = new OrderDetailsViewHolder(view);
        } else {
            // Inflated without a parent, so the root's layout_* attributes from the XML are not
            // applied here.
            View view = View.inflate(parent.getContext(), R.layout.item_addr_order_details, null);
            holder = new AddrViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderDetailsViewHolder) {
            OrderDetailsViewHolder mOrderDetailsViewHolder = (OrderDetailsViewHolder) holder;
            // The index is shifted by one for the header, so position 3 reads data index 2.
            final OrderInfo orderInfo = data.get(position - 1);
            ILFactory.getLoader().loadNet(mOrderDetailsViewHolder.iv_head, logo, null);
            mOrderDetailsViewHolder.tv_shop_name.setText(orderInfo.store_name);
            mOrderDetailsViewHolder.tv_zongjia.setText("￥" + orderInfo.goods_amount);
            mOrderDetailsViewHolder.tv_yunfei.setText("￥" + orderInfo.shipping_fee);
            mOrderDetailsViewHolder.tv_shifukuan.setText("￥" + orderInfo.order_amount);

            // Holders are recycled, so the goods rows of a previously bound order must be cleared
            // or the new rows would be added after them.
            mOrderDetailsViewHolder.llt_content_good.removeAllViews();
            List<OrderInfo.GoodsListBean> goods_list = orderInfo.goods_list;
            // Adds one full-width item_order_good row per goods entry, with its image, quantity,
            // price and name.
            for (OrderInfo.GoodsListBean bean : goods_list) {
                View item_order_good = LayoutInflater.from(context).inflate(R.layout.item_order_good, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mOrderDetailsViewHolder.llt_content_good.addView(item_order_good, lp);
                ImageView iv_good = item_order_good.findViewById(R.id.iv_good);
                TextView tv_num = item_order_good.findViewById(R.id.tv_num);
                TextView tv_price = item_order_good.findViewById(R.id.tv_price);
                TextView tv_good_name = item_order_good.findViewById(R.id.tv_good_name);

                ILFactory.getLoader().loadNet(iv_good, bean.image_60_url, null);
                tv_num.setText("x" + bean.goods_num);
                tv_price.setText("￥" + bean.goods_price);
                tv_good_name.setText(bean.goods_name);
            }

            // The listener is replaced on every bind so it captures this row's order, whose
            // order_sn goes to the clipboard as plain text.
            mOrderDetailsViewHolder.tv_copy_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", orderInfo.order_sn);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showShort("复制成功");
                }
            });
            String order_state = orderInfo.order_state;
            StringBuffer buf=new StringBuffer();
            // add_time is parsed as a long and multiplied by 1000 before formatting, so
            // "1600000000" becomes 1600000000000; a non-numeric value throws
            // NumberFormatException.
            buf.append("下单时间：").append(DateTimeUtils.formatDateHourTime(Long.parseLong(orderInfo.add_time) * 1000));
            buf.append("\n订单编号：").append(orderInfo.order_sn);
            // States "0" and "10", and any code not listed, add nothing beyond order time and
            // number; "20" adds payment time, "30" adds shipping time as well, and "40" adds the
            // finish time too.
            if (order_state.equals("0")) {
            } else if (order_state.equals("10")) { //待付款
            } else if (order_state.equals("20")) { //待发货
                buf.append("\n付款时间：").append(DateTimeUtils.formatDateTime(Long.parseLong(orderInfo.payment_time) * 1000));
            } else if (order_state.equals("30")) { //已发货
                buf.append("\n付款时间：").append(DateTimeUtils.formatDateTime(Long.parseLong(orderInfo.payment_time) * 1000));
                buf.append("\n发货时间：").append(DateTimeUtils.formatDateTime(Long.parseLong(orderInfo.extend_order_common.shipping_time) * 1000));
            } else if (order_state.equals("40")) { //已完成
                LogUtil.e("OrderInfo", "OrderInfo===" + orderInfo.extend_order_common.shipping_time);
                buf.append("\n付款时间：").append(DateTimeUtils.formatDateTime(Long.parseLong(orderInfo.payment_time) * 1000));
                buf.append("\n发货时间：").append(DateTimeUtils.formatDateTime(Long.parseLong(orderInfo.extend_order_common.shipping_time) * 1000));
                buf.append("\n成交时间：").append(DateTimeUtils.formatDateTime(Long.parseLong(orderInfo.finnshed_time) * 1000));
            }
            mOrderDetailsViewHolder.tv_ddxx.setText(buf.toString());

            // Both contact buttons do the same thing, and only after CommonUtils.isLogin confirms
            // a logged-in user.
            mOrderDetailsViewHolder.tv_pingtai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isLogin(context)) {
                        personMsg(false);
                    }
                }
            });
            mOrderDetailsViewHolder.tv_busy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isLogin(context)) {
                        personMsg(false);
                    }
                }
            });

        } else {
            AddrViewHolder mAddrViewHolder = (AddrViewHolder) holder;
            // Returning here leaves the banner views with whatever text a previous bind gave them.
            if (addressInfoBean == null) {
                mAddrViewHolder.tv_name.setText("---");
                mAddrViewHolder.tv_addr.setText("---");
                Log.e("Address", "addressInfoBean is null");
                return;
            }
            // Name and phone, and area and detail, are each separated by four tab characters.
            mAddrViewHolder.tv_name.setText(addressInfoBean.address_realname + "\t\t\t\t" + addressInfoBean.address_mob_phone);
            mAddrViewHolder.tv_addr.setText(addressInfoBean.area_info + "\t\t\t\t" + addressInfoBean.address_detail);

/** Order_state:订单状态：10 待付款；20：（生成单号待发货）；30 待收货；40：已完成；0 交易关闭
 交易关闭--已取消
 待付款--20分钟内未支付将自动关闭
 待发货--去提醒卖家发货
 已发货--去查看物流单号
 交易成功*/

            OrderInfo orderInfo = data.get(0);
            // The banner always reads the first order, whatever position this header is in. Each
            // listed state sets tip1's visibility again because the holder may be recycled; "40"
            // hides it, and an unlisted code leaves the earlier texts unchanged.
            String order_state = orderInfo.order_state;
            if (order_state.equals("0")) {
                mAddrViewHolder.tv_order_tip.setText("交易关闭");
                mAddrViewHolder.tv_order_tip1.setText("已取消");
                mAddrViewHolder.tv_order_tip1.setVisibility(View.VISIBLE);
            } else if (order_state.equals("10")) { //待付款
                mAddrViewHolder.tv_order_tip.setText("待付款");
                mAddrViewHolder.tv_order_tip1.setText("20分钟内未支付将自动关闭");
                mAddrViewHolder.tv_order_tip1.setVisibility(View.VISIBLE);
            } else if (order_state.equals("20")) { //待发货
                mAddrViewHolder.tv_order_tip.setText("待发货");
                mAddrViewHolder.tv_order_tip1.setText("去提醒卖家发货");
                mAddrViewHolder.tv_order_tip1.setVisibility(View.VISIBLE);
            } else if (order_state.equals("30")) { //已发货
                mAddrViewHolder.tv_order_tip.setText("已发货");
                mAddrViewHolder.tv_order_tip1.setText("去查看物流单号");
                mAddrViewHolder.tv_order_tip1.setVisibility(View.VISIBLE);
            } else if (order_state.equals("40")) { //已完成
                mAddrViewHolder.tv_order_tip.setText("交易成功");
                mAddrViewHolder.tv_order_tip1.setVisibility(View.GONE);
            }


        }
    }


    /**
     * Posts to the server for the current user's chat account, tagging the request with this
     * adapter. Only a reply whose code is 200 goes on; other codes are ignored and a JSON parse
     * error is only printed.
     */
    public void personMsg(final boolean only) {
        PostRequest<String> request = OkGo.<String>post("https://wap.example/ssyapi/common/getHxUserInfo")
                .tag(this);

        request.execute(new BaseCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.e("HxPersonBean", "Response==" + response.body());
                try {
                    JSONObject mJSONObject = new JSONObject(response.body());
                    if (mJSONObject.optInt("code") == 200) {
                        // The "result" object is turned back into a string and deserialized into
                        // HxPersonBean with the shared Gson instance.
                        HxPersonBean mHxPersonBeans = MGson.newGson().fromJson(mJSONObject.optJSONObject("result").toString(), new TypeToken<HxPersonBean>() {
                        }.getType());

                        VisitorInfo info = ContentFactory.createVisitorInfo(null);
                        //这里演示从服务器获取到访客信息，传到sdk内使用。
                        info.nickName("" + mHxPersonBeans.getMember_hx_user()).name("" + mHxPersonBeans.getMember_nickname()).qq("10000").phone("10000000000")
                                .companyName("easemob").description("").email("visitor@mail.example");
                        // Builds the chat intent for PrivateMsgChatActivtity with the visitor info
                        // attached and the user's nickname hidden.
                        Intent intent = new IntentBuilder(context)
                                .setTargetClass(PrivateMsgChatActivtity.class)
                                .setVisitorInfo(info)
                                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                                .setTitleName("示例商城客服")
                                .setShowUserNick(false)
                                .build();
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Caches the order row's views once per inflated layout; tv_pingtai and tv_busy are bound to
     * txt_pingtai_back and txt_commit_busy.
     */
    class OrderDetailsViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llt_content_good;
        private ImageView iv_head;
        private TextView tv_shop_name, tv_zongjia, tv_yunfei, tv_shifukuan, tv_ddxx;
        private TextView tv_copy_order, tv_pingtai, tv_busy;

        public OrderDetailsViewHolder(View view) {
            super(view);
            llt_content_good = view.findViewById(R.id.llt_content_good);
            iv_head = view.findViewById(R.id.iv_head);
            tv_shop_name = view.findViewById(R.id.tv_shop_name);
            tv_zongjia = view.findViewById(R.id.tv_zongjia);
            tv_yunfei = view.findViewById(R.id.tv_yunfei);
            tv_shifukuan = view.findViewById(R.id.tv_shifukuan);
            tv_ddxx = view.findViewById(R.id.tv_ddxx);

            tv_copy_order = view.findViewById(R.id.tv_copy_order);
            tv_pingtai = view.findViewById(R.id.txt_pingtai_back);
            tv_busy = view.findViewById(R.id.txt_commit_busy);
        }
    }

    /**
     * Caches the header's name, address and two status text views.
     */
    class AddrViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_addr, tv_order_tip, tv_order_tip1;

        public AddrViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_addr = view.findViewById(R.id.tv_addr);
            tv_order_tip = view.findViewById(R.id.tv_order_tip);
            tv_order_tip1 = view.findViewById(R.id.tv_order_tip1);
        }

    }


}
