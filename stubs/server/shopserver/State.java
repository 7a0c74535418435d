// Stand-in shop server: its in-memory state (public, so tests can read it) and the seed data.
package shopserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    public static class Member {
        public String id, mobile, password, payPassword, nickName, face = "", description = "", province = "";
        public String hxUser, hxPass, inviter = "0", isVerify = "0", storeId = "0", deviceToken = "";
        public double balance, spread;
    }

    public static class Store {
        public String id, memberId, name, avatar, tags, description, credit;
    }

    public static class Goods {
        public String id, commonId, storeId, gcId, name, advword, body;
        public double price, marketPrice;
        public int storage, salenum, evalCount;
        public boolean listed = true;
        public List<String> images = new ArrayList<>(), specIds = new ArrayList<>();
        public List<List<String>> attrs = new ArrayList<>();
    }

    /** One spec of a goods common: name + values {id, value}. */
    public static class Spec {
        public String name;
        public List<String[]> values = new ArrayList<>();
    }

    public static class CartLine {
        public String id, memberId, goodsId;
        public int qty;
    }

    /** Keys as the app's Address bean. */
    public static class Address {
        public String address_id, member_id, address_realname, city_id, area_id, area_info, address_detail,
                address_tel_phone, address_mob_phone, address_is_default = "0";
    }

    public static class OrderGoods {
        public String rec_id, goods_id, goods_name, goods_price, goods_image, gc_id;
        public int goods_num;
    }

    public static class Order {
        public String order_id, order_sn, pay_sn, member_id, store_id, payment_name = "", shipping_code = "",
                shipping_express_id = "", voucher_id = "", reciver_name, mob_phone, area, street;
        public int state = 10;
        public double goods_amount, shipping_fee, order_amount;
        public long add_time, payment_time, shipping_time, finnshed_time;
        public boolean evaluated, deleted, refund;
        public List<OrderGoods> goods = new ArrayList<>();
    }

    /** After-sale record, keys as the app's ApplyRecord bean. */
    public static class Refund {
        public String refund_id, refund_sn, order_id, order_sn, order_goods_id, goods_id, goods_name, goods_num,
                goods_image, store_id, store_name, buyer_id, buyer_name, refund_type, reason_id, reason_info,
                buyer_message, refund_amount, seller_state = "1", refund_state = "1", is_revoke = "0",
                goods_state = "1", add_time, seller_time = "", express_id = "", invoice_no = "", ship_time = "";
    }

    /** Goods review, keys as read by the store review list. */
    public static class Review {
        public String geval_id, geval_orderid, geval_goodsid, geval_goodsname, geval_storeid, geval_storename,
                geval_frommemberid, geval_frommembername, geval_addtime, geval_content, geval_remark = "",
                geval_scores;
        public List<String> geval_image = new ArrayList<>();
    }

    public static class Voucher {
        public String id, amount_avail, unfrozen, rulehint, start_time, end_time, source;
        public transient String memberId, usedBy = "";
    }

    public static class Post {
        public String member_id, face, nice_name, address, create_at, cate_title, content, up_num, reply_num;
        public List<String> pics = new ArrayList<>();
    }

    public static class Upload {
        public String dir, objectId, fileName, name;
        public int size;
    }

    /** Seconds after payment (or after an after-sale request) before the server ships the order (or confirms it). */
    public int autoSeconds = 5;
    public String pushToken = "";
    public final Map<String, String> smsCodes = new HashMap<>();       // phone -> last code sent
    public final List<String[]> feedbacks = new ArrayList<>();         // {member id, time, text}
    public final Map<String, String> sessions = new HashMap<>();       // PHPSESSID -> member id
    public final Map<String, String> openIds = new HashMap<>();        // "type:openId" -> member id
    public final List<Member> members = new ArrayList<>();
    public final List<String[]> regions = new ArrayList<>();           // {id, parent id, name}
    public final List<Store> stores = new ArrayList<>();
    public final List<String[]> classes = new ArrayList<>();           // {gc_id, parent id, gc_name}
    public final List<String[]> attrs = new ArrayList<>();             // {attr_id, gc_id, name, "id:value,id:value"}
    public final List<Goods> goods = new ArrayList<>();
    public final Map<String, List<Spec>> specs = new HashMap<>();      // goods_commonid -> specs
    public final List<Map<String, String>> banners = new ArrayList<>();
    public final List<Map<String, String>> couriers = new ArrayList<>();
    public final List<CartLine> cart = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Refund> refunds = new ArrayList<>();
    public final List<Review> reviews = new ArrayList<>();
    public final List<Voucher> vouchers = new ArrayList<>();
    public final List<String[]> favs = new ArrayList<>();              // {member id, fav_type, fav_id, time}
    public final List<String[]> follows = new ArrayList<>();           // {follower member id, followed member id}
    public final List<Post> posts = new ArrayList<>();
    public final List<Upload> uploads = new ArrayList<>();
    private int seq = 1000;

    State() {
        member("1", "13800000000", "小明", 1000);
        member("2", "13900000001", "数码店主", 200);
        member("3", "13900000002", "生活家", 50);
        members.get(0).storeId = "2";
        members.get(0).province = "广东省";
        members.get(1).storeId = "1";
        members.get(2).storeId = "3";
        String[][] rg = {{"1", "0", "北京市"}, {"101", "1", "北京市"}, {"10101", "101", "东城区"}, {"10102", "101", "朝阳区"},
                {"2", "0", "广东省"}, {"201", "2", "广州市"}, {"20101", "201", "天河区"}, {"20102", "201", "越秀区"},
                {"202", "2", "深圳市"}, {"20201", "202", "南山区"}, {"3", "0", "浙江省"}, {"301", "3", "杭州市"},
                {"30101", "301", "西湖区"}};
        regions.addAll(Arrays.asList(rg));
        store("1", "2", "数码旗舰店", "正品,包邮", "4.8");
        store("2", "1", "小明的小店", "手工,原创", "4.5");
        store("3", "3", "生活优选", "家居,好物", "4.9");
        String[][] gc = {{"1", "0", "数码"}, {"11", "1", "手机"}, {"12", "1", "耳机"}, {"2", "0", "服装"},
                {"21", "2", "T恤"}, {"22", "2", "外套"}, {"3", "0", "家居"}, {"31", "3", "厨具"}, {"32", "3", "杯壶"}};
        classes.addAll(Arrays.asList(gc));
        attrs.add(new String[]{"5", "11", "品牌", "51:Nova,52:Zeta"});
        attrs.add(new String[]{"6", "11", "颜色", "61:红,62:蓝"});
        attrs.add(new String[]{"7", "21", "尺码", "71:S,72:M,73:L"});
        attrs.add(new String[]{"8", "31", "材质", "81:铸铁,82:不锈钢"});
        goods("101", "100", "1", "11", "Nova 智能手机", 1999, 2299, 50, "品牌:Nova", "产地:深圳");
        goods("102", "100", "1", "11", "Nova 智能手机", 2099, 2399, 10, "品牌:Nova", "产地:深圳").listed = false;
        goods.get(0).specIds.add("7");
        goods.get(1).specIds.add("8");
        Spec color = new Spec();
        color.name = "颜色";
        color.values.add(new String[]{"7", "红"});
        color.values.add(new String[]{"8", "蓝"});
        specs.put("100", new ArrayList<>(Arrays.asList(color)));
        goods("103", "103", "1", "12", "降噪蓝牙耳机", 199, 259, 100, "品牌:Zeta");
        goods("201", "201", "2", "21", "纯棉T恤", 59, 79, 200, "尺码:M", "材质:纯棉");
        goods("202", "202", "2", "22", "防风外套", 299, 399, 3, "尺码:L");
        goods("301", "301", "3", "31", "不粘炒锅", 129, 169, 20, "材质:铸铁");
        goods("302", "302", "3", "32", "真空保温杯", 79, 99, 30, "容量:500ml");
        banners.add(map("adv_id", "1", "adv_type", "2", "adv_goods_id", "101", "adv_link", "", "adv_title", "新品手机",
                "adv_code", img("banner_1.jpg"), "adv_clicknum", "0", "adv_bgcolor", "#ff6600"));
        banners.add(map("adv_id", "2", "adv_type", "1", "adv_goods_id", "", "adv_link", "https://m.mall.example/bulletin/datalist?type=1",
                "adv_title", "商城公告", "adv_code", img("banner_2.jpg"), "adv_clicknum", "0", "adv_bgcolor", "#3366cc"));
        String[][] ex = {{"1", "sf", "顺丰速运", "S"}, {"2", "yto", "圆通速递", "Y"}, {"3", "zto", "中通快递", "Z"}};
        for (String[] e : ex) {
            couriers.add(map("express_id", e[0], "express_code", e[1], "express_name", e[2], "express_order", e[0],
                    "express_letter", e[3], "express_url", "", "express_zt_state", "0"));
        }
        voucher("5", "1", "10", "100");
        voucher("6", "1", "50", "1000");
        Review rv = new Review();
        rv.geval_id = "1";
        rv.geval_orderid = "0";
        rv.geval_goodsid = "101";
        rv.geval_goodsname = "Nova 智能手机";
        rv.geval_storeid = "1";
        rv.geval_storename = "数码旗舰店";
        rv.geval_frommemberid = "3";
        rv.geval_frommembername = "生活家";
        rv.geval_addtime = "1700000000";
        rv.geval_content = "手机很流畅，发货快";
        rv.geval_remark = "感谢支持";
        rv.geval_scores = "5";
        reviews.add(rv);
        goods.get(0).evalCount = 1;
        post("2", "新品到货", "Nova 智能手机到货了，欢迎选购", "深圳");
        post("1", "开店啦", "小店上新纯棉T恤", "广州");
        follows.add(new String[]{"1", "2"});
        follows.add(new String[]{"2", "1"});
        follows.add(new String[]{"3", "1"});
    }

    static String img(String name) {
        return name.startsWith("http") ? name : "https://storage.app.example/home/store/goods/2/" + name;
    }

    static String cover(Goods g) {
        return img(g.images.isEmpty() ? "none.jpg" : g.images.get(0));
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    private void member(String id, String mobile, String nick, double balance) {
        Member m = new Member();
        m.id = id;
        m.mobile = mobile;
        m.password = "123456";
        m.payPassword = "123456";
        m.nickName = nick;
        m.balance = balance;
        m.hxUser = "u" + mobile;
        m.hxPass = "hx" + mobile;
        m.face = img("avatar_" + id + ".jpg");
        members.add(m);
    }

    private void store(String id, String memberId, String name, String tags, String credit) {
        Store s = new Store();
        s.id = id;
        s.memberId = memberId;
        s.name = name;
        s.avatar = img("store_" + id + ".jpg");
        s.tags = tags;
        s.description = name + "，" + tags;
        s.credit = credit;
        stores.add(s);
    }

    private Goods goods(String id, String commonId, String storeId, String gcId, String name, double price,
                        double market, int storage, String... attrPairs) {
        Goods g = new Goods();
        g.id = id;
        g.commonId = commonId;
        g.storeId = storeId;
        g.gcId = gcId;
        g.name = name;
        g.price = price;
        g.marketPrice = market;
        g.storage = storage;
        g.advword = name + " 限时优惠";
        g.body = name + " 商品详情";
        g.images.add(id + "_1.jpg");
        g.images.add(id + "_2.jpg");
        for (String a : attrPairs) g.attrs.add(Arrays.asList(a.split(":")));
        goods.add(g);
        return g;
    }

    private void voucher(String id, String memberId, String amount, String min) {
        Voucher v = new Voucher();
        v.id = id;
        v.memberId = memberId;
        v.amount_avail = amount;
        v.unfrozen = min;
        v.rulehint = "满" + min + "可用";
        v.start_time = "2024-01-01";
        v.end_time = "2030-12-31";
        v.source = "平台赠送";
        vouchers.add(v);
    }

    private void post(String memberId, String title, String content, String address) {
        Member m = member(memberId);
        Post p = new Post();
        p.member_id = memberId;
        p.face = m.face;
        p.nice_name = m.nickName;
        p.address = address;
        p.create_at = "2024-01-02 10:00";
        p.cate_title = title;
        p.content = content;
        p.up_num = "0";
        p.reply_num = "0";
        p.pics.add(img("post_" + memberId + ".jpg"));
        posts.add(p);
    }

    public Member member(String id) {
        for (Member m : members) if (m.id.equals(id)) return m;
        return null;
    }

    public Member byMobile(String mobile) {
        for (Member m : members) if (m.mobile.equals(mobile)) return m;
        return null;
    }

    public Store store(String id) {
        for (Store s : stores) if (s.id.equals(id)) return s;
        return null;
    }

    public Goods goods(String id) {
        for (Goods g : goods) if (g.id.equals(id)) return g;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.order_id.equals(id)) return o;
        return null;
    }

    String[] gclass(String id) {
        for (String[] c : classes) if (c[0].equals(id)) return c;
        return null;
    }

    String region(String id) {
        for (String[] r : regions) if (r[0].equals(id)) return r[2];
        return null;
    }

    boolean faved(Member m, String type, String id) {
        if (m == null) return false;
        for (String[] f : favs) if (f[0].equals(m.id) && f[1].equals(type) && f[2].equals(id)) return true;
        return false;
    }

    /** The server's own steps once autoSeconds have passed: ship paid orders, confirm after-sale requests. */
    void advance() {
        long now = ShopServer.now();
        for (Order o : orders) {
            if (o.state == 20 && !o.refund && now - o.payment_time >= autoSeconds) {
                o.state = 30;
                o.shipping_time = now;
                o.shipping_express_id = "1";
                o.shipping_code = "SF" + o.order_sn;
            }
        }
        for (Refund f : refunds) {
            if (f.seller_state.equals("1") && f.is_revoke.equals("0") && now - Long.parseLong(f.add_time) >= autoSeconds) {
                f.seller_state = "2";
                f.seller_time = String.valueOf(now);
                if (f.order_goods_id.equals("0")) {   // whole unshipped order: refunded to the balance at once
                    Order o = order(f.order_id);
                    f.refund_state = "3";
                    o.state = 0;
                    member(o.member_id).balance += Double.parseDouble(f.refund_amount);
                }
            }
        }
    }
}
