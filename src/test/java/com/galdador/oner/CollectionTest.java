/*
 * Robolectric tests of collecting articles: the toggle on the article screen, the collection list
 * with its filters and edit mode, and the backup and restore buttons. State is checked both on
 * screen and in the local CollectList table through OnerDatabaseHolder. uploaded() reads the
 * member's rows and listTexts() reads the list adapter's article items. Some tests write to the
 * table directly to set up a case. restore() is used to probe the server's copy, since it replaces
 * the local list with that copy. Progress dialogs and the stored sync time tell the tests when an
 * exchange has finished.
 */
package com.galdador.oner;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.sys.SysPrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.about.ArticlePagerFragment;
import app.about.CollectFragment;
import app.about.UnLoginFragment;
import app.cache.OnerDatabaseHolder;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 collect button, J32 collection list, J33 backup (MT0501), J34 restore (MT0502). */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /**
     * The title of article 1003-1, which listTexts() shows inside square brackets.
     */
    private static final String TRAILS = "A weekend in the mountains";

    @Test
    public void j31CollectButtonAddsAndRemovesArticleOnServer() throws Exception {
        MainActivity main = openFirstHotArticle("poor@example.com", "poor123");
        main.getTab3Container().performClick();
        // The first click must leave exactly one collected row, article 1003-1 with its uploaded
        // flag at 1, and switch the toolbar icon to the collected picture.
        OnerTestSupport.runUntil(() -> uploaded(main).equals("1003-1:1") && icon(main) == R.drawable.icon_collect_touch);
        assertEquals("1003-1:1", uploaded(main));
        assertEquals(R.drawable.icon_collect_touch, icon(main));
        assertEquals(main.getString(R.string.add_collect_succ), ShadowToast.getTextOfLatestToast());

        main.getTab3Container().performClick();
        // The second click removes the row. uploaded() then returns an empty string because no act
        // = 1 rows remain for this member.
        OnerTestSupport.runUntil(() -> uploaded(main).isEmpty() && icon(main) == R.drawable.icon_collect);
        assertEquals(R.drawable.icon_collect, icon(main));
        assertEquals(main.getString(R.string.rem_collect_succ), ShadowToast.getTextOfLatestToast());

        main.getTab3Container().performClick();
        OnerTestSupport.runUntil(() -> uploaded(main).equals("1003-1:1"));
        // Clearing the sync time lets the wait below recognize when the collection screen has
        // finished syncing with the server.
        SysPrefer.setCollectSyncTime(main, "");
        main.onDrawerCollecClick();
        OnerTestSupport.runUntil(() -> !SysPrefer.getCollectSyncTime(main).isEmpty() && !main.getProgDialog().isShowing() && listTexts(main).contains(TRAILS));
        assertTrue("the server's copy holds it", listTexts(main).contains(TRAILS));
        main.findViewById(R.id.edit).performClick();
        // Edit mode must be on before delete() ticks checkboxes.
        delete(main, TRAILS);
        OnerTestSupport.runUntil(() -> main.getString(R.string.del_succ).equals(ShadowToast.getTextOfLatestToast()) && !main.getProgDialog().isShowing());
        // After the delete, no collected row remains locally. The restore that follows then shows
        // whether the server has dropped the article as well.
        assertEquals("", uploaded(main));
        assertFalse("the server's copy follows", restore(main).contains(TRAILS));
    }

    @Test
    public void j31CollectLimitOfTheCodeShowsFullMessage() throws Exception {
        MainActivity main = openFirstHotArticle("poor@example.com", "poor123");
        // A recursive query inserts 1000 rows for the signed-in member's encrypted account, with
        // ids "x1" to "x1000", so the next collect click is refused.
        OnerDatabaseHolder.getInstance(main).getDatabase().execSQL("with recursive n(i) as (select 1 union all select i + 1 from n where i < 1000) "
                + "insert into CollectList (article_id, account) select 'x' || i, '" + SysPrefer.getEncryptedAccount(main) + "' from n");
        main.getTab3Container().performClick();
        OnerTestSupport.runUntil(() -> main.getString(R.string.collect_exceed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.collect_exceed), ShadowToast.getTextOfLatestToast());
        // The refused click must leave the icon in its not-collected state.
        assertEquals(R.drawable.icon_collect, icon(main));
        // This deletes every row in the table, not just the inserted ones.
        OnerDatabaseHolder.getInstance(main).getDatabase().execSQL("delete from CollectList");
    }

    @Test
    public void j32ListFiltersByDateAndNotBought() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        main.onDrawerCollecClick();
        OnerTestSupport.runUntil(() -> listTexts(main).contains(TRAILS));
        assertTrue(top(main) instanceof CollectFragment);
        assertTrue("rented article listed by date", listTexts(main).contains(TRAILS));

        // The not-bought filter must leave out the rented article, and switching back to the date
        // filter brings it back.
        main.findViewById(R.id.not_buy).performClick();
        OnerTestSupport.runUntil(() -> !listTexts(main).contains(TRAILS));
        assertFalse("not bought leaves out the rented one", listTexts(main).contains(TRAILS));
        main.findViewById(R.id.collect_date).performClick();
        OnerTestSupport.runUntil(() -> listTexts(main).contains(TRAILS));
        assertTrue(listTexts(main).contains(TRAILS));

        main.findViewById(R.id.edit).performClick();
        // In edit mode the edit button's label becomes the cancel text.
        assertEquals(main.getString(R.string.cancel), ((TextView) main.findViewById(R.id.edit)).getText().toString());
        main.findViewById(R.id.img_del).performClick();
        // Deleting with nothing ticked shows the del_uncheck message.
        assertEquals(main.getString(R.string.del_uncheck), alertMessage());
    }

    @Test
    public void j32SignedOutShowsLoginAndRegisterButtons() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        // After signing out, the collection tab must offer login and register buttons and hide
        // backup. The login button then leads to the signed-out screen.
        main.logout(main);
        main.findViewById(R.id.tab6).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof CollectFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_regist).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_backup).getVisibility());
        main.findViewById(R.id.btn_login).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof UnLoginFragment);
        assertTrue(top(main) instanceof UnLoginFragment);
    }

    @Test
    public void j33BackupSendsLocalListAndShowsSyncTime() throws Exception {
        MainActivity main = readerCollectionTab();
        // With the sync time cleared first, the new non-empty value can only come from this
        // backup.
        SysPrefer.setCollectSyncTime(main, "");
        main.findViewById(R.id.btn_backup).performClick();
        OnerTestSupport.runUntil(() -> !SysPrefer.getCollectSyncTime(main).isEmpty());
        assertFalse(SysPrefer.getCollectSyncTime(main).isEmpty());
        // The hint line shows the sync-time label, a newline, and the stored time.
        assertEquals(main.getString(R.string.collect_sync_time) + "\n" + SysPrefer.getCollectSyncTime(main),
                ((TextView) main.findViewById(R.id.hint_1)).getText().toString());
        assertTrue("the backup kept the server's copy", restore(main).contains(TRAILS));
    }

    @Test
    public void j34RestoreReplacesLocalListWithServerCopy() throws Exception {
        MainActivity main = readerCollectionTab();
        // Emptying the table means any row found afterwards can only have come from the restore.
        OnerDatabaseHolder.getInstance(main).getDatabase().execSQL("delete from CollectList");
        main.findViewById(R.id.btn_restore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OnerTestSupport.runUntil(() -> uploaded(main).contains("1003-1:1"));
        assertTrue(uploaded(main).contains("1003-1:1"));
        assertTrue(listTexts(main).contains(TRAILS));
    }

    @Test
    public void pullingTheListDownClearsItsReadMarks() throws Exception {
        MainActivity main = readerCollectionTab();
        // Marks every row as clicked. The pull-down handler is then called directly instead of
        // through a drag.
        OnerDatabaseHolder.getInstance(main).getDatabase().execSQL("update CollectList set is_list_clicked = '1'");
        ((CollectFragment) top(main)).onPullDownToRefresh(main.findViewById(R.id.pull_to_refresh_listview));
        // The wait ends once rows() finds no clicked rows left, meaning the refresh cleared them
        // all.
        OnerTestSupport.runUntil(() -> rows("CollectList where is_list_clicked = '1'") == 0);
        assertEquals(0, rows("CollectList where is_list_clicked = '1'"));
    }

    /** The reader signed in, on the collection tab with its list shown. */
    private static MainActivity readerCollectionTab() throws Exception {
        // Several tests share this starting point, and its wait ensures the list is loaded before
        // they act on it.
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        main.findViewById(R.id.tab6).performClick();
        OnerTestSupport.runUntil(() -> listTexts(main).contains(TRAILS));
        return main;
    }

    private static String restore(MainActivity main) throws Exception {
        main.findViewById(R.id.btn_restore).performClick();
        // The sync time is cleared after the dialog opens but before the positive button is
        // pressed. Its new value can therefore only come from this restore.
        SysPrefer.setCollectSyncTime(main, "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OnerTestSupport.runUntil(() -> !SysPrefer.getCollectSyncTime(main).isEmpty() && !main.getProgDialog().isShowing());
        // A further 1.5 s of wall-clock waiting through runUntil lets the list show the restored
        // rows before they are read.
        long end = System.currentTimeMillis() + 1500;
        OnerTestSupport.runUntil(() -> System.currentTimeMillis() > end);
        return listTexts(main);
    }

    private static void delete(MainActivity main, String title) throws Exception {
        ListView l = list(main);
        // Only the on-screen children are searched, so a matching row scrolled out of view is not
        // ticked.
        for (int i = 0; i < l.getChildCount(); i++)
            if (texts(l.getChildAt(i)).contains(title)) ((CheckBox) l.getChildAt(i).findViewById(R.id.check_del)).setChecked(true);
        main.findViewById(R.id.img_del).performClick();
        // The delete button opens a dialog, and its confirm view is clicked to carry out the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    private static MainActivity openFirstHotArticle(String account, String password) throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, account, password);
        main.findViewById(R.id.tab0).performClick();
        // Waits for the hot list to have children, since getChildAt(0) returns the first on-screen
        // row.
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.recyc_hot) != null && ((RecyclerView) main.findViewById(R.id.recyc_hot)).getChildCount() > 0);
        View row = ((RecyclerView) main.findViewById(R.id.recyc_hot)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The pager's currentArticle is set only after the article loads, so the id check waits
        // for it.
        OnerTestSupport.runUntil(() -> top(main) instanceof ArticlePagerFragment && ((ArticlePagerFragment<?>) top(main)).currentArticle != null);
        assertEquals("1003-1", ((ArticlePagerFragment<?>) top(main)).currentArticle.getArticle_id());
        OnerTestSupport.runUntil(() -> false);
        return main;
    }

    /** article_id:is_uploaded of the signed-in member's collected rows. */
    private static String uploaded(MainActivity main) {
        // Only rows with act = 1 that belong to the member's encrypted account are read. The
        // result looks like "1003-1:1", or "a:1,b:0" for two rows, and is empty when there are
        // none.
        android.database.Cursor c = OnerDatabaseHolder.getInstance(main).rawQuery("select article_id, is_uploaded from CollectList where act = 1 and account = ?",
                new String[]{SysPrefer.getEncryptedAccount(main)});
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) b.append(b.length() == 0 ? "" : ",").append(c.getString(0)).append(":").append(c.getString(1));
        c.close();
        return b.toString();
    }

    private static int icon(MainActivity main) {
        // Compares icons by the resource id the shadowed drawable was created from.
        return shadowOf(main.getTab3Icon().getDrawable()).getCreatedFromResId();
    }

    private static ListView list(MainActivity main) {
        PullToRefreshListView l = main.findViewById(R.id.pull_to_refresh_listview);
        // Returns null until the list has an adapter, so listTexts() gives an empty string while
        // the list is still loading.
        return l == null || l.getRefreshableView().getAdapter() == null ? null : l.getRefreshableView();
    }

    /** Titles of the rows the collection list holds. */
    private static String listTexts(MainActivity main) {
        StringBuilder b = new StringBuilder();
        // Only CollectRestoreItem.DataBean items are taken, and any other kind of adapter item is
        // skipped. Each title is wrapped in brackets, for example "[A weekend in the mountains]".
        for (int i = 0; list(main) != null && i < list(main).getAdapter().getCount(); i++)
            if (list(main).getAdapter().getItem(i) instanceof com.galdador.oner.model.load.CollectRestoreItem.DataBean)
                b.append("[").append(((com.galdador.oner.model.load.CollectRestoreItem.DataBean) list(main).getAdapter().getItem(i)).getArticle_title()).append("]");
        return b.toString();
    }
}
