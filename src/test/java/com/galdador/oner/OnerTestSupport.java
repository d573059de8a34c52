package com.galdador.oner;

import android.provider.Settings;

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
