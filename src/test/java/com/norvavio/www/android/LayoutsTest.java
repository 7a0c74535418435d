/*
 * Logs in, then starts every activity listed in the manifest with a shared set of extras and
 * checks that each one put a view under its content frame. It then inflates every XML file in two
 * layout directories, using the started MainActivity as the context. Failures are collected as
 * text instead of thrown, so one run reports every broken screen and layout together.
 */
package com.norvavio.www.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvavio.www.android.base.Address;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every screen of the manifest opens with its layout inflated, and every layout file inflates. */
public class LayoutsTest extends AppTestCase {

    @Test
    public void everyScreenAndEveryLayoutInflates() throws Exception {
        // Screens are started with the seed member's session rather than as a guest.
        login();
        List<String> failed = new ArrayList<>();
        Activity host = null;
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : screens) {
            if (info.name.endsWith(".HelpActivity")) continue; // an empty AppCompatActivity: no layout
            try {
                // A manifest entry that is not an Activity throws here; the catch below records it
                // like any other failure.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                Activity a = start(type, extras(new Intent(RuntimeEnvironment.getApplication(), type)));
                ViewGroup content = a.findViewById(android.R.id.content);
                // An empty content frame means the screen opened without a layout.
                if (content.getChildCount() == 0) failed.add(info.name + ": nothing inflated");
                if (host == null && a instanceof MainActivity) host = a;
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        int layouts = 0;
        // Both directories are resolved against the working directory and must exist, since list()
        // returns null for a missing one.
        for (String dir : new String[]{"src/main/res/layout", "stubs/res/layout"}) {
            for (String file : new File(dir).list()) {
                // For example "a.xml" becomes "a", the bare name getIdentifier expects; an unknown
                // name yields 0, which makes inflate throw.
                String name = file.replace(".xml", "");
                int id = host.getResources().getIdentifier(name, "layout", host.getPackageName());
                try {
                    // Inflating into a parent with attachToRoot true also accepts <merge> layouts,
                    // which cannot inflate without one.
                    LayoutInflater.from(host).inflate(id, new FrameLayout(host), true);
                    layouts++;
                } catch (Throwable e) {
                    failed.add(name + ": " + e);
                }
            }
        }
        // Comparing the list's string form shows every failure in the assertion message.
        assertEquals("[]", failed.toString());
        // These lower bounds stop the test from passing when the manifest or the layout
        // directories yield almost nothing.
        assertTrue(screens.length > 45 && layouts > 110);
    }

    /** The extras the screens read, with values the stand-in server knows. */
    private static Intent extras(Intent i) {
        Bundle goods = new Bundle();
        // Both ids are given the value "2", which the server's data has to know.
        for (String key : new String[]{"store_id", "goods_common_id"}) goods.putString(key, "2");
        for (String key : new String[]{"pictures", "piclists", "PreData", "PreAddData"}) goods.putSerializable(key, new ArrayList<>());
        return i.putExtra("reason_lists", new ArrayList<>()).putExtra("data", new Address()).putExtra("goods", goods);
    }
}
