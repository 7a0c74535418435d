/*
 * Drives the after-sale screens against the shop server. The helpers seed the server state with a
 * shipped order, and optionally a refund application for its only line. Each test then starts
 * activities and clicks through them, checking both what the screens show and what the server
 * state holds afterwards. The seeded State objects are kept by reference, so a test can change a
 * refund's fields and call detail() again to see the screen for the new state. Tests cover
 * applying, the reason picker before data loads, the records tab, the status panel for each
 * seller_state/refund_state pair, revoking, and sending the return parcel.
 */
package com.norvavio.www.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvavio.www.android.AppTestCase;
import com.norvavio.www.android.R;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.ui.activity.AfterSaleActivity;
import com.norvavio.www.android.ui.activity.ApplyServiceActivity;
import com.norvavio.www.android.ui.activity.ChooseKDActivity;
import com.norvavio.www.android.ui.activity.ReturnGoodsActivity;
import com.norvavio.www.android.ui.fragment.AfterSaleFragment;
import com.norvavio.www.android.ui.fragment.AfterSaleRecordFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.State;

public class AfterSaleJobsTest extends AppTestCase {

    /**
     * NOW is in seconds, computed once per class load. It is parsed into a long for order times
     * and kept as a string for refund times.
     */
    private static final String NOW = String.valueOf(System.currentTimeMillis() / 1000);

    /** A shipped order of the seed member: 2 x goods 103 from store 1. */
    private void seedOrder() {
        State.Order o = new State.Order();
        o.order_id = "31";
        o.order_sn = "8000000031";
        o.pay_sn = "2024000031";
        o.member_id = "1";
        o.store_id = "1";
        // State 30 is the value this seed uses for a shipped order.
        o.state = 30;
        o.add_time = o.payment_time = o.shipping_time = Long.parseLong(NOW);
        // 398 is the line's price, 199.00, times its count, 2. The refund below asks for the same
        // 398.00.
        o.goods_amount = o.order_amount = 398;
        State.OrderGoods g = new State.OrderGoods();
        g.rec_id = "41";
        g.goods_id = "103";
        g.goods_name = "降噪蓝牙耳机";
        g.goods_price = "199.00";
        g.goods_image = "103_1.jpg";
        g.gc_id = "12";
        g.goods_num = 2;
        o.goods.add(g);
        // The order goes straight into the server's state list, so it must be seeded before a
        // screen asks for orders.
        server.state.orders.add(o);
    }

    /** The seed order plus an after-sale application for its line. */
    private State.Refund seedRefund(String sellerState, String refundState, String revoked) {
        // Calling seedOrder here means a test must not also call seedOrder, or the order would be
        // added twice.
        seedOrder();
        server.state.autoSeconds = 3600;
        State.Refund f = new State.Refund();
        f.refund_id = "51";
        f.refund_sn = "900051";
        f.order_id = "31";
        f.order_sn = "8000000031";
        // order_goods_id 41 ties the refund to rec_id 41, the seeded order line.
        f.order_goods_id = "41";
        f.goods_id = "103";
        f.goods_name = "降噪蓝牙耳机";
        f.goods_num = "2";
        f.goods_image = "103_1.jpg";
        f.store_id = "1";
        f.store_name = "数码旗舰店";
        f.buyer_id = "1";
        f.refund_type = "1";
        f.reason_id = "10";
        f.reason_info = "质量问题";
        f.refund_amount = "398.00";
        f.add_time = NOW;
        f.seller_state = sellerState;
        f.refund_state = refundState;
        f.is_revoke = revoked;
        server.state.refunds.add(f);
        return f;
    }

    private static View page(AfterSaleActivity a, Class<? extends Fragment> type) {
        // Returns the root view of the first attached fragment of that type, or null when none is
        // attached yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    private static ReturnGoodsActivity detail() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReturnGoodsActivity.class).putExtra("refund_id", "51");
        ReturnGoodsActivity a = start(ReturnGoodsActivity.class, i);
        // The status tip is only filled once the refund loads from the server, so a non-empty tip
        // marks the detail as ready.
        await(() -> text(a, R.id.tv_order_tip).length() > 0);
        return a;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Which status panels show, in the order llt_one, llt_two, llt_four, llt_three. */
    private static String panels(Activity a) {
        String s = "";
        // Each panel adds one digit. For example, "0100" means only llt_two shows, and the third
        // digit belongs to llt_four because of the order above.
        for (int id : new int[]{R.id.llt_one, R.id.llt_two, R.id.llt_four, R.id.llt_three}) s += shown(a, id) ? "1" : "0";
        return s;
    }

    private static void clickRow(RecyclerView list, int row) {
        // Advancing first lets the list lay out its children, since getChildAt counts laid-out
        // child views rather than adapter positions.
        advance(10);
        list.getChildAt(row).findViewById(R.id.rlt_content).performClick();
        // Advancing after the click lets the selection's effects, such as closing a dialog or
        // finishing a picker, run before the caller checks them.
        advance(10);
    }

    @Test
    public void applyForAfterSaleFromTheFirstTab() {
        login();
        seedOrder();
        AfterSaleActivity a = start(AfterSaleActivity.class);
        View list = page(a, AfterSaleFragment.class);
        // The list fills asynchronously, so the test waits for the seeded goods name before
        // touching its buttons.
        await(() -> texts(list).contains("降噪蓝牙耳机"));
        assertTrue(texts(list).contains("订单编号：8000000031"));
        // findViewById returns the first match, which is the apply button of the first, and only,
        // order row.
        list.findViewById(R.id.tv_shenqingshouhou).performClick();

        ApplyServiceActivity s = start(ApplyServiceActivity.class, nextStarted(a));
        // The price 199.00 appearing shows the goods line reached the apply screen.
        await(() -> texts(s.findViewById(R.id.llt_content_good)).contains("¥199.00"));
        RadioGroup types = s.findViewById(R.id.rg_type);
        assertEquals("[退款退货, 退款]", texts(types).toString());
        // The first type is pre-checked, yet submitting still fails until a reason is picked.
        assertTrue(((RadioButton) types.getChildAt(0)).isChecked());
        click(s, R.id.tv_comfire);
        assertEquals("请选择售后原因", ShadowToast.getTextOfLatestToast());

        click(s, R.id.llt_choose);
        // Row 2 of the reason dialog is the reason whose id 10 appears in the stored application
        // below.
        clickRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), 2);
        assertEquals("质量问题", text(s, R.id.tv_yuanyin));
        ((TextView) s.findViewById(R.id.et_content)).setText("左耳有杂音");
        // The counter shows the five characters just typed against a 300 limit.
        assertTrue(texts(s.findViewById(R.id.llt_content)).contains("5/300"));
        // Choosing the second type is what stores refund_type 2.
        types.getChildAt(1).performClick();
        click(s, R.id.tv_comfire);
        await(s::isFinishing);
        assertEquals("售后申请提交成功", ShadowToast.getTextOfLatestToast());
        State.Refund f = server.state.refunds.get(0);
        assertEquals("41 2 10 左耳有杂音", f.order_goods_id + " " + f.refund_type + " " + f.reason_id + " " + f.buyer_message);

        // A successful submit sets this flag, and the next AfterSaleActivity then opens on its
        // second page, the records list.
        assertTrue(StrConfig.getIsapplyservice());
        AfterSaleActivity again = start(AfterSaleActivity.class);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.content_vp)).getCurrentItem());
    }

    @Test
    public void reasonPickerWaitsForServerDataAndSubmitNeedsAReason() {
        login();
        // Started without an order, the screen has no reason data. The picker refuses, submit
        // still asks for a reason, and nothing reaches the server.
        ApplyServiceActivity s = start(ApplyServiceActivity.class);
        click(s, R.id.llt_choose);
        assertEquals("数据未完成加载", ShadowToast.getTextOfLatestToast());
        click(s, R.id.tv_comfire);
        assertEquals("请选择售后原因", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.refunds.isEmpty());
    }

    @Test
    public void recordsTabListsApplicationsAndOpensTheDetail() {
        login();
        // Seller state 1, refund state 1, not revoked: an application still waiting for the
        // seller.
        seedRefund("1", "1", "0");
        AfterSaleActivity a = start(AfterSaleActivity.class);
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        View list = page(a, AfterSaleRecordFragment.class);
        await(() -> texts(list).contains("质量问题"));
        assertTrue(texts(list).contains("数码旗舰店"));
        // No delete action is offered for an application that is still pending.
        assertFalse(texts(list).contains("删除"));
        list.findViewById(R.id.tv_shenqingshouhou).performClick();
        Intent next = nextStarted(a);
        // The records row passes only the refund id on to the detail screen.
        assertEquals("51", next.getStringExtra("refund_id"));

        ReturnGoodsActivity d = start(ReturnGoodsActivity.class, next);
        await(() -> text(d, R.id.tv_order_tip).length() > 0);
        assertEquals("等待卖家处理", text(d, R.id.tv_order_tip));
        // A pending application shows only the first panel.
        assertEquals("1000", panels(d));
        assertEquals("￥398.00", text(d, R.id.tv_zongjiner));
        assertEquals("降噪蓝牙耳机", text(d, R.id.tv_good_name));
        // The goods tip lists reason, amount and count, one per line.
        assertTrue(text(d, R.id.tv_good_tip).contains("退款信息：质量问题\n退款金额：398.00\n申请件数：2\n"));
        // Both revoke and modify are available while the seller has not acted.
        assertTrue(shown(d, R.id.tv_shexiaoshenqing) && shown(d, R.id.tv_xiugaishenqing));
        click(d, R.id.tv_xiugaishenqing);
        ApplyServiceActivity modify = start(ApplyServiceActivity.class, nextStarted(d));
        // Modify reopens the apply screen with the same goods and its count, x2.
        await(() -> texts(modify.findViewById(R.id.llt_content_good)).containsAll(Arrays.asList("降噪蓝牙耳机", "x2")));
    }

    @Test
    public void detailShowsThePanelItsSellerAndRefundStatesCallFor() {
        login();
        // Seller state 2 with refund state 1 shows the second panel, asking the buyer to ship the
        // goods back.
        State.Refund f = seedRefund("2", "1", "0");
        ReturnGoodsActivity d = detail();
        assertEquals("0100", panels(d));
        assertEquals("卖家已经确认 请您尽快把商品寄回给卖家", text(d, R.id.tv_order_tip) + " " + text(d, R.id.tv_order_tip1));

        // Refund state 2 keeps the second panel, but the courier row no longer starts a picker or
        // reveals the number input.
        f.refund_state = "2";
        d = detail();
        assertEquals("0100", panels(d));
        click(d, R.id.rlt_kuaidi);
        assertNull(nextStarted(d));
        assertFalse(shown(d, R.id.et_kuaididanhao) || shown(d, R.id.tv_queren));

        // Seller state 3 on a revoked application shows llt_four with the refusal tip and hides
        // both revoke and modify.
        f.seller_state = "3";
        f.refund_state = "1";
        f.is_revoke = "1";
        d = detail();
        assertEquals("0010", panels(d));
        assertEquals("卖家已拒绝", text(d, R.id.tv_order_tip));
        assertFalse(shown(d, R.id.tv_shexiaoshenqing) || shown(d, R.id.tv_xiugaishenqing));

        // Seller state 2 with refund state 3 shows llt_three, the success panel, where the return
        // address includes the store name.
        f.seller_state = "2";
        f.refund_state = "3";
        d = detail();
        assertEquals("0001", panels(d));
        assertEquals("退款成功", text(d, R.id.tv_order_tip));
        assertEquals("数码旗舰店 售后服务部", text(d, R.id.tv_tuihuidifang));
    }

    @Test
    public void revokeAnApplicationAfterTheDialog() {
        login();
        State.Refund f = seedRefund("1", "1", "0");
        ReturnGoodsActivity d = detail();
        click(d, R.id.tv_shexiaoshenqing);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("关闭", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button only closes the dialog; the detail stays open and the application is
        // unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(10);
        assertFalse(dialog.isShowing() || d.isFinishing());

        click(d, R.id.tv_shexiaoshenqing);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button revokes on the server, which sets is_revoke on this same object, and
        // then the detail finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(d::isFinishing);
        assertEquals("撤销申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", f.is_revoke);
    }

    @Test
    public void sendTheReturnParcelWithCourierAndTrackingNumber() {
        login();
        State.Refund f = seedRefund("2", "1", "0");
        ReturnGoodsActivity d = detail();
        // The tracking-number input stays hidden until the courier row is clicked.
        assertFalse(shown(d, R.id.et_kuaididanhao));
        click(d, R.id.rlt_kuaidi);
        // The click both reveals the input and confirm button and starts the courier picker, whose
        // intent is taken next.
        assertTrue(shown(d, R.id.et_kuaididanhao) && shown(d, R.id.tv_queren));
        Intent pick = nextStarted(d);

        ChooseKDActivity c = start(ChooseKDActivity.class, pick);
        assertEquals("选择快递", text(c, R.id.tv_title));
        // Picking the second courier row finishes the picker with a result.
        clickRow((RecyclerView) c.findViewById(R.id.recyclerview), 1);
        assertTrue(c.isFinishing());
        // The picker's result code and intent are handed back to the detail by hand, as the
        // request it answered.
        shadowOf(d).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("圆通速递", text(d, R.id.tv_kuaidi));

        TextView number = d.findViewById(R.id.et_kuaididanhao);
        number.setText("YT000");
        // The rewrite button clears whatever number was typed.
        click(d, R.id.tv_chongxiedanhao);
        assertEquals("", number.getText().toString());
        number.setText("YT20240001");
        click(d, R.id.tv_queren);
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(d, R.id.et_kuaididanhao) || shown(d, R.id.tv_queren));
        // Saving stores courier id 2, the picked courier, and the typed number on the refund, and
        // hides the input again.
        assertEquals("2 YT20240001", f.express_id + " " + f.invoice_no);
    }
}
