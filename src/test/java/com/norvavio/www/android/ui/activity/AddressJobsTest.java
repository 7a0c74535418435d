/*
 * Robolectric tests that drive the address screens (list, pick, add, edit, delete and set-default)
 * against the shared fake shop server from AppTestCase. Each test seeds `server.state.addresses`
 * before a screen loads and reads the same list afterwards to see what the app's requests changed.
 * `list` reaches the list screen through Settings and waits until its rows match the store. `tap`
 * and `save` click a view and then settle the main looper. `pickRegion` drives the region selector
 * and hands its result back to the form.
 */
package com.norvavio.www.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavio.www.android.AppTestCase;
import com.norvavio.www.android.LoginActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.Address;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.State;

public class AddressJobsTest extends AppTestCase {

    /**
     * Puts a record straight into the fake server's state, so the next list request returns it.
     * The default flag is the string "1" or "0". The detail text is built from the id, so id "1"
     * gives "体育西路1号"; a row then shows area_info plus this, "广东省广州市天河区体育西路1号".
     */
    private State.Address seed(String id, String name, String isDefault) {
        State.Address a = new State.Address();
        a.address_id = id;
        a.member_id = "1";
        a.address_realname = name;
        a.city_id = "201";
        a.area_id = "20101";
        a.area_info = "广东省广州市天河区";
        a.address_detail = "体育西路" + id + "号";
        a.address_tel_phone = "13800000000";
        a.address_mob_phone = "";
        a.address_is_default = isDefault;
        server.state.addresses.add(a);
        return a;
    }

    /**
     * Returns the server's own list rather than a copy, so assertions see every add, edit and
     * delete the app's requests made.
     */
    private List<State.Address> stored() {
        return server.state.addresses;
    }

    /**
     * Controller of the latest `list` call, kept so a test can pause and resume that screen later.
     */
    private ActivityController<AddressActivity> listing;

    /** AddressActivity as Settings opens it (extras added to that intent), with its rows laid out. */
    private AddressActivity list(boolean pick) {
        // Going through Settings means the test uses the intent the app itself builds; only the
        // `isgetaddress` extra is added by the test.
        SettingActivity setting = start(SettingActivity.class);
        tap(setting.findViewById(R.id.lin_guanlishouhuodizhi));
        Intent intent = shadowOf(setting).getNextStartedActivity();
        intent.putExtra("isgetaddress", pick);
        listing = Robolectric.buildActivity(AddressActivity.class, intent).setup();
        AddressActivity a = listing.get();
        // With nothing seeded the test waits for the empty text. Otherwise it waits for the
        // adapter count to equal the store's size; for example, two seeded addresses mean 2 rows.
        await(() -> stored().isEmpty() ? a.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE
                : rows(a).getAdapter().getItemCount() == stored().size());
        return a;
    }

    private static RecyclerView rows(AddressActivity a) {
        return a.findViewById(R.id.recyclerview);
    }

    private static View row(AddressActivity a, int i, int id) {
        // Waits until at least i+1 rows are laid out, then looks up the view id inside the i-th
        // on-screen row.
        await(() -> rows(a).getChildCount() > i);
        return rows(a).getChildAt(i).findViewById(id);
    }

    /** Picks a region in ChooseAddressActivity (list positions per level) and hands the result back. */
    private static void pickRegion(Activity form, int... positions) {
        tap(form.findViewById(R.id.tv_addr));
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // Checking the class name catches a click that started some other screen.
        assertEquals(ChooseAddressActivity.class.getName(), request.getComponent().getClassName());
        ChooseAddressActivity choose = start(ChooseAddressActivity.class, request);
        ListView levels = choose.findViewById(R.id.listView);
        // Each click picks one level, in order. After the last level the selector must finish
        // itself, which is asserted next. For example, 1,0,0 gives the "广东省广州市天河区" text with city
        // 201 and area 20101 that the add test expects.
        for (int p : positions) levels.performItemClick(null, p, 0);
        assertTrue(choose.isFinishing());
        // Delivers the selector's result code and intent to the form, as if the system had
        // returned them.
        shadowOf(form).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String save(Activity a) {
        // Resetting first makes the return value null when the click shows no toast, instead of a
        // stale toast from an earlier step.
        ShadowToast.reset();
        tap(a.findViewById(R.id.tv_save));
        return ShadowToast.getTextOfLatestToast();
    }

    /** A click on an emptied queue of started intents, then the main looper runs (it lifts ButterKnife's debounce). */
    static void tap(View view) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above empties the started-activity queue first, so a later
        // `getNextStartedActivity` returns only what this click started.
        view.performClick();
        // Runs posted main-thread work, including the debounce reset, so the next tap is not
        // swallowed.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listFromSettingsAndPickForAnOrder() {
        // Logs in first so the app sends its requests with a session; the form test skips this to
        // reach the login gate.
        login();
        seed("1", "张三", "1");
        seed("2", "李四", "0");
        AddressActivity a = list(false);
        assertEquals("张三", ((TextView) row(a, 0, R.id.tv_name)).getText().toString());
        assertEquals("13800000000", ((TextView) row(a, 0, R.id.tv_phone)).getText().toString());
        assertEquals("广东省广州市天河区体育西路1号", ((TextView) row(a, 0, R.id.tv_addr_msg)).getText().toString());
        tap(row(a, 1, R.id.rlt_item));
        // Opened without the pick extra, tapping a row leaves the screen open.
        assertTrue(!a.isFinishing());

        AddressActivity pick = list(true);
        tap(row(pick, 1, R.id.rlt_item));
        assertTrue(pick.isFinishing());
        // In pick mode, tapping row 1 finishes the screen with code 102 and the second seeded
        // address (id "2") under "data".
        assertEquals(102, shadowOf(pick).getResultCode());
        assertEquals("2", ((Address) shadowOf(pick).getResultIntent().getSerializableExtra("data")).address_id);
    }

    @Test
    public void addAnAddressWithTheRegionSelector() {
        login();
        AddressActivity a = list(false);
        // With no addresses seeded, the empty text is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_empty).getVisibility());
        tap(a.findViewById(R.id.tv_add));
        AddAddrActivity add = start(AddAddrActivity.class, shadowOf(a).getNextStartedActivity());
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_phone, "13700000000");
        pickRegion(add, 1, 0, 0);
        assertEquals("广东省广州市天河区", ((TextView) add.findViewById(R.id.tv_addr)).getText().toString());
        type(add, R.id.et_add, "体育西路9号");
        // Ticking the checkbox marks the new address as default, which shows up as "1" in the
        // store below.
        tap(add.findViewById(R.id.cb_moren));
        save(add);
        // Saving waits on the server's answer, so the form finishes only later; the success toast
        // is checked after that.
        await(add::isFinishing);
        assertEquals("新增地址成功", ShadowToast.getTextOfLatestToast());
        State.Address s = stored().get(0);
        // Joining the fields with "|" compares them all in one assertion, and a failure prints
        // every value.
        assertEquals("王五|13700000000|201|20101|广东省广州市天河区|体育西路9号|1", s.address_realname + "|" + s.address_mob_phone
                + "|" + s.city_id + "|" + s.area_id + "|" + s.area_info + "|" + s.address_detail + "|" + s.address_is_default);

        // The assertions below depend on the list fetching again when it resumes.
        listing.pause().resume();
        assertEquals("王五", ((TextView) row(a, 0, R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.text_empty).getVisibility());
    }

    @Test
    public void formsCheckEachEmptyFieldInTheCodesOrderAndTheLoginGate() {
        // No login here. Each save reports the first empty field in the order name, phone, region,
        // detail. With all fields filled, the login gate starts LoginActivity and nothing reaches
        // the store.
        AddAddrActivity add = start(AddAddrActivity.class);
        assertEquals("请输入联系人", save(add));
        type(add, R.id.et_name, "王五");
        assertEquals("请输入联系电话", save(add));
        type(add, R.id.et_phone, "13700000000");
        assertEquals("请选择所在地区", save(add));
        pickRegion(add, 2, 0, 0);
        assertEquals("请输入详细地址", save(add));
        type(add, R.id.et_add, "文三路1号");
        assertEquals("请前往登录", save(add));
        assertEquals(LoginActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stored().isEmpty());

        // The edit form fills itself from a serializable Address in "data". Fields are cleared
        // from last to first, so each save must report the earliest empty field.
        Address data = new Address();
        data.address_realname = "张三";
        data.address_mob_phone = "13800000000";
        data.area_info = "广东省广州市天河区";
        data.address_detail = "体育西路1号";
        EditAddrActivity e = start(EditAddrActivity.class, new Intent().putExtra("data", data));
        type(e, R.id.et_add, "");
        assertEquals("请输入详细地址", save(e));
        type(e, R.id.et_phone, "");
        assertEquals("请输入联系电话", save(e));
        type(e, R.id.et_name, "");
        assertEquals("请输入联系人", save(e));
    }

    @Test
    public void editAnAddress() {
        login();
        seed("1", "张三", "1");
        AddressActivity a = list(false);
        // The edit button in row 0 opens the edit form with that row's data.
        tap(row(a, 0, R.id.tv_bianji));
        EditAddrActivity e = start(EditAddrActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("张三", ((TextView) e.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13800000000", ((TextView) e.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("广东省广州市天河区", ((TextView) e.findViewById(R.id.tv_addr)).getText().toString());
        assertEquals("体育西路1号", ((TextView) e.findViewById(R.id.et_add)).getText().toString());
        type(e, R.id.et_name, "张三丰");
        // Positions 0,0,1 select city 101 and area 10102, as asserted below.
        pickRegion(e, 0, 0, 1);
        save(e);
        await(e::isFinishing);
        assertEquals("编辑地址成功", ShadowToast.getTextOfLatestToast());
        State.Address s = stored().get(0);
        // The default flag stays "1" after an edit that did not touch it.
        assertEquals("张三丰|101|10102|北京市北京市朝阳区|1", s.address_realname + "|" + s.city_id + "|" + s.area_id
                + "|" + s.area_info + "|" + s.address_is_default);
    }

    @Test
    public void editAnAddressWithOnlyALandline() {
        login();
        // With no mobile number set, the phone field must show the landline instead.
        seed("1", "张三", "1").address_mob_phone = null;
        stored().get(0).address_tel_phone = "020-88886666";
        AddressActivity a = list(false);
        tap(row(a, 0, R.id.tv_bianji));
        EditAddrActivity e = start(EditAddrActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("020-88886666", ((TextView) e.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void deleteAnAddressAfterTheDialog() {
        login();
        seed("1", "张三", "1");
        seed("2", "李四", "0");
        AddressActivity a = list(false);
        tap(row(a, 0, R.id.tv_shanchu));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the dialog removes nothing.
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, stored().size());

        tap(row(a, 0, R.id.tv_shanchu));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for both the server and the adapter to drop to one address.
        await(() -> stored().size() == 1 && rows(a).getAdapter().getItemCount() == 1);
        assertEquals("李四", ((TextView) row(a, 0, R.id.tv_name)).getText().toString());
        // The remaining address was seeded "0" and is now "1": deleting the default passes the
        // flag on.
        assertEquals("1", stored().get(0).address_is_default);

        tap(row(a, 0, R.id.tv_shanchu));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Deleting the last address brings back the empty text and leaves the adapter with 0
        // items.
        await(() -> a.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE);
        assertTrue(stored().isEmpty());
        assertEquals(0, rows(a).getAdapter().getItemCount());
    }

    @Test
    public void setTheDefaultAddressTheServerKeepsOne() {
        login();
        State.Address first = seed("1", "张三", "1");
        State.Address second = seed("2", "李四", "0");
        AddressActivity a = list(false);
        // Setting row 1 as default must also clear the first address, so the store keeps a single
        // default.
        tap(row(a, 1, R.id.tv_morendizhi));
        await(() -> second.address_is_default.equals("1"));
        assertEquals("0", first.address_is_default);
    }
}
