/*
 * Robolectric tests for the subscription tab: listing a member's channels, subscribing by code and
 * by suggestion, unsubscribing, opening a channel's articles and sharing it. Each test signs in
 * through subsTab, which waits until the grid shows the expected channel count. The screens are
 * then driven with touch taps and checkbox ticks. The grid is read as two cells more than the
 * channels, so a member with one channel has it at child 0 and the add cell at child 1.
 */
package com.galdador.oner;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.sys.SysPrefer;
import com.util.view.ClearableEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.about.ArticlePagerFragment;
import app.about.SubsAddFragment;
import app.about.SubsDelFragment;
import app.about.SubsFragment;
import app.about.SubsSectionListFragment;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J35 my channels (MT0601), J36 subscribe (MT0603), J37 unsubscribe (MT0604), J38 a channel's articles (MT0602). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void j35TabShowsMembersChannelsAndKeepsSubsMax() throws Exception {
        MainActivity main = subsTab("reader@example.com", "reader123", 1);
        assertTrue(top(main) instanceof SubsFragment);
        assertEquals("[Market Watch]", titles(grid(main)));
        // For the signed-in member's type, the stored channel limit is 20.
        assertEquals(20, SysPrefer.getSubsLimit(main, SysPrefer.getMemberType(main)));
    }

    @Test
    public void j36j37SubscribeByCodeAndSuggestionThenUnsubscribe() throws Exception {
        MainActivity main = subsTab("poor@example.com", "poor123", 0);
        // With no channels, child 0 of the grid is the add cell, so this tap opens the add screen.
        tap(grid(main).getChildAt(0));
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsAddFragment && list(main).getCount() > 2);
        assertTrue(titles(list(main)).contains("[Notices]"));
        ((ClearableEditText) main.findViewById(R.id.channel_ipt)).getEditText().setText("TRIPS02");
        // The typed channel code plus this ticked suggestion make the two subscriptions counted in
        // the message below.
        tick(list(main), "Notices", R.id.check_add);
        main.findViewById(R.id.img_add).performClick();
        confirmAndAcknowledge("Subscribed to 2 channel(s)");
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsFragment && count(main) == 2);
        assertTrue(titles(grid(main)).contains("[Weekend Trips]") && titles(grid(main)).contains("[Notices]"));

        // The settings button opens the unsubscribe screen, where the same check id marks the
        // channels to drop.
        main.findViewById(R.id.img_sett).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsDelFragment && list(main).getCount() > 2);
        tick(list(main), "Weekend Trips", R.id.check_add);
        tick(list(main), "Notices", R.id.check_add);
        main.findViewById(R.id.img_del).performClick();
        confirmAndAcknowledge("Unsubscribed from 2 channel(s)");
        // Waits for the grid to lose every title and for the progress dialog to close, so the
        // empty string asserted next is final.
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsFragment && titles(grid(main)).isEmpty() && !main.getProgDialog().isShowing());
        assertEquals("", titles(grid(main)));
    }

    @Test
    public void j36AddScreenRulesEmptyInputCodeFilterAndMemberTypeLimit() throws Exception {
        MainActivity main = subsTab("reader@example.com", "reader123", 1);
        // With a maximum of 1 and one channel already held, tapping the add cell at child 1 shows
        // the limit toast and stays on the grid.
        SysPrefer.setSubsMax(main, SysPrefer.getEncryptedAccount(main), 1);
        tap(grid(main).getChildAt(1));
        // The toast's format argument is the maximum, here "1".
        assertEquals(String.format(main.getString(R.string.subs_exceed), "1"), ShadowToast.getTextOfLatestToast());
        assertTrue(top(main) instanceof SubsFragment);

        SysPrefer.setSubsMax(main, SysPrefer.getEncryptedAccount(main), 20);
        tap(grid(main).getChildAt(1));
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsAddFragment);
        // With nothing ticked and no code, adding shows the unchecked alert; ticking the code box
        // but leaving it empty shows the code hint instead.
        main.findViewById(R.id.img_add).performClick();
        assertEquals(main.getString(R.string.add_uncheck), alertMessage());
        ((CheckBox) main.findViewById(R.id.check_channel_ipt)).setChecked(true);
        main.findViewById(R.id.img_add).performClick();
        assertEquals(main.getString(R.string.channel_ipt_hint_1), alertMessage());
        TextView code = ((ClearableEditText) main.findViewById(R.id.channel_ipt)).getEditText();
        code.setText("MARKET-01");
        // Text containing a hyphen is refused whole and leaves the box empty, so the code field
        // accepts letters and digits only.
        assertEquals("letters and digits only", "", code.getText().toString());
        code.setText("A".repeat(60));
        // Sixty characters are cut to fifty, the field's maximum length.
        assertEquals(50, code.getText().length());
    }

    @Test
    public void j38ChannelOpensArticleListAndPager() throws Exception {
        MainActivity main = subsTab("reader@example.com", "reader123", 1);
        tap(grid(main).getChildAt(0));
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsSectionListFragment && list(main).getCount() > 2);
        ListView articles = list(main);
        assertEquals("Market Watch", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        View row = null;
        // Only rows already attached to the list are searched.
        for (int i = 0; i < articles.getChildCount(); i++)
            if (texts(articles.getChildAt(i)).contains("Rates hold steady")) row = articles.getChildAt(i);
        row.performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof ArticlePagerFragment && ((ArticlePagerFragment<?>) top(main)).currentArticle != null);
        // The pager opens on the article of the clicked row.
        assertEquals("1001-1", ((ArticlePagerFragment<?>) top(main)).currentArticle.getArticle_id());
    }

    @Test
    public void j38ChannelShareOffersItsTitleAndLink() throws Exception {
        MainActivity main = subsTab("reader@example.com", "reader123", 1);
        // A mail app is installed so that the send intent has a share target.
        installMailApp(main);
        tap(grid(main).getChildAt(0));
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsSectionListFragment && list(main).getCount() > 2);
        main.getToolbarLayout().findViewById(R.id.img_share).performClick();
        Intent send = shared(main);
        // The subject ends with the channel name, and the text carries the channel's share link
        // with its id.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Market Watch"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/Share.aspx?channel_id=c1"));
    }

    private static MainActivity subsTab(String account, String password, int channels) throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, account, password);
        main.findViewById(R.id.tab1).performClick();
        // The count is -1 until the grid has an adapter, so a member with no channels still waits
        // for the grid to load instead of matching early.
        OnerTestSupport.runUntil(() -> count(main) == channels && !main.getProgDialog().isShowing());
        return main;
    }

    private static void confirmAndAcknowledge(String message) throws Exception {
        // Presses the confirm button in the custom confirm dialog, waits for the result alert with
        // this message, then dismisses that alert with its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        OnerTestSupport.runUntil(() -> message.equals(alertMessage()));
        assertEquals(message, alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void tick(ListView l, String title, int checkId) {
        // Ticks every attached row whose texts contain the title; rows scrolled out of view are
        // not reached.
        for (int i = 0; i < l.getChildCount(); i++)
            if (texts(l.getChildAt(i)).contains(title)) ((CheckBox) l.getChildAt(i).findViewById(checkId)).setChecked(true);
    }

    private static void tap(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down and up events 50 ms apart form a tap that reaches touch listeners directly.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // One second of wall time is waited out instead of a condition, since some taps, like the
        // refused add, leave nothing new to wait for.
        long end = System.currentTimeMillis() + 1000;
        OnerTestSupport.runUntil(() -> System.currentTimeMillis() > end);
    }

    /** Channels in the grid: its cells less the add cell and the hidden one. */
    private static int count(MainActivity main) {
        // Example: a member with one channel has three cells, giving 1; a missing grid gives -1.
        return grid(main) == null ? -1 : grid(main).getCount() - 2;
    }

    private static AdapterView<?> grid(MainActivity main) {
        PullToRefreshGridView g = main.findViewById(R.id.pull_to_refresh_gridview);
        // Null until the grid has an adapter, so callers treat an unloaded grid as absent.
        return g == null || g.getRefreshableView().getAdapter() == null ? null : g.getRefreshableView();
    }

    private static ListView list(MainActivity main) {
        PullToRefreshListView l = main.findViewById(R.id.pull_to_refresh_listview);
        // Null when no list is on screen.
        return l == null ? null : l.getRefreshableView();
    }

    private static String titles(ViewGroup g) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = g.getChildAt(i).findViewById(com.facebook.R.id.title);
            // Only visible, non-empty titles count, each wrapped in brackets, so an empty grid
            // yields "" and one channel yields "[Market Watch]".
            if (t != null && t.getVisibility() == View.VISIBLE && t.getText().length() > 0) b.append("[").append(t.getText()).append("]");
        }
        return b.toString();
    }
}
