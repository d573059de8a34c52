/*
 * Robolectric tests that drive MainActivity through the OnerTestSupport helpers. Each test acts on
 * a tab, a drawer row, a button or the Back key, then polls with runUntil until the expected
 * fragment, dialog or stored value appears, and only then asserts. Two tests fake a session the
 * server has ended by writing the saved login data back with SysPrefer.setLogin, and then share
 * assertSignedOutToHome. Before any click that should open a dialog, capture the latest dialog
 * first; waitForDialog only accepts a different, showing one.
 */
package com.galdador.oner;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdador.oner.config.TAB;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;
import com.util.view.ClearableEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.about.BuyFragment;
import app.about.CollectFragment;
import app.about.ForgotFragment;
import app.about.HomeFragment;
import app.about.HotFrag;
import app.about.PreferArticleFragment;
import app.about.RegistFragment;
import app.about.ResetPwdFragment;
import app.about.SubsFragment;
import app.about.SubsSectionListFragment3;
import app.about.UnLoginFragment;
import app.adapter.DrawerMenuAdapter;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 forced local sign-out on Exceed_Login_Limit / UnLogin; J50 drawer header, bottom tabs and drawer items. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * The tests expect this account to show as member type "Reader" with 500 points after sign-in,
     * so the server data must match.
     */
    private static final String READER = "reader@example.com", PASSWORD = "reader123";

    @Test
    public void drawerShowsMemberAndEveryTabAndItemOpensItsScreen() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        String guest = SysPrefer.getAccount(main);
        assertEquals(guest.substring(0, guest.indexOf('@')), text(main, R.id.account));
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());

        OnerTestSupport.signIn(main, READER, PASSWORD);
        assertEquals("Reader", text(main, R.id.member_type));
        assertEquals(READER, text(main, R.id.account));
        // The points line is built from the remain label, then ": 500", then the point label.
        assertEquals(main.getString(R.string.remain) + ": 500" + main.getString(R.string.point), text(main, R.id.member_point));
        assertEquals(View.VISIBLE, main.findViewById(R.id.logout).getVisibility());
        assertEquals(PageUtil.getVersionName(main) + " Android", text(main, R.id.content_1));
        // The id is checked for being non-empty first, so the equality on the next line can't pass
        // just because both values are empty.
        assertFalse(SysPrefer.getServiceId(main).isEmpty());
        assertEquals(SysPrefer.getServiceId(main), text(main, R.id.content_2));

        // This array is indexed by TAB ordinal, so its order must follow the TAB enum's
        // declaration order. A TAB value with no entry here throws ArrayIndexOutOfBoundsException.
        Class<?>[] tabScreens = {HomeFragment.class, SubsFragment.class, PreferArticleFragment.class, HotFrag.class,
                BuyFragment.class, SubsSectionListFragment3.class, CollectFragment.class};
        for (TAB tab : TAB.values()) {
            Class<?> screen = tabScreens[tab.ordinal()];
            main.findViewById(tab.getTabId()).performClick();
            // runUntil only polls. The assertion after it repeats the check so that a failure
            // names the tab.
            OnerTestSupport.runUntil(() -> screen.isInstance(top(main)));
            assertTrue(tab.name(), screen.isInstance(top(main)));
            assertEquals(tab, main.getCurrentTab());
        }

        // drawer title -> the title its screen shows in the toolbar
        Map<Integer, Integer> screens = Map.of(R.string.my_purchase, R.string.purchased_his_article,
                R.string.my_rent, R.string.rent_his_article, R.string.my_purchase_rent, R.string.purchased_his_article,
                R.string.topup_rec, R.string.topup_rec,
                R.string.collect_rec, R.string.collect_rec, R.string.read_sett, R.string.read_sett,
                R.string.reward, R.string.reward, R.string.about_1, R.string.about_1, R.string.faq, R.string.faq);
        // 12 rows are the nine mapped titles plus the three with their own branches: tab0,
        // release_storage and serv_mail. Map.of takes at most ten pairs, so more mapped rows would
        // need Map.ofEntries.
        assertEquals(12, DrawerMenuAdapter.menuItems.size());
        for (int i = 0; i < DrawerMenuAdapter.menuItems.size(); i++) {
            int title = DrawerMenuAdapter.menuItems.get(i).titleRes;
            // The latest dialog is taken before the click, so that waitForDialog can tell a dialog
            // opened by this click from an older one.
            Dialog before = ShadowDialog.getLatestDialog();
            // Started activities are cleared, so the serv_mail branch only sees the intent this
            // click started.
            shadowOf(main).clearNextStartedActivities();
            clickDrawerItem(main, i);
            if (title == R.string.tab0) {
                OnerTestSupport.runUntil(() -> top(main) instanceof HomeFragment);
                assertTrue(top(main) instanceof HomeFragment);
                assertEquals(TAB.HomeTab, main.getCurrentTab());
            } else if (title == R.string.release_storage) {
                AlertDialog ask = waitForDialog(before);
                assertEquals(main.getString(R.string.release_storage_hint), message(ask));
                ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                String succ = main.getString(R.string.release_storage_succ);
                OnerTestSupport.runUntil(() -> succ.equals(OnerTestSupport.alertMessage()));
                assertEquals(succ, OnerTestSupport.alertMessage());
                // The success alert is dismissed so it isn't still showing when the next row is
                // clicked.
                ShadowDialog.getLatestDialog().dismiss();
            } else if (title == R.string.serv_mail) {
                OnerTestSupport.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
                // The started activity is a chooser, and the mail intent itself travels in its
                // EXTRA_INTENT.
                Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, mail.getAction());
                assertEquals(main.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            } else {
                // Every row other than the three special titles needs an entry in screens. A
                // missing one gives null, and unboxing it for getString throws
                // NullPointerException.
                String shown = main.getString(screens.get(title));
                OnerTestSupport.runUntil(() -> shown.equals(toolbarTitle(main)));
                // The message is the drawer title, so a failure names the row whose toolbar title
                // didn't match.
                assertEquals(main.getString(title), shown, toolbarTitle(main));
            }
        }
    }

    @Test
    public void backKeyLeavesEachDrawerAndAccountScreenAsItsBackArrowDoes() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        // The account flow starts at UnLoginFragment, which is reached through onLoginClick rather
        // than the drawer.
        main.onLoginClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof UnLoginFragment);
        main.findViewById(R.id.regist).performClick();
        back(main, RegistFragment.class, UnLoginFragment.class);
        main.findViewById(R.id.forgot_pwd).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof ForgotFragment);
        type(main, R.id.email, READER);
        main.findViewById(R.id.reset_pwd).performClick();
        // Resetting the password shows an alert naming the email. It is acknowledged before
        // ResetPwdFragment is expected on top.
        OnerTestSupport.runUntil(() -> alertMessage().contains(READER));
        confirm();
        back(main, ResetPwdFragment.class, ForgotFragment.class);
        back(main, ForgotFragment.class, UnLoginFragment.class);
        back(main, UnLoginFragment.class, HomeFragment.class);

        OnerTestSupport.signIn(main, READER, PASSWORD);
        // Rows that don't open a screen of their own are left out: tab0, release_storage and
        // serv_mail. collect_rec is also not in this list.
        for (int title : new int[]{R.string.my_purchase, R.string.my_rent, R.string.my_purchase_rent,
                R.string.topup_rec, R.string.read_sett, R.string.reward, R.string.about_1, R.string.faq}) {
            // The screen shown before the click is recorded, because Back must return to exactly
            // that class.
            Class<?> below = top(main).getClass();
            drawer(main, title);
            // This waits until the drawer screen has replaced the recorded one, then passes
            // whatever class is now on top to back.
            OnerTestSupport.runUntil(() -> !below.isInstance(top(main)));
            back(main, top(main).getClass(), below);
            // After Back from a drawer screen, the drawer must be open again on the start side,
            // just as the back arrow leaves it.
            assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        }
    }

    /** Presses Back on the shown screen and waits for the screen below. */
    private static void back(MainActivity main, Class<?> screen, Class<?> below) throws Exception {
        OnerTestSupport.runUntil(() -> screen.isInstance(top(main)));
        assertTrue(screen.isInstance(top(main)));
        // A single ACTION_DOWN event for Back is sent, with no matching ACTION_UP.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        OnerTestSupport.runUntil(() -> below.isInstance(top(main)));
        // On failure the message shows both the screen left and the one actually on top.
        assertTrue(screen + " -> " + top(main), below.isInstance(top(main)));
    }

    @Test
    public void thirdSignInElsewherePushesThisDeviceOutAndWipesIt() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, READER, PASSWORD);
        // The login data and encrypted account are saved now, before later sign-ins replace them.
        String thisDevice = SysPrefer.getLoginData(main);
        String encAccount = SysPrefer.getEncryptedAccount(main);
        // Opening My Purchase fills the BuyHisOrderDate table, so the wipe can be checked at the
        // end.
        clickDrawerItem(main, index(R.string.my_purchase));
        OnerTestSupport.runUntil(() -> rows("BuyHisOrderDate") > 0);
        assertTrue(rows("BuyHisOrderDate") > 0);

        // two more devices sign in to the same account; the server keeps two sessions, this one still holds the first
        signInAgain(main);
        signInAgain(main);
        // The first session's login data is written back, so the next request carries a session
        // the server no longer keeps.
        SysPrefer.setLogin(main, thisDevice);

        Dialog before = ShadowDialog.getLatestDialog();
        // Clicking the home row is just the request that carries the stale session; the alert, not
        // the home screen, is what the test expects.
        clickDrawerItem(main, index(R.string.tab0));
        AlertDialog dialog = waitForDialog(before);
        assertEquals("This account has signed in on too many devices", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertSignedOutToHome(main, encAccount);
        // Signing out must also empty the purchase history table filled earlier.
        assertEquals(0, rows("BuyHisOrderDate"));
    }

    @Test
    public void sessionEndedOnServerSignsOutFromADrawerScreen() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, READER, PASSWORD);
        String thisDevice = SysPrefer.getLoginData(main);
        String encAccount = SysPrefer.getEncryptedAccount(main);
        // Logout opens a custom dialog, and its confirm view completes a normal sign-out to a
        // guest account.
        main.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        OnerTestSupport.runUntil(() -> SysPrefer.getAccount(main).endsWith("@guest.example"));
        // the device still holds the session the server has ended
        SysPrefer.setLogin(main, thisDevice);

        Dialog before = ShadowDialog.getLatestDialog();
        // The top-up record screen sends a request with the ended session, which brings up the
        // re-login alert.
        clickDrawerItem(main, index(R.string.topup_rec));
        AlertDialog dialog = waitForDialog(before);
        assertEquals("Please log in again", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertSignedOutToHome(main, encAccount);
    }

    @Test
    public void playServicesPromptConfirmStartsTheLibrarysResolution() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        Dialog prompt = null;
        // The loop keeps the last showing dialog whose view text contains the Play Services update
        // prompt. If none matches, prompt stays null and the click below throws.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(main.getString(R.string.app_update_google_service))) prompt = d;
        prompt.findViewById(R.id.confirm).performClick();
        // the library's own resolution for the error it reported
        OnerTestSupport.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog") != null);
        // The fragment is looked up by the tag the Play Services library uses for its error
        // dialog.
        DialogFragment resolution = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog");
        assertTrue(resolution.getDialog().isShowing());
    }

    private static void assertSignedOutToHome(MainActivity main, String encAccount) throws Exception {
        // All four conditions are polled together, because the account change, the home screen and
        // the Hot list load can finish in any order.
        OnerTestSupport.runUntil(() -> SysPrefer.getAccount(main).endsWith("@guest.example")
                && top(main) instanceof HomeFragment && !text(main, R.id.account).contains("@") && hotCount(main) > 0);
        String guest = SysPrefer.getAccount(main);
        assertTrue(guest, guest.endsWith("@guest.example"));
        // The points stored under the old encrypted account must be reset to 0.
        assertEquals(0, SysPrefer.getMemberPoint(main, encAccount));
        assertEquals(guest.substring(0, guest.indexOf('@')), text(main, R.id.account));
        assertTrue(top(main) instanceof HomeFragment);
        // The fragment on top must also be the one the activity reports as being in the
        // foreground.
        assertEquals(top(main), main.getForegroundFrag());
        assertEquals(TAB.HomeTab, main.getCurrentTab());
        assertTrue(hotCount(main) > 0);
    }

    private static int hotCount(MainActivity main) {
        RecyclerView hot = main.findViewById(R.id.recyc_hot);
        // This returns 0 while the Hot list isn't inflated or has no adapter yet, so the polling
        // above can call it at any time without a NullPointerException.
        return hot == null || hot.getAdapter() == null ? 0 : hot.getAdapter().getItemCount();
    }

    /**
     * This logs the same account in again through the login form and waits until the stored member
     * token changes. Each call stands for one more device session on the server.
     */
    private static void signInAgain(MainActivity main) throws Exception {
        String token = SysPrefer.getMemberToken(main);
        main.onLoginClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.btn_login) != null);
        ((ClearableEditText) main.findViewById(R.id.email)).getEditText().setText(READER);
        ((ClearableEditText) main.findViewById(R.id.password)).getEditText().setText(PASSWORD);
        main.findViewById(R.id.btn_login).performClick();
        OnerTestSupport.runUntil(() -> !token.equals(SysPrefer.getMemberToken(main)));
        assertNotEquals(token, SysPrefer.getMemberToken(main));
    }

    /**
     * This is a linear search for the first drawer row with this title. It returns -1 when no row
     * has it.
     */
    private static int index(int titleRes) {
        for (int i = 0; i < DrawerMenuAdapter.menuItems.size(); i++)
            if (DrawerMenuAdapter.menuItems.get(i).titleRes == titleRes) return i;
        return -1;
    }

    private static void clickDrawerItem(MainActivity main, int position) {
        main.openDrawer2();
        ListView list = main.findViewById(R.id.left_drawer_listview);
        // The clicked view is a fresh one from the adapter's getView, not the row on screen, and
        // the position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static AlertDialog waitForDialog(Dialog before) throws Exception {
        // The latest dialog is compared by identity with the one captured before, and it must also
        // be showing.
        OnerTestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(before, ShadowDialog.getLatestDialog());
        // This cast throws ClassCastException if the new dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String toolbarTitle(MainActivity main) {
        TextView title = ((ViewGroup) main.findViewById(R.id.lin_toolbar_text)).findViewById(R.id.toolbar_title);
        // It returns null when no title view is present, so a caller's shown.equals(...) is just
        // false while the screen loads.
        return title == null ? null : title.getText().toString();
    }
}
