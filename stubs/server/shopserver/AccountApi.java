// Stand-in shop server: accounts, profile and bbs, addresses, collections, vouchers, uploads, IM info, push token.
package shopserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static shopserver.ShopServer.env;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.ok;

/**
 * Registers the login, profile, bbs, address, favourite, voucher, upload and IM routes on the
 * server, and answers each from the shared in-memory State, throwing fail on bad input. The flag
 * passed to on is true for each route whose handler reads r.user directly. Login, registration and
 * binding create a session through r.newSession and return its key as the cookie value.
 */
final class AccountApi {
    private final State st;
    private final Random random = new Random();

    AccountApi(ShopServer s) {
        st = s.state;
        s.on("/ssyapi/login/login", false, this::login);
        s.on("/ssyapi/login/getUserByOpenId", false, this::openIdLogin);
        s.on("/ssyapi/login/registerByCode", false, r -> sendCode(r, true));
        s.on("/ssyapi/login/getSmsCode", false, r -> sendCode(r, false));
        s.on("/ssyapi/login/register", false, this::register);
        s.on("/ssyapi/login/thirdBinding", false, this::bind);
        s.on("/ssyapi/login/logout", false, this::logout);
        s.on("/ssyapi/login/addDeviceToten", false, this::pushToken);
        s.on("/ssyapi/index/getTimestemp", false, r -> ok(ShopServer.now()));
        s.on("/bbs/Uinfo", true, r -> ok(m("data", profile(r.user))));
        s.on("/bbs/UserEdit", true, this::editProfile);
        s.on("/ssyapi/member/getPersonalInfo", true, r -> ok(m("store_id", r.user.storeId, "my_collect_num",
                String.valueOf(collections(r.user)))));
        s.on("/bbs/MyPostList", false, this::posts);
        s.on("/bbs/MyFans", true, r -> people(r, false));
        s.on("/bbs/MyAttention", true, r -> people(r, true));
        s.on("/ssyapi/member/addressList", true, r -> ok(addresses(r.user)));
        s.on("/ssyapi/member/addressEdit", true, this::editAddress);
        s.on("/ssyapi/member/addressSetDefault", true, this::setDefault);
        s.on("/ssyapi/member/addressDrop", true, this::dropAddress);
        s.on("/ssyapi/common/collection", true, r -> collect(r, true));
        s.on("/ssyapi/common/unCollection", true, r -> collect(r, false));
        s.on("/ssyapi/common/fglist", true, r -> favList(r, "goods"));
        s.on("/ssyapi/common/fslist", true, r -> favList(r, "store"));
        s.on("/ssyapi/member/getUserGift", true, r -> ok(vouchers(r.user)));
        s.on("/ssyapi/common/uploadPic", true, this::upload);
        s.on("/ssyapi/common/uploadProductPic", true, this::upload);
        s.on("/ssyapi/common/getHxUserInfo", true, this::hxInfo);
        s.on("/ssyapi/member/changeMobile", true, this::changeMobile);
        s.on("/ssyapi/member/feedback", true, this::feedback);
    }

    // ---- accounts

    private Map<String, Object> login(ShopServer.Req r) {
        String user = r.need("userName", "请输入手机号"), pass = r.need("userPassword", "请输入密码");
        for (State.Member m : st.members) {
            if ((user.equals(m.mobile) && pass.equals(m.password)) || (user.equals(m.hxUser) && pass.equals(m.hxPass))) {
                return env(700, "登录成功", session(r, m));
            }
        }
        throw fail(st.byMobile(user) == null ? "该手机号未注册" : "手机号或密码错误");
    }

    private Map<String, Object> session(ShopServer.Req r, State.Member m) {
        String key = r.newSession(st, m);
        return m("key", key, "hx_username", m.hxUser, "hx_password", m.hxPass, "cookie_key", "PHPSESSID",
                "cookie_value", key, "sign", "m" + m.id, "inviter", m.inviter, "isVerify", m.isVerify);
    }

    private Map<String, Object> openIdLogin(ShopServer.Req r) {
        String id = st.openIds.get(r.need("type", "登录类型为空") + ":" + r.need("openId", "openId为空"));
        if (id == null) return env(505, "该账号未绑定手机号", m());
        return env(700, "登录成功", session(r, st.member(id)));
    }

    private Map<String, Object> sendCode(ShopServer.Req r, boolean newAccount) {
        String phone = r.p("mobile_phone").isEmpty() ? r.need("mobile", "请输入手机号") : r.p("mobile_phone");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (newAccount && st.byMobile(phone) != null) throw fail("该手机号已注册");
        st.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        // The code is printed on the console instead of being sent by SMS. A new request replaces
        // the previous code for that phone, and checkCode removes it once it matches.
        System.out.println("SMS code for " + phone + ": " + st.smsCodes.get(phone));
        return ok(m(), "验证码已发送");
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(st.smsCodes.get(phone))) throw fail("验证码错误");
        st.smsCodes.remove(phone);
    }

    private Map<String, Object> register(ShopServer.Req r) {
        if (!r.p("userName").isEmpty()) {   // password reset (ChangePassMsgPresenter.updatePass)
            String phone = r.p("userName"), pass = r.need("userPassword", "请输入新密码");
            String code = r.need("smsCode", "请输入验证码");
            State.Member m = st.byMobile(phone);
            if (m == null) throw fail("该手机号未注册");
            checkCode(phone, code);
            m.password = pass;
            return env(2060, "密码修改成功", session(r, m));
        }
        String phone = r.need("mobile_phone", "请输入手机号"), pass = r.need("password", "请输入密码");
        String code = r.need("code", "请输入验证码");
        if (st.byMobile(phone) != null) throw fail("该手机号已注册");
        String inviter = "0";
        if (!r.p("toId").isEmpty()) {
            State.Member ref = st.byMobile(r.p("toId"));
            if (ref == null) throw fail("推荐人不存在");
            inviter = ref.mobile;
        }
        checkCode(phone, code);
        State.Member m = newMember(phone, pass);
        m.inviter = inviter;
        return env(2060, "注册成功", session(r, m));
    }

    private Map<String, Object> changeMobile(ShopServer.Req r) {
        String phone = r.need("mobile", "请输入手机号"), code = r.need("smsCode", "请输入验证码");
        String old = r.need("oldMobile", "请输入原手机号"), oldCode = r.need("oldSmsCode", "请输入验证码");
        if (!old.equals(r.user.mobile) || !oldCode.equals(st.smsCodes.get(old))) throw fail("原手机号验证码错误");
        if (st.byMobile(phone) != null) throw fail("该手机号已注册");
        checkCode(phone, code);
        st.smsCodes.remove(old);
        r.user.mobile = phone;
        return ok(m(), "手机号修改成功");
    }

    private Map<String, Object> feedback(ShopServer.Req r) {
        st.feedbacks.add(new String[]{r.user.id, String.valueOf(ShopServer.now()), r.need("content", "请输入反馈内容")});
        return ok(m(), "感谢您的反馈");
    }

    private State.Member newMember(String phone, String pass) {
        State.Member m = new State.Member();
        m.id = st.nextId();
        m.mobile = phone;
        m.password = pass;
        m.payPassword = "";
        m.nickName = "用户" + phone.substring(phone.length() - 4);
        m.hxUser = "u" + phone;
        m.hxPass = "hx" + phone;
        st.members.add(m);
        return m;
    }

    private Map<String, Object> bind(ShopServer.Req r) {
        String phone = r.need("mobile_phone", "请输入手机号"), pass = r.need("password", "请输入密码");
        String code = r.need("code", "请输入验证码");
        String key = r.need("type", "登录类型为空") + ":" + r.need("openId", "openId为空");
        State.Member m = st.byMobile(phone);
        if (m != null && !m.password.equals(pass)) throw fail("密码错误");
        checkCode(phone, code);
        if (m == null) m = newMember(phone, pass);
        st.openIds.put(key, m.id);
        return ok(session(r, m), "绑定成功");
    }

    private Map<String, Object> logout(ShopServer.Req r) {
        if (r.sid != null) st.sessions.remove(r.sid);
        r.setSession = "";
        return ok(m(), "退出成功");
    }

    private Map<String, Object> pushToken(ShopServer.Req r) {
        st.pushToken = r.need("device_toten", "设备号为空");
        if (r.user != null) r.user.deviceToken = st.pushToken;
        return ok(m(), "保存成功");
    }

    // ---- profile and bbs

    private Map<String, Object> profile(State.Member u) {
        int from = 0, to = 0, posts = 0;
        for (String[] f : st.follows) {
            if (f[0].equals(u.id)) from++;
            if (f[1].equals(u.id)) to++;
        }
        for (State.Post p : st.posts) if (p.member_id.equals(u.id)) posts++;
        return m("uid", u.id, "nick_name", u.nickName, "face", u.face, "ex_province", u.province, "description",
                u.description, "mobile", u.mobile, "fans_from_num", String.valueOf(from), "fans_to_num",
                String.valueOf(to), "post_num", String.valueOf(posts));
    }

    private Map<String, Object> editProfile(ShopServer.Req r) {
        String nick = r.need("nick_name", "昵称不能为空");
        String area = r.p("ex_area_id");
        if (!area.isEmpty()) {
            if (st.region(area) == null) throw fail("所选地区不存在");
            r.user.province = st.region(area);
        }
        r.user.nickName = nick;
        r.user.description = r.p("description");
        if (!r.p("faceurl").isEmpty()) r.user.face = r.p("faceurl");
        return ok(m("data", profile(r.user)), "修改成功");
    }

    private Map<String, Object> posts(ShopServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (State.Post p : st.posts) if (p.member_id.equals(r.p("member_flage"))) out.add(p);
        return ok(m("storeGoodsComment", page(out, r.num("page", 1), 10)));
    }

    private Map<String, Object> people(ShopServer.Req r, boolean following) {
        List<Object> out = new ArrayList<>();
        for (String[] f : st.follows) {
            String other = following ? f[1] : f[0];
            if ((following ? f[0] : f[1]).equals(r.user.id)) {
                boolean mutual = false;
                for (String[] g : st.follows) mutual |= g[0].equals(f[1]) && g[1].equals(f[0]);
                State.Member m = st.member(other);
                out.add(m("uid", m.id, "face", m.face, "nick_name", m.nickName,
                        "together_txt", mutual ? "互相关注" : following ? "已关注" : "关注"));
            }
        }
        int pages = Math.max(1, (out.size() + 9) / 10);
        return ok(m("list", page(out, r.num("page", 1), 10), "pagecount", String.valueOf(pages)));
    }

    static List<Object> page(List<?> all, int page, int size) {
        List<Object> out = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    private int collections(State.Member u) {
        int n = 0;
        for (String[] f : st.favs) if (f[0].equals(u.id)) n++;
        return n;
    }

    // ---- addresses

    private List<State.Address> addresses(State.Member u) {
        List<State.Address> out = new ArrayList<>();
        for (State.Address a : st.addresses) if (a.member_id.equals(u.id)) out.add(a);
        return out;
    }

    private State.Address address(ShopServer.Req r) {
        String id = r.need("address_id", "请选择地址");
        for (State.Address a : addresses(r.user)) if (a.address_id.equals(id)) return a;
        throw fail("地址不存在");
    }

    private void makeDefault(State.Address a, boolean on) {
        if (on) for (State.Address o : addresses(st.member(a.member_id))) o.address_is_default = "0";
        a.address_is_default = on ? "1" : "0";
    }

    private Map<String, Object> editAddress(ShopServer.Req r) {
        String name = r.need("true_name", "请填写收货人姓名");
        String phone = r.p("mob_phone").isEmpty() ? r.need("tel_phone", "请填写手机号码") : r.p("mob_phone");
        String area = r.need("area_id", "请选择所在地区"), detail = r.need("address", "请填写详细地址");
        boolean isNew = r.p("address_id").isEmpty();
        State.Address a = isNew ? new State.Address() : address(r);
        if (isNew) {
            a.address_id = st.nextId();
            a.member_id = r.user.id;
            st.addresses.add(a);
        }
        a.address_realname = name;
        a.city_id = r.p("city_id");
        a.area_id = area;
        a.area_info = r.p("area_info");
        if (a.area_info.isEmpty()) {
            a.area_info = (st.region(a.city_id) == null ? "" : st.region(a.city_id) + " ") + (st.region(area) == null ? "" : st.region(area));
        }
        a.address_detail = detail;
        a.address_tel_phone = r.p("tel_phone").isEmpty() ? phone : r.p("tel_phone");
        a.address_mob_phone = r.p("mob_phone");
        makeDefault(a, r.p("is_default").equals("1") || addresses(r.user).size() == 1 || (!isNew && a.address_is_default.equals("1")));
        return ok(a, isNew ? "新增地址成功" : "编辑地址成功");
    }

    private Map<String, Object> setDefault(ShopServer.Req r) {
        makeDefault(address(r), r.p("is_default").equals("1"));
        return ok(addresses(r.user), "设置成功");
    }

    private Map<String, Object> dropAddress(ShopServer.Req r) {
        State.Address a = address(r);
        st.addresses.remove(a);
        List<State.Address> left = addresses(r.user);
        if (a.address_is_default.equals("1") && !left.isEmpty()) makeDefault(left.get(0), true);
        return ok(left, "删除成功");
    }

    // ---- collections and vouchers

    private Map<String, Object> collect(ShopServer.Req r, boolean add) {
        String type = r.need("fav_type", "收藏类型为空"), id = r.need("fav_id", "收藏对象为空");
        if (type.equals("goods") ? st.goods(id) == null : !type.equals("store") || st.store(id) == null) {
            throw fail("收藏对象不存在");
        }
        for (Iterator<String[]> it = st.favs.iterator(); it.hasNext(); ) {
            String[] f = it.next();
            if (f[0].equals(r.user.id) && f[1].equals(type) && f[2].equals(id)) it.remove();
        }
        if (add) st.favs.add(new String[]{r.user.id, type, id, String.valueOf(ShopServer.now())});
        return ok(m("fav_id", id, "fav_type", type), add ? "收藏成功" : "已取消收藏");
    }

    private Map<String, Object> favList(ShopServer.Req r, String type) {
        List<Object> out = new ArrayList<>();
        for (int i = st.favs.size() - 1; i >= 0; i--) {
            String[] f = st.favs.get(i);
            if (!f[0].equals(r.user.id) || !f[1].equals(type)) continue;
            Object item;
            if (type.equals("goods")) {
                item = ShopApi.card(st, st.goods(f[2]));
            } else {
                State.Store s = st.store(f[2]);
                item = m("store_id", s.id, "store_name", s.name, "store_avatar", s.avatar, "store_description", s.description);
            }
            out.add(m("fav_id", f[2], "fav_type", type, "fav_time", f[3], type, item));
        }
        return ok(out);
    }

    private List<State.Voucher> vouchers(State.Member u) {
        List<State.Voucher> out = new ArrayList<>();
        for (State.Voucher v : st.vouchers) if (v.memberId.equals(u.id) && v.usedBy.isEmpty()) out.add(v);
        return out;
    }

    // ---- uploads and IM

    private Map<String, Object> upload(ShopServer.Req r) {
        if (r.files.isEmpty()) throw fail("请选择图片");
        String dir = r.need("upload_dir", "上传目录为空");
        List<Object> pics = new ArrayList<>();
        for (Object[] f : r.files) {
            State.Upload u = new State.Upload();
            u.dir = dir;
            u.objectId = r.p("object_id");
            u.fileName = (String) f[1];
            // Only the length of the file's bytes is kept, not its contents.
            u.size = ((byte[]) f[2]).length;
            u.name = dir + "/" + st.nextId() + "_" + u.fileName.replaceAll(".*[/\\\\]", "");
            st.uploads.add(u);
            pics.add(m("name", u.name, "url", State.img(u.name)));
            if (dir.equals("avatar")) r.user.face = State.img(u.name);
        }
        return ok(m("object_id", r.p("object_id"), "pics", pics), "上传成功");
    }

    private Map<String, Object> hxInfo(ShopServer.Req r) {
        State.Store s = st.stores.get(0);
        State.Member owner = st.member(s.memberId);
        return ok(m("member_hx_user", r.user.hxUser, "member_hx_pass", r.user.hxPass, "member_nickname",
                r.user.nickName, "member_avatar", r.user.face, "store_hx_user", owner.hxUser, "store_nickname", s.name,
                "store_hx_pass", owner.hxPass, "store_avatar", s.avatar));
    }
}
