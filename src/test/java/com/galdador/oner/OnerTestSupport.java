package com.galdador.oner;

import android.provider.Settings;

import com.util.sys.SysPrefer;
import com.util.view.ClearableEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import stub.server.ContentServer;

/** Starts the stub content server once per test JVM and gives the device an id, as a phone has. */
public final class OnerTestSupport {

    private static boolean started;

    public static synchronized void startServer() throws Exception {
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
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            waitForBackground();
        }
        return main;
    }

    /** Signs in through the drawer's login button and the login page, as a user does. */
    public static void signIn(MainActivity main, String account, String password) throws Exception {
        main.onLoginClick();
        runUntil(() -> main.findViewById(R.id.btn_login) != null);
        ((ClearableEditText) main.findViewById(R.id.email)).getEditText().setText(account);
        ((ClearableEditText) main.findViewById(R.id.password)).getEditText().setText(password);
        main.findViewById(R.id.btn_login).performClick();
        runUntil(() -> account.equals(SysPrefer.getAccount(main)));
    }

    public static void waitForBackground() throws InterruptedException {
        Thread.sleep(20);
    }

    /** Lets background calls and the main looper run until the given condition holds (at most ~10 s). */
    public static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            waitForBackground();
        }
    }
}
