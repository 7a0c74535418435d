/*
 * Browsing tests for the main screen's home and shop tabs, categories and search, run against the
 * shop server, whose goods list some tests extend. Lists are read by binding each adapter item
 * into a fresh view holder (row, rows), so items off screen count too. Started activities are read
 * by draining the application's record (drain, opens). pull drives the list's
 * TwinklingRefreshLayout with touch events to trigger refresh or load-more. find walks nested
 * fragment managers to reach fragments hosted inside other fragments. Several helpers are static
 * and package-visible.
 */
package com.norvavio.www.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.base.XFragmentAdapter;
import com.norvavio.www.android.AppTestCase;
import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.WebViewJsActivity;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.ui.activity.ClassifyActivity;
import com.norvavio.www.android.ui.activity.GoodClassifyActivity;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.SearchActivity;
import com.norvavio.www.android.ui.fragment.ContentFragment;
import com.norvavio.www.android.ui.fragment.GoodClassifyMsgFragment;
import com.norvavio.www.android.ui.fragment.MenuListFragment;
import com.norvavio.www.android.ui.fragment.ShopFragment;
import com.norvavio.www.android.ui.fragment.ShopTypeOneFragment;
import com.norvavio.www.android.ui.fragment.WebViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shopserver.State;

public class BrowseJobsTest extends AppTestCase {

    @Test
    public void homeTabLoadsTheMallWithTheLoginCookieAndSendsThePortalLoginToLoginActivity() {
        // Before login, the home tab loads the mall address as is, with a resource header of
        // "android".
        ShadowWebView web = shadowOf((WebView) start(MainActivity.class).findViewById(R.id.web_frag_content));
        assertEquals("https://m.mall.example", web.getLastLoadedUrl());
        assertEquals("android", web.getLastAdditionalHttpHeaders().get("resource"));

        // Draining clears the starts from the first screen, so the login start checked below is
        // the only one left.
        drain();
        login();
        MainActivity main = start(MainActivity.class);
        WebView view = main.findViewById(R.id.web_frag_content);
        // Once logged in, the session is appended to the mall address as a cookie query.
        assertEquals("https://m.mall.example?cookie_key=PHPSESSID&cookie_value=" + StrConfig.getSession(),
                shadowOf(view).getLastLoadedUrl());
        drain();
        // A portal login address is intercepted (the client returns true) and starts LoginActivity
        // instead of loading.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://tapi.portal.example/user/login"));
        assertEquals(LoginActivity.class.getName(), drain().getComponent().getClassName());
        // Any other mall address is loaded in the same web view.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://m.mall.example/help");
        assertEquals("https://m.mall.example/help", shadowOf(view).getLastLoadedUrl());
        // Marking history as present lets the back key go back in the page rather than leave the
        // screen.
        shadowOf(view).setCanGoBack(true);
        // The web view's stand-in engine does not hand keys to its listener: the back key's down and up go to it here.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // advance(0) runs any work the listener posted, so the goBack count is settled before the
        // check.
        advance(0);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }

    @Test
    public void theMainScreenKeepsOneSetOfTabsWhenRecreated() {
        // setup() runs the full lifecycle; recreate() then destroys and rebuilds the activity with
        // its saved fragments.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate();
        advance(100);
        // Restored fragments and newly added ones would both show up here, so exactly one
        // WebViewFragment proves the tabs are not added twice.
        long homes = main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WebViewFragment).count();
        assertEquals(1, homes);
    }

    @Test
    public void shopTabShowsBannersStoresAndGoodsAndPagesOn() {
        // Five extra goods, 保温杯0 to 保温杯4, let the shop list page beyond its first load.
        addGoods("保温杯", 5);
        MainActivity main = start(MainActivity.class);
        // The shop fragment is nested, so the test waits until find reaches it.
        await(() -> find(main, ShopTypeOneFragment.class) != null);
        RecyclerView list = find(main, ShopTypeOneFragment.class).getView().findViewById(R.id.recyclerview);
        await(() -> rows(list).contains("猜你喜欢"));
        List<String> shown = rows(list);
        assertTrue(shown.containsAll(Arrays.asList("优质商家，品质保证", "数码旗舰店", "正品,包邮", "生活优选")));
        // The first load shows eight goods rows below the banner, store and section rows.
        assertEquals(8, goodsRows(list));

        // One load-more raises the goods rows to 11, including the last added goods.
        pull(list, true);
        await(() -> goodsRows(list) == 11);
        assertTrue(rows(list).contains("保温杯4"));
        pull(list, true);
        // A further load-more only shows the all-loaded toast and adds nothing.
        await(() -> "已经全部加载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, goodsRows(list));
        pull(list, false);
        // Pulling down refreshes back to the first eight goods, and the section title appears once
        // rather than being appended again.
        await(() -> goodsRows(list) == 8);
        assertEquals(1, Collections.frequency(rows(list), "猜你喜欢"));

        // The banner sits in adapter row 0; its ViewPager is found by walking that row's views.
        ViewPager banner = findPager(list.findViewHolderForAdapterPosition(0).itemView);
        // The first banner opens goods 101, and the second opens the bulletin page with the touid
        // appended.
        Intent goods = opens(banner.getChildAt(0));
        assertEquals(GoodsMsgActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("id"));
        Intent web = opens(banner.getChildAt(1));
        assertEquals(WebViewJsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("商城公告", web.getStringExtra("title"));
        assertEquals("https://m.mall.example/bulletin/datalist?type=1?toUid=" + StrConfig.getTouid(), web.getStringExtra("url"));
    }

    @Test
    public void shopTabCategoryTabsListTheirGoodsAndTheCartBadgeShowsTheCount() {
        login();
        State.CartLine line = new State.CartLine();
        line.id = "1";
        line.memberId = "1";
        line.goodsId = "103";
        // The badge reads 1 for one line of quantity 2, so it reflects lines, not pieces.
        line.qty = 2;
        server.state.cart.add(line);
        MainActivity main = start(MainActivity.class);
        ShopFragment shop = find(main, ShopFragment.class);
        TextView badge = shop.getView().findViewById(R.id.txt_shopcart_num);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        ViewPager pager = shop.getView().findViewById(R.id.content_vp);
        // Category tabs come from the server, so the test waits for all four pages before choosing
        // one.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("服装", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        advance(100);
        // The adapter returns the page's fragment, whose own list holds that category's goods.
        GoodClassifyMsgFragment clothes = (GoodClassifyMsgFragment) ((XFragmentAdapter) pager.getAdapter()).getItem(2);
        RecyclerView list = clothes.getView().findViewById(R.id.recyclerview);
        await(() -> rows(list).contains("防风外套"));
        // rows flattens each item into its texts, so the list reads as name, price pairs.
        assertEquals(Arrays.asList("纯棉T恤", "59.00", "防风外套", "299.00"), rows(list));
        assertEquals("201", opens(row(list, 0)).getStringExtra("id"));
    }

    @Test
    public void categoriesSwitchThePaneAndOpenTheGoodsOfAnItem() {
        MainActivity main = start(MainActivity.class);
        // The category button on the shop tab starts ClassifyActivity, which is then started with
        // that intent.
        ClassifyActivity classify = start(ClassifyActivity.class, opens(find(main, ShopFragment.class).getView().findViewById(R.id.fenlei)));
        await(() -> find(classify, ContentFragment.class) != null);
        RecyclerView menu = find(classify, MenuListFragment.class).getView().findViewById(R.id.rv_menu_list);
        assertEquals(Arrays.asList("数码", "服装", "家居"), rows(menu));
        // The content pane first shows the children of the first menu entry.
        assertEquals(Arrays.asList("手机", "耳机"), rows(content(classify)));

        // Selecting the second menu entry swaps the pane to its children.
        row(menu, 1).performClick();
        advance(100);
        assertEquals(Arrays.asList("T恤", "外套"), rows(content(classify)));
        Intent open = opens(row(content(classify), 0));
        // The child's name travels as the title extra to the goods list.
        assertEquals("T恤", open.getStringExtra("title"));

        GoodClassifyActivity goods = start(GoodClassifyActivity.class, open);
        RecyclerView list = goods.findViewById(R.id.recyclerview);
        await(() -> rows(list).contains("纯棉T恤"));
        assertEquals(Arrays.asList("纯棉T恤", "59.00"), rows(list));
        // With only one goods in this category, load-more just shows the all-loaded toast and
        // keeps one item.
        pull(list, true);
        await(() -> "商品已经全部加载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("201", opens(row(list, 0)).getStringExtra("id"));
    }

    @Test
    public void searchListsMatchingGoodsAndPagesOn() {
        // Twelve added goods named 保温杯0 to 保温杯11 make the search span more than one page.
        addGoods("保温杯", 12);
        MainActivity main = start(MainActivity.class);
        SearchActivity search = start(SearchActivity.class, opens(find(main, ShopFragment.class).getView().findViewById(R.id.llt_search)));
        RecyclerView list = search.findViewById(R.id.recyclerview);
        search(search, "保温杯");
        // The first page holds ten results, and one load-more brings the list to 13.
        await(() -> list.getAdapter().getItemCount() == 10);
        pull(list, true);
        await(() -> list.getAdapter().getItemCount() == 13);
        // Thirteen distinct names across both pages show load-more appended new goods without
        // repeating any.
        assertEquals(13, names(rows(list)).size());
        pull(list, true);
        await(() -> "商品已经全部加载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void searchAndCategoriesWithoutGoodsShowTheirEmptyStates() {
        SearchActivity search = start(SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        search(search, "耳机");
        await(() -> list.getAdapter().getItemCount() > 0);
        // A search with no match shows the empty toast and view and clears the list, and a later
        // match hides the empty view again.
        search(search, "不存在的东西");
        await(() -> "没有商品噢~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.text_empty).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        search(search, "耳机");
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, search.findViewById(R.id.text_empty).getVisibility());

        // Removing every goods of gc 12 empties the category opened next, which then shows its
        // empty-data toast.
        server.state.goods.removeIf(g -> g.gcId.equals("12"));
        GoodClassifyActivity goods = start(GoodClassifyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodClassifyActivity.class).putExtra("title", "耳机").putExtra("cateId", "1"));
        await(() -> "商品数据为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) goods.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    // ---- helpers

    /** Empties the record of started activities; returns the last one. */
    static Intent drain() {
        Intent last = null;
        // Each call takes one recorded start, so looping until null empties the record and keeps
        // the last.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** Clicks the view and returns the activity it starts (idling lets ButterKnife's click debounce reset). */
    static Intent opens(View view) {
        // Draining first makes the returned intent the one this click started, or null if it
        // started none.
        drain();
        view.performClick();
        advance(0);
        return drain();
    }

    private void addGoods(String name, int count) {
        for (int i = 0; i < count; i++) {
            State.Goods g = new State.Goods();
            // Ids count up from 900, so addGoods("保温杯", 5) adds ids 900 to 904 priced 10 to 14,
            // all in store 3 and gc 32.
            g.id = g.commonId = String.valueOf(900 + i);
            g.storeId = "3";
            g.gcId = "32";
            g.name = g.advword = g.body = name + i;
            g.price = 10 + i;
            g.marketPrice = 20;
            g.storage = 5;
            server.state.goods.add(g);
        }
    }

    private static void search(SearchActivity search, String keyword) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(keyword);
        // This sends the keyboard's search action, which is the screen's only trigger shown here
        // for running the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static Set<String> names(List<String> shown) {
        Set<String> out = new HashSet<>();
        // Pure digit-and-dot strings such as "59.00" are prices and are dropped, leaving only the
        // names.
        for (String s : shown) if (!s.matches("[0-9.]+")) out.add(s);
        return out;
    }

    private static RecyclerView content(Activity activity) {
        return find(activity, ContentFragment.class).getView().findViewById(R.id.recyclerview);
    }

    /**
     * Depth-first search that returns the first ViewPager under root, or null if there is none.
     */
    static ViewPager findPager(View root) {
        if (root instanceof ViewPager) return (ViewPager) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) root).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    private static int goodsRows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The adapter uses layout ids as view types, so rows with the item_goods2 type are the
            // goods rows.
            if (list.getAdapter().getItemViewType(i) == R.layout.item_goods2) n++;
        }
        return n;
    }

    static <T extends Fragment> T find(Activity activity, Class<T> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Only added fragments are searched inside, depth-first, so the first match in
            // fragment order wins.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The bound view of one list item. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder bound at the position gives that item's view even when it is off screen;
        // the view is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of every list item, bound in turn. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.addAll(texts(row(list, i)));
        return out;
    }

    /** Drags the list's refresh layout up (load more, from the list's end) or down (refresh). */
    static void pull(RecyclerView list, boolean up) {
        View layout = list;
        while (!(layout instanceof TwinklingRefreshLayout)) layout = (View) layout.getParent();
        // Scrolling to the last item for load-more, or the first for refresh, puts the list at the
        // edge where the layout accepts the drag.
        list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
        advance(10);
        // Dragging up goes from y 300 to 0, and dragging down from 300 to 600, always at x 50.
        float from = 300, to = up ? 0 : 600;
        long t = SystemClock.uptimeMillis();
        // All four events share one time stamp: a down, a short 40-pixel move, the full move to
        // the end point, then the release there.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, from + (up ? -40 : 40), 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, to, 0));
    }
}
