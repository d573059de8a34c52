/*
 * Shared setup and probes for the Robolectric tests. startServer and startMain bring the app to a
 * known state, and signIn and the click helpers act as a user would. runUntil advances the main
 * looper's clock in 50 ms steps, with a short real sleep so background responses get posted, until
 * a condition holds. The probes only read state: the tab-container fragment, list and table row
 * counts, dialog messages and visible texts. installMailApp and shared serve tests that share
 * images.
 */
package com.galdador.oner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.sys.SysPrefer;
import com.util.view.ClearableEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.adapter.DrawerMenuAdapter;
import app.cache.OnerDatabaseHolder;


import stub.server.ContentServer;

/** Starts the stub content server once per test JVM and gives the device an id, as a phone has; helpers the tests share. */
public final class OnerTestSupport {

    /**
     * Static, so the server starts once while this class stays loaded, whereas the device id is
     * written on every call.
     */
    private static boolean started;

    public static synchronized void startServer() throws Exception {
        // Written before the started check, so each test's fresh settings get the id even when the
        // server is already running.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        if (!started) {
            ContentServer.start();
            started = true;
        }
    }

    /** MainActivity as the start leaves it after the guide was skipped, once its home download is done. */
    public static MainActivity startMain() throws Exception {
        startServer();
        SysPrefer.setShowGuide(RuntimeEnvironment.getApplication(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed 20 rounds rather than a condition: 20 × 250 ms gives 5 s of looper time and
        // about 0.4 s of real sleep for the home download to arrive.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            waitForBackground();
        }
        return main;
    }

    /** Signs in through the drawer's login button and the login page, as a user does. */
    public static void signIn(MainActivity main, String account, String password) throws Exception {
        main.onLoginClick();
        // The login page is shown through the looper, so its fields exist only after this wait.
        runUntil(() -> main.findViewById(R.id.btn_login) != null);
        ((ClearableEditText) main.findViewById(R.id.email)).getEditText().setText(account);
        ((ClearableEditText) main.findViewById(R.id.password)).getEditText().setText(password);
        main.findViewById(R.id.btn_login).performClick();
        // Ends once the stored account equals the one typed; if that account is already signed in,
        // it returns at once.
        runUntil(() -> account.equals(SysPrefer.getAccount(main)));
    }

    public static void waitForBackground() throws InterruptedException {
        // A short real pause between idle steps so background threads can post their results to
        // the main looper.
        Thread.sleep(20);
    }

    /** Lets background calls and the main looper run until the given condition holds (at least 500 steps, and at most 30 s). */
    public static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Keeps going while fewer than 500 steps have run or the 30 s deadline is still ahead, so
        // it stops at the later of the two. Each step is 50 ms of looper time plus 20 ms of real
        // sleep, so 500 steps take at least 10 s. It returns without failing when the condition
        // never holds, so callers assert afterwards.
        for (int i = 0; (i < 500 || System.currentTimeMillis() < end) && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            waitForBackground();
        }
    }

    /** The fragment shown in the tab container. */
    public static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.tabContainer);
    }

    /** Rows of the shown fragment's list, its loading header included; -1 without one. */
    public static int rows(MainActivity main) {
        Fragment f = top(main);
        // -1 when no fragment is shown or its view is not created yet.
        if (f == null || f.getView() == null) return -1;
        PullToRefreshListView l = f.getView().findViewById(R.id.pull_to_refresh_listview);
        // -1 also when the fragment has no pull-to-refresh list or its adapter is not set.
        if (l == null || l.getRefreshableView().getAdapter() == null) return -1;
        return l.getRefreshableView().getAdapter().getCount();
    }

    /** Rows of a database table. */
    public static int rows(String table) {
        // The table name is joined into the SQL, so callers pass a fixed name; count(*) always
        // yields one row, so an empty table gives 0, and try-with-resources closes the cursor.
        try (Cursor c = OnerDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase().rawQuery("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The texts of all text views under v, each in brackets. */
    public static String texts(View v) {
        // TextView is checked first, so buttons add their labels too; e.g. a group holding a title
        // "Hi" and a button "OK" gives "[Hi][OK]", while views that are neither add nothing.
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    public static String text(Activity a, int id) {
        // The id must name a TextView in the activity's current layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String value) {
        ((ClearableEditText) a.findViewById(id)).getEditText().setText(value);
    }

    /** A dialog's message, "" without one. */
    public static String message(Dialog d) {
        // android.R.id.message is where AlertDialog puts its message, so a custom dialog without
        // that view gives "".
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /** The latest dialog's message while it shows, else "". */
    public static String alertMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so waits on its message cannot match a stale
        // one.
        return message(d == null || !d.isShowing() ? null : d);
    }

    /** Presses the latest dialog's positive button. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Clicks the drawer row with this title, as a user does. */
    public static void drawer(MainActivity main, int titleRes) {
        // Does not open the drawer; every row with a matching title is clicked, and nothing
        // happens when none matches.
        ListView list = main.findViewById(R.id.left_drawer_listview);
        for (int i = 0; i < DrawerMenuAdapter.menuItems.size(); i++) {
            if (DrawerMenuAdapter.menuItems.get(i).titleRes == titleRes) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /** A mail app to share images with (the share sheet offers only mail, LINE and Drive). */
    public static void installMailApp(Activity a) throws Exception {
        // FileProvider keeps the file roots of the first test that shared in a static cache; each test has its own data folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.google.android.gm";
        mail.activityInfo.name = "com.google.android.gm.ComposeActivity";
        Shadows.shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), mail);
    }

    /** The intent offered by the share sheet once it opens; other activities started before it are passed over. */
    public static Intent shared(Activity a) throws InterruptedException {
        // Non-chooser intents are taken off the queue as they are seen, so the wait ends with the
        // chooser at the head and the later getNextStartedActivity returns it.
        runUntil(() -> {
            Intent i = Shadows.shadowOf(a).peekNextStartedActivity();
            if (i != null && !Intent.ACTION_CHOOSER.equals(i.getAction())) Shadows.shadowOf(a).getNextStartedActivity();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction());
        });
        // The offered intent is the one the chooser carries in EXTRA_INTENT.
        return Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public static int points(MainActivity main) {
        // Points are stored per encrypted account, so this reads the current account's balance.
        return SysPrefer.getMemberPoint(main, SysPrefer.getEncryptedAccount(main));
    }
}
