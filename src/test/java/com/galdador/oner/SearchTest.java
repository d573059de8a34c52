/*
 * Robolectric tests that drive the search screen the way a user would: opening it from the home
 * page, typing into the search box, reading and clicking result rows, and checking the article
 * page that a result opens. Every step that depends on background work is followed by
 * OnerTestSupport.runUntil with a condition on the visible state, so the assertions after it read
 * settled views. The private helpers look up views under the top fragment rather than the whole
 * activity. They read rows by building them from the list adapter, so rows off screen are counted
 * too.
 */
package com.galdador.oner;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.view.IconicText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.about.ArticleFragment;
import app.about.ArticlePagerFragment;
import app.about.HomeSectionListFragment;
import app.about.SearchFragment;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 keyword search from the home page, J21 tag search from an article's tag. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void j20KeywordListsServerMatchesPagesAndOpensHighlightedArticle() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        main.findViewById(R.id.img_search).performClick();
        // Before any keyword is typed, the search screen lists three section tiles; waiting for
        // all three avoids reading a half-filled layout.
        OnerTestSupport.runUntil(() -> top(main) instanceof SearchFragment && titlesIn(main.findViewById(R.id.layout_sec)).size() == 3);
        assertEquals(Arrays.asList("Economy", "Travel", "Science"), titlesIn(main.findViewById(R.id.layout_sec)));

        search(main, "the");
        ListView list = list(main);
        // Six rows are the server's matches for this keyword, and the order asserted next is the
        // order the adapter holds them in.
        OnerTestSupport.runUntil(() -> titles(list).size() == 6);
        assertEquals(Arrays.asList("Rates hold steady", "Service notice: maintenance", "A weekend in the mountains",
                "Exports rebound", "Why the sky is blue", "Old town food walk"), titles(list));

        PullToRefreshListView ptr = main.findViewById(R.id.pull_to_refresh_listview);
        // Reports the first row at the top with every row visible, so the pull-to-refresh view
        // sees the last row in view; the idle scroll state that follows lets it ask for the next
        // page.
        ptr.onScroll(list, 0, list.getCount(), list.getCount());
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The server has nothing past the six rows, so the load ends in this toast instead of new
        // rows, and the count must stay six.
        OnerTestSupport.runUntil(() -> main.getString(R.string.no_more_article).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.no_more_article), ShadowToast.getTextOfLatestToast());
        assertEquals(6, titles(list).size());

        click(list, "A weekend in the mountains");
        OnerTestSupport.runUntil(() -> page(main) != null && page(main).loadedArticle != null);
        ArticleFragment<?> page = page(main);
        assertEquals("1003-1", page.getArticleId());
        Spanned title = (Spanned) ((TextView) page.contentView.findViewById(R.id.article_title)).getText();
        // The article title must carry exactly one background span, and its range must cover the
        // searched word and nothing more.
        BackgroundColorSpan[] marks = title.getSpans(0, title.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("the", title.subSequence(title.getSpanStart(marks[0]), title.getSpanEnd(marks[0])).toString());
        // The HTML given to the web view is checked for the highlight call with the keyword and
        // for both script references under the asset base URL.
        String html = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("$('body').removeHighlight().highlight('the');"));
        for (String js : new String[]{"jquery-3.4.1.min.js", "jquery.highlight-5.js"}) {
            assertTrue(html.contains("file:///android_asset/" + js));
            // Opening each script from the app's assets throws if the file is absent, so a
            // reference in the page cannot point at nothing.
            main.getAssets().open(js).close();
        }
    }

    @Test
    public void j21ArticleTagListsArticlesWithThatTag() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        main.findViewById(R.id.img_search).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof SearchFragment);
        search(main, "trails");
        // This keyword matches a single article, the one whose tag is clicked below.
        OnerTestSupport.runUntil(() -> titles(list(main)).size() == 1);
        click(list(main), "A weekend in the mountains");
        OnerTestSupport.runUntil(() -> page(main) != null && page(main).loadedArticle != null);

        ViewGroup tags = page(main).contentView.findViewById(R.id.layout_article_tag);
        assertEquals(Arrays.asList("Hiking"), titlesIn(tags));
        tags.getChildAt(0).performClick();
        // Clicking the tag brings the search screen back with the two articles that share that
        // tag.
        OnerTestSupport.runUntil(() -> top(main) instanceof SearchFragment && titles(list(main)).size() == 2);
        assertEquals(Arrays.asList("A weekend in the mountains", "Island hopping on a budget"), titles(list(main)));
        // A tag search hides the keyword panel.
        assertEquals(View.GONE, top(main).getView().findViewById(R.id.scrollView_keyword).getVisibility());
    }

    @Test
    public void emptyKeywordPromptsNoMatchShowsNoDataAndSectionTileOpensItsList() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        main.findViewById(R.id.img_search).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof SearchFragment);

        // A keyword of only spaces counts as empty: the prompt toast is read right away with no
        // wait, the keyword panel stays and the result list stays hidden.
        search(main, "   ");
        assertEquals(main.getString(R.string.pls_ipt_key), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView_keyword).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_listview).getVisibility());

        search(main, "zeppelin");
        View noData = main.findViewById(R.id.layout_no_data);
        // An unmatched keyword shows the no-data layout and leaves the adapter with no titled
        // rows.
        OnerTestSupport.runUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertTrue(titles(list(main)).isEmpty());

        ViewGroup bar = main.findViewById(R.id.toolbar);
        // Every image button directly inside the toolbar is clicked; here that brings the keyword
        // panel and its three section tiles back.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        OnerTestSupport.runUntil(() -> titlesIn(main.findViewById(R.id.layout_sec)).size() == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView_keyword).getVisibility());
        // Child 1 of the first row inside the section layout is the second tile, which the first
        // test showed as Travel.
        View travel = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.layout_sec)).getChildAt(0)).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart at the same point form a tap, which reaches touch
        // listeners that a plain performClick would not.
        travel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        travel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        OnerTestSupport.runUntil(() -> top(main) instanceof HomeSectionListFragment);
        assertEquals("Travel", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(MainActivity main, String keyword) {
        // Looked up under the top fragment's view so the box belongs to the search screen on top.
        IconicText box = top(main).getView().findViewById(R.id.search);
        box.editText.setText(keyword);
        // Pressing the search action on the inner edit text runs the screen's editor-action
        // handling; callers wait for any results themselves.
        box.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ListView list(MainActivity main) {
        // Unwraps the pull-to-refresh wrapper to the plain ListView it holds, again from the top
        // fragment.
        return ((PullToRefreshListView) top(main).getView().findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
    }

    /** The titles the result list shows, in order. */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter null check ends the loop with an empty list before results first arrive, so
        // runUntil conditions can call this early.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // position; rows without a title view are skipped.
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.title);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static void click(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row.findViewById(R.id.title);
            // Every row whose title matches is clicked, not only the first.
            if (t != null && title.contentEquals(t.getText())) row.performClick();
        }
    }

    /** The texts of the text views directly or deeply inside a group, in order. */
    private static List<String> titlesIn(View v) {
        List<String> out = new ArrayList<>();
        // A TextView is taken whole and its children are not searched; groups are walked depth
        // first, so the result follows layout order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(titlesIn(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The article page the pager shows. */
    private static ArticleFragment<?> page(MainActivity main) {
        // Returning null while another screen is on top lets runUntil keep waiting for the pager.
        if (!(top(main) instanceof ArticlePagerFragment)) return null;
        ArticlePagerFragment<?> pager = (ArticlePagerFragment<?>) top(main);
        // Of the pager's child fragments, only the article fragment whose id matches the pager's
        // current article counts as shown; if none matches yet, the result is null.
        for (Fragment f : pager.getChildFragmentManager().getFragments())
            if (f instanceof ArticleFragment && ((ArticleFragment<?>) f).getArticleId().equals(pager.currentArticle.getArticle_id()))
                return (ArticleFragment<?>) f;
        return null;
    }
}
