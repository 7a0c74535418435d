/*
 * Drives the account screens through their views and checks both what the app shows or starts and
 * what the server side records in server.state. That state covers sessions, SMS codes, members,
 * bound open ids and uploads. Each test starts activities, types into fields by id, clicks, and
 * waits for asynchronous replies before asserting. Intents an activity starts are read from its
 * Robolectric shadow and passed to start to open the next screen, so multi-screen flows such as
 * registering or changing the phone run end to end. StrConfig is checked as the app's store of
 * session, user id and cookie values.
 */
package com.norvavio.www.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;

import com.lzy.okgo.OkGo;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.ui.activity.ChangePhoneActivity;
import com.norvavio.www.android.ui.activity.ChangePhoneTowActivity;
import com.norvavio.www.android.ui.activity.ChooseProvinceActivity;
import com.norvavio.www.android.ui.activity.SettingActivity;
import com.norvavio.www.android.ui.activity.SoftServerActivity;
import com.norvavio.www.android.ui.activity.UserDataActivity;
import com.thl.mvp.mvp.XActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import shopserver.State;

/** Account jobs: log in, third-party login, register, passwords, Settings pages, phone, profile, log out. */
public class AccountJobsTest extends AppTestCase {

    /**
     * Sets the text directly on the view with no key events, so it works for any TextView id,
     * EditTexts included.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks a view and gives the toast it shows at once. */
    static String toastOf(Activity a, int id) {
        // Clearing the recorded toasts first makes the result the click's own toast, or null when
        // the click shows none right away; toasts shown after a server reply need awaitToast
        // instead.
        ShadowToast.reset();
        click(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Consumes the next started intent from the shadow and gives its target class name, or null
     * when none was started; a second call sees the intent after that one.
     */
    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * A correct phone and password give a session key that the server maps to member 1. The app
     * must store that key as both session and cookie value, set the user id to m1 and the username
     * to u plus the phone, and put a PHPSESSID cookie with the same key into OkGo's cookie store.
     */
    @Test
    public void logInStoresTheSessionAndCookieAndOpensMain() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_pass, PASSWORD);
        click(a, R.id.tv_login);
        // The login reply comes back asynchronously, so the test waits until an activity has been
        // started before reading which one.
        await(() -> nextStarted(a) != null);
        assertEquals(MainActivity.class.getName(), started(a));
        String key = StrConfig.getSession();
        assertEquals("1", server.state.sessions.get(key));
        assertEquals("m1", StrConfig.getTouid());
        assertEquals("u" + PHONE, StrConfig.getUsername());
        assertEquals(key, StrConfig.getCookievalue());
        // get(0) takes the first cookie stored for the shop host; joining name and value checks
        // both in one assertion.
        Cookie cookie = OkGo.getInstance().getCookieJar().getCookieStore().getCookie(HttpUrl.parse("https://wap.shop.example")).get(0);
        assertEquals("PHPSESSID=" + key, cookie.name() + "=" + cookie.value());
    }

    /**
     * The phone check runs before the password check, and both refusals are immediate toasts. A
     * wrong password reaches the server and its message is shown; no screen starts and the stored
     * session stays empty.
     */
    @Test
    public void logInRefusesEmptyFieldsAndShowsTheServersMsg() {
        LoginActivity a = start(LoginActivity.class);
        assertEquals("手机号码不能为空", toastOf(a, R.id.tv_login));
        type(a, R.id.et_phone, PHONE);
        assertEquals("密码不能为空", toastOf(a, R.id.tv_login));
        type(a, R.id.et_pass, "999999");
        click(a, R.id.tv_login);
        awaitToast("手机号或密码错误");
        assertNull(nextStarted(a));
        assertEquals("", StrConfig.getSession());
    }

    /**
     * Neither client is installed under the test runner, so each third-party icon only shows a
     * toast and nothing is started.
     */
    @Test
    public void thirdPartyLoginSaysTheClientsAreNotInstalled() {
        LoginActivity a = start(LoginActivity.class);
        assertEquals("未安装QQ客户端", toastOf(a, R.id.iv_qq));
        assertEquals("未安装微信客户端", toastOf(a, R.id.iv_weixin));
        assertNull(nextStarted(a));
    }

    /**
     * Covers the whole sign-up path from the login screen: code request, countdown, referrer
     * field, registration with the referrer as inviter, and the agreement page.
     */
    @Test
    public void registerWithSmsCodeCountsDownLogsInAndOpensMain() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity a = start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        String phone = "13700000000";
        type(a, R.id.et_phone, phone);
        TextView getCode = a.findViewById(R.id.tv_get_code);
        click(a, R.id.tv_get_code);
        awaitToast("验证码已发送");
        // While the countdown runs, the button text ends with the seconds suffix and the button is
        // disabled.
        assertTrue(getCode.getText().toString().endsWith("秒后再试"));
        assertFalse(getCode.isEnabled());
        // Advancing 60000 ms runs the whole countdown, after which the button shows the resend
        // label and is enabled again.
        advance(60000);
        assertEquals("重新验证", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        View referrer = a.findViewById(R.id.et_tj_peron);
        // The referrer row toggles: the first click shows the field and swaps in the open icon,
        // the second hides it, and the third shows it again so the referrer can be typed.
        click(a, R.id.llt_tj_person);
        assertEquals(View.VISIBLE, referrer.getVisibility());
        assertEquals(R.drawable.icon_person_open,
                shadowOf(((ImageView) a.findViewById(R.id.img_tuijian)).getDrawable()).getCreatedFromResId());
        click(a, R.id.llt_tj_person);
        assertEquals(View.GONE, referrer.getVisibility());
        click(a, R.id.llt_tj_person);
        type(a, R.id.et_tj_peron, "13900000001");
        // The code is read from the server's record for this phone, since no real SMS arrives.
        type(a, R.id.et_code, server.state.smsCodes.get(phone));
        type(a, R.id.et_pass, "abc123");
        click(a, R.id.tv_register);
        await(() -> nextStarted(a) != null);
        assertEquals(MainActivity.class.getName(), started(a));
        awaitToast("注册成功");
        // The member is looked up by phone to check the stored password and the inviter, and that
        // the app's session maps to this new member's id.
        State.Member m = server.state.byMobile(phone);
        assertEquals("abc123", m.password);
        assertEquals("13900000001", m.inviter);
        assertEquals(m.id, server.state.sessions.get(StrConfig.getSession()));

        // The agreement link opens SoftServerActivity, whose window must contain the service
        // agreement heading.
        click(a, R.id.agreement);
        SoftServerActivity agreement = start(SoftServerActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("软件服务协议"));
    }

    /**
     * Pins the order of the register checks: phone, then that a code was requested, then the code,
     * then the password.
     */
    @Test
    public void registerChecksInOrderAndShowsRefusals() {
        RegisterActivity a = start(RegisterActivity.class);
        assertEquals("手机号码不能为空", toastOf(a, R.id.tv_get_code));
        assertEquals("手机号码不能为空", toastOf(a, R.id.tv_register));
        type(a, R.id.et_phone, PHONE);
        type(a, R.id.et_code, "123456");
        type(a, R.id.et_pass, "abc123");
        assertEquals("请选获取验证码", toastOf(a, R.id.tv_register));
        // A phone that is already registered is refused at the code request, and that refusal
        // still counts as no code requested.
        click(a, R.id.tv_get_code);
        awaitToast("该手机号已注册");
        assertEquals("请选获取验证码", toastOf(a, R.id.tv_register));

        String phone = "13700000000";
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_get_code);
        awaitToast("验证码已发送");
        type(a, R.id.et_code, "");
        type(a, R.id.et_pass, "");
        assertEquals("验证码不能为空", toastOf(a, R.id.tv_register));
        // A code with an x prefix passes the local checks but the server refuses it, so no screen
        // starts and no member is created.
        type(a, R.id.et_code, "x" + server.state.smsCodes.get(phone));
        assertEquals("密码不能为空", toastOf(a, R.id.tv_register));
        type(a, R.id.et_pass, "abc123");
        click(a, R.id.tv_register);
        awaitToast("验证码错误");
        assertNull(nextStarted(a));
        assertNull(server.state.byMobile(phone));
    }

    /**
     * getP is protected in XActivity, so it is reached by reflection to get the login presenter,
     * whose otherLogin is called with an open id and type 1. The server keys a bound id as type,
     * colon, open id.
     */
    @Test
    public void unboundOpenIdGets505AndRegisterBindsIt() {
        LoginActivity login = start(LoginActivity.class);
        Object presenter = ReflectionHelpers.callInstanceMethod(XActivity.class, login, "getP");
        ClassParameter<?>[] args = {ClassParameter.from(String.class, "qq-open-id"), ClassParameter.from(int.class, 1)};
        ReflectionHelpers.callInstanceMethod(presenter, "otherLogin", args);
        // An unbound open id sends the user to RegisterActivity instead of the main screen.
        await(() -> nextStarted(login) != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity a = start(RegisterActivity.class, next);
        String phone = "13700000001";
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_get_code);
        awaitToast("验证码已发送");
        type(a, R.id.et_code, server.state.smsCodes.get(phone));
        type(a, R.id.et_pass, "abc123");
        click(a, R.id.tv_register);
        await(() -> nextStarted(a) != null);
        assertEquals(MainActivity.class.getName(), started(a));
        String id = server.state.byMobile(phone).id;
        // Registering from that intent binds the open id to the new member's id.
        assertEquals(id, server.state.openIds.get("1:qq-open-id"));

        // The same otherLogin call now logs in as that member, with the user id m followed by the
        // member id.
        ReflectionHelpers.callInstanceMethod(presenter, "otherLogin", args);
        await(() -> nextStarted(login) != null);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(id, server.state.sessions.get(StrConfig.getSession()));
        assertEquals("m" + id, StrConfig.getTouid());
    }

    /**
     * The forgot-password link opens the password screen; after the code is sent, saving needs the
     * server's code together with the new password typed twice.
     */
    @Test
    public void forgotPasswordSetsANewOneWithTheSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget_pass);
        ChangePassWordActivity a = start(ChangePassWordActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("修改密码", text(a, R.id.tv_title));
        assertEquals("手机号码不能为空", toastOf(a, R.id.btn_get_code));
        type(a, R.id.edt_phone, PHONE);
        click(a, R.id.btn_get_code);
        // The button is disabled right after the click, before the server has recorded a code, so
        // the test then waits on the server's code map.
        assertFalse(a.findViewById(R.id.btn_get_code).isEnabled());
        await(() -> server.state.smsCodes.containsKey(PHONE));
        type(a, R.id.edt_code, "x");
        type(a, R.id.edt_psw, "654321");
        type(a, R.id.edt_psw2, "654321");
        // The wrong code is refused by the server. Saving again with the right code sets the new
        // password, opens the main screen and leaves a session for member 1.
        click(a, R.id.tv_save);
        awaitToast("验证码错误");
        type(a, R.id.edt_code, server.state.smsCodes.get(PHONE));
        click(a, R.id.tv_save);
        await(() -> nextStarted(a) != null);
        assertEquals(MainActivity.class.getName(), started(a));
        awaitToast("密码修改成功");
        assertEquals("654321", server.state.byMobile(PHONE).password);
        assertEquals("1", server.state.sessions.get(StrConfig.getSession()));
    }

    /**
     * Each Settings row opens WebViewActivity with its title and a URL built from the page path
     * with toUid=m1, while the labels follow the member's verified flag and inviter.
     */
    @Test
    public void settingsOpensTheWebPagesItBuildsAndLabelsFollowStrConfig() {
        login();
        SettingActivity s = start(SettingActivity.class);
        assertEquals("未实名", text(s, R.id.tv_certification));
        assertEquals("", text(s, R.id.tv_recommend));
        Object[][] pages = {{R.id.tv_login_password, "修改登录密码", "User/resetlogin"},
                {R.id.tv_trade_password, "修改交易密码", "User/transaction"}, {R.id.tv_bankcard, "添加银行卡", "spread/infBankCard"},
                {R.id.lin_certification, "实名认证", "User/authentication"}, {R.id.lin_recommend, "添加推荐人", "User/referee"}};
        // The loop keeps the last intent, the referrer page, so the web screen can be started from
        // it and its title checked.
        Intent web = null;
        for (Object[] page : pages) {
            click(s, (Integer) page[0]);
            web = shadowOf(s).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page[1], web.getStringExtra("title"));
            assertEquals("https://wap.mall.example/wapmall/" + page[2] + "?toUid=m1", web.getStringExtra("url"));
        }
        assertEquals("添加推荐人", text(start(WebViewActivity.class, web), R.id.tv_title));

        // Marking member 1 verified, giving it an inviter and logging in again switches both
        // labels; the certification and referrer rows then start nothing.
        server.state.members.get(0).isVerify = "1";
        server.state.members.get(0).inviter = "13900000001";
        login();
        SettingActivity verified = start(SettingActivity.class);
        assertEquals("已实名", text(verified, R.id.tv_certification));
        assertEquals("13900000001", text(verified, R.id.tv_recommend));
        click(verified, R.id.lin_certification);
        click(verified, R.id.lin_recommend);
        assertNull(nextStarted(verified));
    }

    /**
     * Walks both phone-change screens: a code for the old number, the hotline dialog, then a code
     * and save for the new number.
     */
    @Test
    public void changePhoneSendsCodesOffersTheHotlineAndBindsTheNewNumber() {
        login();
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.lin_phone);
        ChangePhoneActivity a = start(ChangePhoneActivity.class, shadowOf(s).getNextStartedActivity());
        assertEquals("修改手机号", text(a, R.id.tv_title));
        assertEquals("手机号码不能为空", toastOf(a, R.id.btn_get_code));
        type(a, R.id.edt_phone, PHONE);
        click(a, R.id.btn_get_code);
        assertTrue(text(a, R.id.btn_get_code).endsWith("秒后再试"));
        await(() -> server.state.smsCodes.containsKey(PHONE));
        // The hotline link shows a dialog; its positive button starts a dial intent once the main
        // looper runs.
        click(a, R.id.text_custom);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("联系示例商城客服", "400-000-0000")));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertEquals("验证码不能为空", toastOf(a, R.id.tv_save));
        // The old number's code with a 0 appended is not refused on this screen: the second screen
        // still opens, and the error for the old code only comes at that screen's save.
        type(a, R.id.edt_code, server.state.smsCodes.get(PHONE) + "0");
        click(a, R.id.tv_save);
        ChangePhoneTowActivity wrong = start(ChangePhoneTowActivity.class, shadowOf(a).getNextStartedActivity());
        type(wrong, R.id.edt_phone, "13900000009");
        click(wrong, R.id.btn_get_code);
        await(() -> server.state.smsCodes.containsKey("13900000009"));
        type(wrong, R.id.edt_code, server.state.smsCodes.get("13900000009"));
        click(wrong, R.id.tv_save);
        awaitToast("原手机号验证码错误");
        // Saving again with the right old code opens a fresh second screen.
        type(a, R.id.edt_code, server.state.smsCodes.get(PHONE));
        click(a, R.id.tv_save);
        ChangePhoneTowActivity two = start(ChangePhoneTowActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("绑定新手机号", text(two, R.id.tv_title));
        type(two, R.id.edt_phone, "13900000009");
        click(two, R.id.btn_get_code);
        await(() -> server.state.smsCodes.containsKey("13900000009"));
        type(two, R.id.edt_code, server.state.smsCodes.get("13900000009"));
        // The new number's code is kept while the phone field switches to an already registered
        // number, which the server refuses. Switching back succeeds, returns to Settings and
        // changes member 1's mobile.
        type(two, R.id.edt_phone, PHONE);
        click(two, R.id.tv_save);
        awaitToast("该手机号已注册");
        type(two, R.id.edt_phone, "13900000009");
        click(two, R.id.tv_save);
        awaitToast("手机号修改成功");
        assertEquals(SettingActivity.class.getName(), started(two));
        assertEquals("13900000009", server.state.member("1").mobile);

        // Logging in with the new number and the old password shows the change holds on the
        // server.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, "13900000009");
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.tv_login);
        await(() -> nextStarted(login) != null);
        assertEquals(MainActivity.class.getName(), started(login));
    }

    /**
     * The profile screen loads nickname and province from the server, uploads an avatar through
     * the image picker, then saves nickname and province together.
     */
    @Test
    public void profileLoadsUploadsTheAvatarAndSavesNicknameAndProvince() throws Exception {
        login();
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.tv_user_data);
        UserDataActivity a = start(UserDataActivity.class, shadowOf(s).getNextStartedActivity());
        await(() -> text(a, R.id.tv_nickname).equals("小明"));
        assertEquals("广东省", text(a, R.id.tv_address));

        // A 40 by 30 PNG in the cache directory serves as the image to pick.
        File face = new File(a.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A content provider under the MediaStore authority answers every query with one row
        // describing that file, so the picker's grid has that image at position 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(projection);
                c.addRow(new Object[]{face.getPath(), face.getName(), face.length(), 40, 30, "image/png", 1L});
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a, R.id.lin_head);
        // Peeking leaves the for-result intent in place. The grid activity is started from it, its
        // first item is picked and completed, and its result is handed back to the profile screen.
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        ImageGridActivity grid = start(ImageGridActivity.class, pick);
        ((GridView) grid.findViewById(com.lzy.imagepicker.R.id.ip_grid)).performItemClick(null, 0, 0);
        grid.findViewById(com.lzy.imagepicker.R.id.ip_complete).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        awaitToast("头像上传成功！");
        // The last upload must be in the avatar directory and the member's face must end with its
        // file name.
        State.Upload upload = server.state.uploads.get(server.state.uploads.size() - 1);
        assertEquals("avatar", upload.dir);
        assertTrue(server.state.members.get(0).face.endsWith(upload.name));
        View head = a.findViewById(R.id.img_head);
        // The head view's tag, through its field named model, must come to match that stored face.
        await(() -> server.state.members.get(0).face.equals(ReflectionHelpers.getField(head.getTag(), "model")));

        click(a, R.id.lin_address);
        Intent choose = shadowOf(a).peekNextStartedActivityForResult().intent;
        ChooseProvinceActivity province = start(ChooseProvinceActivity.class, choose);
        ((ListView) province.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        shadowOf(a).receiveResult(choose, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
        assertEquals("浙江省", text(a, R.id.tv_address));
        // Nickname and province are sent together by the update button and both land on member 1.
        type(a, R.id.tv_nickname, "小红");
        click(a, R.id.tv_update);
        awaitToast("修改成功！");
        assertEquals("小红", server.state.members.get(0).nickName);
        assertEquals("浙江省", server.state.members.get(0).province);
    }

    /**
     * Logging out ends every server session, clears the stored session and cookie values, and a
     * member screen opened afterwards sends the user back to login.
     */
    @Test
    public void logOutEndsTheSessionAndAMemberCallThenGets702() {
        login();
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.tv_tuichu);
        await(() -> nextStarted(s) != null);
        assertEquals(LoginActivity.class.getName(), started(s));
        assertTrue(s.isFinishing());
        awaitToast("退出成功");
        assertTrue(server.state.sessions.isEmpty());
        // Concatenating session, cookie key and cookie value to an empty string shows that all
        // three were cleared.
        assertEquals("", StrConfig.getSession() + StrConfig.getCookiekey() + StrConfig.getCookievalue());

        // With the session gone, opening the profile sends the user back to LoginActivity.
        UserDataActivity profile = start(UserDataActivity.class);
        await(() -> nextStarted(profile) != null);
        assertEquals(LoginActivity.class.getName(), started(profile));
    }
}
