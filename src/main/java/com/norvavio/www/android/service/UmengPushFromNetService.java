/*
 * Receives push messages from the push SDK and turns each one into a tappable system notification.
 * onMessage parses the JSON in the intent's "body" extra and copies the ticker, title and text
 * into the shared msg map. It reads the custom "type" and "val" values to decide which activity
 * the tap opens, then passes the map and that intent to showNotifications. The instance fields and
 * the map are overwritten by each message rather than cleared. A message that fails to parse is
 * only logged and shows nothing.
 */
package com.norvavio.www.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.smarttop.library.utils.LogUtil;
import com.umeng.message.UmengMessageService;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.WebViewActivity;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.OrderDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields below keep the last parsed message; a parse failure partway through can leave some of
 * them updated and others stale, but no notification is built in that case.
 */
public class UmengPushFromNetService extends UmengMessageService {
    private static final String TAG = "UmengPush";
    private int messageType = 0;
    private String messageContent = "";
    private String messageTrick = "";
    private String messageTittle = "";
    private String messageText = "";
    private Map<String, String> msg = new HashMap();

    public UmengPushFromNetService() {
    }

    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            LogUtil.e("UmengPush", "message==" + message);
            // Missing "body", "extra" or "extra.customized" objects make these getters throw, so
            // control jumps to the catch block and no notification is posted.
            JSONObject jsonObject = new JSONObject(message);
            JSONObject jsonBody = jsonObject.getJSONObject("body");
            JSONObject jsoncust = jsonObject.getJSONObject("extra").getJSONObject("customized");
            Intent intentAct = new Intent();
            if(null != jsonObject) {
                this.messageTrick = jsonBody.getString("ticker");
                this.messageTittle = jsonBody.getString("title");
                this.messageText = jsonBody.getString("text");
                // org.json's getInt accepts a number or a numeric string, so "type" may be sent as
                // 2 or "2"; anything else throws.
                this.messageType = jsoncust.getInt("type");
                this.messageContent = jsoncust.getString("val");
                LogUtil.e("UmengPush", "messageTrick==" + this.messageTrick);
                LogUtil.e("UmengPush", "messageTittle==" + this.messageTittle);
                LogUtil.e("UmengPush", "messageText==" + this.messageText);
                LogUtil.e("UmengPush", "messageType==" + this.messageType);
                LogUtil.e("UmengPush", "messageContent==" + this.messageContent);
                // These keys are the ones showNotifications reads back for title, text and ticker.
                this.msg.put("ticker", this.messageTrick);
                this.msg.put("title", this.messageTittle);
                this.msg.put("text", this.messageText);
            }

            // A type other than 1 to 4 leaves intentAct with no target class; type 4 opens
            // WebViewActivity on the page named by "val".
            if(messageType == 1) {
                LogUtil.e("UmengPush", "messageType==1111111111111");
                intentAct.setClass(context, MainActivity.class);
            } else if(messageType == 2) {
                LogUtil.e("UmengPush", "messageType==22222222222");
                intentAct.setClass(context, OrderDetailsActivity.class);
                intentAct.putExtra("type", messageType);
                intentAct.putExtra("order_sn", "" + messageContent);
            } else if(messageType == 3) {
                LogUtil.e("UmengPush", "messageType==333333333");
                intentAct.setClass(context, GoodsMsgActivity.class);
                intentAct.putExtra("id", "" + messageContent);
            } else if(messageType == 4) {
                LogUtil.e("UmengPush", "messageType==44444444444");
                intentAct.setClass(context, WebViewActivity.class);
                intentAct.putExtra("url", messageContent);
            }

            // The activity is started from a service context with no task of its own, so NEW_TASK
            // is needed for the PendingIntent to launch it.
            intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.showNotifications(context, this.msg, intentAct);
        } catch (Exception e) {
            LogUtil.e("UmengPush", e.getMessage());
        }

    }

    /**
     * Builds the notification from the map and attaches the given intent as the tap action;
     * auto-cancel removes it once tapped.
     */
    public void showNotifications(Context context, Map<String, String> msg, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(msg.get("title")).setContentText(msg.get("text")).setTicker(msg.get("ticker")).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_norvavio).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_norvavio)).setColor(Color.parseColor("#41b5ea")).setDefaults(NotificationCompat.DEFAULT_ALL).setAutoCancel(true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message, so
        // its extras are replaced by those of the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        // The fixed id 100 means a new push replaces the previous notification instead of adding
        // another.
        mNotificationManager.notify(100, builder.build());
    }
}
