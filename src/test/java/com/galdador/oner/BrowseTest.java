/*
 * Robolectric tests that drive the main activity's browsing screens: the home page, a section's
 * article list, promotion packages, channels, featured articles, the hot ranking and notices. Each
 * test starts the activity through OnerTestSupport and waits with runUntil for asynchronous loads.
 * It then checks either the flattened visible text from shown(), where each visible non-empty
 * TextView's text is followed by "|", or the item counts of adapters. Views that react to touch
 * gestures get synthesized MotionEvents through tap() and pull(). Helpers such as list() look
 * inside whichever fragment is on top, so they are called only after a wait has confirmed that the
 * expected fragment is shown.
 */
package com.galdador.oner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.galdador.oner.model.load.HomeSectionListItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.sys.SysPrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.about.ArticlePagerFragment;
import app.about.BuyFragment;
import app.about.HomeFragment;
import app.about.HomePromoListFragment;
import app.about.HomePromoMoreListFragment;
import app.about.HomeSectionListFragment;
import app.about.HotFrag;
import app.about.PreferArticleFragment;
import app.about.SubsSectionListFragment2;
import app.about.SubsSectionListFragment3;
import app.common.FileUtils;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12-J19: home, section, promo, channel, featured, hot and notice lists. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Both constants use the form shown() produces, so a contains() check passes only when the
     * three names appear one after another in this order.
     */
    private static final String SECTIONS = "Economy|Travel|Science|", CHANNELS = "Market Watch|Weekend Trips|Notices|";

    @Test
    public void homeShowsServerContentThenLocalTablesOffline() throws Exception {
        // This is set before the activity starts, so every image decode in this test, including
        // the toolbar logo's, follows it.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // bytes that are no image show nothing, as on a device
        MainActivity main = OnerTestSupport.startMain();
        assertHome(main);
        // the toolbar shows the logo the server sends
        OnerTestSupport.runUntil(() -> ((ImageView) main.findViewById(R.id.toolbar_img)).getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(((ImageView) main.findViewById(R.id.toolbar_img)).getDrawable() instanceof GlideBitmapDrawable);
        // For both the section row and the hot row, the test waits for the first view holder to be
        // bound. It then requires the title's measured height to be at least one line height, so a
        // card whose title is laid out with no room fails.
        for (int id : new int[] {R.id.recyc_section, R.id.recyc_hot}) {
            RecyclerView r = main.findViewById(id);
            OnerTestSupport.runUntil(() -> r.findViewHolderForAdapterPosition(0) != null);
            TextView title = r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemTitle);
            assertTrue("a home card's title has room for a line", title.getHeight() >= title.getLineHeight());
        }
        HomeFragment home = (HomeFragment) top(main);
        // The current home object is kept by reference. A new download assigns a new object, so
        // the identity check below detects the refresh even when the content is unchanged.
        Object first = home.homeItem;
        // A downward drag of 300 px over the scroll view's refresh area, from y 10 to y 310.
        pull(main.findViewById(R.id.pull_refresh_scrollview), 300);
        OnerTestSupport.runUntil(() -> home.homeItem != first);
        assertTrue("pulling down downloads the home again", home.homeItem != first);
        // Lets the refreshed content be bound before assertHome checks the whole page again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertHome(main);

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the default network inactive on the shadowed ConnectivityManager before a second
        // activity is built. Whatever that new activity shows must then come from its local
        // tables.
        shadowOf(cm).setDefaultNetworkActive(false);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // items() returns -1 until the hot list has an adapter, so this waits for a bound list
        // that has at least one row.
        OnerTestSupport.runUntil(() -> items(offline, R.id.recyc_hot) > 0);
        assertHome(offline);
    }

    /**
     * The online and offline runs must produce the same screen: sections, channels and the article
     * title in the flattened text, plus fixed counts for the pager and the three lists. Because
     * items() gives -1 for a missing list or adapter, an absent list fails the count check instead
     * of throwing.
     */
    private static void assertHome(MainActivity main) {
        String home = shown(main.findViewById(R.id.tabContainer));
        assertTrue(home, home.contains(SECTIONS) && home.contains(CHANNELS) && home.contains("Rates hold steady|"));
        assertEquals(5 + 2, ((ViewPager) main.findViewById(R.id.topic12_viewPager)).getAdapter().getCount());
        assertEquals(2, items(main, R.id.recyc_promo));
        assertEquals(3, items(main, R.id.recyc_section));
        assertEquals(5, items(main, R.id.recyc_hot));
    }

    @Test
    public void sectionOpensItsArticlesAndPagesOn() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        tapItem(main, R.id.recyc_section, 0);
        // The wait needs both the section list fragment on top and some rows, because list() reads
        // from the top fragment's view.
        OnerTestSupport.runUntil(() -> top(main) instanceof HomeSectionListFragment && rows(main) > 0);
        // This is exact equality on the list's flattened text. Any extra visible text inside the
        // list, such as a header label, would make it fail.
        assertEquals("Rates hold steady|Exports rebound|Service notice: maintenance|", shown(list(main)));

        // Clears earlier toasts, so the wait below can only end on a toast raised by the load-more
        // pull.
        ShadowToast.reset();
        ListView rows = list(main).getRefreshableView();
        // Scrolling to the last row puts the list at its bottom edge, so the upward drag that
        // follows asks for more articles instead of refreshing. The 100 ms idle lets the scroll
        // settle first.
        rows.setSelection(rows.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        pull(list(main), -300);
        OnerTestSupport.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.no_more_article), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionArticleReadIsMarkedReadOnReturn() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        tapItem(main, R.id.recyc_section, 0);
        // read() stays null until the section list's adapter holds the article, and the article
        // has to start out unread.
        OnerTestSupport.runUntil(() -> read(main) != null);
        assertEquals(false, read(main));
        View page = titled(list(main), "Exports rebound");
        while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
        tap(page);
        // Waits for the article pager and for rows() to report a ListClicked record, so the click
        // is recorded before going back to the list.
        OnerTestSupport.runUntil(() -> top(main) instanceof ArticlePagerFragment && rows("ListClicked") > 0);
        main.onBackPressed();
        OnerTestSupport.runUntil(() -> Boolean.TRUE.equals(read(main)));
        assertEquals(true, read(main));
    }

    /** Whether the shown section list has "Exports rebound" as read (what greys its row), null before it lists it. */
    private static Boolean read(MainActivity main) {
        // Returns null while another fragment is on top or the section list has no adapter yet,
        // which keeps the callers' waits running.
        if (!(top(main) instanceof HomeSectionListFragment) || ((HomeSectionListFragment<?>) top(main)).adapter == null) return null;
        for (HomeSectionListItem.SectionBean b : ((HomeSectionListFragment<?>) top(main)).adapter.getItems())
            if (b.getArticle_title().equals("Exports rebound")) return b.isAll_list_clicked();
        return null;
    }

    /**
     * A depth-first search in child order that returns the first TextView whose whole text equals
     * the given string, or null when none does.
     */
    private static View titled(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = titled(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void promoListAndPackagePurchase() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        // Registers a new member first, so the purchase below changes only this member's balance.
        register(main);
        openPromo(main);
        // The list's head must show the price and size lines, then the "more" label, then the
        // first article, all in this order.
        assertTrue(shown(list(main)).startsWith(promo(main) + main.getString(R.string.more) + "|Rates hold steady|"));
        // The balance is read before buying, so the deduction can be checked afterwards.
        int before = SysPrefer.getMemberPoint(main, SysPrefer.getEncryptedAccount(main));

        main.findViewById(R.id.promo_point).performClick();
        // confirm() answers the purchase prompt that the click opened.
        confirm();
        OnerTestSupport.runUntil(() -> shown(list(main)).startsWith(main.getString(R.string.already_buy)));
        assertTrue(shown(list(main)).startsWith(main.getString(R.string.already_buy)));
        // The deduction must equal the 15-point price that promo() expects in the head.
        assertEquals(before - 15, SysPrefer.getMemberPoint(main, SysPrefer.getEncryptedAccount(main)));
    }

    /** The package head's price and size lines: 15 points, 2 articles. */
    private static String promo(MainActivity main) {
        // Concatenating a string with an int appends the digits. The result is only_point_1, then
        // "15", then only_point_2 and "|", followed by the same pattern with "2" for the article
        // count.
        return main.getString(R.string.only_point_1) + 15 + main.getString(R.string.only_point_2) + "|"
                + main.getString(R.string.promo_topic_1) + 2 + main.getString(R.string.promo_topic_2) + "|";
    }

    @Test
    public void packageShortOfPointsLeadsToBuyPoints() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "poor@example.com", "poor123");
        openPromo(main);
        main.findViewById(R.id.promo_point).performClick();
        // The balance is too low, so the click must open a dialog whose text asks the member to
        // buy points instead of buying the package.
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.no_point_need_buy)));
        confirm();
        OnerTestSupport.runUntil(() -> top(main) instanceof BuyFragment);
        assertTrue(top(main) instanceof BuyFragment);
        // Confirming opens the buy screen but takes no points, so the balance stays at 5.
        assertEquals(5, SysPrefer.getMemberPoint(main, SysPrefer.getEncryptedAccount(main)));
    }

    @Test
    public void morePromosListsAllFromLocalStore() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        main.findViewById(R.id.view_more_promo).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof HomePromoMoreListFragment && rows(main) > 0);
        // rows() counts one more row than there are packages, so two packages are expected.
        assertEquals(2, rows(main) - 1);
        ListView rows = list(main).getRefreshableView();
        // Picks the first data row among the on-screen children. For example, with one header and
        // the list unscrolled, the index is 1 - 0 = 1.
        tap(rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition()));
        OnerTestSupport.runUntil(() -> top(main) instanceof HomePromoListFragment && rows(main) > 0);
        assertTrue(shown(list(main)), shown(list(main)).startsWith(promo(main)));
    }

    @Test
    public void channelOpensItsArticles() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        ViewGroup chans = main.findViewById(R.id.listView_home_channel);
        // Taps the item layout of the second child in the channel list, using touch events instead
        // of performClick.
        tap(chans.getChildAt(1).findViewById(R.id.itemLayout));
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsSectionListFragment2 && rows(main) > 0);
        assertTrue(shown(list(main)).contains("A weekend in the mountains|"));
        assertTrue(shown(list(main)).contains("Island hopping on a budget|"));
    }

    @Test
    public void featuredTogglesLatestWeekAndThreeMonths() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        main.findViewById(R.id.tab2).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof PreferArticleFragment && rows(main) > 0);
        // The default period is expected to give 6 articles after subtracting the one extra
        // counted row, and the three-month filter gives 8.
        assertEquals(6, rows(main) - 1);
        main.findViewById(R.id.latest_three_month).performClick();
        OnerTestSupport.runUntil(() -> rows(main) - 1 == 8);
        assertEquals(8, rows(main) - 1);
        // The three-month button must stay selected after its list loads.
        assertTrue(main.findViewById(R.id.latest_three_month).isSelected());
    }

    @Test
    public void hotRanksByDayWeekMonth() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        main.findViewById(R.id.tab3).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof HotFrag && rows(main) > 0);
        // The ranking shows 3 articles for a day, 6 for a week and 7 for a month. Each row starts
        // with its rank number, so the first row reads "1|" followed by the title.
        assertEquals(3, rows(main) - 1);
        assertTrue(shown(list(main)).startsWith("1|A weekend in the mountains|"));
        main.findViewById(R.id.btn_w_rank).performClick();
        OnerTestSupport.runUntil(() -> rows(main) - 1 == 6);
        assertEquals(6, rows(main) - 1);
        main.findViewById(R.id.btn_m_rank).performClick();
        OnerTestSupport.runUntil(() -> rows(main) - 1 == 7);
        assertEquals(7, rows(main) - 1);
    }

    @Test
    public void noticesTabListsNotices() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        main.findViewById(R.id.tab5).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof SubsSectionListFragment3 && rows(main) > 0);
        assertTrue(shown(list(main)).contains("Service notice: maintenance|"));
        // The notice channel's id is read from the fragment's loader at run time. Cached pictures
        // live in the list's cache directory with that id appended.
        String channel = ((SubsSectionListFragment3) top(main)).loader.getChannelId(), dir = FileUtils.getCacheDirPath(main, "SubsSectionList") + channel;
        // The row picture's file name is built from the article id alone, while the head picture's
        // name is the channel id, an underscore and the article id.
        File row = new File(dir, FileUtils.getJpgFileName("SubsSectionList", "9001-1")), head = new File(dir, FileUtils.getJpgFileName("SubsSectionList", channel + "_9001-1"));
        // A file that does not exist yet has length 0, so this wait covers both the file's
        // creation and its first bytes.
        OnerTestSupport.runUntil(() -> row.length() > 0 && head.length() > 0);
        assertTrue("the list's and its head's pictures are kept for offline use", row.length() > 0 && head.length() > 0);
    }

    /** A new member (the server's starting points), so no shared account's points change. */
    private static void register(MainActivity main) throws Exception {
        // nanoTime makes the address different on each call, so registration never meets an
        // account that already exists.
        String email = "browse" + System.nanoTime() + "@example.com";
        main.onLoginClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.regist) != null);
        main.findViewById(R.id.regist).performClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.btn_regist) != null);
        type(main, R.id.email, email);
        type(main, R.id.name, "Browser");
        type(main, R.id.password, "secret12");
        type(main, R.id.confirm_new_pwd, "secret12");
        // The agreement checkbox is ticked before the register button is clicked.
        main.findViewById(R.id.chk_read).performClick();
        main.findViewById(R.id.btn_regist).performClick();
        // Registration counts as done once the stored account equals the new address. confirm()
        // then answers the dialog that is left open.
        OnerTestSupport.runUntil(() -> email.equals(SysPrefer.getAccount(main)));
        confirm();
    }

    private static void openPromo(MainActivity main) throws Exception {
        // Switches to the home tab first, because another tab may be on top when this is called.
        main.findViewById(R.id.tab0).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof HomeFragment && items(main, R.id.recyc_promo) > 0);
        tapItem(main, R.id.recyc_promo, 0);
        OnerTestSupport.runUntil(() -> top(main) instanceof HomePromoListFragment && rows(main) > 0);
    }

    private static PullToRefreshListView list(MainActivity main) {
        // Looks only inside the top fragment's view, so a list belonging to a fragment behind it
        // is never found.
        return top(main).getView().findViewById(R.id.pull_to_refresh_listview);
    }

    private static int items(MainActivity main, int recyclerId) {
        RecyclerView r = main.findViewById(recyclerId);
        // Returns -1 both for a missing view and for a list that has no adapter yet, which callers
        // treat as not loaded.
        return r == null || r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /** The texts of all shown text views under v, each followed by "|". */
    private static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // isShown() requires the view and all of its ancestors to be visible, so a hidden subtree
        // adds nothing.
        if (v == null || !v.isShown()) return;
        // Empty TextViews are skipped, so they add no stray "|" separator.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static void tapItem(MainActivity main, int recyclerId, int pos) throws Exception {
        RecyclerView r = main.findViewById(recyclerId);
        OnerTestSupport.runUntil(() -> r.findViewHolderForAdapterPosition(pos) != null);
        tap(r.findViewHolderForAdapterPosition(pos).itemView);
    }

    /** A finger's tap: down and up, then the wait a single tap needs to be confirmed. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t and touch the point (5, 5) in the view's own coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The 400 ms idle is longer than the platform's default double-tap timeout of 300 ms, so a
        // detector waiting to rule out a second tap reports the single tap.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** A finger's drag over a pull-to-refresh view: down (dy > 0) or up (dy < 0) past its threshold. */
    private static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Downward drags start near the top and upward drags start low. For dy 300 the moves reach
        // y 85, 160, 235 and 310. For dy -300 they reach 325, 250, 175 and 100, and the up event
        // lands at y + dy.
        float y = dy > 0 ? 10 : 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 4; i++) {
            // The four move events are 20 ms apart, so the whole gesture ends at 100 ms. The
            // looper is not idled here, so callers wait afterwards.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }
}
