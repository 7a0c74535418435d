/*
 * Robolectric tests of the store owner's work: the store home, publishing new goods and editing
 * existing ones, category and attribute choices, and the fans and follows lists with their paging
 * and empty states. Goods are published through a chain of screens: category chooser, base form,
 * attribute page, detail page. The tests walk it the way a user would. `clickFor` or `clickItem`
 * taps a view and `next` drains the started-activity queue, keeping only the last intent. `open`
 * then checks that intent's target class before starting it, so a wrong hop fails at once. The
 * fake server's `state` is seeded before the screens load and read afterwards to see what was
 * saved. Every test runs on a tall, narrow screen set by the class's qualifier.
 */
package com.norvavio.www.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.norvavio.www.android.AppTestCase;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodsStyleBean;
import com.norvavio.www.android.ui.activity.ForumFansActivity;
import com.norvavio.www.android.ui.activity.ForumFollowActivity;
import com.norvavio.www.android.ui.activity.GoodsBaseActivity;
import com.norvavio.www.android.ui.activity.GoodsPerfectActivity;
import com.norvavio.www.android.ui.activity.GoodsPerfectDetailActivity;
import com.norvavio.www.android.ui.activity.GoodsStyleActivity;
import com.norvavio.www.android.ui.activity.StoreActivity;
import com.norvavio.www.android.ui.activity.StoreFirstActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.State;

@Config(qualifiers = "w360dp-h1800dp")
public class StoreOwnerJobsTest extends AppTestCase {

    /** The activity started last (the started-activity queue is drained). */
    private static Intent next(Activity a) {
        // Idling the main looper first runs any queued `startActivity` calls, so the queue is
        // complete before it is drained.
        ShadowLooper.idleMainLooper();
        Intent last = null;
        // Every queued intent is taken off and only the last is kept, so stale starts cannot leak
        // into a later `next`.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** Starts the activity a click asked for, after checking that it asked for that one. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Asserting the class name before starting makes a wrong target fail here, with both class
        // names in the message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static Intent clickItem(Activity a, AdapterView<?> list, int position) {
        // The adapter builds the row view, because `performItemClick` needs a view, a position and
        // the item id together.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        return next(a);
    }

    private static Intent clickFor(Activity a, int id) {
        // Pending main-thread work runs first, so the view being tapped reflects loaded data.
        ShadowLooper.idleMainLooper();
        a.findViewById(id).performClick();
        return next(a);
    }

    private static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** A user's pull-up on a refresh layout. */
    private static void pullUp(View layout) {
        // All four events share one timestamp; the finger goes down at the centre, moves up by 100
        // and then 400 pixels, and lifts, which is an upward drag.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 100, y - 400, y - 400};
        for (int i = 0; i < 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, ys[i], 0));
    }

    private MainActivity mainOnTab(int tab) {
        MainActivity main = start(MainActivity.class);
        // Advancing lets MainActivity build its bottom bar before a tab is clicked through the
        // static `mBottomBar`.
        advance(100);
        ((View) MainActivity.mBottomBar.getChildAt(tab)).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private StoreFirstActivity storeHome() {
        // Tab 3 holds the "my store" entry; the requests finish before the click so the member's
        // store is known.
        MainActivity main = mainOnTab(3);
        awaitRequests();
        StoreFirstActivity home = open(StoreFirstActivity.class, clickFor(main, R.id.tv_frist_store));
        // "纯棉T恤" is one of store 2's goods, so its appearance shows that the goods list has
        // loaded.
        await(() -> shown(home).contains("纯棉T恤"));
        return home;
    }

    private State.Goods goods(String name) {
        for (State.Goods g : server.state.goods) if (g.name.equals(name)) return g;
        return null;
    }

    /** The first form: waits for its one row, optionally fills it, then goes on to the attributes. */
    private GoodsPerfectActivity baseForm(Intent intent, String name, String price, String num, int pictures) throws Exception {
        // The intent comes from the category chooser, or is built by hand with the same extras.
        GoodsBaseActivity base = open(GoodsBaseActivity.class, intent);
        RecyclerView rows = base.findViewById(R.id.recyclerview);
        // The form is a list with a single row, holding the name, price, count and pictures.
        await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        // A null argument leaves that field as loaded, which lets the edit test change only the
        // price.
        if (name != null) setText(row, R.id.et_good_name, name);
        if (price != null) setText(row, R.id.et_good_price, price);
        if (num != null) setText(row, R.id.et_good_num, num);
        for (int p = 0; p < pictures; p++) { // the picker hands back the pictures picked before too
            RecyclerView pics = rows.getChildAt(0).findViewById(R.id.recyclerView);
            // The last child of the picture list is the add tile that opens the picker.
            pics.getChildAt(pics.getChildCount() - 1).performClick();
            Intent pick = next(base);
            assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
            // A small file in the cache dir stands as the picked picture; it is rewritten on each
            // pass.
            File file = new File(base.getCacheDir(), "cup.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            }
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            item.name = file.getName();
            // Each pick must add exactly one upload, so the expected size is taken before the
            // result is delivered.
            int uploads = server.state.uploads.size() + 1;
            // Delivering the picker's result code and items imitates a return from
            // ImageGridActivity.
            shadowOf(base).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                    new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(item))));
            await(() -> server.state.uploads.size() == uploads);
            awaitRequests();
            // Advancing lets the new picture tile lay out before the next pass clicks the last
            // child again.
            advance(100);
        }
        return open(GoodsPerfectActivity.class, clickFor(base, R.id.tv_more));
    }

    private void publish(GoodsPerfectActivity perfect, String body, String toast) {
        // The detail page's `tv_more` submits the goods; the toast text tells a new goods from an
        // update.
        GoodsPerfectDetailActivity detail = open(GoodsPerfectDetailActivity.class, clickFor(perfect, R.id.tv_more));
        setText(detail.getWindow().getDecorView(), R.id.edt_good_detail, body);
        detail.findViewById(R.id.tv_more).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownerPublishesGoodsThatShowInHisStore() throws Exception {
        login();
        StoreFirstActivity home = storeHome();
        // Store 2's home lists its title, its name, a count of 2 goods and each row's price and
        // storage.
        assertTrue(shown(home).containsAll(Arrays.asList("我的首页", "小明的小店", "2 件", "防风外套", "59.00", "200件")));
        assertNotNull(((ImageView) ((RecyclerView) home.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.iv_good)).getDrawable());
        // Back asks for confirmation first; cancelling keeps the page open.
        home.findViewById(R.id.iv_back).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(texts(leave.getWindow().getDecorView()).containsAll(Arrays.asList("确定要离开吗？", "离开后将不保存已填信息")));
        leave.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(home.isFinishing());

        GoodsStyleActivity style = open(GoodsStyleActivity.class, clickFor(home, R.id.btn_fabushangpin));
        ExpandableListView classes = style.findViewById(R.id.expand_list);
        // Three groups must load, and group 2 must hold two children, before any taps.
        await(() -> classes.getExpandableListAdapter().getGroupCount() == 3
                && classes.getExpandableListAdapter().getChildrenCount(2) == 2);
        // Tapping group 0 both starts an intent for category 1 and expands the group.
        Intent group = clickItem(style, classes, 0);
        assertEquals("1", group.getStringExtra("gc_id"));
        assertEquals("数码", group.getStringExtra("gc_name"));
        assertTrue(classes.isGroupExpanded(0));
        // Once group 0 is expanded, flat position 1 is its first child, category 11, and position
        // 2 its second, "耳机".
        await(() -> "耳机".equals(((TextView) classes.getAdapter().getView(2, null, classes)).getText().toString()));
        Intent child = clickItem(style, classes, 1);
        assertEquals("11", child.getStringExtra("gc_id"));
        assertEquals("手机", child.getStringExtra("gc_name"));

        // The form gets a name, a price of 35, a count of 12 and one picture.
        GoodsPerfectActivity perfect = baseForm(child, "手工陶杯", "35", "12", 1);
        ListView attrs = perfect.findViewById(R.id.lv_prefect);
        // Category 11 offers two attributes.
        await(() -> attrs.getCount() == 2);
        // Tapping attribute 0 fills `lv_select` with its values; value 1 is "Zeta".
        clickItem(perfect, attrs, 0);
        clickItem(perfect, perfect.findViewById(R.id.lv_select), 1);
        assertTrue(texts(attrs.getAdapter().getView(0, null, attrs)).containsAll(Arrays.asList("品牌", "Zeta")));
        // The custom-attribute dialog adds a name and a value of the owner's own.
        perfect.findViewById(R.id.btn_pre_add_shuxing).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        setText(add.getWindow().getDecorView(), R.id.edt_shuxing, "产地");
        setText(add.getWindow().getDecorView(), R.id.edt_shuxing_value, "景德镇");
        add.findViewById(R.id.tv_confirm).performClick();
        publish(perfect, "手工拉坯", "新增商品成功~");

        State.Goods cup = goods("手工陶杯");
        // Store 2 is the logged-in member's store, so new goods go there.
        assertEquals("2", cup.storeId);
        assertEquals("11", cup.gcId);
        assertEquals(35, cup.price, 0.001);
        assertEquals(12, cup.storage);
        assertEquals("手工拉坯", cup.body);
        // The goods keep the name of the single upload.
        assertEquals(Arrays.asList(server.state.uploads.get(0).name), cup.images);
        assertEquals(Arrays.asList(Arrays.asList("品牌", "Zeta"), Arrays.asList("产地", "景德镇")), cup.attrs);

        // Reopening the store home shows 3 goods, the new cup among them.
        StoreFirstActivity again = storeHome();
        assertTrue(shown(again).containsAll(Arrays.asList("3 件", "手工陶杯", "35.00", "12件")));
        StoreActivity page = start(StoreActivity.class, new Intent(home, StoreActivity.class).putExtra("store_id", "2"));
        await(() -> shown(page).contains("手工陶杯"));

        again.findViewById(R.id.iv_back).performClick();
        // Confirming the leave dialog finishes the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPicturePickedTwiceIsPublishedOnce() throws Exception {
        login();
        // The extras are those the category chooser passes; an empty `goods_common_id` means new
        // goods, unlike the "201" passed when editing.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), GoodsBaseActivity.class).putExtra("store_id", "2")
                .putExtra("gc_id", "12").putExtra("gc_name", "耳机").putExtra("goods_common_id", "");
        publish(baseForm(form, "耳机套", "9.9", "30", 2), "", "新增商品成功~");
        // Both picks send the same file and each is uploaded, yet the goods keep a single picture,
        // named after the second upload.
        assertEquals(Arrays.asList(server.state.uploads.get(1).name), goods("耳机套").images);
    }

    @Test
    public void storeHomeIsTheMembersOwnStore() {
        login();
        server.state.members.get(0).storeId = "3"; // the member owns store 3 instead of 2
        // `stores.get(2)` is store 3, which is given to member 1 to match the member's new
        // `storeId`.
        server.state.stores.get(2).memberId = "1";
        MainActivity main = mainOnTab(3);
        awaitRequests();
        StoreFirstActivity home = open(StoreFirstActivity.class, clickFor(main, R.id.tv_frist_store));
        // The home shows store 3's name and goods and none of store 2's.
        await(() -> shown(home).containsAll(Arrays.asList("生活优选", "不粘炒锅")));
        assertFalse(shown(home).contains("纯棉T恤"));
    }

    @Test
    public void categoriesWithoutChildrenKeepEveryGroupsOwnChildren() {
        login();
        // A category with id 4 and parent 0 is inserted first, and it has no children.
        server.state.classes.add(0, new String[]{"4", "0", "图书"});
        GoodsStyleActivity style = start(GoodsStyleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsStyleActivity.class).putExtra("store_id", "2"));
        awaitRequests();
        ExpandableListView classes = style.findViewById(R.id.expand_list);
        // The new childless group comes first, and the next group still holds its own children.
        assertEquals(0, classes.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("耳机", ((GoodsStyleBean) classes.getExpandableListAdapter().getChild(1, 1)).getGc_name());
    }

    @Test
    public void ownerEditsGoodsFromHisStoreHome() throws Exception {
        login();
        StoreFirstActivity home = storeHome();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        list.getChildAt(0).findViewById(R.id.img_good_edt).performClick();
        // The edit icon goes through the category chooser and carries the goods' common id.
        GoodsStyleActivity style = open(GoodsStyleActivity.class, next(home));
        assertEquals("201", style.getIntent().getStringExtra("goods_common_id"));
        ExpandableListView classes = style.findViewById(R.id.expand_list);
        await(() -> classes.getExpandableListAdapter().getGroupCount() == 3);
        // With no group expanded, flat position 1 is group 1.
        Intent edit = clickItem(style, classes, 1);
        // 下一步 tapped before the goods' answer has filled the form
        GoodsBaseActivity early = Robolectric.buildActivity(GoodsBaseActivity.class, edit).create().get();
        early.findViewById(R.id.tv_more).performClick();
        assertEquals(GoodsPerfectActivity.class.getName(), next(early).getComponent().getClassName());

        // Only the price is changed; name, count and pictures stay as loaded.
        GoodsPerfectActivity perfect = baseForm(edit, null, "49.9", null, 0);
        Bundle goods = perfect.getIntent().getBundleExtra("goods");
        assertEquals("纯棉T恤", goods.getString("good_name"));
        assertEquals("21", goods.getString("gc_id"));
        // The two existing pictures travel in the bundle, and no upload is made.
        assertEquals(2, ((List<?>) goods.getSerializable("pictures")).size());
        ListView attrs = perfect.findViewById(R.id.lv_prefect);
        await(() -> attrs.getCount() == 1);
        clickItem(perfect, attrs, 0);
        // Value 2 of the single attribute is "L".
        clickItem(perfect, perfect.findViewById(R.id.lv_select), 2);
        publish(perfect, "加厚款", "更新商品成功~");

        State.Goods tee = server.state.goods("201");
        assertEquals(49.9, tee.price, 0.001);
        // The count was not touched, so the storage stays 200.
        assertEquals(200, tee.storage);
        assertEquals("加厚款", tee.body);
        assertEquals(Arrays.asList("201_1.jpg", "201_2.jpg"), tee.images);
        assertEquals(Arrays.asList(Arrays.asList("尺码", "L")), tee.attrs);
    }

    @Test
    public void attributeChoicesFallBackAndCustomAttributesDefault() {
        login();
        Bundle b = new Bundle();
        for (String[] kv : new String[][]{{"store_id", "2"}, {"gc_id", "12"}, {"gc_name", "耳机"}, {"goods_storage", ""},
                {"goods_common_id", ""}, {"good_name", "耳机套"}, {"good_price", "9.9"}, {"good_num", "30 "}}) {
            b.putString(kv[0], kv[1]);
        }
        b.putSerializable("pictures", new ArrayList<ImageItem>());
        b.putSerializable("piclists", new ArrayList<String>());
        GoodsPerfectActivity perfect = start(GoodsPerfectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsPerfectActivity.class).putExtra("goods", b));
        ListView attrs = perfect.findViewById(R.id.lv_prefect);
        ListView values = perfect.findViewById(R.id.lv_select);
        // Category 12 offers four attributes, and the third is marked optional.
        await(() -> attrs.getCount() == 4);
        assertTrue(texts(attrs.getAdapter().getView(2, null, attrs)).containsAll(Arrays.asList("产地", "非必填")));
        // The button reads "skip" until an attribute is tapped, then "next".
        assertEquals("直接跳过", ((TextView) perfect.findViewById(R.id.tv_more)).getText().toString());
        clickItem(perfect, attrs, 0);
        // Attribute 0 of this category has no values to show.
        assertEquals(0, values.getCount());
        assertEquals("下一步", ((TextView) perfect.findViewById(R.id.tv_more)).getText().toString());

        perfect.findViewById(R.id.btn_pre_add_shuxing).performClick();
        // Confirming the dialog untouched adds a default name and value.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ListView added = perfect.findViewById(R.id.lv_prefect_add);
        assertTrue(texts(added.getAdapter().getView(0, null, added)).containsAll(Arrays.asList("圈口号", "#24")));
        publish(perfect, "", "新增商品成功~");
        State.Goods g = goods("耳机套");
        assertEquals(30, g.storage);
        // The custom default is the only attribute saved, since attribute 0 had no value to
        // choose.
        assertEquals(Arrays.asList(Arrays.asList("圈口号", "#24")), g.attrs);

        b.putString("gc_id", "11");
        // The same bundle, now with category 11, gives a fresh attribute page.
        perfect = start(GoodsPerfectActivity.class, new Intent(perfect, GoodsPerfectActivity.class).putExtra("goods", b));
        ListView attrs2 = perfect.findViewById(R.id.lv_prefect);
        ListView values2 = perfect.findViewById(R.id.lv_select);
        await(() -> attrs2.getCount() == 2);
        clickItem(perfect, attrs2, 1);
        assertEquals(2, values2.getCount());
        // Cancel empties the value list without choosing.
        perfect.findViewById(R.id.btn_cancle).performClick();
        assertEquals(0, values2.getCount());
        clickItem(perfect, attrs2, 1);
        // Choosing a value closes the list and shows the choice on the attribute row.
        clickItem(perfect, values2, 0);
        assertEquals(0, values2.getCount());
        assertTrue(texts(attrs2.getAdapter().getView(1, null, attrs2)).containsAll(Arrays.asList("颜色", "红")));
        View scrolledOff = attrs2.getAdapter().getView(1, null, attrs2);
        // The view shown for a chosen value is passed in as the recycled view for row 0, which
        // must show only its name.
        assertEquals(Arrays.asList("品牌"), texts(attrs2.getAdapter().getView(0, scrolledOff, attrs2)));
    }

    @Test
    public void fansOpenFromTheMessageTab() {
        login();
        MainActivity main = mainOnTab(2);
        // The fans count comes from the server; the wait needs it to read 2.
        await(() -> "2".equals(((TextView) main.findViewById(R.id.tv_fensi)).getText().toString()));
        ForumFansActivity fans = open(ForumFansActivity.class, clickFor(main, R.id.llt_fensi));
        await(() -> shown(fans).containsAll(Arrays.asList("我的粉丝", "数码店主", "互相关注", "生活家", "关注")));
        assertEquals(View.GONE, fans.findViewById(R.id.lin_empty).getVisibility());
    }

    @Test
    public void followsOpenFromTheMessageTab() {
        login();
        MainActivity main = mainOnTab(2);
        await(() -> "1".equals(((TextView) main.findViewById(R.id.tv_guanzhu)).getText().toString()));
        ForumFollowActivity follows = open(ForumFollowActivity.class, clickFor(main, R.id.llt_guanzhu));
        await(() -> shown(follows).containsAll(Arrays.asList("我的关注", "数码店主", "互相关注")));
        assertFalse(shown(follows).contains("还没有关注哦~"));
        server.state.follows.removeIf(f -> f[0].equals("1")); // the last follow is undone
        // Refreshing with `false` reloads the list from the changed state.
        BrowseJobsTest.pull(follows.findViewById(R.id.recyclerview), false);
        await(() -> shown(follows).contains("还没有关注哦~"));
        assertFalse(shown(follows).contains("数码店主"));
        assertEquals(0, ((View) follows.findViewById(R.id.recyclerview).getParent()).getTranslationY(), 0); // refresh closed
    }

    @Test
    public void listsPageOnPullUpAndShowTheirEmptyState() {
        login();
        ForumFollowActivity follows = start(ForumFollowActivity.class);
        // The parent's `translationY` returns to 0 once the refresh layout closes.
        View followContent = (View) follows.findViewById(R.id.recyclerview).getParent();
        for (int i = 0; i < 3; i++) {
            pullUp(follows.findViewById(R.id.refresh));
            // Each pull-up must close before the next begins, or the next drag would be ignored.
            await(() -> followContent.getTranslationY() == 0);
        }
        await(() -> "已经全部加载".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView followRows = follows.findViewById(R.id.recyclerview);
        // After three pulls the list ends at 8 items, with the all-loaded toast.
        assertEquals(8, followRows.getAdapter().getItemCount());
        assertTrue(BrowseJobsTest.rows(followRows).containsAll(Arrays.asList("推荐关注", "Nova 智能手机", "真空保温杯")));

        // Eleven new fans of member 1 and eleven new goods in store 2 push both lists past one
        // page of 10.
        for (int i = 0; i < 11; i++) {
            State.Member m = new State.Member();
            m.id = "f" + i;
            m.nickName = "粉丝" + i;
            server.state.members.add(m);
            server.state.follows.add(new String[]{m.id, "1"});
            State.Goods g = new State.Goods();
            g.id = g.commonId = "9" + i;
            g.storeId = "2";
            g.gcId = "21";
            g.name = "新款" + i;
            server.state.goods.add(g);
        }
        ForumFansActivity fans = start(ForumFansActivity.class);
        RecyclerView fanRows = fans.findViewById(R.id.recyclerview);
        await(() -> fanRows.getAdapter().getItemCount() == 10);
        pullUp(fans.findViewById(R.id.refresh));
        // One pull-up loads the rest: the 11 new fans plus 2 seeded ones make 13.
        await(() -> fanRows.getAdapter().getItemCount() == 13);
        pullUp(fans.findViewById(R.id.refresh));
        advance(500);
        // A further pull adds nothing, since all 13 fans are already shown.
        assertEquals(13, fanRows.getAdapter().getItemCount());

        StoreFirstActivity home = storeHome();
        RecyclerView goodsRows = home.findViewById(R.id.recyclerview);
        // Store 2 now has 13 goods; only the first 10 show until a pull-up.
        assertEquals(10, goodsRows.getAdapter().getItemCount());
        pullUp(home.findViewById(R.id.refresh));
        await(() -> goodsRows.getAdapter().getItemCount() == 13);
        advance(100);
        // After loading, the list itself rests with no offset.
        assertEquals(0f, goodsRows.getTranslationY(), 0f);

        // With every follow removed, both the fans and follows pages show their empty states.
        server.state.follows.clear();
        ForumFansActivity noFans = start(ForumFansActivity.class);
        await(() -> noFans.findViewById(R.id.lin_empty).getVisibility() == View.VISIBLE);
        ForumFollowActivity noFollows = start(ForumFollowActivity.class);
        await(() -> shown(noFollows).contains("还没有关注哦~"));
    }
}
