/*
 * Exercises the app's entry points from outside the UI against the stub server. These are push
 * messages handed straight to the messaging service, a shared web link used as the launch intent,
 * the push token upload and the in-app update check. Results are read from the notification
 * manager shadow, the shown fragment and the local trace table. The stub server's in-memory store
 * is read through reflection, where serverTraces and serverPushTokens reach fields declared in the
 * superclass of ContentServer's static store.
 */
package com.galdador.oner;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;


import com.galdador.oner.base.BaseSqlActivity;
import com.galdador.oner.enums.SettNewsNoti;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.TraceShareItem;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.RemoteMessage;
import com.util.fcm.MyFcmListenerService;
import com.util.fcm.MyInstanceIDListenerService;
import com.util.sys.SysPrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.about.ArticleFragment;
import app.about.HomePromoListFragment;
import app.about.SubsSectionListFragment2;
import app.update.AppUpdater;
import stub.server.ContentServer;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J51-J54: push notification, shared link with share tracing, push token, in-app update. */
@RunWith(RobolectricTestRunner.class)
public class OutsideTest {

    @Test
    public void twoPushesEachOpenTheirOwnContent() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFcmListenerService fcm = Robolectric.buildService(MyFcmListenerService.class).create().get();
        // Built once and delivered twice: first while news notifications are off, then again after
        // the article push.
        RemoteMessage msg = new RemoteMessage("/topics/news", Map.of("type", "2", "id", "c1",
                "noti_title", "New in Market Watch", "title", "Market Watch", "image", ""), null, null);

        SysPrefer.setNewsNoti(main, SettNewsNoti.Off.getVal());
        fcm.onMessageReceived(msg);
        // With news notifications off, nothing is posted.
        assertEquals(0, shadowOf(nm).size());

        SysPrefer.setNewsNoti(main, SettNewsNoti.On.getVal());
        fcm.onMessageReceived(new RemoteMessage("/topics/news", Map.of("type", "1", "id", "1001-1", "noti_title", "Rates hold steady"), null, null));
        // The article push's notification is kept by reference so the section push's one can be
        // told apart below.
        Notification article = shadowOf(nm).getAllNotifications().get(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fcm.onMessageReceived(msg);
        assertEquals(2, shadowOf(nm).size());
        // Chosen by identity, since the order of the listed notifications is not relied on.
        Notification n = shadowOf(nm).getAllNotifications().stream().filter(x -> x != article).findFirst().get();
        assertEquals("New in Market Watch", shadowOf(n).getContentTitle().toString());

        // The saved intent behind the content intent is what a tap would send; it is delivered
        // through onNewIntent, as to a running MainActivity.
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        main.onNewIntent(opened);
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsSectionListFragment2 && rows(main) > 0);
        assertTrue(rows(main) > 0);
        // The second toolbar view shows the push's title field, not its noti_title.
        assertEquals("Market Watch", ((TextView) MainActivity.toolbarViews[1].findViewById(R.id.toolbar_title)).getText().toString());
        // After one push is opened no notifications remain, so the article is reached below
        // through its saved intent alone.
        assertEquals(0, shadowOf(nm).size());

        main.onNewIntent(shadowOf(article.contentIntent).getSavedIntent());
        // The wait also checks the article id, so it ends only when the pushed article is shown.
        OnerTestSupport.runUntil(() -> top(main) instanceof ArticleFragment && "1001-1".equals(((ArticleFragment<?>) top(main)).getArticleId()));
        assertEquals("1001-1", ((ArticleFragment<?>) top(main)).getArticleId());
    }

    @Test
    public void sharedLinkOpensPromoAndIsReported() throws Exception {
        OnerTestSupport.startServer();
        SysPrefer.setShowGuide(RuntimeEnvironment.getApplication(), false);
        // The link carries promo_id, promo_title and scode; scode is what must reach the server's
        // trace store.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://service.example/Share.aspx?promo_id=p1&promo_title=Economy%20pack&scode=s7Q"));
        // The link is the launch intent, so MainActivity handles it while starting rather than
        // through onNewIntent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // A local trace count of 0 together with the scode on the server shows the record left the
        // local table once it was reported.
        OnerTestSupport.runUntil(() -> top(main) instanceof HomePromoListFragment && rows(main) > 0 && traceShares(main) == 0
                && serverTraces().contains("s7Q"));
        assertTrue("the share was recorded and reported with MS0003", serverTraces().contains("s7Q"));
        assertTrue(top(main) instanceof HomePromoListFragment);
        assertTrue(rows(main) > 0);
        assertEquals(0, traceShares(main));
        // Once the link is handled, the intent's action must be reset to "".
        assertEquals("", main.getIntent().getAction());
    }

    @Test
    public void pushTokenRegistered() throws Exception {
        MyInstanceIDListenerService ids = Robolectric.buildService(MyInstanceIDListenerService.class).get();
        // Called directly with a null intent; the service must store a non-empty registration id
        // in preferences.
        ids.onStartCommand(null, 0, 1);
        String token = SysPrefer.getRegId(RuntimeEnvironment.getApplication());
        assertFalse(token.isEmpty());

        MainActivity main = OnerTestSupport.startMain();
        String serviceId = SysPrefer.getServiceId(main);
        // The server keys uploaded tokens by service id, and startMain must upload the token
        // stored before it.
        OnerTestSupport.runUntil(() -> token.equals(serverPushTokens().get(serviceId)));
        assertEquals(token, serverPushTokens().get(serviceId));
    }

    @Test
    public void updateCheckWithoutOfferDoesNothing() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        Task<AppUpdateInfo> info = main.appUpdateManager.getAppUpdateInfo();
        OnerTestSupport.runUntil(info::isComplete);
        // The info task must complete unsuccessfully; every activity then started for a result is
        // drained, and none may carry the update request code.
        assertFalse(info.isSuccessful());
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null)
            assertNotEquals(AppUpdater.REQUEST_CODE_UPDATE, started.requestCode);
        assertFalse(main.isFinishing());
        assertTrue(top(main) instanceof app.about.HomeFragment);
    }

    private static int traceShares(MainActivity main) {
        // A one-element array, because the anonymous listener can only write to an effectively
        // final variable. The count is read as soon as getTraceShare returns, and onTaskFailed
        // leaves it at 0.
        int[] n = {0};
        BaseSqlActivity.getTraceShare(main, new TaskListener<List<TraceShareItem>>() {
            @Override
            public void onTaskComplete(List<TraceShareItem> items) {
                n[0] = items.size();
            }

            @Override
            public void onTaskFailed() {
            }
        });
        return n[0];
    }

    @SuppressWarnings("unchecked")
    private static String serverTraces() {
        try {
            // store is a static field, so get(null) reads it without an instance.
            Field store = ContentServer.class.getDeclaredField("store");
            store.setAccessible(true);
            Object s = store.get(null);
            // traces is declared on the store's superclass, so that class is searched rather than
            // the runtime class. String.valueOf turns the value into text for callers to search,
            // e.g. for an scode. Reflection failures become an AssertionError so the test fails.
            Field traces = s.getClass().getSuperclass().getDeclaredField("traces");
            traces.setAccessible(true);
            return String.valueOf(traces.get(s));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, String> serverPushTokens() {
        try {
            Field store = ContentServer.class.getDeclaredField("store");
            store.setAccessible(true);
            Object s = store.get(null);
            // pushTokens is found on the same superclass and cast, unchecked, to a map from
            // service id to token.
            Field tokens = s.getClass().getSuperclass().getDeclaredField("pushTokens");
            tokens.setAccessible(true);
            return (Map<String, String>) tokens.get(s);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
