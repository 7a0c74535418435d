/*
 * Robolectric tests that drive the member screens against the fake server from AppTestCase and
 * check which screen each tap opens, with which extras, and what the server records. Some tests
 * log in and others stay a guest. The tab helper builds MainActivity, taps a bottom tab and keeps
 * the controller in main, so tests read the activity through main.get(). The click helpers empty
 * the app's started-intent queue before each tap, so the intent they return belongs to that tap.
 * The intent is null when the tap opens nothing.
 */
package com.norvavio.www.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.norvavio.www.android.AppTestCase;
import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.WebViewActivity;
import com.norvavio.www.android.WebViewJsActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.ui.activity.AboutMeActivity;
import com.norvavio.www.android.ui.activity.AddressActivity;
import com.norvavio.www.android.ui.activity.AfterSaleActivity;
import com.norvavio.www.android.ui.activity.ChangePhoneActivity;
import com.norvavio.www.android.ui.activity.CollectionListActivity;
import com.norvavio.www.android.ui.activity.FeedbackActivity;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.MyOrderActivity;
import com.norvavio.www.android.ui.activity.PrivateMessageActivity;
import com.norvavio.www.android.ui.activity.PrivateMsgChatActivtity;
import com.norvavio.www.android.ui.activity.SettingActivity;
import com.norvavio.www.android.ui.activity.StoreFirstActivity;
import com.norvavio.www.android.ui.activity.UserDataActivity;
import com.norvavio.www.android.ui.activity.ValueVoucherCenterActivity;
import com.norvavio.www.android.ui.fragment.NewsFragment;
import com.norvavio.www.android.ui.fragment.UserCenterFragment;
import com.norvavio.www.android.widget.CustomerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberJobsTest extends AppTestCase {

    /**
     * Set only by tab. It holds the controller of the last MainActivity built, and the user-centre
     * test tears that activity down through it.
     */
    private ActivityController<MainActivity> main;

    /** Opens MainActivity and taps the bottom tab at index; returns that tab's fragment view. */
    private View tab(int index, Class<? extends Fragment> type) {
        // setup() runs the activity through its launch lifecycle up to visible, so the bottom bar
        // and its fragments exist before a tab is tapped.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        advance(100);
        // mBottomBar is read as a static field of MainActivity. The tests use child 2 for the
        // messages tab and child 3 for the user centre.
        MainActivity.mBottomBar.getChildAt(index).performClick();
        advance(100);
        // The first fragment of the requested type is taken. If none is attached, the
        // AssertionError below names the type, so a missing tab fails clearly instead of with a
        // null view.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type + " not loaded");
    }

    /** Started intents sit in one queue for the whole app: it is emptied before each click. */
    private static Intent click(Activity from, View view) {
        // Without this drain, an intent left over from login or from loading the screen would be
        // returned as this tap's result.
        drain(from);
        view.performClick();
        // The short advance lets work that the click posts run before the queue is read. A tap
        // that opens nothing leaves the queue empty, so this returns null.
        advance(10);
        return shadowOf(from).getNextStartedActivity();
    }

    /** A click whose screen opens once a server answer arrives. */
    private static Intent clickAndWait(Activity from, View view) {
        drain(from);
        view.performClick();
        // peek leaves the intent in the queue for the wait check. getNext on the following line
        // then removes and returns it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Pops started intents until the queue is empty; the loop body is empty on purpose.
     */
    private static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    private static String target(Intent intent) {
        // Needs an explicit intent, because getComponent is read directly. The implicit dial
        // intent in the contact test is checked by its action and data instead.
        return intent.getComponent().getClassName();
    }

    @Test
    public void userCentreShowsTheMemberAndOpensEachEntry() {
        // Logging in before the tab is opened lets the fragment load this member's data when it is
        // created.
        login();
        View v = tab(3, UserCenterFragment.class);
        MainActivity a = main.get();
        TextView name = v.findViewById(R.id.tv_name);
        // The name and coupon texts arrive from the server after the view exists, so the test
        // polls for them rather than reading them at once.
        await(() -> name.getText().toString().equals("小明")
                && ((TextView) v.findViewById(R.id.text_coupon)).getText().toString().equals("2张可用"));
        assertNotNull(((ImageView) v.findViewById(R.id.iv_head)).getDrawable());

        assertEquals(UserDataActivity.class.getName(), target(click(a, v.findViewById(R.id.rlt_people))));
        assertEquals(ValueVoucherCenterActivity.class.getName(), target(click(a, v.findViewById(R.id.lin_coupon))));
        awaitRequests(); // the member's store id comes with the personal info
        // The expected store_id "2" is only present after the personal-info request above has
        // finished.
        Intent store = click(a, v.findViewById(R.id.tv_frist_store));
        assertEquals(StoreFirstActivity.class.getName(), target(store));
        assertEquals("2", store.getStringExtra("store_id"));
        // Array index and expected tab match. For example, tv_chakanquanbu is index 0 and must
        // send CurrentItem 0, and tv_daipingjia must send 4. The default -1 catches a missing
        // extra.
        int[] orders = {R.id.tv_chakanquanbu, R.id.tv_weifukuan, R.id.tv_daifahuo, R.id.tv_daishouhuo, R.id.tv_daipingjia};
        for (int i = 0; i < orders.length; i++) {
            Intent o = click(a, v.findViewById(orders[i]));
            assertEquals(MyOrderActivity.class.getName(), target(o));
            assertEquals(i, o.getIntExtra("CurrentItem", -1));
        }
        assertEquals(AfterSaleActivity.class.getName(), target(click(a, v.findViewById(R.id.tv_shouhou))));
        assertEquals(FeedbackActivity.class.getName(), target(click(a, v.findViewById(R.id.tv_wodefabu))));
        assertEquals(CollectionListActivity.class.getName(), target(click(a, v.findViewById(R.id.tv_collection))));
        assertEquals(SettingActivity.class.getName(), target(click(a, v.findViewById(R.id.tv_shezhi))));
        Intent help = click(a, v.findViewById(R.id.tv_bangzhu));
        assertEquals(WebViewActivity.class.getName(), target(help));
        // Title and URL are joined with "|" so that one assertion checks both extras and shows
        // both when it fails.
        assertEquals("帮助中心|https://m.mall.example/help", help.getStringExtra("title") + "|" + help.getStringExtra("url"));
        // Starting the help intent for real checks that WebViewActivity loads the URL it was
        // given, as recorded by the shadow WebView.
        WebViewActivity web = start(WebViewActivity.class, help);
        assertEquals("https://m.mall.example/help", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        Intent spread = click(a, v.findViewById(R.id.tv_my_spread));
        assertEquals("推广大使|https://wap.mall.example/wapmall/spread/infIndex?toUid=m1",
                spread.getStringExtra("title") + "|" + spread.getStringExtra("url"));
        Intent invite = click(a, v.findViewById(R.id.tv_spread));
        assertEquals("去推广|https://wap.mall.example/wapmall/spread/infInvitation?toUid=m1",
                invite.getStringExtra("title") + "|" + invite.getStringExtra("url"));
        // This row opens no screen, so click returns null.
        assertNull(click(a, v.findViewById(R.id.lin_spread_money)));

        // Only this test tears down the controller. The others leave their MainActivity alive
        // until the test ends.
        main.pause().stop().destroy();
    }

    @Test
    public void messagesTabShowsTheCountsAndOpensItsPages() {
        login();
        // The favourite is seeded before the tab opens, so the first count request already returns
        // it and tv_collection_num becomes "1".
        server.state.favs.add(new String[]{"1", "goods", "101", "0"});
        View v = tab(2, NewsFragment.class);
        MainActivity a = main.get();
        // The counts come from server answers, so the test waits until both have been filled in.
        await(() -> text(v, R.id.tv_collection_num).equals("1") && text(v, R.id.tv_tiez).equals("1"));
        assertEquals("1|2", text(v, R.id.tv_guanzhu) + "|" + text(v, R.id.tv_fensi));

        Intent notice = click(a, v.findViewById(R.id.tv_tongzhi));
        assertEquals(WebViewJsActivity.class.getName(), target(notice));
        assertEquals("消息通知|https://m.mall.example/bulletin/datalist?type=1", notice.getStringExtra("title") + "|" + notice.getStringExtra("url"));
        Intent bulletin = click(a, v.findViewById(R.id.tv_gonggao));
        assertEquals("活动公告|https://m.mall.example/bulletin/datalist?type=2", bulletin.getStringExtra("title") + "|" + bulletin.getStringExtra("url"));
        Intent replies = click(a, v.findViewById(R.id.tv_pinglun));
        assertEquals(WebViewActivity.class.getName(), target(replies));
        // The expected URL embeds the session read from StrConfig when this line runs, which ties
        // it to the login above.
        assertEquals("我的回复|https://m.mall.example/reply?cookie_key=PHPSESSID&cookie_value=" + StrConfig.getSession(),
                replies.getStringExtra("title") + "|" + replies.getStringExtra("url"));
        assertEquals(PrivateMessageActivity.class.getName(), target(click(a, v.findViewById(R.id.sixin))));
    }

    @Test
    public void aGuestIsSentToLogin() {
        // There is no login here, so the messages tab is opened as a guest.
        View v = tab(2, NewsFragment.class);
        MainActivity a = main.get();
        List<String> sent = new ArrayList<>();
        // Opening the tab as a guest starts LoginActivity twice. Each poll empties the queue into
        // sent, so intents that arrive at different times are all collected.
        await(() -> {
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) sent.add(target(i));
            return sent.size() >= 2;
        });
        assertEquals(Arrays.asList(LoginActivity.class.getName(), LoginActivity.class.getName()), sent);
        // Each entry must send a guest to login with a toast and start nothing else. The toast is
        // reset first so the toast being read belongs to this tap, and the assertNull proves only
        // one intent was queued.
        for (int id : new int[]{R.id.tv_tongzhi, R.id.tv_gonggao, R.id.tv_pinglun, R.id.sixin, R.id.llt_guanzhu, R.id.llt_fensi}) {
            ShadowToast.reset();
            assertEquals(LoginActivity.class.getName(), target(click(a, v.findViewById(id))));
            assertEquals("请前往登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void customerServiceChatOpensWithTheMembersVisitorInfo() {
        login();
        PrivateMessageActivity pm = start(PrivateMessageActivity.class);
        // The list row is tapped only after the head image has loaded, which shows that the page's
        // data has arrived.
        await(() -> ((ImageView) pm.findViewById(R.id.iv_head)).getDrawable() != null);
        Intent chat = click(pm, pm.findViewById(R.id.rlt_msg_list));
        assertEquals(PrivateMsgChatActivtity.class.getName(), target(chat));
        PrivateMsgChatActivtity screen = start(PrivateMsgChatActivtity.class, chat);
        // The chat screen is started from the captured intent. Its visible strings must include
        // the title, the service details block and the line shown when the service cannot be
        // reached.
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("商城客服",
                "客服号：supportim\n访客：u13800000000\n电话：10000000000\nQQ：123456789\n邮箱：123456789qq.com\n公司：easemob",
                "暂时无法连接客服，请稍后再试")));

        GoodsMsgActivity goods = start(GoodsMsgActivity.class, new Intent().putExtra("id", "101"));
        // The goods-page chat button opens its screen only after a server answer, so clickAndWait
        // is used rather than click.
        Intent fromGoods = clickAndWait(goods, goods.findViewById(R.id.tv_sixin));
        assertEquals("在线客服|YOUR_SERVICE_IM_NUMBER|小明", fromGoods.getStringExtra(IntentBuilder.EXTRA_TITLE_NAME) + "|"
                + fromGoods.getStringExtra(IntentBuilder.EXTRA_IM_NUMBER) + "|"
                + ((VisitorInfo) fromGoods.getSerializableExtra(IntentBuilder.EXTRA_VISITOR_INFO)).name);
    }

    @Test
    public void contactServiceDialsCopiesTheWechatIdAndOpensTheChat() {
        login();
        View v = tab(3, UserCenterFragment.class);
        MainActivity a = main.get();
        View sheet = customerDialog(a, v);
        // This tap opens an AlertDialog rather than an activity, so the returned intent is ignored
        // and the dialog is fetched from ShadowDialog.
        click(a, sheet.findViewById(R.id.lin_phone));
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((TextView) phone.findViewById(android.R.id.message)).getText().toString());
        // Confirming starts an implicit ACTION_DIAL intent. Its data drops the dashes, so
        // "400-000-0000" becomes tel:4000000000.
        Intent dial = click(a, phone.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
        // The sheet closes after dialling, so its fragment is gone from the manager.
        assertNull(a.getSupportFragmentManager().findFragmentByTag(CustomerDialog.class.getName()));

        // Every scenario reopens the sheet, because the previous one has closed.
        sheet = customerDialog(a, v);
        click(a, sheet.findViewById(R.id.lin_wechat));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo_wechat", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves. That failure is what produces the not-installed toast, and
        // the flag is turned back off after the check.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        sheet = customerDialog(a, v);
        // The online row opens the chat only after a server answer, hence the wait.
        Intent chat = clickAndWait(a, sheet.findViewById(R.id.lin_online));
        assertEquals(PrivateMsgChatActivtity.class.getName() + "|support_im|商城客服", target(chat) + "|"
                + chat.getStringExtra(IntentBuilder.EXTRA_IM_NUMBER) + "|" + chat.getStringExtra(IntentBuilder.EXTRA_TITLE_NAME));
        // With the chat already queued, the sheet is still open here, and its cancel button
        // removes the fragment.
        click(a, sheet.findViewById(R.id.tv_cancle));
        assertNull(a.getSupportFragmentManager().findFragmentByTag(CustomerDialog.class.getName()));

        sheet = customerDialog(a, v);
        sheet.findViewById(R.id.lin_online).performClick();
        // closed at once, as its 取消 does, before the chat user's answer is handled
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(CustomerDialog.class.getName())).dismiss();
        // The dismissal is committed right away, so the fragment is gone before awaitRequests lets
        // the chat request complete.
        a.getSupportFragmentManager().executePendingTransactions();
        awaitRequests();
        // Once the sheet is gone, the late answer must not open the chat.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Taps the contact entry and returns the view of the CustomerDialog fragment, found by its
     * class-name tag. If the sheet failed to open, the cast or getView fails on null.
     */
    private static View customerDialog(MainActivity a, View userCentre) {
        click(a, userCentre.findViewById(R.id.tv_lianxikefu));
        return ((Fragment) a.getSupportFragmentManager().findFragmentByTag(CustomerDialog.class.getName())).getView();
    }

    @Test
    public void myCouponsListTheServersVouchers() {
        login();
        ValueVoucherCenterActivity c = start(ValueVoucherCenterActivity.class);
        RecyclerView list = c.findViewById(R.id.recyclerview_vv);
        // The test waits until exactly two voucher rows are laid out before reading the texts.
        await(() -> list.getChildCount() == 2);
        List<String> shown = texts(c.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的优惠券", "10", "满100可用", "2024-01-01至2030-12-31",
                "来源：平台赠送", "50", "满1000可用")));
    }

    @Test
    public void feedbackIsSentToTheServer() {
        login();
        FeedbackActivity f = start(FeedbackActivity.class);
        // An empty submit shows a toast and sends nothing; the later assertion checks that only
        // the second submit reached the server.
        click(f, R.id.btn_feedback_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) f.findViewById(R.id.edt_feedback)).setText("希望增加夜间模式");
        click(f, R.id.btn_feedback_submit);
        // The success toast comes after the server answer, so it is awaited. The screen then
        // finishes itself.
        awaitToast("感谢您的反馈");
        assertTrue(f.isFinishing());
        // Fields 0 and 2 of the first stored feedback row are joined with a space, so a single
        // assertion checks both.
        assertEquals("1 希望增加夜间模式", server.state.feedbacks.get(0)[0] + " " + server.state.feedbacks.get(0)[2]);
    }

    @Test
    public void settingsOpenEachEntryAndLabelsFollowTheLogin() {
        login();
        SettingActivity s = start(SettingActivity.class);
        // A freshly logged-in member has an empty referrer and the not-verified label.
        assertEquals("|未实名", text(s, R.id.tv_recommend) + "|" + text(s, R.id.tv_certification));
        // Each row holds the view id, the expected target activity and either the expected
        // "title|url" or null when only the target is checked.
        Object[][] entries = {{R.id.tv_user_data, UserDataActivity.class, null}, {R.id.lin_phone, ChangePhoneActivity.class, null},
                {R.id.tv_login_password, WebViewActivity.class, "修改登录密码|https://wap.mall.example/wapmall/User/resetlogin?toUid=m1"},
                {R.id.tv_trade_password, WebViewActivity.class, "修改交易密码|https://wap.mall.example/wapmall/User/transaction?toUid=m1"},
                {R.id.tv_bankcard, WebViewActivity.class, "添加银行卡|https://wap.mall.example/wapmall/spread/infBankCard?toUid=m1"},
                {R.id.lin_recommend, WebViewActivity.class, "添加推荐人|https://wap.mall.example/wapmall/User/referee?toUid=m1"},
                {R.id.lin_certification, WebViewActivity.class, "实名认证|https://wap.mall.example/wapmall/User/authentication?toUid=m1"},
                {R.id.lin_guanlishouhuodizhi, AddressActivity.class, null}, {R.id.tv_yijianfankui, FeedbackActivity.class, null},
                {R.id.tv_guanyuwomen, AboutMeActivity.class, null}};
        for (Object[] e : entries) {
            Intent i = click(s, s.findViewById((Integer) e[0]));
            assertEquals(((Class<?>) e[1]).getName(), target(i));
            if (e[2] != null) assertEquals(e[2], i.getStringExtra("title") + "|" + i.getStringExtra("url"));
        }
        // Feedback and About are started directly to check their titles, not through the taps
        // above.
        List<String> feedback = texts(start(FeedbackActivity.class).getWindow().getDecorView());
        assertTrue(feedback.toString(), feedback.containsAll(Arrays.asList("意见反馈", "提交")));
        List<String> about = texts(start(AboutMeActivity.class).getWindow().getDecorView());
        assertTrue(about.toString(), about.containsAll(Arrays.asList("关于我们", "版本 1.0")));

        // The member is changed on the server, and the intents left by the first settings screen
        // are drained. The member then logs in again, so a new settings screen loads the updated
        // referrer and verification.
        server.state.member("1").inviter = "13900000001";
        server.state.member("1").isVerify = "1";
        drain(s);
        login();
        SettingActivity again = start(SettingActivity.class);
        assertEquals("13900000001|已实名", text(again, R.id.tv_recommend) + "|" + text(again, R.id.tv_certification));
        // With a referrer set and the account verified, these two rows open nothing.
        assertNull(click(again, again.findViewById(R.id.lin_recommend)));
        assertNull(click(again, again.findViewById(R.id.lin_certification)));
    }
}
