// Stand-in shop server: home, catalogue, search, goods detail and specs, stores and reviews, seller goods publishing.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopserver.AccountApi.page;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.ok;

final class ShopApi {
    private final State st;

    ShopApi(ShopServer s) {
        st = s.state;
        s.on("/ssyapi/index", false, this::home);
        s.on("/ssyapi/index/recommendGoods", false, r -> ok(page(recommended(), r.num("page", 1), r.num("guess_limit", 8))));
        s.on("/ssyapi/index/getCategories", false, this::categories);
        s.on("/ssyapi/index/getShopListByCateId", false, r -> ok(page(find(r.p("attrvalue_name_in"), false),
                r.num("page", 1), r.num("pageSize", 8))));
        s.on("/ssyapi/index/search", false, r -> ok(page(find(r.p("keyword"), true), r.num("page", 1), 10)));
        s.on("/ssyapi/index/goodsInfo", false, this::goodsInfo);
        s.on("/ssyapi/index/getSpec", false, this::spec);
        s.on("/ssyapi/store/index", false, r -> ok(m("storeDetails", Arrays.asList(storeInfo(store(r), r.user)))));
        s.on("/ssyapi/store/getStoreGoods", false, this::storeGoods);
        s.on("/ssyapi/store/getExcellentStore", false, r -> ok(m("recommendStoreAndGoods", storeCards(r.user))));
        s.on("/ssyapi/Store/getStoreEvaluate", false, this::storeReviews);
        s.on("/ssyapi/goods/getGoodsClassList", false, r -> ok(classes("0")));
        s.on("/ssyapi/goods/getGcIdClass", false, r -> ok(classes(r.need("gc_id", "请选择分类"))));
        s.on("/ssyapi/goods/getStoreGoodsInfo", false, this::sellerGoods);
        s.on("/ssyapi/goods/getGoodsMandatoryAttr", false, this::classAttrs);
        s.on("/ssyapi/goods/addGoods", true, r -> saveGoods(r, false));
        s.on("/ssyapi/goods/editGoods", true, r -> saveGoods(r, true));
    }

    /** The goods card (GoodBean). */
    static Map<String, Object> card(State st, State.Goods g) {
        State.Store s = st.store(g.storeId);
        String[] c = st.gclass(g.gcId);
        return m("goods_id", g.id, "goods_commonid", g.commonId, "goods_name", g.name, "goods_price", money(g.price),
                "goods_marketprice", money(g.marketPrice), "goods_image", State.cover(g),
                "goods_storage", String.valueOf(g.storage), "goods_salenum", String.valueOf(g.salenum), "store_id", g.storeId,
                "store_name", s.name, "gc_id", g.gcId, "gc_name", c == null ? "" : c[2]);
    }

    private List<Object> cards(List<State.Goods> list) {
        List<Object> out = new ArrayList<>();
        for (State.Goods g : list) out.add(card(st, g));
        return out;
    }

    private List<State.Goods> listed(String storeId) {
        List<State.Goods> out = new ArrayList<>();
        for (State.Goods g : st.goods) if (g.listed && (storeId == null || g.storeId.equals(storeId))) out.add(g);
        return out;
    }

    private List<Object> recommended() {
        List<State.Goods> list = listed(null);
        list.sort((a, b) -> b.salenum - a.salenum);
        return cards(list);
    }

    /** Goods whose class (or its parent), an attribute value or (search) name / store / class contains the text. */
    private List<Object> find(String text, boolean search) {
        List<State.Goods> out = new ArrayList<>();
        String t = text.toLowerCase(Locale.ROOT);
        for (State.Goods g : listed(null)) {
            String[] c = st.gclass(g.gcId);
            String[] parent = c == null ? null : st.gclass(c[1]);
            boolean hit = c != null && (c[2].equals(text) || (parent != null && parent[2].equals(text)));
            for (List<String> a : g.attrs) hit |= a.size() > 1 && a.get(1).equals(text);
            String hay = (g.name + " " + st.store(g.storeId).name + " " + (c == null ? "" : c[2])).toLowerCase(Locale.ROOT);
            if (hit || (!t.isEmpty() && hay.contains(t)) || (search && t.isEmpty())) out.add(g);
        }
        return cards(out);
    }

    private Map<String, Object> home(ShopServer.Req r) {
        List<Object> classes = new ArrayList<>();
        for (String[] c : st.classes) if (c[1].equals("0")) classes.add(m("gc_id", c[0], "gc_name", c[2]));
        return ok(m("banner", st.banners, "recommendStoreAndGoods", storeCards(r.user),
                "guess", page(cards(listed(null)), r.num("page", 1), r.num("guess_limit", 8)), "recommendClassList", classes));
    }

    private Map<String, Object> categories(ShopServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (String[] c : st.classes) {
            if (!c[1].equals("0")) continue;
            List<Object> children = new ArrayList<>();
            for (String[] k : st.classes) if (k[1].equals(c[0])) children.add(m("attrvalue_id", k[0], "attrvalue_name", k[2], "type_id", c[0]));
            out.add(m("type_id", c[0], "type_name", c[2], "gc_id", c[0], "gc_name", c[2], "attr_name", c[2], "attr_val", children));
        }
        return ok(out);
    }

    private List<Object> specList(String commonId, List<String> selected) {
        List<Object> out = new ArrayList<>();
        List<State.Spec> specs = st.specs.get(commonId);
        if (specs == null) return out;
        for (State.Spec s : specs) {
            List<Object> values = new ArrayList<>();
            for (String[] v : s.values) values.add(m("id", v[0], "value", v[1], "is_select", selected.contains(v[0]) ? "1" : "0"));
            out.add(m("spec_name", s.name, "spec_value", values));
        }
        return out;
    }

    private Map<String, Object> sku(State.Goods g) {
        Map<String, Object> m = card(st, g);
        m.put("goods_promotion_price", money(g.price));
        m.put("goods_promotion_type", "0");
        return m;
    }

    private Map<String, Object> goodsInfo(ShopServer.Req r) {
        State.Goods g = st.goods(r.need("goods_id", "请选择商品"));
        if (g == null) throw fail("商品不存在");
        boolean inCart = false;
        for (State.CartLine c : st.cart) inCart |= r.user != null && c.memberId.equals(r.user.id) && c.goodsId.equals(g.id);
        int collects = 0;
        for (String[] f : st.favs) if (f[1].equals("goods") && f[2].equals(g.id)) collects++;
        List<Object> pics = new ArrayList<>(), banners = new ArrayList<>();
        for (String i : g.images) {
            pics.add(State.img(i));
            banners.add(m("pic_url", State.img(i)));
        }
        String share = "https://m.shop.example/goods/" + g.id;
        Map<String, Object> info = sku(g);
        info.putAll(m("goods_advword", g.advword, "goods_body", g.body, "goods_body_arr", pics, "goods_attr", g.attrs,
                "spec_list", specList(g.commonId, g.specIds), "goods_collect", String.valueOf(collects),
                "evaluation_good_star", "5", "evaluation_count", String.valueOf(g.evalCount),
                "collect_goods", st.faved(r.user, "goods", g.id) ? "1" : "0", "cart", inCart, "is_presell", "0",
                "goods_freight", "0.00", "shareUrl", share));
        State.Store s = st.store(g.storeId);
        Map<String, Object> store = storeInfo(s, r.user);
        store.put("store_credit_average_text", Double.parseDouble(s.credit) >= 4.5 ? "高" : "中");
        store.put("evaluate_count", store.get("store_servicecredit"));
        store.put("collect_store", st.faved(r.user, "store", s.id) ? "1" : "0");
        List<State.Goods> others = listed(g.storeId);
        others.removeIf(o -> o.commonId.equals(g.commonId));
        return ok(m("goods_info", info, "store_info", store, "shareUrl", share, "banners", banners,
                "look_other", page(cards(others), 1, 6)));
    }

    private Map<String, Object> spec(ShopServer.Req r) {
        String common = r.need("goods_commonid", "商品不存在");
        List<String> ids = new ArrayList<>();
        for (String id : r.p("spec_ids").split("_")) if (!id.isEmpty()) ids.add(id);
        State.Goods match = null, any = null;
        for (State.Goods g : st.goods) {
            if (!g.commonId.equals(common)) continue;
            any = g;
            if (new HashSet<>(g.specIds).equals(new HashSet<>(ids))) match = g;
        }
        if (any == null) throw fail("商品不存在");
        return ok(m("goods_commonid", common, "spec_list", specList(common, ids),
                "goods_info", match == null ? new ArrayList<>() : sku(match)));
    }

    // ---- stores

    private State.Store store(ShopServer.Req r) {
        State.Store s = st.store(r.need("store_id", "请选择店铺"));
        if (s == null) throw fail("店铺不存在");
        return s;
    }

    private Map<String, Object> storeInfo(State.Store s, State.Member user) {
        int reviews = 0;
        for (State.Review v : st.reviews) if (v.geval_storeid.equals(s.id)) reviews++;
        State.Member owner = st.member(s.memberId);
        return m("store_id", s.id, "member_id", s.memberId, "store_name", s.name, "store_logo", s.avatar,
                "store_avatar", s.avatar, "seller_name", owner.nickName, "store_credit_average", s.credit,
                "store_contentcredit", s.credit, "store_servicecredit", String.valueOf(reviews),
                "store_description", s.description, "is_focus", st.faved(user, "store", s.id),
                "storeGoodsNum", String.valueOf(listed(s.id).size()));
    }

    private List<Object> storeCards(State.Member user) {
        List<Object> out = new ArrayList<>();
        for (State.Store s : st.stores) {
            List<State.Goods> goods = listed(s.id);
            if (goods.isEmpty()) continue;
            List<Object> pics = new ArrayList<>();
            for (int i = 0; i < goods.size() && i < 2; i++) pics.add(State.cover(goods.get(i)));
            out.add(m("gid", goods.get(0).id, "sid", s.id, "s_sort", s.id, "g_sort", "0", "goods_image", pics.get(0),
                    "store_name", s.name, "store_logo", s.avatar, "store_avatar", s.avatar, "store_banner", s.avatar,
                    "app_index_des", s.tags, "count", String.valueOf(goods.size()), "is_focus", st.faved(user, "store", s.id),
                    "_goods_image", pics));
        }
        return out;
    }

    private Map<String, Object> storeGoods(ShopServer.Req r) {
        return ok(m("storeGoods", page(cards(listed(store(r).id)), r.num("page", 1), 10)));
    }

    private Map<String, Object> storeReviews(ShopServer.Req r) {
        String id = store(r).id;
        List<Object> out = new ArrayList<>();
        for (State.Review v : st.reviews) if (v.geval_storeid.equals(id)) out.add(0, v);
        return ok(m("storeGoodsComment", out));
    }

    // ---- seller goods (store "2" in the app)

    private List<Object> classes(String parent) {
        List<Object> out = new ArrayList<>();
        for (String[] c : st.classes) if (c[1].equals(parent)) out.add(m("gc_id", c[0], "gc_name", c[2], "gc_parent_id", c[1]));
        return out;
    }

    private State.Goods common(State.Store s, String commonId) {
        for (State.Goods g : st.goods) if (g.listed && g.storeId.equals(s.id) && g.commonId.equals(commonId)) return g;
        throw fail("商品不存在");
    }

    private Map<String, Object> sellerGoods(ShopServer.Req r) {
        State.Store s = store(r);
        State.Goods g = common(s, r.need("goods_common_id", "商品不存在"));
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < g.images.size(); i++) {
            images.add(m("goodsimage_id", g.id + "_" + i, "goods_commonid", g.commonId, "goodsimage_url", g.images.get(i),
                    "goodsimage_sort", String.valueOf(i), "goodsimage_isdefault", i == 0 ? "1" : "0", "store_id", s.id));
        }
        Map<String, Object> info = card(st, g);
        info.put("goods_body", g.body);
        info.put("goodsImages", images);
        return ok(m("goodsInfo", info));
    }

    private Map<String, Object> classAttrs(ShopServer.Req r) {
        String gc = r.need("gc_id", "请选择分类");
        List<Object> out = new ArrayList<>();
        for (String[] a : st.attrs) {
            if (!a[1].equals(gc)) continue;
            List<Object> values = new ArrayList<>();
            for (String v : a[3].split(",")) values.add(m("attrvalue_id", v.split(":")[0], "attrvalue_name", v.split(":")[1]));
            out.add(m("attr_id", a[0], "attr_name", a[2], "attrvalue_id", "", "attrvalue_name", "", "value", values));
        }
        return ok(out);
    }

    private static JsonElement json(String s, String msg) {
        try {
            return s.isEmpty() ? null : new JsonParser().parse(s);
        } catch (RuntimeException e) {
            throw fail(msg);
        }
    }

    private Map<String, Object> saveGoods(ShopServer.Req r, boolean edit) {
        State.Store s = store(r);
        if (!s.memberId.equals(r.user.id)) throw fail("只能管理自己的店铺");
        String gc = r.need("gc_id", "请选择商品分类");
        if (st.gclass(gc) == null) throw fail("商品分类不存在");
        String name = r.need("goods_name", "请填写商品名称");
        double price;
        int storage;
        try {
            price = Double.parseDouble(r.need("goods_price", "请填写商品价格"));
            storage = Integer.parseInt(r.need("goods_storage", "请填写库存"));
        } catch (NumberFormatException e) {
            throw fail("价格或库存格式不正确");
        }
        if (price <= 0 || storage < 0) throw fail("价格或库存格式不正确");
        State.Goods g;
        if (edit) {
            g = common(s, r.need("goods_common_id", "商品不存在"));
        } else {
            g = new State.Goods();
            g.id = st.nextId();
            g.commonId = g.id;
            g.storeId = s.id;
            st.goods.add(g);
        }
        g.gcId = gc;
        g.name = name;
        g.price = price;
        g.marketPrice = Math.max(g.marketPrice, price);
        g.storage = storage;
        g.body = r.p("goods_body");
        g.advword = name;
        JsonElement images = json(r.p("goods_images"), "商品图片格式不正确");
        if (images != null && images.isJsonArray()) {
            g.images.clear();
            for (JsonElement e : images.getAsJsonArray()) if (!e.getAsString().trim().isEmpty()) g.images.add(e.getAsString().trim());
        }
        List<List<String>> attrs = new ArrayList<>();
        JsonElement chosen = json(r.p("goods_attr"), "商品属性格式不正确");
        if (chosen != null && chosen.isJsonObject()) {
            for (Map.Entry<String, JsonElement> a : chosen.getAsJsonObject().entrySet()) {
                JsonObject o = a.getValue().getAsJsonObject();
                for (Map.Entry<String, JsonElement> v : o.entrySet()) {
                    if (!v.getKey().equals("name") && !v.getKey().isEmpty()) attrs.add(Arrays.asList(o.get("name").getAsString(), v.getValue().getAsString()));
                }
            }
        }
        JsonElement names = json(r.p("attr_name_extend"), "自定义属性格式不正确");
        JsonElement values = json(r.p("attr_value_extend"), "自定义属性格式不正确");
        if (names != null && values != null && names.isJsonArray() && values.isJsonArray()) {
            JsonArray n = names.getAsJsonArray(), v = values.getAsJsonArray();
            for (int i = 0; i < n.size() && i < v.size(); i++) attrs.add(Arrays.asList(n.get(i).getAsString(), v.get(i).getAsString()));
        }
        g.attrs = attrs;
        return ok(card(st, g), edit ? "更新商品成功" : "新增商品成功");
    }
}
