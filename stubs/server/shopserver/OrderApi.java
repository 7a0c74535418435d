// Stand-in shop server: cart, settlement and orders, balance payment, logistics, evaluation, after-sale.
package shopserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopserver.AccountApi.page;
import static shopserver.ShopServer.GSON;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.time;

final class OrderApi {
    private static final String[][] PAY_TYPES = {{"3", "余额支付"}, {"1", "支付宝"}, {"2", "微信支付"}};
    private static final String[][] REFUND_TYPES = {{"1", "退款退货"}, {"2", "退款"}};
    private static final String[][] REASONS = {{"1", "无理由退货"}, {"2", "商品与描述不符"}, {"10", "质量问题"}};
    private static final String[] STATE_DESC = {"已取消", "待付款", "待发货", "已发货", "交易完成"};
    private final State st;

    OrderApi(ShopServer s) {
        st = s.state;
        s.on("/ssyapi/cart/cartCount", true, r -> ok(m("count", String.valueOf(lines(r.user).size()))));
        s.on("/ssyapi/cart/addcart", true, this::addCart);
        s.on("/ssyapi/cart/cartinfo", true, r -> ok(m("store_list", cartGroups(r.user))));
        s.on("/ssyapi/cart/updatecart", true, this::updateCart);
        s.on("/ssyapi/cart/delcart", true, this::delCart);
        s.on("/ssyapi/order/settlement", true, this::settlement);
        s.on("/ssyapi/order/createorder", true, this::createOrder);
        s.on("/bbs/AmountBaquery", true, r -> ok(m("ammount", money(r.user.balance))));
        s.on("/ssyapi/index/paymentType", false, r -> ok(pairs(PAY_TYPES, "type", "name", "status")));
        s.on("/ssyapi/pay/pay_order", true, this::pay);
        s.on("/ssyapi/order/orderList", true, this::orderList);
        s.on("/ssyapi/order/orderinfo", true, this::orderInfo);
        s.on("/ssyapi/order/orderOp", true, this::orderOp);
        s.on("/ssyapi/order/refundAll", true, this::refundAll);
        s.on("/ssyapi/common/getExpress", true, this::express);
        s.on("/ssyapi/Order/receivedGoods", true, r -> ok(m("list", goodsRows(order(r, "order_sn", r.need("order_sn", "订单号为空"))))));
        s.on("/ssyapi/goods/evaluateAdd", true, this::evaluate);
        s.on("/ssyapi/aftersale/applyList", true, this::applyList);
        s.on("/ssyapi/aftersale/apply", true, this::applyForm);
        s.on("/ssyapi/aftersale/applySave", true, this::applySave);
        s.on("/ssyapi/aftersale/applyRecord", true, this::applyRecord);
        s.on("/ssyapi/aftersale/view", true, this::refundView);
        s.on("/ssyapi/aftersale/ship", true, this::refundShip);
        s.on("/ssyapi/aftersale/applyRemove", true, this::refundRevoke);
    }

    private static List<Object> pairs(String[][] rows, String k1, String k2, String k3) {
        List<Object> out = new ArrayList<>();
        for (String[] p : rows) out.add(k3 == null ? m(k1, p[0], k2, p[1]) : m(k1, p[0], k2, p[1], k3, "1"));
        return out;
    }

    // ---- cart

    private List<State.CartLine> lines(State.Member u) {
        List<State.CartLine> out = new ArrayList<>();
        for (State.CartLine c : st.cart) if (c.memberId.equals(u.id)) out.add(c);
        return out;
    }

    private State.CartLine line(State.Member u, String id) {
        for (State.CartLine c : lines(u)) if (c.id.equals(id)) return c;
        return null;
    }

    private static int qty(String v) {
        try {
            int q = Integer.parseInt(v.trim());
            if (q >= 1) return q;
        } catch (NumberFormatException ignored) {
        }
        throw fail("购买数量不正确");
    }

    private Map<String, Object> addCart(ShopServer.Req r) {
        State.Goods g = st.goods(r.need("goodsId", "请选择商品"));
        if (g == null) throw fail("商品不存在");
        int q = qty(r.need("quantity", "请选择数量"));
        State.CartLine c = null;
        for (State.CartLine l : lines(r.user)) if (l.goodsId.equals(g.id)) c = l;
        if ((c == null ? 0 : c.qty) + q > g.storage) throw fail("库存不足");
        if (c == null) {
            c = new State.CartLine();
            c.id = st.nextId();
            c.memberId = r.user.id;
            c.goodsId = g.id;
            st.cart.add(c);
        }
        c.qty += q;
        return ok(m("cart_id", c.id, "goods_num", c.qty, "count", String.valueOf(lines(r.user).size())), "加入购物车成功");
    }

    private Map<String, Object> goodsLine(State.Goods g, int qty, String cartId) {
        return m("cart_id", cartId, "goods_id", g.id, "goods_name", g.name, "goods_price", money(g.price), "goods_num", qty,
                "goods_image", State.cover(g), "goods_storage", String.valueOf(g.storage), "store_id", g.storeId,
                "store_name", st.store(g.storeId).name);
    }

    /** Lines grouped by store (stores in order of first line): {store fields, goodsList, total}. */
    private List<Map<String, Object>> group(List<Object[]> items) {   // item = {Goods, qty, CartLine|null}
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Object[] it : items) {
            State.Goods g = (State.Goods) it[0];
            State.Store s = st.store(g.storeId);
            Map<String, Object> grp = groups.get(s.id);
            if (grp == null) {
                grp = m("store_id", s.id, "store_name", s.name, "store_logo", s.avatar, "store_avatar", s.avatar,
                        "member_id", s.memberId, "goods_freight_total", "0.00", "goodsTotal", 0.0, "goodsList", new ArrayList<>());
                groups.put(s.id, grp);
            }
            int q = (Integer) it[1];
            grp.put("goodsTotal", (Double) grp.get("goodsTotal") + g.price * q);
            ((List<Object>) grp.get("goodsList")).add(goodsLine(g, q, it[2] == null ? "" : ((State.CartLine) it[2]).id));
        }
        return new ArrayList<>(groups.values());
    }

    private List<Map<String, Object>> cartGroups(State.Member u) {
        List<Object[]> items = new ArrayList<>();
        for (State.CartLine c : lines(u)) items.add(new Object[]{st.goods(c.goodsId), c.qty, c});
        List<Map<String, Object>> groups = group(items);
        for (Map<String, Object> g : groups) g.put("goodsTotal", money((Double) g.get("goodsTotal")));
        return groups;
    }

    private Map<String, Object> updateCart(ShopServer.Req r) {
        State.CartLine c = line(r.user, r.need("cartId", "请选择商品"));
        if (c == null) throw fail("购物车中没有该商品");
        int q = qty(r.need("quantity", "请选择数量"));
        State.Goods g = st.goods(c.goodsId);
        if (q > g.storage) throw fail("库存不足");
        c.qty = q;
        return ok(goodsLine(g, q, c.id), "修改成功");
    }

    private Map<String, Object> delCart(ShopServer.Req r) {
        List<String> ids = Arrays.asList(r.need("cartId", "请选择要删除的商品").split(","));
        int before = st.cart.size();
        st.cart.removeIf(c -> c.memberId.equals(r.user.id) && ids.contains(c.id));
        if (st.cart.size() == before) throw fail("删除失败");
        return ok(m("count", String.valueOf(lines(r.user).size())), "删除成功");
    }

    // ---- settlement and orders

    /** cartId[i] = "<id>|<qty>": cart ids when ifcart=1 (an id that is no cart line is taken as a goods id), else goods ids. */
    private List<Object[]> items(ShopServer.Req r) {
        List<Object[]> out = new ArrayList<>();
        boolean fromCart = r.p("ifcart").equals("1");
        for (String[] e : r.arr("cartId")) {
            String[] p = e[1].split("\\|");
            State.CartLine c = fromCart ? line(r.user, p[0].trim()) : null;
            State.Goods g = st.goods(c != null ? c.goodsId : p[0].trim());
            if (g == null) throw fail("商品不存在");
            int q = qty(p.length > 1 ? p[1] : "");
            if (q > g.storage) throw fail(g.name + " 库存不足");
            out.add(new Object[]{g, q, c});
        }
        if (out.isEmpty()) throw fail("请选择商品");
        return out;
    }

    private Object defaultAddress(State.Member u) {
        State.Address first = null;
        for (State.Address a : st.addresses) {
            if (!a.member_id.equals(u.id)) continue;
            if (a.address_is_default.equals("1")) return a;
            if (first == null) first = a;
        }
        return first == null ? new ArrayList<>() : first;
    }

    private Map<String, Object> settlement(ShopServer.Req r) {
        List<Map<String, Object>> groups = group(items(r));
        double total = 0;
        for (Map<String, Object> g : groups) {
            total += (Double) g.get("goodsTotal");
            g.put("goodsTotal", money((Double) g.get("goodsTotal")));
        }
        return ok(m("address_info", defaultAddress(r.user), "storeAccountTotal", money(total),
                "spread_ded", money(r.user.spread), "goodsList", groups));
    }

    private Map<String, Object> createOrder(ShopServer.Req r) {
        String addressId = r.need("addressId", "请选择收货地址");
        State.Address a = null;
        for (State.Address x : st.addresses) if (x.member_id.equals(r.user.id) && x.address_id.equals(addressId)) a = x;
        if (a == null) throw fail("收货地址不存在");
        List<Object[]> items = items(r);
        double total = 0;
        for (Object[] it : items) total += ((State.Goods) it[0]).price * (Integer) it[1];
        State.Voucher voucher = null;
        String gift = r.p("giftId");
        if (!gift.isEmpty() && !gift.equals("-1")) {
            for (State.Voucher v : st.vouchers) if (v.id.equals(gift) && v.memberId.equals(r.user.id) && v.usedBy.isEmpty()) voucher = v;
            if (voucher == null || total < Double.parseDouble(voucher.unfrozen)) throw new ShopServer.Fail(1307, "红包抵扣失败,请重新下单!");
        }
        String paySn = now() + st.nextId();
        double deduct = (voucher == null ? 0 : Double.parseDouble(voucher.amount_avail))
                + (r.p("spread").equals("1") ? r.user.spread : 0);
        Map<String, State.Order> byStore = new LinkedHashMap<>();
        for (Object[] it : items) {
            State.Goods g = (State.Goods) it[0];
            int q = (Integer) it[1];
            State.Order o = byStore.get(g.storeId);
            if (o == null) {
                o = new State.Order();
                o.order_id = st.nextId();
                o.order_sn = "8000" + o.order_id;
                o.pay_sn = paySn;
                o.member_id = r.user.id;
                o.store_id = g.storeId;
                o.add_time = now();
                o.reciver_name = a.address_realname;
                o.mob_phone = a.address_mob_phone.isEmpty() ? a.address_tel_phone : a.address_mob_phone;
                o.area = a.area_info;
                o.street = a.address_detail;
                byStore.put(g.storeId, o);
                st.orders.add(o);
            }
            State.OrderGoods og = new State.OrderGoods();
            og.rec_id = st.nextId();
            og.goods_id = g.id;
            og.goods_name = g.name;
            og.goods_price = money(g.price);
            og.goods_num = q;
            og.goods_image = State.cover(g);
            og.gc_id = g.gcId;
            o.goods.add(og);
            o.goods_amount += g.price * q;
            g.storage -= q;
            if (it[2] != null) st.cart.remove(it[2]);
        }
        double sum = 0;
        for (State.Order o : byStore.values()) {
            double d = Math.min(deduct, o.goods_amount);
            deduct -= d;
            o.order_amount = o.goods_amount + o.shipping_fee - d;
            sum += o.order_amount;
        }
        if (voucher != null) {
            voucher.usedBy = paySn;
            byStore.values().iterator().next().voucher_id = voucher.id;
        }
        if (r.p("spread").equals("1")) r.user.spread = Math.min(deduct, r.user.spread);
        return ok(m("pay_sn", paySn, "storeAccountTotal", money(sum)), "下单成功");
    }

    private List<State.Order> mine(ShopServer.Req r) {
        List<State.Order> out = new ArrayList<>();
        for (State.Order o : st.orders) if (o.member_id.equals(r.user.id) && !o.deleted) out.add(o);
        return out;
    }

    private State.Order order(ShopServer.Req r, String key, String value) {
        for (State.Order o : mine(r)) if (value.equals(key.equals("order_sn") ? o.order_sn : o.order_id)) return o;
        throw fail("订单不存在");
    }

    private Map<String, Object> pay(ShopServer.Req r) {
        String paySn = r.need("pay_sn", "订单号为空"), type = r.need("pay_type", "请选择支付方式");
        List<State.Order> unpaid = new ArrayList<>();
        double total = 0;
        for (State.Order o : mine(r)) {
            if (o.pay_sn.equals(paySn) && o.state == 10) {
                unpaid.add(o);
                total += o.order_amount;
            }
        }
        if (!unpaid.isEmpty() && (type.equals("ali") || type.equals("wx"))) {   // the order to hand to the payment SDK; paid only by its notice
            // The Alipay branch returns only out_trade_no, total_amount and subject, with no
            // app_id, method or sign, and the WeChat branch makes up prepayid as "wx" plus the
            // pay_sn, with no appid, partnerid or sign. Alipay's app payment and WeChat's PayReq
            // both need a signed order from their own services before they open the payment
            // screen, so in this stub neither branch can start a real payment.
            return ok(type.equals("ali") ? "out_trade_no=" + paySn + "&total_amount=" + money(total) + "&subject=" + unpaid.get(0).order_sn
                    : m("prepayid", "wx" + paySn, "package", "Sign=WXPay", "noncestr", st.nextId(), "timestamp", String.valueOf(now())));
        }
        String refusal = unpaid.isEmpty() ? "订单不存在或已支付"
                : !type.equals("balance") ? "暂不支持该支付方式，请使用余额支付"
                : r.p("pay_word").isEmpty() ? "请输入支付密码"
                : !r.p("pay_word").equals(r.user.payPassword) ? "支付密码错误"
                : total > r.user.balance + 1e-9 ? "余额不足" : null;
        if (refusal != null) throw new ShopServer.Fail(401, refusal);
        r.user.balance -= total;
        for (State.Order o : unpaid) {
            o.state = 20;
            o.payment_time = now();
            o.payment_name = "余额支付";
            for (State.OrderGoods og : o.goods) st.goods(og.goods_id).salenum += og.goods_num;
        }
        return ok(m("pay_sn", paySn, "pay_amount", money(total), "ammount", money(r.user.balance)), "支付成功");
    }

    /** Order-level keys (flags derived from the state), repeated in every goods line; plus goods_list and address. */
    private Map<String, Object> orderMap(State.Order o) {
        boolean refunding = o.refund;
        for (State.Refund f : st.refunds) refunding |= f.order_id.equals(o.order_id) && f.is_revoke.equals("0");
        State.Store s = st.store(o.store_id);
        Map<String, Object> base = m("order_id", o.order_id, "order_sn", o.order_sn, "pay_sn", o.pay_sn, "store_id", o.store_id,
                "store_name", s.name, "store_avatar", s.avatar, "order_state", String.valueOf(o.state),
                "state_desc", STATE_DESC[o.state / 10], "goods_amount", money(o.goods_amount), "shipping_fee", money(o.shipping_fee),
                "order_amount", money(o.order_amount), "add_time", time(o.add_time), "payment_time", time(o.payment_time),
                "payment_name", o.payment_name, "finnshed_time", time(o.finnshed_time), "shipping_code", o.shipping_code,
                "shipping_express_id", o.shipping_express_id, "if_pay", o.state == 10, "if_cancel", o.state == 10,
                "if_refund_cancel", o.state == 20 && !refunding, "if_urge", o.state == 20, "if_receive", o.state == 30,
                "if_deliver", o.state >= 30, "if_evaluation", o.state == 40 && !o.evaluated,
                "if_delete", o.state == 0 || o.state == 40);
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> g : goodsRows(o)) {
            g.putAll(base);
            goods.add(g);
        }
        Map<String, Object> out = new LinkedHashMap<>(base);
        out.put("extend_order_common", m("reciver_name", o.reciver_name, "shipping_time", time(o.shipping_time),
                "reciver_info", m("mob_phone", o.mob_phone, "phone", o.mob_phone, "area", o.area, "street", o.street,
                        "address", o.area + " " + o.street)));
        out.put("goods_list", goods);
        return out;
    }

    private List<Map<String, Object>> goodsRows(State.Order o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.OrderGoods g : o.goods) {
            out.add(m("rec_id", g.rec_id, "goods_id", g.goods_id, "goods_name", g.goods_name, "goods_price", g.goods_price,
                    "goods_num", String.valueOf(g.goods_num), "goods_image", g.goods_image, "image_60_url", g.goods_image));
        }
        return out;
    }

    private Map<String, Object> orderList(ShopServer.Req r) {
        st.advance();
        String type = r.need("state_type", "订单类型为空");
        List<String> types = Arrays.asList("all", "state_new", "state_pay", "state_send", "state_noeval");
        if (!types.contains(type)) throw fail("订单类型不正确");
        Map<String, List<State.Order>> groups = new LinkedHashMap<>();
        for (State.Order o : mine(r)) {
            boolean hit = type.equals("all") || (type.equals("state_noeval") ? o.state == 40 && !o.evaluated
                    : o.state == types.indexOf(type) * 10);
            if (hit) groups.computeIfAbsent(o.pay_sn, k -> new ArrayList<>()).add(o);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<State.Order>> e : groups.entrySet()) {
            boolean ifPay = false;
            double amount = 0;
            List<Object> list = new ArrayList<>();
            for (State.Order o : e.getValue()) {
                ifPay |= o.state == 10;
                amount += o.order_amount;
                list.add(orderMap(o));
            }
            out.add(0, m("pay_sn", e.getKey(), "pay_amount", money(amount), "if_pay", ifPay, "if_pay_button", ifPay ? "1" : "0",
                    "order_list", list));
        }
        return ok(out);
    }

    private Map<String, Object> orderInfo(ShopServer.Req r) {
        st.advance();
        boolean byPay = r.p("type").equals("1");
        String key = byPay ? r.p("pay_sn") : r.need("order_sn", "订单号为空");
        List<Object> out = new ArrayList<>();
        for (State.Order o : mine(r)) if (key.equals(byPay ? o.pay_sn : o.order_sn)) out.add(orderMap(o));
        return ok(m("orderInfo", out));
    }

    private Map<String, Object> orderOp(ShopServer.Req r) {
        String op = r.need("operation", "操作为空");
        if (op.equals("order_cancel")) {
            String paySn = r.need("pay_sn", "订单号为空");
            int n = 0;
            for (State.Order o : mine(r)) {
                if (!o.pay_sn.equals(paySn) || o.state != 10) continue;
                o.state = 0;
                for (State.OrderGoods og : o.goods) st.goods(og.goods_id).storage += og.goods_num;
                n++;
            }
            if (n == 0) throw fail("没有可取消的订单");
            for (State.Voucher v : st.vouchers) if (v.usedBy.equals(paySn)) v.usedBy = "";
            return ok(m("pay_sn", paySn), "订单已取消");
        }
        State.Order o = order(r, "order_id", r.need("order_id", "订单号为空"));
        if (op.equals("order_receive") && o.state == 30) {
            o.state = 40;
            o.finnshed_time = now();
        } else if (op.equals("order_delete") && (o.state == 0 || o.state == 40)) {
            o.deleted = true;
        } else {
            throw fail("订单当前状态不能进行该操作");
        }
        return ok(m("order_id", o.order_id, "order_state", String.valueOf(o.state)), "操作成功");
    }

    private State.Refund newRefund(ShopServer.Req r, State.Order o) {
        State.Refund f = new State.Refund();
        f.refund_id = st.nextId();
        f.refund_sn = "9000" + f.refund_id;
        f.order_id = o.order_id;
        f.order_sn = o.order_sn;
        f.store_id = o.store_id;
        f.store_name = st.store(o.store_id).name;
        f.buyer_id = r.user.id;
        f.buyer_name = r.user.nickName;
        f.add_time = String.valueOf(now());
        st.refunds.add(f);
        return f;
    }

    private Map<String, Object> refundAll(ShopServer.Req r) {
        State.Order o = order(r, "order_id", r.need("order_id", "订单号为空"));
        if (o.state != 20 || o.refund) throw fail("该订单不能申请退款");
        State.Refund f = newRefund(r, o);
        State.OrderGoods first = o.goods.get(0);
        int num = 0;
        for (State.OrderGoods g : o.goods) num += g.goods_num;
        f.order_goods_id = "0";
        f.goods_id = first.goods_id;
        f.goods_name = first.goods_name + (o.goods.size() > 1 ? " 等" : "");
        f.goods_num = String.valueOf(num);
        f.goods_image = first.goods_image;
        f.refund_type = "2";
        f.reason_id = "0";
        f.reason_info = "取消订单，全额退款";
        f.buyer_message = "";
        f.refund_amount = money(o.order_amount);
        o.refund = true;
        return ok(f, "退款申请已提交");
    }

    private static String date(long t, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(t * 1000));
    }

    private Map<String, Object> express(ShopServer.Req r) {
        st.advance();
        String code = r.need("shipping_code", "运单号为空");
        State.Order o = null;
        for (State.Order x : mine(r)) if (x.shipping_code.equals(code)) o = x;
        if (o == null) throw fail("暂无物流信息");
        String courier = "";
        for (Map<String, String> c : st.couriers) if (c.get("express_id").equals(o.shipping_express_id)) courier = c.get("express_name");
        List<Object> out = new ArrayList<>();
        if (o.finnshed_time > 0) out.add(m("time", date(o.finnshed_time, "yyyy-MM-dd"), "time2", date(o.finnshed_time, "HH:mm"), "addr", "已签收，收件人：" + o.reciver_name));
        out.add(m("time", date(o.shipping_time, "yyyy-MM-dd"), "time2", date(o.shipping_time, "HH:mm"), "addr", "卖家已发货，" + courier + " 运单号 " + code + "，发往 " + o.area));
        out.add(m("time", date(o.payment_time, "yyyy-MM-dd"), "time2", date(o.payment_time, "HH:mm"), "addr", "订单已支付，等待卖家发货"));
        return ok(out);
    }

    private Map<String, Object> evaluate(ShopServer.Req r) {
        State.Order o = order(r, "order_id", r.need("order_id", "订单号为空"));
        if (o.state != 40 || o.evaluated) throw fail(o.evaluated ? "该订单已评价" : "确认收货后才能评价");
        Map<String, String> texts = new LinkedHashMap<>(), scores = new LinkedHashMap<>();
        for (String[] e : r.arr("evaluate_text")) texts.put(e[0], e[1]);
        for (String[] e : r.arr("evaluate_score")) scores.put(e[0], e[1]);
        List<String[]> images = r.arr("evaluate_img");
        for (State.OrderGoods og : o.goods) {
            State.Review v = new State.Review();
            v.geval_id = st.nextId();
            v.geval_orderid = o.order_id;
            v.geval_goodsid = og.goods_id;
            v.geval_goodsname = og.goods_name;
            v.geval_storeid = o.store_id;
            v.geval_storename = st.store(o.store_id).name;
            v.geval_frommemberid = r.user.id;
            v.geval_frommembername = r.user.nickName;
            v.geval_addtime = String.valueOf(now());
            v.geval_content = texts.containsKey(og.goods_id) ? texts.get(og.goods_id) : "";
            int score = 5;
            try {
                score = Math.max(1, Math.min(5, Integer.parseInt(scores.get(og.goods_id))));
            } catch (NumberFormatException ignored) {
            }
            v.geval_scores = String.valueOf(score);
            for (String[] i : images) if (i[0].equals(og.goods_id)) v.geval_image.add(State.img(i[1]));
            st.reviews.add(v);
            st.goods(og.goods_id).evalCount++;
        }
        o.evaluated = true;
        return ok(m("order_id", o.order_id), "评价成功");
    }

    // ---- after-sale

    private State.Refund activeRefund(String orderId, String recId) {
        for (State.Refund f : st.refunds) {
            if (f.order_id.equals(orderId) && (f.order_goods_id.equals(recId) || f.order_goods_id.equals("0")) && f.is_revoke.equals("0")) return f;
        }
        return null;
    }

    private Map<String, Object> lineInfo(State.Order o, State.OrderGoods g) {
        return m("order_id", o.order_id, "order_sn", o.order_sn, "pay_sn", o.pay_sn, "store_id", o.store_id,
                "store_name", st.store(o.store_id).name, "order_state", String.valueOf(o.state), "state_desc", STATE_DESC[o.state / 10],
                "payment_time", time(o.payment_time), "finnshed_time", time(o.finnshed_time), "payment_name", o.payment_name,
                "add_time", time(o.add_time), "rec_id", g.rec_id, "goods_id", g.goods_id, "goods_name", g.goods_name,
                "goods_price", g.goods_price, "goods_num", String.valueOf(g.goods_num), "goods_image", g.goods_image,
                "goods_pay_price", money(Double.parseDouble(g.goods_price) * g.goods_num), "gc_id", g.gc_id,
                "buyer_id", o.member_id, "goods_type", "1", "promotions_id", "0", "commis_rate", "0", "refund", "0");
    }

    private Map<String, Object> applyList(ShopServer.Req r) {
        st.advance();
        List<Object> out = new ArrayList<>();
        for (State.Order o : mine(r)) {
            if (o.state < 20 || o.refund) continue;
            for (State.OrderGoods g : o.goods) if (activeRefund(o.order_id, g.rec_id) == null) out.add(lineInfo(o, g));
        }
        return ok(page(out, r.num("page", 1), 10));
    }

    private Object[] orderLine(ShopServer.Req r) {
        State.Order o = order(r, "order_id", r.need("order_id", "订单不存在"));
        String rec = r.need("order_goods_id", "请选择商品");
        for (State.OrderGoods g : o.goods) if (g.rec_id.equals(rec) && o.state >= 20) return new Object[]{o, g};
        throw fail("该商品不能申请售后");
    }

    private Map<String, Object> applyForm(ShopServer.Req r) {
        Object[] l = orderLine(r);
        State.Order o = (State.Order) l[0];
        State.OrderGoods g = (State.OrderGoods) l[1];
        Map<String, Object> goods = lineInfo(o, g);
        Map<String, Object> info = m("order_id", o.order_id, "order_sn", o.order_sn, "pay_sn", o.pay_sn, "store_id", o.store_id,
                "store_name", goods.get("store_name"), "refund_amount", goods.get("goods_pay_price"), "payment_name", o.payment_name,
                "order_amount", money(o.order_amount), "state_desc", STATE_DESC[o.state / 10], "goods", goods);
        return ok(m("order_info", info, "refund_type", pairs(REFUND_TYPES, "refund_type", "refund_text", null),
                "reason_list", pairs(REASONS, "reason_id", "reason_info", null)));
    }

    private Map<String, Object> applySave(ShopServer.Req r) {
        Object[] l = orderLine(r);
        State.Order o = (State.Order) l[0];
        State.OrderGoods g = (State.OrderGoods) l[1];
        String type = r.need("refund_type", "请选择售后类型"), reason = r.need("reason_id", "请选择退款原因");
        if (!type.equals("1") && !type.equals("2")) throw fail("售后类型不正确");
        String reasonText = null;
        for (String[] x : REASONS) if (x[0].equals(reason)) reasonText = x[1];
        if (reasonText == null) throw fail("退款原因不正确");
        State.Refund f = activeRefund(o.order_id, g.rec_id);
        if (f != null && f.order_goods_id.equals("0")) throw fail("该订单已申请退款");
        if (f == null) f = newRefund(r, o);
        f.order_goods_id = g.rec_id;
        f.goods_id = g.goods_id;
        f.goods_name = g.goods_name;
        f.goods_num = String.valueOf(g.goods_num);
        f.goods_image = g.goods_image;
        f.refund_type = type;
        f.reason_id = reason;
        f.reason_info = reasonText;
        f.buyer_message = r.p("buyer_message");
        f.refund_amount = money(Double.parseDouble(g.goods_price) * g.goods_num);
        f.seller_state = "1";
        f.add_time = String.valueOf(now());
        return ok(f, "售后申请提交成功");
    }

    private Map<String, Object> applyRecord(ShopServer.Req r) {
        st.advance();
        List<Object> out = new ArrayList<>();
        for (State.Refund f : st.refunds) if (f.buyer_id.equals(r.user.id)) out.add(0, f);
        return ok(page(out, r.num("page", 1), 10));
    }

    private State.Refund refund(ShopServer.Req r) {
        String id = r.need("return_id", "售后记录不存在");
        for (State.Refund f : st.refunds) if (f.refund_id.equals(id) && f.buyer_id.equals(r.user.id)) return f;
        throw fail("售后记录不存在");
    }

    private Map<String, Object> refundView(ShopServer.Req r) {
        st.advance();
        State.Refund f = refund(r);
        JsonObject out = GSON.toJsonTree(f).getAsJsonObject();
        long left = Long.parseLong(f.add_time) + st.autoSeconds - now();
        out.addProperty("refund_name", f.store_name + " 售后服务部");
        out.addProperty("surplus_time", f.seller_state.equals("1") ? String.valueOf(Math.max(0, left)) : "");
        out.add("express", GSON.toJsonTree(st.couriers));
        return ok(out);
    }

    private Map<String, Object> refundShip(ShopServer.Req r) {
        State.Refund f = refund(r);
        if (!f.is_revoke.equals("0") || !f.refund_state.equals("1")) throw fail("该售后申请不能填写物流");
        String courier = r.need("express_id", "请选择快递公司"), invoice = r.need("invoice_no", "请填写快递单号");
        boolean known = false;
        for (Map<String, String> c : st.couriers) known |= c.get("express_id").equals(courier);
        if (!known) throw fail("快递公司不存在");
        f.express_id = courier;
        f.invoice_no = invoice;
        f.ship_time = String.valueOf(now());
        f.goods_state = "2";
        return ok(f, "保存成功");
    }

    private Map<String, Object> refundRevoke(ShopServer.Req r) {
        State.Refund f = refund(r);
        if (!f.is_revoke.equals("0")) throw fail("该申请已撤销");
        f.is_revoke = "1";
        if (f.order_goods_id.equals("0")) st.order(f.order_id).refund = false;
        return ok(f, "撤销申请成功");
    }
}
