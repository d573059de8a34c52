/*
 * Exercises reading an article reached from the home hot list under Robolectric. Tests tap the
 * first hot item, swipe the ArticlePagerFragment to a target article id, and wait until the
 * current ArticleFragment has loaded before checking its title, WebView HTML and buttons. Helpers
 * find the pager, its current page, dialogs and the PDF dialog by walking fragment managers and
 * Robolectric's dialog records, because each of these appears only after asynchronous work; every
 * wait goes through OnerTestSupport.runUntil or settle. Robolectric shadows back the platform
 * pieces: a WebView shadow records posted form data, ShadowMediaPlayer supplies audio info, and
 * the connectivity shadow toggles network state.
 */
package com.galdador.oner;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galdador.oner.enums.SettDisplay;
import com.galdador.oner.enums.SettShowUnCompleteRead;
import com.galdador.oner.enums.SettTextSize;
import com.google.gson.Gson;
import com.util.sys.SysPrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import app.about.ArticleFragment;
import app.about.ArticlePagerFragment;
import app.about.ArticlePdfDialog;
import app.about.BuyFragment;
import app.cache.OnerDatabaseHolder;
import app.fragment.ArticleController;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22-J30: reading an article from a list, unlocking it, audio, PDF, share, comments, menu, guide, resume. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void j22PagerShowsBoughtArticleSwipesAndOpensOffline() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        // The hot list only opens its first item, so swiping afterwards is how any article in the
        // pager's list is reached.
        ArticleFragment<?> page = openFromHot(main, "1003-1");
        assertEquals("A weekend in the mountains", text(page, R.id.article_title));
        assertTrue(html(page).contains("<p>Three trails for a short escape, with maps and tips.</p>"));
        // The rent button is hidden because this reader already has the article.
        assertEquals(View.GONE, page.contentView.findViewById(R.id.btn_rent).getVisibility());
        assertEquals("related 1004-1, 1007-1 of the same section", 2, ((ViewGroup) page.contentView.findViewById(R.id.listView_rela)).getChildCount());

        // Swiping changes the current page, so later checks read the newly loaded article rather
        // than the first one.
        page = swipeTo(main, "1005-1");
        assertEquals("Why the sky is blue", text(page, R.id.article_title));

        back(main);
        // Waits until the pager is removed, so that the next openFromHot builds a fresh pager
        // while offline.
        OnerTestSupport.runUntil(() -> pager(main) == null);
        // With no active network the article has to come from data stored locally; the network is
        // restored at the end of the test.
        setOnline(main, false);
        page = openFromHot(main, "1003-1");
        assertEquals("A weekend in the mountains", text(page, R.id.article_title));
        assertTrue("the rental is still valid offline", html(page).contains("with maps and tips."));
        setOnline(main, true);
    }

    @Test
    public void j22NotBoughtArticleShowsOnlyPreview() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        ArticleFragment<?> page = openFromHot(main, "1003-1");
        // A guest sees only a truncated preview ending in "..." followed by the article_not_finish
        // notice.
        assertTrue(html(page).contains("Three trails for a short escape.<br>..." + main.getString(R.string.article_not_finish)));
        assertFalse(html(page).contains("with maps and tips"));
        assertTrue(page.contentView.findViewById(R.id.btn_rent).isShown());
        assertTrue(page.contentView.findViewById(R.id.btn_buy).isShown());
    }

    @Test
    public void j23RentTakesPointsAndUnlocks() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        // The balance is read first so the deduction can be checked exactly: with 20 points
        // before, the toast reads "Points left: 14".
        int before = points(main);
        ArticleFragment<?> page = openFromHot(main, "1004-1");
        // This article has no buy option, so renting is the only paid way to unlock it.
        assertEquals(View.GONE, page.contentView.findViewById(R.id.btn_buy).getVisibility());
        page.contentView.findViewById(R.id.btn_rent).performClick();
        AlertDialog confirm = latestDialog();
        // The confirmation text is formatted with the price of 6 points and the current balance.
        assertEquals(main.getString(R.string.is_rent_article_1, 6, before), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page is loaded again after renting, so each poll looks up page(main) afresh instead
        // of keeping the old reference, and waits for buy status 2.
        OnerTestSupport.runUntil(() -> page(main) != null && page(main).loadedArticle != null && page(main).loadedArticle.getBuy_status() == 2);

        page = page(main);
        assertEquals("Article unlocked. Points left: " + (before - 6), ShadowToast.getTextOfLatestToast());
        assertEquals(before - 6, points(main));
        assertTrue(html(page).contains("a budget plan for island travel"));
        assertEquals(View.GONE, page.contentView.findViewById(R.id.btn_rent).getVisibility());
    }

    @Test
    public void j23TooFewPointsLeadToBuyScreenAndSignedOutToLogin() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        // This account lacks the points for the rental, so the rent tap offers the buy screen
        // instead of a confirmation.
        OnerTestSupport.signIn(main, "poor@example.com", "poor123");
        int before = points(main);
        ArticleFragment<?> page = openFromHot(main, "1003-1");
        page.contentView.findViewById(R.id.btn_rent).performClick();
        AlertDialog noPoints = latestDialog();
        assertEquals(main.getString(R.string.no_point_need_buy), message(noPoints));
        noPoints.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OnerTestSupport.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.tabContainer) instanceof BuyFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tabContainer) instanceof BuyFragment);
        // Leaving for the buy screen spends nothing.
        assertEquals(before, points(main));

        // the session ends while the article is open (as a forced sign-out does)
        main.logout(main);
        // The latest dialog is remembered so the next assertion can prove that a new dialog
        // appeared, since latestDialog would otherwise return this old one.
        Dialog last = ShadowDialog.getLatestDialog();
        // The article page is still open after sign-out, and tapping buy must now ask the user to
        // sign in first.
        page.contentView.findViewById(R.id.btn_buy).performClick();
        AlertDialog login = latestDialog();
        assertTrue(login != last);
        assertEquals(main.getString(R.string.login_fst), message(login));
    }

    @Test
    public void j24FreeArticlePlaysItsAudio() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "poor@example.com", "poor123");
        int before = points(main);
        ArticleFragment<?> page = openFromHot(main, "1005-1");
        // Before the free unlock the speaker icon only shows the not_yet_buy toast.
        main.getToolbarLayout().findViewById(R.id.img_speak).performClick();
        OnerTestSupport.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("free articles need the free unlock first", main.getString(R.string.not_yet_buy), ShadowToast.getTextOfLatestToast());

        page.contentView.findViewById(R.id.btn_free).performClick();
        // Confirms the free unlock; a second alert then reports the unlock and has to be dismissed
        // as well.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OnerTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && message((AlertDialog) ShadowDialog.getLatestDialog()).startsWith("Article unlocked"));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OnerTestSupport.runUntil(() -> page(main) != null && page(main).loadedArticle != null && page(main).loadedArticle.getBuy_status() == 2);
        assertEquals("free costs nothing", before, points(main));

        // Every media source reports a 3000 ms duration and no preparation delay, so the player
        // can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        main.getToolbarLayout().findViewById(R.id.img_speak).performClick();
        OnerTestSupport.runUntil(() -> ArticleController.audioPlayer != null && ArticleController.audioPlayer.isPlaying());
        assertTrue(ArticleController.audioPlayer.isPlaying());
        // Playback first downloads the audio into the ArticleAudio cache directory.
        assertTrue(new File(app.common.FileUtils.getCacheDirPath(main, "ArticleAudio")).list().length > 0);
        // The same icon toggles playback, so the second tap pauses it.
        main.getToolbarLayout().findViewById(R.id.img_speak).performClick();
        assertFalse("a second tap pauses", ArticleController.audioPlayer.isPlaying());
    }

    @Test
    public void j25PdfDialogDownloadsAndShowsThePdf() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        ArticleFragment<?> page = openFromHot(main, "1003-1");
        // The PDF shortcut reacts to touch events, so it gets a real down and up sequence instead
        // of performClick.
        tap(page.contentView.findViewById(R.id.pdf_shortcut));
        File cache = new File(app.common.FileUtils.getCacheDirPath(main, "ArticlePdf"));
        // Waits until the PDF file is cached and the progress dialog has closed, which marks the
        // end of the download.
        OnerTestSupport.runUntil(() -> cache.list() != null && cache.list().length > 0 && !main.getProgDialog().isShowing());
        // Lets the dialog fragment attach and render after the download finishes.
        settle();
        ArticlePdfDialog dialog = pdfDialog(page);
        assertTrue(dialog.getDialog().isShowing());
        // A failed load would show a toast, so the absence of any toast means the PDF loaded.
        assertNull("no load error", ShadowToast.getTextOfLatestToast());

        View pdf = dialog.rootView.findViewById(R.id.pdfView);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP on the loaded PDF view counts as the closing tap.
        pdf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        OnerTestSupport.runUntil(() -> pdfDialog(page) == null);
        assertNull("a tap on the loaded PDF closes it", pdfDialog(page));
    }

    @Test
    public void j26ShareWritesImageAndSendsIt() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        // installMailApp makes a mail app available, so the share goes directly to it.
        installMailApp(main);
        openFromHot(main, "1003-1");
        main.getToolbarLayout().findViewById(R.id.img_share).performClick();
        // shared(main) yields the intent the share button sent.
        Intent send = shared(main);
        assertEquals("com.google.android.gm", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("A weekend in the mountains"));
        // The text carries a Share.aspx link that names the article id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/Share.aspx?article_id=1003-1"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's FileProvider, mapped to oner.jpg in the oner_tmp
        // cache folder.
        assertEquals("content://com.galdador.oner.fileprovider/oner_tmp/oner.jpg", image.toString());
        // The file behind that URI must really exist with content, not just be named.
        assertTrue(new File(main.getCacheDir(), "oner_tmp/oner.jpg").length() > 0);
    }

    @Test
    @Config(shadows = ReadingTest.PostRecordingWebView.class)
    public void j27CommentTabPostsToCommentBoard() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        openFromHot(main, "1003-1");
        // The second toolbar tab opens the comment board for the current article.
        main.getTab2Container().performClick();
        // Waits until the comment fragment's WebView has posted, which the recording shadow notes
        // by setting url.
        OnerTestSupport.runUntil(() -> pager(main).commentFrag != null && pager(main).commentFrag.webView != null && posted(pager(main).commentFrag.webView).url != null);
        PostRecordingWebView board = posted(pager(main).commentFrag.webView);
        assertTrue(board.url, board.url.contains("/API/CommentBoard.aspx"));
        // The article id and account are checked inside the decoded JSON, because the posted body
        // holds them only in encoded form.
        String json = postedJson(board.body);
        assertTrue(json, json.contains("\"article_id\":\"1003-1\"") && json.contains("\"account\":\"reader@example.com\""));

        // Reports a count of 2 directly to the comment fragment, so the tab badge and database can
        // be checked.
        pager(main).commentFrag.getCommentCount("2");
        pager(main).commentFrag.rootView.findViewById(R.id.img_back).performClick();
        OnerTestSupport.runUntil(() -> pager(main).commentFrag == null);
        // Closing the board carries the count to the tab badge.
        assertEquals("2", main.getTab2Count().getText().toString());
        // The stored count is written asynchronously, so it is polled before the assertion.
        OnerTestSupport.runUntil(() -> "2".equals(commentCount(main)));
        assertEquals("the member's Article row keeps the count", "2", commentCount(main));
    }

    @Test
    public void j28ReadingMenuChangesThemeAndTextSize() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        ArticleFragment<?> page = openFromHot(main, "1003-1");
        // Opens the reading settings menu, whose option views exist only after it is shown.
        main.getToolbarLayout().findViewById(R.id.img_readsett).performClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.tab_circle_4) != null);
        // These two choices select the black display mode and large text, which the later
        // assertions read back from SysPrefer.
        main.findViewById(R.id.tab_circle_4).performClick();
        main.findViewById(R.id.tab_4).performClick();
        // The settings are applied to the loaded page through a JavaScript URL, so the wait is for
        // a loaded URL to appear.
        OnerTestSupport.runUntil(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
        // 0xffffffff is opaque white, the title colour used on the black theme.
        OnerTestSupport.runUntil(() -> text(page, R.id.article_title) != null
                && ((TextView) page.contentView.findViewById(R.id.article_title)).getCurrentTextColor() == 0xffffffff);

        assertEquals(SettDisplay.Black.getVal(), SysPrefer.getDisplaySett(main));
        assertEquals(SettTextSize.Large, SettTextSize.getItem(SysPrefer.getTextSizeSett(main)));
        String js = shadowOf(page.webView).getLastLoadedUrl();
        // Large text becomes a body font size of 160% and the black theme a #000000 background in
        // the applied script.
        assertTrue(js, js.contains("body.style.fontSize = '160%'") && js.contains("backgroundColor = '#000000'"));
        assertEquals(0xffffffff, ((TextView) page.contentView.findViewById(R.id.article_title)).getCurrentTextColor());
    }

    @Test
    public void j29GuideShowsOnce() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        // Fresh preferences start with the guide enabled.
        assertTrue(SysPrefer.isShowArticleGuide(main));
        openFromHot(main, "1003-1");
        assertNotNull(pager(main).guideFrag);
        View guide = pager(main).guideFrag.rootView;
        assertTrue(guide.findViewById(R.id.image1).isShown());
        // Each guide image advances to the next one when clicked; the third click ends the guide.
        guide.findViewById(R.id.image1).performClick();
        assertTrue(guide.findViewById(R.id.image2).isShown());
        guide.findViewById(R.id.image2).performClick();
        guide.findViewById(R.id.image3).performClick();
        OnerTestSupport.runUntil(() -> pager(main).guideFrag == null);
        // Closing the guide also hides the full-screen container it was shown in.
        assertEquals(View.GONE, main.findViewById(R.id.tabFullContainer).getVisibility());
        assertFalse(SysPrefer.isShowArticleGuide(main));

        back(main);
        OnerTestSupport.runUntil(() -> pager(main) == null);
        // With the flag turned off, reopening the same article shows no guide.
        openFromHot(main, "1003-1");
        assertNull(pager(main).guideFrag);
    }

    @Test
    public void j30NextStartOffersTheUnfinishedArticle() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        ArticleFragment<?> page = openFromHot(main, "1003-1");
        // Gives the WebView a height of 2000 so the scroll view has room to scroll to 300; without
        // it the scroll position would stay at 0.
        page.resize(2000);
        OnerTestSupport.runUntil(() -> page.webView.getLayoutParams().height >= 2000);
        page.contentView.findViewById(R.id.scrollView).scrollTo(0, 300);
        OnerTestSupport.runUntil(() -> page.contentView.findViewById(R.id.scrollView).getScrollY() == 300);
        // Leaving the article records it as the last one read, because its scroll position shows
        // it was not finished.
        back(main);
        assertEquals("1003-1", SysPrefer.getLastReadArticleId(main));

        // A second activity shares the same preferences, which is how the next start of the app is
        // simulated.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The resume prompt is found by its message, since another dialog may be the latest one.
        AlertDialog resume = dialogWith(next.getString(R.string.uncomplete_read_hint));
        assertEquals(next.getString(R.string.uncomplete_read_hint), message(resume));
        ((CheckBox) resume.findViewById(R.id.chk_next_show)).setChecked(true);
        resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The resumed article opens directly in the tab container, not through a pager, so the
        // file's shown helper is used here.
        OnerTestSupport.runUntil(() -> shown(next) != null && shown(next).loadedArticle != null);
        assertEquals("A weekend in the mountains", text(shown(next), R.id.article_title));
        assertEquals(SettShowUnCompleteRead.Off.getVal(), SysPrefer.getShowUncompleteRead(next));
    }

    /** Records what the comment page posts; Robolectric's WebView has no network stack. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Both fields stay null until the page posts; they hold only the most recent post.
         */
        String url;
        byte[] body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.url = url;
            this.body = postData;
        }
    }

    private static String commentCount(MainActivity main) {
        // The Article table is keyed by the encrypted account, as SysPrefer returns it.
        try (Cursor c = OnerDatabaseHolder.getInstance(main).rawQuery("select comment_count from Article where article_id = '1003-1' and account = ?",
                new String[]{SysPrefer.getEncryptedAccount(main)})) {
            // Returns an empty string when no row exists, so a polling comparison simply keeps
            // waiting.
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    private static PostRecordingWebView posted(WebView webView) {
        // The cast holds only under j27's Config, which installs this shadow for every WebView.
        return (PostRecordingWebView) org.robolectric.shadow.api.Shadow.extract(webView);
    }

    /** The JSON inside the posted form, as the server reads it: param = Base64(Base64(json)). */
    private static String postedJson(byte[] body) throws Exception {
        // The body is a URL-encoded form; substring(6) drops "param=", and the value is
        // URL-decoded and then Base64-decoded twice.
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("param=")) {
                String b64 = new String(Base64.decode(URLDecoder.decode(pair.substring(6), "UTF-8"), Base64.DEFAULT), StandardCharsets.UTF_8);
                return new String(Base64.decode(b64, Base64.DEFAULT), StandardCharsets.UTF_8);
            }
        }
        // Returns an empty string when the form has no param field.
        return "";
    }

    private static ArticleFragment<?> openFromHot(MainActivity main, String articleId) throws Exception {
        RecyclerView hot = main.findViewById(R.id.recyc_hot);
        // The hot list fills after the home data loads, so it must be visible and have rows before
        // the tap.
        OnerTestSupport.runUntil(() -> hot.isShown() && hot.getChildCount() > 0);
        tap(hot.getChildAt(0));
        // Swiping only works once the pager and its first page exist, so this waits for the first
        // article to load.
        OnerTestSupport.runUntil(() -> page(main) != null && page(main).loadedArticle != null);
        return swipeTo(main, articleId);
    }

    /** Swipes the pager to the page of the given article, as a user does, and waits for its content. */
    private static ArticleFragment<?> swipeTo(MainActivity main, String articleId) throws Exception {
        ArticlePagerFragment<?> pager = pager(main);
        for (int i = 0; i < pager.articleList.size(); i++) {
            // Each entry is serialized with Gson and matched on its article_id text, so the
            // entry's type does not matter; with no break, a later match would win.
            if (new Gson().toJson(pager.articleList.get(i)).contains("\"article_id\":\"" + articleId + "\"")) {
                ((ViewPager) pager.rootView.findViewById(R.id.viewPager)).setCurrentItem(i);
            }
        }
        // The WebView must also exist because html and the other checks read its shadow.
        OnerTestSupport.runUntil(() -> page(main) != null && page(main).loadedArticle != null
                && page(main).getArticleId().equals(articleId) && page(main).webView != null);
        return page(main);
    }

    /** The toolbar's back arrow. */
    private static void back(MainActivity main) {
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton directly inside the toolbar, which is where the navigation
        // arrow sits.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
    }

    private static void tap(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (5, 5) make a tap the view's gesture handling accepts; settle
        // then lets the delayed single-tap confirmation run.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    /** Lets posted and background work of a tap finish (a single tap is confirmed after the double-tap timeout). */
    private static void settle() throws Exception {
        // Eight rounds of background waits, each followed by 100 ms of main-looper time, give 800
        // ms in all, longer than the platform's default double-tap timeout.
        for (int i = 0; i < 8; i++) {
            OnerTestSupport.waitForBackground();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static ArticlePagerFragment<?> pager(MainActivity main) {
        // isAdded skips pagers that are being removed but are still listed by the fragment
        // manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ArticlePagerFragment && f.isAdded()) return (ArticlePagerFragment<?>) f;
        return null;
    }

    private static ArticleFragment<?> page(MainActivity main) {
        ArticlePagerFragment<?> p = pager(main);
        // Returns null until the pager knows its current article, which makes this usable as a
        // polling condition.
        if (p == null || p.currentArticle == null) return null;
        // The ViewPager keeps neighbouring pages alive too, so the child fragment is picked by
        // matching the current article's id.
        for (Fragment f : p.getChildFragmentManager().getFragments())
            if (f instanceof ArticleFragment && ((ArticleFragment<?>) f).getArticleId().equals(p.currentArticle.getArticle_id()))
                return (ArticleFragment<?>) f;
        return null;
    }

    private static ArticleFragment<?> shown(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.tabContainer);
        // Returns null unless an ArticleFragment itself fills the tab container, as happens after
        // resuming rather than opening from a list.
        return f instanceof ArticleFragment ? (ArticleFragment<?>) f : null;
    }

    private static ArticlePdfDialog pdfDialog(ArticleFragment<?> page) {
        // The PDF dialog is a child of the article page, and isAdded excludes one that has already
        // been dismissed.
        for (Fragment f : page.getChildFragmentManager().getFragments())
            if (f instanceof ArticlePdfDialog && f.isAdded()) return (ArticlePdfDialog) f;
        return null;
    }

    private static AlertDialog latestDialog() throws Exception {
        // Blocks until the newest dialog is an AlertDialog, which also skips progress dialogs
        // shown in between.
        OnerTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static AlertDialog dialogWith(String message) throws Exception {
        OnerTestSupport.runUntil(() -> findDialog(message) != null);
        return findDialog(message);
    }

    private static AlertDialog findDialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && message(((AlertDialog) d)).equals(message)) return (AlertDialog) d;
        return null;
    }

    private static String text(ArticleFragment<?> page, int id) {
        return ((TextView) page.contentView.findViewById(id)).getText().toString();
    }

    private static String html(ArticleFragment<?> page) {
        // Article content is loaded with loadDataWithBaseURL, so this reads the page HTML, not the
        // JavaScript sent through loadUrl.
        return shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
    }

    private static void setOnline(MainActivity main, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the default-network flag and the active NetworkInfo are set, since code may check
        // either one.
        shadowOf(cm).setDefaultNetworkActive(online);
        // Offline means no active network info at all; online restores a connected Wi-Fi network.
        if (!online) shadowOf(cm).setActiveNetworkInfo(null);
        else shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }
}
