/*
 * Tests push handling from delivery to tap. Each test hands a JSON message to
 * UmengPushFromNetService through Robolectric and reads back the notification it posts under id
 * 100. It then fires that notification's content intent and checks which activity is started and
 * with which extras. The customized type in the message picks the target screen, and val carries
 * that screen's argument. The last test registers with the push agent and waits until the shop
 * server holds the same device token the callback received.
 */
package com.norvavio.www.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.norvavio.www.android.AppTestCase;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.WebViewActivity;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.OrderDetailsActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushJobsTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push message as the push service does and returns the notification it posted (or null). */
    private Notification deliver(String message) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes a null result mean this message posted nothing, not that an earlier
        // notification is being read back.
        nm.cancelAll();
        // The message rides in the "body" extra of the start intent; create() then startCommand(0,
        // 1) runs the service's onCreate and onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UmengPushFromNetService.class, new Intent().putExtra("body", message)).create().startCommand(0, 1);
        // Only id 100 is looked up, so a notification posted under another id comes back as null.
        return shadowOf(nm).getNotification(100);
    }

    /**
     * type is an Object written without quotes, so message("x", 3, "101") yields
     * "type":3,"val":"101" inside extra.customized.
     */
    private static String message(String title, Object type, String val) {
        return "{\"body\":{\"ticker\":\"新消息\",\"title\":\"" + title + "\",\"text\":\"点击查看\"},"
                + "\"extra\":{\"customized\":{\"type\":" + type + ",\"val\":\"" + val + "\"}}}";
    }

    /** Taps the notification and returns the Intent of the activity it starts. */
    private Intent tap(Notification n) throws Exception {
        // Sending the PendingIntent is what a tap does; the start it causes is recorded on the
        // application, and getNextStartedActivity takes it from that record.
        n.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void goodsPushShowsANotificationWhoseTapOpensTheGoods() throws Exception {
        // Type 3 is a goods message whose val, 101, is the goods id.
        Notification n = deliver(message("新品上架", 3, "101"));
        assertEquals("新品上架", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点击查看", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("新消息", n.tickerText.toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent opened = tap(n);
        assertEquals(GoodsMsgActivity.class.getName(), opened.getComponent().getClassName());
        // Opening the screen with the tapped intent and waiting for the served goods name shows
        // the id reached the goods request.
        GoodsMsgActivity goods = start(GoodsMsgActivity.class, opened);
        await(() -> texts(goods.getWindow().getDecorView()).contains("Nova 智能手机"));
    }

    @Test
    public void eachMessageTypeOpensItsScreen() throws Exception {
        Intent main = tap(deliver(message("活动", 1, "")));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started from the notification, outside any activity, which Android
        // only allows with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Type 2 opens order details, passing type 2 and the val as order_sn.
        Intent order = tap(deliver(message("订单已发货", 2, "SN2024")));
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, order.getIntExtra("type", 0));
        assertEquals("SN2024", order.getStringExtra("order_sn"));

        // Type 4 treats val as a page address, which must end up loaded in the web view of
        // WebViewActivity.
        String page = server.url() + "/activity/spring";
        Intent web = tap(deliver(message("春季活动", 4, page)));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity screen = start(WebViewActivity.class, web);
        assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());

        // An unknown type still posts a notification, but tapping it starts an intent with no
        // component.
        assertNull(tap(deliver(message("未知", 9, "x"))).getComponent());
        // A message with no extra block posts nothing at all.
        assertNull(deliver("{\"body\":{\"ticker\":\"a\",\"title\":\"b\",\"text\":\"c\"}}"));
    }

    @Test
    public void appStartSendsTheDeviceTokenToTheServer() {
        // A one-element array lets the anonymous callback store the token for the assertions
        // below.
        String[] token = new String[1];
        PushAgent.getInstance(app).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                token[0] = deviceToken;
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        // The test waits for the server to receive the token, then checks that it matches the
        // token the register callback received.
        await(() -> !server.state.pushToken.isEmpty());
        assertFalse(token[0].isEmpty());
        assertEquals(token[0], server.state.pushToken);
    }
}
