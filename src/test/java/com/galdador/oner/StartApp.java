/*
 * Walks the app from the welcome activity through up to five screens, with the stub server started
 * first. Each screen gets simulated main-looper time and finished background work before it is
 * printed and drawn. The step guide is passed through its skip and guest buttons. The next
 * explicit activity intent recorded by the application picks the following screen, and the walk
 * ends when there is none.
 */
package com.galdador.oner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric with
 * the stub server running, follows each activity it starts, and for each screen prints its visible
 * texts and writes target/screen-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        OnerTestSupport.startServer();
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At most five screens are shown, so a chain of activities that keeps starting new ones
        // still ends.
        for (int n = 1; activity != null && n <= 5; n++) {
            // Forty idles of 250 ms give each screen ten seconds of simulated main-looper time,
            // with background work drained after each step.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
                OnerTestSupport.waitForBackground();
            }
            show(activity, n);
            final Activity shown = activity;
            if (shown instanceof StepActivity) {
                // The guide waits for the user: take its skip buttons, as a user in a hurry would.
                for (int id : new int[]{R.id.skip, R.id.skip, R.id.btn_guest}) {
                    OnerTestSupport.runUntil(() -> shown.findViewById(id) != null && shown.findViewById(id).isShown());
                    shown.findViewById(id).performClick();
                    // A hundred idles of 50 ms, five simulated seconds, follow each click.
                    for (int i = 0; i < 100; i++) {
                        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                        OnerTestSupport.waitForBackground();
                    }
                }
            }
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            // Intents with no component name cannot be built into an activity class, so they are
            // skipped until an explicit one or none remains.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            if (next == null) break;
            // The class is loaded by name and built with the intent itself, so its extras reach
            // the new screen.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + n + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        // Exact 1080 by 1920 measure specs force a full-screen layout before drawing into a bitmap
        // of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory; the screen number and class name keep
        // each picture apart.
        File png = new File("target/screen-" + n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + png.getPath() + ")");
    }

    private static void printTexts(View v) {
        // Invisible or gone views are skipped with their whole subtree, so only on-screen text is
        // printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
