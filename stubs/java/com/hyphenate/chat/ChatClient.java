// Stand-in for the Hyphenate helpdesk SDK (com.hyphenate.chat.ChatClient): the chat server is never reachable, so login fails.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Options options) {
    }

    public void login(String username, String password, Callback callback) {
        // Always fails at once with code 300; the real SDK tries the login over the network.
        callback.onError(300, "helpdesk server not reachable");
    }

    public static class Options {
        public String appkey;
        public String tenantId;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }
    }
}
