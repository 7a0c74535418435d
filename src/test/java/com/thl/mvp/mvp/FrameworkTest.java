/*
 * Robolectric tests for the MVP layer beneath the app's screens. They cover presenter and view
 * binding, the loading, empty, error and content states kept by StateManager, pull-to-refresh and
 * load-more paging, and BottomBar tab switching. The tests share the fake server from AppTestCase.
 * One test stops it and restarts it on the same port. The helpers build intents, fake touch drags,
 * find the state layer and look up child fragments.
 */
package com.thl.mvp.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavio.www.android.AppTestCase;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.ui.activity.GShopActivity;
import com.norvavio.www.android.ui.activity.GoodClassifyActivity;
import com.norvavio.www.android.ui.fragment.GoodClassifyMsgFragment;
import com.norvavio.www.android.ui.fragment.NewsFragment;
import com.norvavio.www.android.ui.fragment.ShopFragment;
import com.norvavio.www.android.ui.fragment.ShopTypeOneFragment;
import com.norvavio.www.android.ui.fragment.UserCenterFragment;
import com.norvavio.www.android.ui.fragment.WebViewFragment;
import com.thl.mvp.View.BottomBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import shopserver.ShopServer;
import shopserver.State;

/** The in-house framework under the app's own screens: start-up, states, list paging and the bottom bar. */
public class FrameworkTest extends AppTestCase {

    static Intent intent(Class<?> type) {
        // An explicit application-context intent lets a test add extras before starting the
        // screen.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Drags a finger over a view from one height to another and lets go. */
    public static void pull(View view, int fromY, int toY) {
        // All four events share down time t and are 10 ms apart at x 50. The y values run from,
        // midpoint, to, to; for example, 100→500 gives 100, 300, 500, 500. Downward drags are used
        // for refresh and upward drags for loading more.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The state layer that StateManager puts over a content view. */
    static View layer(View content) {
        // The state layer is the child at index 1 of the content view's parent.
        return ((ViewGroup) content.getParent()).getChildAt(1);
    }

    public static <T> T child(Fragment parent, Class<T> type) {
        // Returns the first child fragment of the given type, or null, so callers can wait for it
        // to be attached.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void aListScreenStartsOnTheFrameworkLoadingThenShowingItsContent() throws Exception {
        GShopActivity a;
        synchronized (server.state) { // the server answers nothing until the block ends
            // Because the server is held, the loading text can be checked while the first request
            // is still pending.
            a = start(GShopActivity.class);
            assertTrue(texts(a.getWindow().getDecorView()).contains("加载中…"));
        }
        // The presenter's view is the activity itself.
        assertSame(a, a.getP().getV());
        // Reflection reads the private `refresh` field to confirm that view binding set it to the
        // layout's view.
        Field bound = GShopActivity.class.getDeclaredField("refresh");
        bound.setAccessible(true);
        assertSame(a.findViewById(R.id.refresh), bound.get(a));
        assertEquals("优质商家", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertSame(list.getAdapter(), a.getAdapter());
        await(() -> texts(list).contains("数码旗舰店"));
        // Once data arrives the state is CONTENT and the loading text is gone.
        assertEquals(StateManager.CONTENT, a.mStateManager.getState());
        assertFalse(texts(a.getWindow().getDecorView()).contains("加载中…"));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void statesSwitchAndTheErrorViewsReload() {
        // A title that matches no category leads to the EMPTY state, the empty text and a toast.
        GoodClassifyActivity none = start(GoodClassifyActivity.class, intent(GoodClassifyActivity.class).putExtra("title", "无此分类"));
        await(() -> none.mStateManager.getState() == StateManager.EMPTY);
        assertTrue(texts(none.getWindow().getDecorView()).contains("暂无数据"));
        assertEquals("商品数据为空", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen starts in NET_ERROR; the old info is kept so it can be
        // restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class);
        ShopFragment shop = main.findFragment(ShopFragment.class);
        await(() -> child(shop, ShopTypeOneFragment.class) != null);
        ShopTypeOneFragment home = child(shop, ShopTypeOneFragment.class);
        View homeLayer = layer(home.getRealRootView());
        assertEquals(StateManager.NET_ERROR, home.mStateManager.getState());
        assertTrue(texts(homeLayer).contains("网络不可用，点击重试"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Clicking the layer retries; once online, content loads and the layer is hidden.
        homeLayer.performClick();
        await(() -> texts(home.getRealRootView()).contains("数码旗舰店"));
        assertEquals(View.GONE, homeLayer.getVisibility());

        // Takes the text after the last colon, so "…:8080" gives 8080. Stopping the server makes
        // the pull-down fail into ERROR, and restarting on the same port lets the retry reach it
        // again.
        int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        server.stop();
        pull(home.refreshLayout, 100, 500);
        await(() -> home.mStateManager.getState() == StateManager.ERROR);
        assertTrue(texts(homeLayer).contains("加载失败，点击重试"));
        server = ShopServer.start(port);
        homeLayer.performClick();
        await(() -> texts(home.getRealRootView()).contains("数码旗舰店"));
        assertEquals(StateManager.CONTENT, home.mStateManager.getState());
    }

    @Test
    public void pullDownReloadsTheFirstPageAndPullUpAppendsTheNext() {
        // With pages of 8, the first page shows 8 and a pull-up appends 2, reaching 10. A further
        // pull-up adds nothing and shows the all-loaded toast. The counts show the server matches
        // ten goods for this title, the nine seeded here plus one more.
        for (int i = 0; i < 9; i++) {
            State.Goods g = new State.Goods();
            g.id = g.commonId = "90" + i;
            g.storeId = "1";
            g.gcId = "12";
            g.name = "耳机" + i;
            server.state.goods.add(g);
        }
        GoodClassifyActivity a = start(GoodClassifyActivity.class, intent(GoodClassifyActivity.class).putExtra("title", "耳机"));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 8);
        // Scrolling to the last item and letting time pass puts the list at its bottom, so the
        // upward drag loads more.
        list.scrollToPosition(7);
        advance(100);
        pull(a.refreshLayout, 500, 100);
        await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        advance(100);
        ShadowToast.reset();
        pull(a.refreshLayout, 500, 100);
        await(() -> "商品已经全部加载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        advance(100);
        // A downward drag at the top reloads only the first page, back to 8 items.
        pull(a.refreshLayout, 100, 500);
        await(() -> list.getAdapter().getItemCount() == 8);
        assertTrue(texts(list).contains("降噪蓝牙耳机"));
    }

    @Test
    public void bottomBarStartsOnTheShopTabShowsTheTabClickedAndViewPagerPagesLoadWhenShown() {
        MainActivity main = start(MainActivity.class);
        BottomBar bar = main.findViewById(R.id.bottom);
        // The array order matches the bar's children, index 0 to 3.
        Fragment[] tabs = {main.findFragment(WebViewFragment.class), main.findFragment(ShopFragment.class),
                main.findFragment(NewsFragment.class), main.findFragment(UserCenterFragment.class)};
        for (int i = 0; i < 4; i++) {
            // At start only index 1 is selected, and every other tab is hidden.
            assertEquals(i == 1, bar.getChildAt(i).isSelected());
            assertEquals(i != 1, tabs[i].isHidden());
        }
        bar.getChildAt(3).performClick();
        // Advancing the clock lets the fragment transaction run.
        advance(100);
        assertTrue(tabs[1].isHidden());
        assertFalse(tabs[3].isHidden());
        assertTrue(bar.getChildAt(3).isSelected() && !bar.getChildAt(1).isSelected());
        bar.getChildAt(1).performClick();
        advance(100);
        assertFalse(tabs[1].isHidden());
        assertTrue(tabs[3].isHidden());

        ShopFragment shop = (ShopFragment) tabs[1];
        await(() -> child(shop, GoodClassifyMsgFragment.class) != null);
        GoodClassifyMsgFragment digital = child(shop, GoodClassifyMsgFragment.class);
        assertNotNull(digital.getAdapter());
        advance(100);
        // A pager page that has not been shown stays empty; selecting tab 1 shows it and loads its
        // 2 items.
        assertEquals(0, digital.getAdapter().getItemCount());
        ((TabLayout) shop.getRealRootView().findViewById(R.id.tabs)).getTabAt(1).select();
        await(() -> digital.getAdapter().getItemCount() == 2);
        assertTrue(texts(digital.getRealRootView()).contains("Nova 智能手机"));
    }
}
