/*
 * Drives each replacement through the app screen that uses it: the address and province pickers,
 * the home banner and the image picker. For the pickers, a test taps the caller, takes the intent
 * it launched for a result, and starts the picker with that intent. It works the picker like a
 * user and then hands the picker's result back to the caller with receiveResult. It checks what
 * the caller shows or uploads. Pictures feeds the picker its rows.
 */
package com.norvavio.www.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.thl.mvp.mvp.FrameworkTest.child;
import static com.thl.mvp.mvp.FrameworkTest.pull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.norvavio.www.android.ui.activity.AddAddrActivity;
import com.norvavio.www.android.ui.activity.ChooseAddressActivity;
import com.norvavio.www.android.ui.activity.ChooseProvinceActivity;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.UserDataActivity;
import com.norvavio.www.android.ui.fragment.ShopFragment;
import com.norvavio.www.android.ui.fragment.ShopTypeOneFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The replacements of unserved libraries, each driven by the app screen that uses it. */
public class ReplacementsTest extends AppTestCase {

    /** Taps the row of a list that shows the given name. */
    static void pick(ListView list, String name) {
        // Gives posted and delayed main-thread work 50 ms, so the list has its rows before they
        // are searched.
        advance(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                // Child indexes count only the rows on screen, so the first visible position is
                // added: row 2 with row 10 at the top is adapter position 12.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // The message lists the texts that were shown, which helps when a name is missing.
        throw new AssertionError(name + " not in " + texts(list));
    }

    @Test
    public void addressSelectorReturnsTheChosenRegionIds() {
        AddAddrActivity add = start(AddAddrActivity.class);
        add.findViewById(R.id.tv_addr).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        ChooseAddressActivity choose = start(ChooseAddressActivity.class, request.intent);
        ListView list = choose.findViewById(R.id.listView);
        // Three picks go province, then city, then district, and each pick reloads the same list
        // with the next level.
        pick(list, "广东省");
        pick(list, "深圳市");
        assertTrue(choose.findViewById(R.id.textViewCity).isShown());
        pick(list, "南山区");
        // AddAddrActivity is later handed this same code, 102, through receiveResult.
        assertEquals(102, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        // The empty last segment shows that streetId is an empty string; a null value would print
        // as "null".
        assertEquals("2/202/20201/", result.getStringExtra("provinceId") + "/" + result.getStringExtra("cityId") + "/"
                + result.getStringExtra("countyId") + "/" + result.getStringExtra("streetId"));
        // Passing the original request intent lets the activity see the request code it used.
        shadowOf(add).receiveResult(request.intent, 102, result);
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.tv_addr)).getText().toString());

        // The profile screen comes second because it needs a logged-in member.
        login();
        UserDataActivity user = start(UserDataActivity.class);
        user.findViewById(R.id.lin_address).performClick();
        request = shadowOf(user).getNextStartedActivityForResult();
        ChooseProvinceActivity province = start(ChooseProvinceActivity.class, request.intent);
        pick(province.findViewById(R.id.listView), "浙江省");
        result = shadowOf(province).getResultIntent();
        // Id and name are joined with a space so that one assertion checks both.
        assertEquals("3 浙江省", result.getStringExtra("provinceId") + " " + result.getStringExtra("provincename"));
        shadowOf(user).receiveResult(request.intent, 102, result);
        assertEquals("浙江省", ((TextView) user.findViewById(R.id.tv_address)).getText().toString());
    }

    /**
     * Searches depth first in child order and returns the first view of the type, or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns null while the banner or its pager is not yet in the view, so the await below can
     * simply keep polling.
     */
    static ViewPager pages(View home) {
        Banner banner = find(home, Banner.class);
        return banner == null ? null : find(banner, ViewPager.class);
    }

    @Test
    public void homeBannerCopesWithNoImagesAndOpensTheBannerTappedCountingFromZero() {
        // The banners are copied before the list is cleared, so the first load gets none and they
        // can be restored for the refresh.
        List<Map<String, String>> banners = new ArrayList<>(server.state.banners);
        server.state.banners.clear();
        MainActivity main = start(MainActivity.class);
        ShopFragment shop = main.findFragment(ShopFragment.class);
        // The child fragment is attached after a later main-looper pass, so it is awaited instead
        // of read at once.
        await(() -> child(shop, ShopTypeOneFragment.class) != null);
        Fragment home = child(shop, ShopTypeOneFragment.class);
        await(() -> texts(home.getView()).contains("数码旗舰店"));
        // With no banners the pager must hold zero pages instead of failing.
        assertEquals(0, pages(home.getView()).getAdapter().getCount());

        // The banners are restored and the page is pulled to refresh, so the next load returns
        // them.
        server.state.banners.addAll(banners);
        View refresh = home.getView().findViewById(R.id.refresh);
        pull(refresh, 100, 500);
        await(() -> pages(home.getView()) != null && pages(home.getView()).getAdapter().getCount() == 2);
        advance(100);
        ViewPager pager = pages(home.getView());
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) shown.add(pager.getChildAt(i));
        // Sorting by left edge puts the pages in screen order. The page at 1 must open the notice
        // page and the page at 0 goods 101, so the positions must count from zero.
        shown.sort(Comparator.comparingInt(View::getLeft));
        shown.get(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewJsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("商城公告", web.getStringExtra("title"));
        shown.get(0).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsMsgActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("id"));
    }

    /** The device's picture store, as MediaStore answers it: DATA, DISPLAY_NAME, SIZE, WIDTH, HEIGHT, MIME_TYPE, DATE_ADDED. */
    public static class Pictures extends ContentProvider {
        /**
         * Static and shared with the provider instance, so a test must fill it before the picker
         * queries.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Row values come in a fixed order, so they line up only when the projection lists the
            // seven columns named above in that order.
            MatrixCursor c = new MatrixCursor(projection);
            // Width 1200 and height 900 match the PNGs the test writes.
            for (File f : FILES) c.addRow(new Object[]{f.getPath(), f.getName(), f.length(), 1200, 900, "image/png", 1});
            return c;
        }

        /**
         * Returning true marks the provider as ready; the write methods below do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void imagePickerReturnsTheChosenPictureToTheProfileScreenWhichUploadsIt() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Pictures.FILES.clear();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(dir, name);
            // The test writes real 1200×900 PNGs because the picker's result path is checked for a
            // non-empty file.
            ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", f);
            Pictures.FILES.add(f);
        }
        // It registers under the "media" authority that MediaStore URIs use, so the picker's query
        // reaches Pictures.
        Robolectric.buildContentProvider(Pictures.class).create("media");
        // With the read permission already granted, the grid loads at once instead of first asking
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        login();
        UserDataActivity user = start(UserDataActivity.class);
        user.findViewById(R.id.lin_head).performClick();
        ShadowActivity.IntentForResult request = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity grid = start(ImageGridActivity.class, request.intent);
        GridView pictures = grid.findViewById(R.id.ip_grid);
        assertEquals(2, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 0, 0);
        // Selecting a second picture breaks the limit of one, so only the first stays chosen and
        // the limit toast appears.
        pictures.performItemClick(null, 1, 1);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        grid.findViewById(R.id.ip_complete).performClick();
        assertEquals(1004, shadowOf(grid).getResultCode());
        Intent result = shadowOf(grid).getResultIntent();
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) result.getSerializableExtra("extra_result_items");
        assertEquals(1, items.size());
        // A width of 1000, not the row's 1200, shows the picker returned a processed file rather
        // than the original row.
        assertEquals(1000, items.get(0).width);
        assertTrue(new File(items.get(0).path).length() > 0);

        // Counting uploads first means the index below points at the upload this result triggers.
        int before = server.state.uploads.size();
        shadowOf(user).receiveResult(request.intent, 1004, result);
        await(() -> server.state.uploads.size() > before);
        assertEquals("avatar", server.state.uploads.get(before).dir);
    }
}
