package www.thl.com.utils;

import android.app.Application;

/**
 * Holds the application Context for the helpers that need one. The Application calls init(this)
 * in onCreate.
 */
public final class Utils {
    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        if (sApp == null) {
            try {
                // before init: the running application, as the framework knows it
                sApp = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("call Utils.init(Application) first", e);
            }
        }
        return sApp;
    }
}
