/*
 * Robolectric tests for the reading settings, about pages, FAQ, service mail and release storage
 * screens, each reached through the drawer helper, which clicks a row and then lets work settle.
 * Settings rows change their option with each tap and store it through SysPrefer, and a newly
 * built activity must read the same values back. The language test registers a lifecycle callback
 * to catch the activity created by the recreate. Web screens are checked through the URL their
 * WebView last loaded, and that URL is fetched over the network to check its page text.
 */
package com.galdador.oner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdador.oner.enums.SettDisplay;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.SettNewsNoti;
import com.galdador.oner.enums.SettShowNextBuy;
import com.galdador.oner.enums.SettShowUnCompleteRead;
import com.galdador.oner.enums.SettTextSize;
import com.google.android.material.tabs.TabLayout;
import com.util.sys.SysPrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.about.FaqFragment;
import app.about.ServRuleFrag;
import app.about.SettFragment;
import app.common.FileUtils;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45 reading settings, J46 about/privacy/terms, J47 FAQ, J48 service mail, J49 release storage. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void j45SettingsChangeAndStayAfterRestart() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        drawer(main, R.string.read_sett);
        assertTrue(main.getForegroundFrag() instanceof SettFragment);

        // Each tap moves a row to its next option. Display is tapped twice, going to LYellow and
        // then to Gray.
        assertEquals(SettDisplay.LYellow.getLabel(main), tap(main, R.id.display));
        assertEquals(SettTextSize.Large.getLabel(), tap(main, R.id.textSize));
        assertEquals(SettNewsNoti.Off.getLabel(main), tap(main, R.id.newsNoti));
        assertEquals(SettShowNextBuy.Off.getLabel(main), tap(main, R.id.showNextBuy));
        assertEquals(SettShowUnCompleteRead.Off.getLabel(main), tap(main, R.id.showUnCompleteRead));
        assertEquals(SettDisplay.Gray.getLabel(main), tap(main, R.id.display));
        // The stored values are checked as well as the labels, since the restart below depends on
        // storage.
        assertEquals(SettDisplay.Gray.getVal(), SysPrefer.getDisplay(main));
        assertEquals(SettTextSize.Large.getVal(), SysPrefer.getTextSize(main));
        assertEquals(SettNewsNoti.Off.getVal(), SysPrefer.getNewsNoti(main));
        assertEquals(SettShowNextBuy.Off.getVal(), SysPrefer.getShowNextBuy(main));
        assertEquals(SettShowUnCompleteRead.Off.getVal(), SysPrefer.getShowUnCompleteRead(main));

        // A second activity built with setup runs create, start and resume, so its rows show only
        // what was stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(again, R.string.read_sett);
        assertEquals(SettDisplay.Gray.getLabel(again), option(again, R.id.display));
        assertEquals(SettTextSize.Large.getLabel(), option(again, R.id.textSize));
        assertEquals(SettNewsNoti.Off.getLabel(again), option(again, R.id.newsNoti));
        assertEquals(SettShowNextBuy.Off.getLabel(again), option(again, R.id.showNextBuy));
        assertEquals(SettShowUnCompleteRead.Off.getLabel(again), option(again, R.id.showUnCompleteRead));
    }

    @Test
    public void j45LanguageSwitchRecreatesInSimplifiedChinese() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        // The traditional Chinese strings are read before switching, to compare with the strings
        // after the recreate.
        String tw = main.getString(R.string.read_sett), hotTw = main.getString(R.string.btn_w_rank);
        drawer(main, R.string.read_sett);
        assertEquals(main.getString(R.string.zh_tw), option(main, R.id.lang));
        // The one-element array lets the callback hand back the new activity to the polling
        // lambda, which can only capture effectively final variables.
        MainActivity[] recreated = new MainActivity[1];
        // The callback is registered on the application, because the recreated activity is a new
        // instance that has no link to this one.
        main.getApplication().registerActivityLifecycleCallbacks(new Created(recreated));

        main.findViewById(R.id.lang).performClick();
        OnerTestSupport.runUntil(() -> recreated[0] != null);
        assertEquals(SettLang.CN.getVal(), SysPrefer.getLang(main));
        // The old instance must be destroyed, not reused with new resources.
        assertTrue(main.isDestroyed());
        MainActivity fresh = recreated[0];
        // The recreated activity's resources must give a different string for the same id.
        assertNotEquals(tw, fresh.getString(R.string.read_sett));
        drawer(fresh, R.string.read_sett);
        assertEquals(fresh.getString(R.string.zh_cn), option(fresh, R.id.lang));
        assertEquals(fresh.getString(R.string.read_sett), ((TextView) fresh.findViewById(R.id.toolbar_title)).getText().toString());
        // Another screen follows too: the Hot tab's weekly button.
        fresh.findViewById(R.id.tab3).performClick();
        OnerTestSupport.runUntil(() -> fresh.findViewById(R.id.btn_w_rank) != null);
        assertNotEquals(hotTw, OnerTestSupport.text(fresh, R.id.btn_w_rank));
        assertEquals(fresh.getString(R.string.btn_w_rank), OnerTestSupport.text(fresh, R.id.btn_w_rank));
    }

    @Test
    public void j46AboutTabsLoadServerPagesAndUnknownLinksPrompt() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        drawer(main, R.string.about_1);
        ServRuleFrag about = (ServRuleFrag) main.getForegroundFrag();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] pages = {"About", "PrivacyPolicy", "TermsOfService"};
        String[] texts = {"Oner is a news and magazine reader.", "We keep your account", "Points are not refundable."};
        // Selecting tabs 0 to 2 must load the About, PrivacyPolicy and TermsOfService pages in
        // that order.
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            String url = shadowOf(about.webView).getLastLoadedUrl();
            // Each URL must carry a txno query parameter first and a lang parameter after it.
            assertTrue(url, url.startsWith("https://service.example/About/" + pages[i] + ".aspx?txno="));
            assertTrue(url, url.contains("&lang="));
            assertTrue(fetch(url).contains(texts[i]));
        }
        // The WebView must refuse mixed HTTP content on its HTTPS pages.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, about.webView.getSettings().getMixedContentMode());

        // A link to another host must be taken over by the client (the call returns true) and must
        // open a prompt dialog instead of loading.
        assertTrue(about.webViewClient.shouldOverrideUrlLoading(about.webView, "https://elsewhere.example/offer"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(main.getString(R.string.unknow_open_browser),
                ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void j47FaqLoadsServerPage() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        drawer(main, R.string.faq);
        FaqFragment faq = (FaqFragment) main.getForegroundFrag();
        String url = shadowOf(faq.webView).getLastLoadedUrl();
        // The FAQ page URL follows the same About path and parameters as the about tabs.
        assertTrue(url, url.startsWith("https://service.example/About/Faq.aspx?txno="));
        assertTrue(url, url.contains("&lang="));
        assertTrue(fetch(url).contains("How do I buy points?"));
    }

    @Test
    public void j48ServiceMailSendsDeviceDetails() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        drawer(main, R.string.serv_mail);
        // The service mail row starts a chooser, and the mail intent is wrapped inside it.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(main.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(main.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The service id is checked for being non-empty, so the body check below really tests that
        // the id appears.
        assertFalse(SysPrefer.getServiceId(main).isEmpty());
        // The body must begin with the service id label, the id and a newline, and the device
        // model, brand and release must follow somewhere.
        assertTrue(body, body.startsWith(main.getString(R.string.service_id) + SysPrefer.getServiceId(main) + "\n"));
        assertTrue(body, body.contains(Build.MODEL) && body.contains(Build.BRAND) && body.contains(Build.VERSION.RELEASE));
    }

    @Test
    public void j49ReleaseStorageClearsCachesAndTables() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        main.findViewById(R.id.tab3).performClick();
        // The File is made before clearing, so the test can check afterwards that the HomeSection
        // cache directory is gone.
        File images = new File(FileUtils.getCacheDirPath(main, "HomeSection"));
        // The Hot tab has to fill its table first, so that clearing it can be seen.
        OnerTestSupport.runUntil(() -> rows("Hot") > 0);
        assertTrue(rows("Hot") > 0);

        drawer(main, R.string.release_storage);
        // The confirm dialog is the latest one right after the drawer click.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.release_storage_hint),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's listener runs as the next main-thread task. The clearing then runs off
        // the UI thread, so the progress dialog shows meanwhile.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The progress dialog must be showing while the clearing runs, and hidden once the success
        // alert appears.
        assertTrue(main.getProgDialog().isShowing());
        String succ = main.getString(R.string.release_storage_succ);
        OnerTestSupport.runUntil(() -> succ.equals(alertMessage()));
        assertEquals(succ, alertMessage());
        assertFalse(main.getProgDialog().isShowing());
        // Both the Hot table rows and the cached image directory must be gone.
        assertEquals(0, rows("Hot"));
        assertFalse(images.exists());
    }

    private static String fetch(String url) throws Exception {
        // try-with-resources closes the stream. The whole body is read and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps a settings row and returns the option it then shows. */
    private static String tap(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return option(main, row);
    }

    private static String option(MainActivity main, int row) {
        // This reads the option text inside the row without clicking it, so it can read back a
        // value without changing it.
        return ((TextView) main.findViewById(row).findViewById(R.id.option)).getText().toString();
    }

    /** Clicks the drawer row with this title, as a user does, and lets its screen settle. */
    private static void drawer(MainActivity main, int titleRes) throws Exception {
        OnerTestSupport.drawer(main, titleRes);
        // The condition never holds, so this waits out runUntil's full polling window and lets
        // queued work finish.
        OnerTestSupport.runUntil(() -> false);
    }

    /** Catches the MainActivity created after the current one (a recreate). */
    private static class Created implements Application.ActivityLifecycleCallbacks {
        /**
         * This is the array shared with the test. Each MainActivity created after registration
         * overwrites its single slot, so it ends up holding the latest one.
         */
        private final MainActivity[] into;

        Created(MainActivity[] into) {
            this.into = into;
        }

        @Override
        public void onActivityCreated(Activity a, Bundle b) {
            // Only MainActivity instances count, so any other activity created meanwhile is
            // ignored.
            if (a instanceof MainActivity) into[0] = (MainActivity) a;
        }

        /**
         * The other lifecycle callbacks do nothing; only creation is needed to catch the recreate.
         */
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        @Override public void onActivityDestroyed(Activity a) {}
    }
}
