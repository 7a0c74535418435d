package com.norvavio.www.android;

import android.provider.Settings;

import com.norvavio.www.android.app.App;

import shopserver.ShopServer;

/** The app's own Application, started after a fresh stand-in shop server that it is pointed at. */
public class TestApp extends App {

    public ShopServer server;

    @Override
    public void onCreate() {
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        super.onCreate();
    }
}
