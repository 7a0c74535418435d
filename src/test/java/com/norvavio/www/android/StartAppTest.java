/*
 * Starts the launcher and answers its permission prompt. It checks that nothing opens before the
 * answer and that MainActivity opens after it. It then waits for the shop tab's server data, draws
 * the screen with native graphics into a PNG and prints the texts. The second test leaves the
 * launcher right after answering and checks that its delayed start never fires.
 */
package com.norvavio.www.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The app's start: `mvn test -Dtest=StartAppTest` writes target/start.png and prints the texts shown. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTestCase {

    @Test
    public void launcherOpensMainActivityOnTheShopTabFilledFromTheServer() throws Exception {
        StartActivity start = start(StartActivity.class);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("为了您能正常使用，需要以下权限：手机状态、存储空间", shadowOf(ask).getMessage().toString());
        // Three seconds pass with the prompt unanswered and nothing starts, so the launcher waits
        // for the answer before it moves on.
        advance(3000);
        assertNull(nextStarted(start));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Zero runs only the work already due, which here starts MainActivity.
        advance(0);
        Intent next = nextStarted(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = start(MainActivity.class, next);
        View screen = main.getWindow().getDecorView();
        // The store name appears only after the shop tab's request is answered.
        await(() -> texts(screen).contains("数码旗舰店"));
        List<String> shown = texts(screen);
        assertTrue(shown.contains("商城"));

        // 720×1280 px is the 360×640 dp of the qualifiers at xhdpi's 2× density.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Real pixels are drawn here only because of the NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        System.out.println("Texts shown: " + shown);
    }

    @Test
    public void leavingTheLauncherBeforeItsDelayOpensNothing() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Back press and destroy come before the 3000 ms delay elapses. Advancing past it
        // afterwards proves the pending start was dropped when the screen was left.
        start.get().onBackPressed();
        start.pause().stop().destroy();
        advance(3000);
        assertNull(nextStarted(start.get()));
    }
}
