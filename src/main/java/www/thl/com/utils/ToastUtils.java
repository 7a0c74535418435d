/*
 * Shows toasts with the application context from any thread: at once on the main thread, or posted
 * to a handler bound to the main looper.
 */
package www.thl.com.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Built on the main looper rather than the caller's, so posted toasts run on the UI thread
     * even if the class is first used off it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** Shows at once on the main thread; from other threads the toast is posted to it. */
    private static void show(final CharSequence text, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, duration).show();
            }
        };
        // Compares loopers to detect the main thread; a background thread without a looper gets
        // null here and also posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
