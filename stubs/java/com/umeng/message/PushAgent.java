// Stand-in for Umeng push (com.umeng.message.PushAgent): registers with a device token derived from ANDROID_ID; no push server.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            callback.onFailure("-1", "no device id");
        } else {
            callback.onSuccess(UUID.nameUUIDFromBytes(id.getBytes()).toString().replace("-", ""));
        }
    }

    // Messages reach the service by starting it with an Intent (extra "body"), so nothing is kept here.
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }
}
