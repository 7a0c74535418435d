/*
 * Converts dp to px, rounded to nearest: 10 dp at density 2.25 gives 22.5 + 0.5, so 23.
 */
package www.thl.com.utils;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
