/*
 * Robolectric tests for the shopping flow: goods page and buy dialog, cart, placing an order with
 * an address, voucher and dividend, paying, the order list and its actions, order detail, refund,
 * logistics and review. Tests seed the fake server's State through the cart, address and order
 * builders, drive screens by their visible text, and then assert both on what is shown and on the
 * State objects the server changed. Screens that return results are started from captured intents,
 * and their results are fed back by hand with result(). Most helpers poll with await and advance,
 * because screens fill in from asynchronous server answers.
 */
package com.norvavio.www.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.norvavio.www.android.AppTestCase;
import com.norvavio.www.android.R;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.ui.activity.*;
import com.norvavio.www.android.widget.BuyDialog;
import com.norvavio.www.android.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import shopserver.State;

/**
 * The tall screen lets RecyclerViews lay out more rows at once. row() can only see bound view
 * holders, and orderNames only reads attached children.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class OrderJobsTest extends AppTestCase {
    /**
     * buttons() keeps the row's texts in the order they are shown, not in this list's order. This
     * list only decides which texts count as buttons.
     */
    private static final List<String> BUTTONS = Arrays.asList("删除订单", "查看物流", "取消订单", "申请退款", "催发货", "确认收货", "评价", "付款");

    /**
     * The component is set here, so callers can pass a bare intent that carries only extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent i) {
        return start(type, i.setClass(RuntimeEnvironment.getApplication(), type));
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly. A view that is not
     * VISIBLE is skipped together with its whole subtree, so hidden duplicates such as an old "蓝"
     * are never returned.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static void click(View root, String text) {
        advance(100);
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        advance(100);
    }

    private static void awaitText(View root, String text) {
        // Each poll advances first, so posted work and server callbacks can update the views
        // between checks.
        await(() -> {
            advance(100);
            return texts(root).contains(text);
        });
    }

    private static void shows(View root, String... text) {
        assertTrue(texts(root).containsAll(Arrays.asList(text)));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View row(View root, String text) {
        return row(root, R.id.recyclerview, text);
    }

    /**
     * found is a one-slot array because the lambda cannot assign a local. Only positions with a
     * bound holder are searched, and the first match is kept. The test waits until some row shows
     * the text.
     */
    private static View row(View root, int listId, String text) {
        View[] found = new View[1];
        await(() -> {
            advance(100);
            RecyclerView rv = root.findViewById(listId);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (found[0] == null && h != null && texts(h.itemView).contains(text)) found[0] = h.itemView;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Reads only the children currently attached to the RecyclerView. Rows without a tv_goog_name
     * view are skipped.
     */
    private static List<String> orderNames(View list) {
        advance(100);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View name = rv.getChildAt(i).findViewById(R.id.tv_goog_name);
            if (name != null) out.add(((TextView) name).getText().toString());
        }
        return out;
    }

    private static List<String> buttons(View row) {
        return texts(row).stream().filter(BUTTONS::contains).collect(Collectors.toList());
    }

    /**
     * Started intents of other types are popped and thrown away while the test waits for the first
     * intent of the requested type.
     */
    private static Intent started(Activity a, Class<?> type) {
        Intent[] hit = new Intent[1];
        await(() -> {
            for (Intent i; hit[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) hit[0] = i;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    /**
     * Takes the caller's pending for-result request and delivers to it the result code and intent
     * that the callee set. The callee must already have set its result, and the request is
     * consumed.
     */
    private static void result(Activity caller, Activity callee) {
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(asked, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private GoodsMsgActivity goods(String id) {
        GoodsMsgActivity a = open(GoodsMsgActivity.class, new Intent().putExtra("id", id));
        // The stock line is built from the server's storage figure for that goods, and it appears
        // only once the page has loaded. Waiting for it makes sure the page is ready.
        awaitText(root(a), "剩余" + server.state.goods(id).storage + " 件");
        return a;
    }

    private static void badge(Activity a, String count) {
        TextView badge = a.findViewById(R.id.txt_cart_num);
        await(() -> count.equals(badge.getText().toString()));
    }

    /**
     * After the advance lets the dialog's transaction commit, returns the view of the first
     * BuyDialog attached to the activity.
     */
    private static View buyDialog(FragmentActivity a) {
        advance(100);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof BuyDialog) return f.getView();
        throw new AssertionError("no BuyDialog");
    }

    private State.CartLine cart(String goodsId, int qty) {
        State.CartLine c = new State.CartLine();
        // Ids follow the count of stored lines, so the first line is 900 and, with two lines
        // stored, the next is 902.
        c.id = String.valueOf(900 + server.state.cart.size());
        c.memberId = "1";
        c.goodsId = goodsId;
        c.qty = qty;
        server.state.cart.add(c);
        return c;
    }

    private void address(String id, String name, String isDefault) {
        State.Address a = new State.Address();
        a.address_id = id;
        a.member_id = "1";
        a.address_realname = name;
        a.area_info = "广东省 广州市 天河区";
        a.address_detail = "体育西路" + id + "号";
        a.address_mob_phone = PHONE;
        a.address_is_default = isDefault;
        server.state.addresses.add(a);
    }

    private State.Order order(int state, String... goodsIds) {
        State.Order o = new State.Order();
        // Ids follow the order count. The first order is 500, with order_sn 8000500 and pay_sn
        // 7000500, and the store is taken from the first goods.
        o.order_id = String.valueOf(500 + server.state.orders.size());
        o.order_sn = "8000" + o.order_id;
        o.pay_sn = "7000" + o.order_id;
        o.member_id = "1";
        o.store_id = server.state.goods(goodsIds[0]).storeId;
        o.reciver_name = "张三";
        o.mob_phone = PHONE;
        o.area = "广东省 广州市 天河区";
        o.state = state;
        // All three times are set to now, in seconds.
        o.add_time = o.payment_time = o.shipping_time = System.currentTimeMillis() / 1000;
        // Only orders at state 30 or above get a shipping code, built as "SF" plus the order_sn,
        // which the logistics test expects in its text.
        if (state >= 30) {
            o.shipping_code = "SF" + o.order_sn;
            o.shipping_express_id = "1";
        }
        for (String id : goodsIds) {
            State.Goods g = server.state.goods(id);
            State.OrderGoods og = new State.OrderGoods();
            og.goods_id = id;
            og.goods_name = g.name;
            og.goods_price = String.valueOf(g.price);
            og.goods_num = 1;
            o.goods.add(og);
            // Each goods counts once, and the chained assignment keeps goods_amount and
            // order_amount equal. For example, prices 199 and 59 give 258 for both.
            o.order_amount = o.goods_amount += g.price;
        }
        server.state.orders.add(o);
        return o;
    }

    private static View orders(int tab) {
        MyOrderActivity a = open(MyOrderActivity.class, new Intent().putExtra("CurrentItem", tab));
        ViewPager vp = a.findViewById(R.id.content_vp);
        // instantiateItem returns the pager's fragment for that tab, and the test reads that
        // fragment's view.
        return ((Fragment) vp.getAdapter().instantiateItem(vp, tab)).getView();
    }

    @Test
    public void shopFromGoodsToCartToPaidOrder() {
        login();
        address("1", "张三", "1");
        GoodsMsgActivity g = goods("103");
        g.findViewById(R.id.tv_jiarugouwuche).performClick();
        // Goods 103 and 201 are added without a buy dialog, and the badge counts 1 and then 2 as
        // each add is confirmed.
        badge(g, "1");
        g = goods("201");
        g.findViewById(R.id.tv_jiarugouwuche).performClick();
        badge(g, "2");

        CartActivity cart = start(CartActivity.class);
        awaitText(root(cart), "购物车(2)");
        shows(root(cart), "降噪蓝牙耳机", "纯棉T恤");
        cart.findViewById(R.id.tv_shopcart_addselect).performClick();
        // Select-all and then submit sends both lines to the order screen.
        cart.findViewById(R.id.tv_shopcart_submit).performClick();
        PlaceOrderActivity po = start(PlaceOrderActivity.class, started(cart, PlaceOrderActivity.class));
        // The total is 199 for the earphones plus 59 for the T-shirt, which is 258.00.
        awaitText(root(po), "￥258.00");
        shows(root(po), "收货人：张三    13800000000");

        po.findViewById(R.id.tv_fukuan).performClick();
        Intent toPay = started(po, PayActivity.class);
        List<State.Order> made = server.state.orders;
        // Two orders are created from one checkout, and the pay screen receives the first order's
        // pay_sn.
        assertEquals(2, made.size());
        assertEquals(made.get(0).pay_sn, toPay.getStringExtra("pay_sn"));

        PayActivity pay = start(PayActivity.class, toPay);
        awaitText(root(pay), "账户余额：1000.00元");
        // Tapping the amount opens the payment-password dialog; click climbs from the amount text
        // to its clickable parent.
        click(root(pay), "￥258.00");
        View pass = dialog();
        ((EditText) pass.findViewById(R.id.et_pass)).setText(PASSWORD);
        pass.findViewById(R.id.tv_save).performClick();
        assertEquals(made.get(0).pay_sn, started(pay, OrderDetailsActivity.class).getStringExtra("pay_sn"));
        // The balance falls from 1000 to 742, the full 258 being taken, and the second order moves
        // to state 20.
        assertEquals(742.0, server.state.member("1").balance, 0.001);
        assertEquals(20, made.get(1).state);

        // Tab 2 of the order list shows both goods with the to-ship label.
        View paid = orders(2);
        awaitText(paid, "纯棉T恤");
        shows(paid, "降噪蓝牙耳机", "待发货");
    }

    @Test
    public void addToCartWithSpecsThroughBuyDialog() {
        login();
        GoodsMsgActivity g = goods("101");
        g.findViewById(R.id.tv_jiarugouwuche).performClick();
        View d = buyDialog(g);
        // Picking blue switches the dialog to that variant's price of 2099.00. Plus raises the
        // quantity to 2, so the stored line is for variant 102 with qty 2.
        click(d, "蓝");
        await(() -> texts(d).contains("2099.00"));
        click(d, "＋");
        click(d, "确定");
        badge(g, "1");
        assertEquals("102", server.state.cart.get(0).goodsId);
        assertEquals(2, server.state.cart.get(0).qty);

        g.findViewById(R.id.tv_jiarugouwuche).performClick();
        View d2 = buyDialog(g), blue = find(d2, "蓝");
        click(d2, "蓝");
        // Tapping the selected spec again clears it. The test waits until the "蓝" view has been
        // replaced, which shows that the spec list was redrawn, and confirming then refuses with a
        // toast and adds nothing.
        await(() -> find(d2, "蓝") != blue);
        click(d2, "确定");
        assertEquals("请选择所有的规格", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.cart.size());
    }

    @Test
    public void buyNowOpensPlaceOrderWithQuantityWithinStock() {
        login();
        GoodsMsgActivity g = goods("101");
        g.findViewById(R.id.lijigoumai).performClick();
        click(buyDialog(g), "确定");
        Intent i = started(g, PlaceOrderActivity.class);
        // Buy-now sends "goodsId|qty", here "101|1", where the cart checkout sends cart-line ids.
        assertEquals(Arrays.asList("101|1"), i.getStringArrayListExtra("cartId"));
        PlaceOrderActivity po = start(PlaceOrderActivity.class, i);
        awaitText(root(po), "￥1999.00");
        click(root(po), "＋");
        awaitText(root(po), "￥3998.00");
        assertNotEquals("库存不足！", ShadowToast.getTextOfLatestToast());

        g = goods("202");
        g.findViewById(R.id.lijigoumai).performClick();
        i = started(g, PlaceOrderActivity.class);
        // Goods 202 opens with goodsStorage 3. Quantities 1 to 3 give 299, 598 and 897, and a
        // fourth plus is refused with the out-of-stock toast.
        assertEquals(3, i.getIntExtra("goodsStorage", 0));
        PlaceOrderActivity po2 = start(PlaceOrderActivity.class, i);
        awaitText(root(po2), "￥299.00");
        for (String total : new String[]{"￥598.00", "￥897.00"}) {
            click(root(po2), "＋");
            awaitText(root(po2), total);
        }
        assertNotEquals("库存不足！", ShadowToast.getTextOfLatestToast());
        click(root(po2), "＋");
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartGroupsByStoreEditsSelectsTotalsDeletesAndChecksOut() {
        login();
        State.CartLine earphones = cart("103", 1), coat = cart("202", 3), phone = cart("101", 1);
        CartActivity c = start(CartActivity.class);
        View r = root(c);
        awaitText(r, "购物车(3)");
        String ear = "降噪蓝牙耳机", coatName = "防风外套";
        RecyclerView list = r.findViewById(R.id.recyclerview);
        // Of the first three laid-out rows, only the second has its store header hidden.
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, list.getChildAt(i).findViewById(R.id.ll_shopcart_header).getVisibility());
        }

        row(r, ear).findViewById(R.id.iv_item_shopcart_cloth_add).performClick();
        await(() -> earphones.qty == 2);
        awaitText(row(r, ear), "2");
        row(r, ear).findViewById(R.id.iv_item_shopcart_cloth_minus).performClick();
        // The minus-tap toast is asserted before the quantity check that follows.
        assertEquals("不能再减了~", ShadowToast.getTextOfLatestToast());
        await(() -> earphones.qty == 1);
        row(r, coatName).findViewById(R.id.iv_item_shopcart_cloth_add).performClick();
        // The coat line already holds 3, which is the goods' storage, so plus is refused and the
        // quantity stays at 3.
        awaitToast("已经超过购买数量~");
        assertEquals(3, coat.qty);

        row(r, ear).findViewById(R.id.tv_item_shopcart_clothselect).performClick();
        awaitText(r, "已选1件商品,合计");
        shows(r, "￥199.0");
        row(r, ear).findViewById(R.id.iv_item_shopcart_shopselect).performClick();
        awaitText(r, "已选2件商品,合计");
        // Tapping the store's select box also selects the phone: 199 plus 1999 is 2198.0 for 2
        // items. Checkout then sends both as "cartLineId|qty".
        shows(r, "￥2198.0");
        c.findViewById(R.id.tv_shopcart_submit).performClick();
        Intent i = started(c, PlaceOrderActivity.class);
        assertEquals(Arrays.asList(earphones.id + "|1", phone.id + "|1"), i.getStringArrayListExtra("cartId"));
        assertEquals("1", i.getStringExtra("ifcart"));

        c.findViewById(R.id.tv_shopcart_addselect).performClick();
        awaitText(r, "已选5件商品,合计");
        // Select-all counts units, not lines: 1 + 3 + 1 is 5 items, and 199 + 3 × 299 + 1999 is
        // 3095.0. The delete button then empties the cart.
        shows(r, "￥3095.0");
        c.findViewById(R.id.iv_more).performClick();
        awaitToast("删除成功");
        assertTrue(server.state.cart.isEmpty());
        awaitText(r, "购物车还是空的噢~");
        awaitText(r, "真空保温杯");
        shows(r, "已选0件商品,合计");
    }

    @Test
    public void placeOrderNeedsAnAddressTakesTheChosenOneAVoucherAndTheDividend() {
        login();
        server.state.member("1").spread = 5;
        PlaceOrderActivity po = open(PlaceOrderActivity.class, new Intent().putStringArrayListExtra("cartId",
                new ArrayList<>(Arrays.asList("103|1", "201|1"))));
        View r = root(po);
        awaitText(r, "￥258.00");
        po.findViewById(R.id.tv_fukuan).performClick();
        // With no address, paying is refused with a toast.
        assertEquals("请设置地址", ShadowToast.getTextOfLatestToast());

        address("1", "张三", "1");
        address("2", "李四", "0");
        click(r, "请添加收货地址");
        AddressActivity addr = open(AddressActivity.class, started(po, AddressActivity.class));
        row(root(addr), "李四").findViewById(R.id.rlt_item).performClick();
        // AddressActivity set its result when 李四 was tapped, and result() delivers it to the order
        // screen.
        result(po, addr);
        awaitText(r, "收货人：李四    13800000000");

        po.findViewById(R.id.lin_coupon).performClick();
        ValueVoucherActivity vv = start(ValueVoucherActivity.class, started(po, ValueVoucherActivity.class));
        awaitText(root(vv), "满1000可用");
        row(root(vv), R.id.recyclerview_vv, "满1000可用").findViewById(R.id.rlt_vv_item).performClick();
        // The 满1000 voucher is refused because the order total is 258. The 满100 voucher is
        // accepted and brings the total to 248.00.
        assertEquals("不可使用优惠券", ShadowToast.getTextOfLatestToast());
        row(root(vv), R.id.recyclerview_vv, "满100可用").findViewById(R.id.rlt_vv_item).performClick();
        result(po, vv);
        shows(r, "- ¥ 10.0", "￥248.00");

        ((com.suke.widget.SwitchButton) po.findViewById(R.id.btn_dividend)).toggle();
        // The member's dividend of 5 brings the total to 243.00. The two orders together sum to
        // that, and the voucher id is stored on the first order and in StrConfig.
        awaitText(r, "￥243.00");
        po.findViewById(R.id.tv_fukuan).performClick();
        assertEquals("￥243.00", started(po, PayActivity.class).getStringExtra("storeAccountTotal"));
        assertEquals(243.0, server.state.orders.stream().mapToDouble(o -> o.order_amount).sum(), 0.001);
        assertEquals("李四", server.state.orders.get(1).reciver_name);
        assertEquals("5", server.state.orders.get(0).voucher_id);
        assertEquals(5, StrConfig.getvvId());
    }

    @Test
    @Config(qualifiers = "de-rDE-w360dp-h2400dp")
    public void placeOrderKeepsTheVoucherAndDividendAcrossQuantityChanges() {
        login();
        address("1", "张三", "1");
        server.state.member("1").spread = 300;
        PlaceOrderActivity po = open(PlaceOrderActivity.class, new Intent().putStringArrayListExtra("cartId",
                new ArrayList<>(Arrays.asList("202|1"))).putExtra("goodsStorage", 3));
        View r = root(po);
        awaitText(r, "￥299.00");
        po.findViewById(R.id.lin_coupon).performClick();
        ValueVoucherActivity vv = start(ValueVoucherActivity.class, started(po, ValueVoucherActivity.class));
        row(root(vv), R.id.recyclerview_vv, "满100可用").findViewById(R.id.rlt_vv_item).performClick();
        result(po, vv);
        com.suke.widget.SwitchButton dividend = po.findViewById(R.id.btn_dividend);
        dividend.toggle();
        awaitText(r, "￥289.00");
        click(r, "＋");
        // At two units, 598 minus the voucher's 10 minus the dividend of 300 gives 288. With the
        // dividend off the total is 588, and a third unit gives 897 − 10 = 887.
        awaitText(r, "￥288.00");
        dividend.toggle();
        awaitText(r, "￥588.00");
        click(r, "＋");
        awaitText(r, "￥887.00");
        po.findViewById(R.id.tv_fukuan).performClick();
        assertEquals("￥887.00", started(po, PayActivity.class).getStringExtra("storeAccountTotal"));
        assertEquals(887.0, server.state.orders.get(0).order_amount, 0.001);
    }

    @Test
    public void aVoucherWithoutThresholdIsTakenOnceAndTheChosenOneStaysMarkedWhileScrolling() {
        login();
        // Forty threshold-free vouchers of 2.5 each, with ids 10 to 49, are seeded. Together with
        // the two vouchers already stored, the list shows 42 rows.
        for (int i = 0; i < 40; i++) {
            State.Voucher v = new State.Voucher();
            v.id = String.valueOf(10 + i);
            v.memberId = "1";
            v.amount_avail = "2.5";
            v.unfrozen = "";
            v.rulehint = "无门槛" + i;
            server.state.vouchers.add(v);
        }
        ValueVoucherActivity vv = open(ValueVoucherActivity.class, new Intent().putExtra("storeAccount", "199.00").putExtra("positions", 0));
        RecyclerView list = vv.findViewById(R.id.recyclerview_vv);
        await(() -> list.getAdapter().getItemCount() == 42);
        // Scrolling to the end and back makes the list recycle its row views before the first row
        // is tapped.
        list.scrollToPosition(41);
        advance(100);
        list.scrollToPosition(0);
        advance(100);
        View free = row(root(vv), R.id.recyclerview_vv, "无门槛0").findViewById(R.id.rlt_vv_item);
        free.performClick();
        // A second tap on the same voucher still leaves it as the result, with id 10 and avail
        // 2.5.
        free.performClick();
        Intent chosen = shadowOf(vv).getResultIntent();
        assertEquals(10, chosen.getIntExtra("id", 0));
        assertEquals(2.5f, chosen.getFloatExtra("avail", 0), 0.001);
    }

    @Test
    public void aUsedVoucherGets1307AndNoVoucherClearsIt() {
        login();
        address("1", "张三", "1");
        // The first stored voucher is marked as used, while StrConfig still holds id 5, which the
        // voucher screen receives as its preset.
        server.state.vouchers.get(0).usedBy = "1";
        StrConfig.setVvid(5);
        PlaceOrderActivity po = open(PlaceOrderActivity.class, new Intent().putStringArrayListExtra("cartId",
                new ArrayList<>(Arrays.asList("103|1"))));
        awaitText(root(po), "￥199.00");
        po.findViewById(R.id.lin_coupon).performClick();
        assertEquals(5, started(po, ValueVoucherActivity.class).getIntExtra("id", 0));
        po.findViewById(R.id.tv_fukuan).performClick();
        // Paying with that voucher fails with the toast, and no order is created.
        awaitToast("红包抵扣失败,请重新下单!");
        assertTrue(server.state.orders.isEmpty());

        po.findViewById(R.id.lin_coupon).performClick();
        ValueVoucherActivity vv = start(ValueVoucherActivity.class, started(po, ValueVoucherActivity.class));
        // Choosing no voucher sends a result that clears the choice: the order is placed at 199.00
        // and StrConfig's id becomes -1.
        vv.findViewById(R.id.txt_no_youhui).performClick();
        result(po, vv);
        po.findViewById(R.id.tv_fukuan).performClick();
        started(po, PayActivity.class);
        assertEquals(199.0, server.state.orders.get(0).order_amount, 0.001);
        assertEquals(-1, StrConfig.getvvId());
    }

    @Test
    public void payRefusesAWrongPasswordAndReportsAlipayAndWechatAsNotPaid() {
        login();
        State.Order o = order(10, "103");
        PayActivity pay = open(PayActivity.class, new Intent().putExtra("pay_sn", o.pay_sn).putExtra("storeAccountTotal", "￥199.00"));
        View r = root(pay);
        awaitText(r, "账户余额：1000.00元");
        click(r, "￥199.00");
        View pass = dialog();
        // An empty password is refused before any request is made; a wrong one is refused by the
        // server with a toast.
        pass.findViewById(R.id.tv_save).performClick();
        assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) pass.findViewById(R.id.et_pass)).setText("654321");
        pass.findViewById(R.id.tv_save).performClick();
        awaitToast("支付密码错误");
        pass.findViewById(R.id.exit).performClick();

        click(r, "支付宝");
        click(r, "￥199.00");
        awaitToast("支付失败");

        ShadowToast.reset();
        click(r, "微信支付");
        click(r, "￥199.00");
        // The WeChat choice starts WXPayEntryActivity with the pay_sn. That screen reports
        // failure, and the order stays at state 10.
        Intent wx = started(pay, WXPayEntryActivity.class);
        assertEquals(o.pay_sn, wx.getStringExtra("pay_sn"));
        WXPayEntryActivity w = start(WXPayEntryActivity.class, wx);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        shows(root(w), "支付单号：" + o.pay_sn);
        assertEquals(10, o.state);
    }

    @Test
    public void myOrdersTabsFilterByStateAndRowsShowTheButtonsTheStateAllows() {
        login();
        server.state.autoSeconds = 1000;
        order(10, "103");
        order(20, "201");
        order(30, "301");
        order(40, "302");
        // One order is created at each state: 10, 20, 30, 40 and 0. Tabs 1 to 4 each show only the
        // order at the matching state, and the state-0 order appears only under tab 0.
        order(0, "202");
        View all = orders(0);
        await(() -> orderNames(all).size() == 5);
        assertEquals(Arrays.asList("取消订单", "付款"), buttons(row(all, "降噪蓝牙耳机")));
        assertEquals(Arrays.asList("申请退款", "催发货"), buttons(row(all, "纯棉T恤")));
        assertEquals(Arrays.asList("查看物流", "确认收货"), buttons(row(all, "不粘炒锅")));
        assertEquals(Arrays.asList("删除订单", "查看物流", "评价"), buttons(row(all, "真空保温杯")));
        assertEquals(Arrays.asList("删除订单"), buttons(row(all, "防风外套")));

        String[] only = {"降噪蓝牙耳机", "纯棉T恤", "不粘炒锅", "真空保温杯"};
        for (int t = 1; t <= 4; t++) {
            View list = orders(t);
            await(() -> !orderNames(list).isEmpty());
            assertEquals(Arrays.asList(only[t - 1]), orderNames(list));
        }
        click(all, "付款");
        // Paying from the list is refused with the timeout toast.
        assertEquals("订单已超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelReceiveAndDeleteFromTheListChangeTheServerOrder() {
        login();
        State.Order unpaid = order(10, "103"), sent = order(30, "301");
        String ear = "降噪蓝牙耳机";
        View all = orders(0);
        awaitText(all, ear);
        row(all, ear).findViewById(R.id.tv_quxiaodingdan).performClick();
        // Cancelling moves the order to state 0, and the row then offers only delete. Deleting
        // sets the server's deleted flag and removes the row.
        await(() -> unpaid.state == 0);
        await(() -> buttons(row(all, ear)).equals(Arrays.asList("删除订单")));
        row(all, ear).findViewById(R.id.tv_chuanshudingdan).performClick();
        await(() -> unpaid.deleted && !orderNames(all).contains(ear));

        row(all, "不粘炒锅").findViewById(R.id.tv_querenshouhuo).performClick();
        // Confirming receipt moves the order to state 40, and the review button appears.
        await(() -> sent.state == 40);
        await(() -> buttons(row(all, "不粘炒锅")).contains("评价"));
    }

    @Test
    public void orderDetailOpensByPaySnAndByOrderSnAndCancelsThere() {
        login();
        State.Order sent = order(30, "301"), unpaid = order(10, "103");
        View all = orders(0);
        awaitText(all, "不粘炒锅");
        row(all, "不粘炒锅").findViewById(R.id.llt_order).performClick();
        // The detail screen opens from a row tap, from type 2 with an order_sn, and from a pay_sn.
        // Cancelling from the detail screen sets state 0 and finishes that screen.
        OrderDetailsActivity d = start(OrderDetailsActivity.class, started((Activity) all.getContext(), OrderDetailsActivity.class));
        awaitText(root(d), "已发货");
        shows(root(d), "不粘炒锅", "生活优选");

        OrderDetailsActivity push = open(OrderDetailsActivity.class, new Intent().putExtra("type", 2).putExtra("order_sn", sent.order_sn));
        awaitText(root(push), "不粘炒锅");

        OrderDetailsActivity byPay = open(OrderDetailsActivity.class, new Intent().putExtra("pay_sn", unpaid.pay_sn));
        awaitText(root(byPay), "待付款");
        byPay.findViewById(R.id.tv_quxiaodingdan).performClick();
        awaitToast("操作成功");
        assertEquals(0, unpaid.state);
        assertTrue(byPay.isFinishing());

        State.Order other = order(10, "201");
        OrderDetailsActivity bySn = open(OrderDetailsActivity.class, new Intent().putExtra("type", 2).putExtra("order_sn", other.order_sn));
        awaitText(root(bySn), "待付款");
        bySn.findViewById(R.id.tv_quxiaodingdan).performClick();
        awaitToast("操作成功");
        assertEquals(0, other.state);
    }

    @Test
    public void refundAWholePaidOrder() {
        login();
        server.state.autoSeconds = 1000;
        State.Order paid = order(20, "201");
        View list = orders(2);
        awaitText(list, "纯棉T恤");
        click(list, "申请退款");
        // After the refund is requested, the row keeps only the hurry-shipping button.
        await(() -> paid.refund);
        await(() -> buttons(row(list, "纯棉T恤")).equals(Arrays.asList("催发货")));
    }

    @Test
    public void logisticsShowsTheShippedOrdersTimeline() {
        login();
        State.Order sent = order(30, "301");
        View list = orders(3);
        awaitText(list, "不粘炒锅");
        click(list, "查看物流");
        WuliuActivity w = start(WuliuActivity.class, started((Activity) list.getContext(), WuliuActivity.class));
        // The timeline line includes the shipping code that order() set for state 30 and above.
        awaitText(root(w), "卖家已发货，顺丰速运 运单号 " + sent.shipping_code + "，发往 广东省 广州市 天河区");
    }

    @Test
    public void reviewAnOrderWithTextAndPicturesPerGoods() throws Exception {
        login();
        State.Order done = order(40, "201", "202");
        View list = orders(4);
        awaitText(list, "防风外套");
        click(list, "评价");
        EvaluateActivity e = start(EvaluateActivity.class, started((Activity) list.getContext(), EvaluateActivity.class));
        View r = root(e);
        awaitText(r, "防风外套");
        ((EditText) row(r, "防风外套").findViewById(R.id.edt_evaluate)).setText("很挡风");
        ((android.widget.RatingBar) row(r, "防风外套").findViewById(R.id.ratingbar)).setRating(3);
        String[][] picks = {{"防风外套", "coat.jpg", "hood.jpg"}, {"纯棉T恤", "shirt.jpg"}};
        for (String[] pick : picks) {
            ((RecyclerView) row(r, pick[0]).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
            ArrayList<ImageItem> items = new ArrayList<>();
            for (int i = 1; i < pick.length; i++) {
                ImageItem item = new ImageItem();
                item.path = new File(e.getCacheDir(), pick[i]).getPath();
                // Writes a small file at each path, so there is real content to upload.
                Files.write(new File(item.path).toPath(), new byte[]{1, 2, 3});
                items.add(item);
            }
            Intent picked = new Intent().putExtra("extra_result_items", items);
            shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, 1004, picked);
            // The expected upload count is cumulative: 2 after the coat's pictures and 5 after the
            // shirt's.
            int uploads = pick == picks[0] ? 2 : 5;
            await(() -> server.state.uploads.size() == uploads);
            awaitRequests();
        }
        // Every upload is tied to its goods: an upload is for goods 201 exactly when its file is
        // shirt.jpg.
        for (State.Upload u : server.state.uploads) assertEquals(u.objectId.equals("201"), u.fileName.equals("shirt.jpg"));
        e.findViewById(R.id.tv_more).performClick();
        awaitToast("评价成功");
        assertTrue(done.evaluated);
        State.Review shirt = server.state.reviews.get(1), coat = server.state.reviews.get(2);
        assertEquals("", shirt.geval_content);
        assertEquals("很挡风", coat.geval_content);
        assertEquals(2, coat.geval_image.size());
        assertTrue(coat.geval_image.toString().contains("coat.jpg") && coat.geval_image.toString().contains("hood.jpg"));
        // The coat keeps the rating of 3 that was set, while the shirt, never rated, is stored
        // with 5.
        assertEquals("3 5", coat.geval_scores + " " + shirt.geval_scores);

        StoreActivity store = open(StoreActivity.class, new Intent().putExtra("store_id", "2").putExtra("style", 1));
        // The store page for store 2 shows the new review text.
        awaitText(root(store), "很挡风");
    }
}
