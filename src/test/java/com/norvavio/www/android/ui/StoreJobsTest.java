/*
 * Robolectric tests of the shopper's store and goods screens: the featured-store list, store pages
 * and their tabs, following a store, the goods page, the spec dialog, collecting goods, the
 * collections list and sharing. Each test starts real activities against a fake server. It seeds
 * or reads `server.state` to confirm that a tap reached the server. The helpers imported from
 * BrowseJobsTest find rows, read row texts and capture the intent a tap starts; the private
 * helpers at the end open the home list, a goods page or a pager tab. Tests that skip `login()`
 * check what a guest sees, such as a failed collect.
 */
package com.norvavio.www.android.ui;

import static com.norvavio.www.android.ui.BrowseJobsTest.find;
import static com.norvavio.www.android.ui.BrowseJobsTest.findPager;
import static com.norvavio.www.android.ui.BrowseJobsTest.opens;
import static com.norvavio.www.android.ui.BrowseJobsTest.pull;
import static com.norvavio.www.android.ui.BrowseJobsTest.row;
import static com.norvavio.www.android.ui.BrowseJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.www.android.AppTestCase;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.ui.activity.CollectionListActivity;
import com.norvavio.www.android.ui.activity.GShopActivity;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.PlaceOrderActivity;
import com.norvavio.www.android.ui.activity.StoreActivity;
import com.norvavio.www.android.ui.fragment.ShopTypeOneFragment;
import com.norvavio.www.android.ui.fragment.UserCenterFragment;
import com.norvavio.www.android.widget.BuyDialog;
import com.thl.mvp.base.XFragmentAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class StoreJobsTest extends AppTestCase {

    @Test
    public void featuredStoresListTheStoresAndFollowFromARow() {
        // Logging in first means the follow tap at the row can succeed and be recorded in
        // `server.state.favs`.
        login();
        RecyclerView home = home();
        // Row 1 of the home list carries the arrow that leads to the featured stores; `opens`
        // yields the intent that tap starts and `start` launches it.
        GShopActivity gshop = start(GShopActivity.class, opens(row(home, 1).findViewById(R.id.tv_arrow)));
        RecyclerView list = gshop.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 3);
        // The texts of row 0 come in layout order: store name, its two tags, a count and the
        // follow label.
        assertEquals(Arrays.asList("数码旗舰店", "正品", "包邮", "2", "关注"), texts(row(list, 0)));
        row(list, 0).findViewById(R.id.llt_guanzhu).performClick();
        await(() -> texts(row(list, 0)).contains("已关注"));
        assertTrue(faved("store", "1"));
        // A tap on the body of the row, rather than on its follow button, opens the store page for
        // store 1.
        Intent store = opens(row(list, 0));
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("store_id"));
    }

    @Test
    public void storePageShowsItsGoodsReviewsAndPosts() {
        StoreActivity store = start(StoreActivity.class, opens(row(home(), 2).findViewById(R.id.llt_content)));
        // The header fields are checked only after the name shows, which marks that the store's
        // answer has been applied.
        await(() -> text(store, R.id.tv_people_name).equals("数码旗舰店"));
        assertEquals("4.8", text(store, R.id.tv_pingfen));
        // The two spaces are part of the expected text.
        assertEquals("1  人评分", text(store, R.id.tv_pingfen_num_msg));
        assertEquals(Arrays.asList("商品", "评价", "动态"), Arrays.asList(tab(store, 0), tab(store, 1), tab(store, 2)));
        // `tabList` selects the tab first, so the fragment for that tab has a view to search.
        RecyclerView goods = tabList(store, 0);
        // `rows` gives the texts in order, so each goods name is followed by its price.
        await(() -> rows(goods).equals(Arrays.asList("Nova 智能手机", "1999.00", "降噪蓝牙耳机", "199.00")));
        assertEquals("101", opens(row(goods, 0)).getStringExtra("id"));
        RecyclerView reviews = tabList(store, 1);
        await(() -> rows(reviews).contains("手机很流畅，发货快"));
        RecyclerView posts = tabList(store, 2);
        await(() -> rows(posts).contains("Nova 智能手机到货了，欢迎选购"));
    }

    @Test
    public void aStoreWithoutReviewsOrPostsSaysSo() {
        // Store 3 is opened directly; the assertions below expect it to have no reviews and no
        // posts.
        StoreActivity store = start(StoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)
                .putExtra("store_id", "3"));
        await(() -> text(store, R.id.tv_people_name).equals("生活优选"));
        // The empty-state text is not inside the list but two parents up, in the layout that holds
        // the list.
        TextView reviews = (TextView) ((View) tabList(store, 1).getParent().getParent()).findViewById(R.id.text_empty);
        await(() -> reviews.getText().toString().equals("暂无评价噢~") && reviews.getVisibility() == View.VISIBLE);
        TextView posts = (TextView) ((View) tabList(store, 2).getParent().getParent()).findViewById(R.id.text_empty);
        await(() -> posts.getText().toString().equals("该店铺还没有动态噢~") && posts.getVisibility() == View.VISIBLE);
    }

    @Test
    public void followAndUnfollowAStoreFromItsPage() {
        // No login here, so the first follow tap is made as a guest.
        StoreActivity guest = start(StoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)
                .putExtra("store_id", "1"));
        await(() -> text(guest, R.id.tv_people_name).equals("数码旗舰店"));
        click(guest, R.id.llt_guanzhu);
        awaitRequests();
        assertEquals(R.drawable.icon_guanz_press, shadowOf(((ImageView) guest.findViewById(R.id.iv_guanzhu)).getDrawable()).getCreatedFromResId());
        login();
        // A new activity is started after login so that it loads the follow state for the member.
        StoreActivity store = start(StoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)
                .putExtra("store_id", "1"));
        await(() -> text(store, R.id.tv_people_name).equals("数码旗舰店"));
        ImageView icon = store.findViewById(R.id.iv_guanzhu);
        assertEquals(R.drawable.icon_guanz_press, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Each tap toggles the follow: the first adds store 1 to the favourites and shows
        // `icon_guanz_unpress`, and the second removes it and restores the press icon.
        store.findViewById(R.id.llt_guanzhu).performClick();
        await(() -> faved("store", "1"));
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_guanz_unpress);
        store.findViewById(R.id.llt_guanzhu).performClick();
        await(() -> !faved("store", "1"));
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_guanz_press);
    }

    @Test
    public void goodsDetailShowsPicturesPriceStoreAttributesAndRecommendations() {
        RecyclerView home = home();
        GoodsMsgActivity goods = start(GoodsMsgActivity.class, opens(row(home, 6)));
        RecyclerView list = goods.findViewById(R.id.recyclerview);
        // Goods 101 fills the detail list with 11 adapter items of mixed kinds, so the check uses
        // `containsAll` and not order.
        await(() -> list.getAdapter().getItemCount() == 11);
        List<String> shown = rows(list);
        assertTrue(shown.containsAll(Arrays.asList("Nova 智能手机", "1999.00", "剩余50 件", "数码旗舰店", "4.8", "高", "品牌:", "Nova", "产地:", "深圳", "降噪蓝牙耳机", "真空保温杯")));
        // Scrolling to the top and advancing lets the first holder be laid out, so
        // `findViewHolderForAdapterPosition(0)` is not null; its picture pager holds 2 pages.
        list.scrollToPosition(0);
        advance(10);
        assertEquals(2, findPager(list.findViewHolderForAdapterPosition(0).itemView).getAdapter().getCount());
        pull(list, true);
        // The all-loaded toast and the unchanged count of 11 show that the pull added no rows.
        await(() -> "已经全部加载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void choosingASpecUpdatesThePriceAndTheGoodsBought() {
        login();
        // `goods` waits until the page has loaded, so the buy button acts on real data.
        GoodsMsgActivity goods = goods("101");
        goods.findViewById(R.id.lijigoumai).performClick();
        // Advancing lets the BuyDialog fragment attach before it is looked up.
        advance(10);
        View dialog = find(goods, BuyDialog.class).getView();
        assertEquals("1999.00", text(dialog, R.id.tv_price));
        assertEquals("选择颜色", text(dialog, R.id.tv_tip));
        ViewGroup tags = tags(dialog);
        // The first tag starts selected; a tap deselects it, and the dialog builds a new tag
        // group, so the wait compares instances.
        assertTrue(tags.getChildAt(0).isSelected());
        tags.getChildAt(0).performClick();
        await(() -> tags(dialog) != tags);
        assertFalse(tags(dialog).getChildAt(0).isSelected());
        dialog.findViewById(R.id.tv_confirm).performClick();
        // With a spec left unchosen, confirming only shows this toast.
        assertEquals("请选择所有的规格", ShadowToast.getTextOfLatestToast());

        tags(dialog).getChildAt(1).performClick();
        // Choosing the second tag asks the server for that spec, and the price changes when the
        // answer arrives.
        await(() -> text(dialog, R.id.tv_price).equals("2099.00"));
        assertTrue(tags(dialog).getChildAt(1).isSelected());
        Intent order = opens(dialog.findViewById(R.id.tv_confirm));
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order carries goods 102, the chosen spec, and not goods 101, along with that spec's
        // storage of 10.
        assertEquals(Arrays.asList("102|1"), order.getStringArrayListExtra("cartId"));
        assertEquals(10, order.getIntExtra("goodsStorage", 0));
    }

    @Test
    public void closingTheSpecDialogBeforeItsAnswerLeavesTheGoodsPage() {
        login();
        GoodsMsgActivity goods = goods("101");
        goods.findViewById(R.id.lijigoumai).performClick();
        advance(10);
        View dialog = find(goods, BuyDialog.class).getView();
        // This tap sends a spec request; the dialog is closed at once, so its answer comes after
        // the dialog has gone.
        tags(dialog).getChildAt(1).performClick();
        dialog.findViewById(R.id.exit).performClick();
        goods.getSupportFragmentManager().executePendingTransactions(); // closed before the answer is handled
        awaitRequests();
        // After the late answer is handled, no BuyDialog is showing again.
        assertNull(find(goods, BuyDialog.class));
    }

    @Test
    public void collectAndUncollectGoods() {
        GoodsMsgActivity guest = goods("101");
        guest.findViewById(R.id.tv_shoucang).performClick();
        await(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(guest, R.id.tv_shoucang));
        // Row 1 of the goods list holds the store block with its own follow button.
        View store = row(guest.findViewById(R.id.recyclerview), 1);
        ShadowToast.reset();
        store.findViewById(R.id.llt_guanzhu).performClick();
        await(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_guanz_press, shadowOf(((ImageView) store.findViewById(R.id.iv_guanzhu)).getDrawable()).getCreatedFromResId());

        login();
        GoodsMsgActivity goods = goods("101");
        TextView collect = goods.findViewById(R.id.tv_shoucang);
        collect.performClick();
        await(() -> faved("goods", "101"));
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", collect.getText().toString());
        // A fresh page also reads as collected, so the label follows the server state and not only
        // the tap.
        TextView reopened = goods("101").findViewById(R.id.tv_shoucang);
        assertEquals("已收藏", reopened.getText().toString());
        collect.performClick();
        await(() -> !faved("goods", "101"));
        await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", collect.getText().toString());
    }

    @Test
    public void tapsBeforeTheGoodsOrStoreHaveLoadedDoNothing() {
        synchronized (server.state) { // the server answers only after the taps
            GoodsMsgActivity goods = start(GoodsMsgActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), GoodsMsgActivity.class).putExtra("id", "101"));
            for (int id : new int[]{R.id.tv_shoucang, R.id.iv_gouwuche, R.id.tv_dianpu}) click(goods, id);
            StoreActivity store = start(StoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)
                    .putExtra("store_id", "1"));
            for (int id : new int[]{R.id.iv_share, R.id.llt_guanzhu}) click(store, id);
            assertNull(nextStarted(goods));
        }
    }

    @Test
    public void collectionsListBothTabsAndRemoveOne() {
        login();
        for (String[] f : new String[][]{{"goods", "101"}, {"goods", "201"}, {"store", "1"}}) {
            // Each favourite row holds a member id, a type, an item id and a fourth value; `faved`
            // reads only the type and the id.
            server.state.favs.add(new String[]{"1", f[0], f[1], "1700000000"});
        }
        MainActivity main = start(MainActivity.class);
        CollectionListActivity collections = start(CollectionListActivity.class,
                opens(find(main, UserCenterFragment.class).getView().findViewById(R.id.tv_collection)));
        RecyclerView goods = tabList(collections, 0);
        await(() -> rows(goods).containsAll(Arrays.asList("纯棉T恤", "¥59.00", "Nova 智能手机", "¥1999.00", "真空保温杯")));
        // Tapping "cancel collection" on row 0 removes goods 201 from the list and from the
        // server.
        row(goods, 0).findViewById(R.id.tv_follow).performClick();
        await(() -> !rows(goods).contains("¥59.00"));
        assertFalse(faved("goods", "201"));
        // After the removal, goods 101 moves up to row 0.
        assertEquals(Arrays.asList("Nova 智能手机", "¥1999.00", "取消收藏"), texts(row(goods, 0)));

        RecyclerView stores = tabList(collections, 1);
        // A store row joins the store name and its tags into one text.
        await(() -> rows(stores).contains("数码旗舰店，正品,包邮"));
        assertEquals("1", opens(row(stores, 0)).getStringExtra("store_id"));
        row(stores, 0).findViewById(R.id.tv_follow).performClick();
        await(() -> !faved("store", "1"));
        await(() -> !rows(stores).contains("数码旗舰店，正品,包邮"));
        // Once the last store is removed, the list shows its empty text as a row.
        assertTrue(rows(stores).contains("这里还是空的噢~"));
    }

    @Test
    public void sharingGoodsOrAStoreReportsTheFailureWithoutAShareClient() {
        // With no share client available, both pages report that sharing failed.
        GoodsMsgActivity goods = goods("101");
        goods.findViewById(R.id.iv_share).performClick();
        assertEquals(" 分享失败啦", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        StoreActivity store = start(StoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)
                .putExtra("store_id", "1"));
        await(() -> text(store, R.id.tv_people_name).equals("数码旗舰店"));
        store.findViewById(R.id.iv_share).performClick();
        assertEquals(" 分享失败啦", ShadowToast.getTextOfLatestToast());
        advance(0);
    }

    // ---- helpers

    private RecyclerView home() {
        // `home` waits first for the shop fragment and then for the "猜你喜欢" section, so the rows
        // callers use have been loaded.
        MainActivity main = start(MainActivity.class);
        await(() -> find(main, ShopTypeOneFragment.class) != null);
        RecyclerView home = find(main, ShopTypeOneFragment.class).getView().findViewById(R.id.recyclerview);
        await(() -> rows(home).contains("猜你喜欢"));
        return home;
    }

    private GoodsMsgActivity goods(String id) {
        GoodsMsgActivity goods = start(GoodsMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsMsgActivity.class).putExtra("id", id));
        RecyclerView list = goods.findViewById(R.id.recyclerview);
        // More than five items means the goods detail has loaded, and not just the header.
        await(() -> list.getAdapter().getItemCount() > 5);
        return goods;
    }

    private static ViewGroup tags(View dialog) {
        // The tag group is child 1 of `llt_content`; the dialog replaces it on each choice, so
        // callers look it up again after every tap.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.llt_content)).getChildAt(1);
    }

    private boolean faved(String type, String id) {
        // Matches on type and id only, so a favourite of any member counts.
        for (String[] f : server.state.favs) if (f[1].equals(type) && f[2].equals(id)) return true;
        return false;
    }

    private static String tab(Activity activity, int i) {
        return String.valueOf(((ViewPager) activity.findViewById(R.id.content_vp)).getAdapter().getPageTitle(i));
    }

    /** Selects the pager tab and returns its fragment's list. */
    private static RecyclerView tabList(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.content_vp);
        // Selecting the page and advancing makes the pager create the fragment and attach its view
        // before `getItem(i).getView()` is read.
        pager.setCurrentItem(i);
        advance(10);
        return ((XFragmentAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerview);
    }
}
