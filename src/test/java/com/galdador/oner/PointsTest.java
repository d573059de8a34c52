/*
 * Drives the app's points screens end to end under Robolectric. Each test starts MainActivity
 * through OnerTestSupport, usually signs in, opens a screen from the tab bar or drawer, and polls
 * with runUntil until the asynchronous server replies are rendered before it asserts. Assertions
 * read the screen as one flattened string built by shown and texts, in which every visible
 * TextView in the tab container adds "[text]" in depth-first order, so expected values are written
 * as runs of bracketed labels. The test purchase set on IabHelper is static, which is why it is
 * cleared in a finally block.
 */
package com.galdador.oner;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.util.iab.IabHelper;
import com.util.iab.Purchase;
import com.util.view.ClearableEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.about.BuyFragment;
import app.about.BuyHisFragment;
import app.about.BuyHisPubListFragment;
import app.about.BuyRentHisFragment;
import app.about.HomeFragment;
import app.about.RewardFragment;
import app.about.TopupRecFragment;
import app.data.pair.StringPair;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39-J44: buy points, purchase/rent history, per-publication history, top-up records, rewards. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void buyTabListsItemsButBillingStopsAtTheKeyCheck() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        // The balance is read before the buy tab opens so the end of the test can prove the
        // refused purchase left it unchanged.
        int points = points(main);
        // Even a paid test purchase is never credited: the server's iab_key is no Play key, so
        // setupBilling refuses it before the billing helper exists and MAT0402 is never called.
        String sku = "android.test.purchased";
        // The payload carries the account, buy id and SKU, and is serialized into the purchase's
        // developerPayload.
        JSONObject payload = new JSONObject().put("account", "reader@example.com").put("buy_id", "b3").put("sku", sku);
        // Registers a canned purchase with IabHelper, so that any billing flow reaching it would
        // find a paid item.
        IabHelper.setTestPurchase(new Purchase(new JSONObject().put("orderId", "GPA.1").put("productId", sku)
                .put("purchaseToken", "inapp:com.galdador.oner:" + sku).put("developerPayload", payload.toString()).toString(), ""));
        // The setter is static, so without this try/finally a failed assertion would leave the
        // canned purchase in place for later tests in the same JVM.
        try {
            main.findViewById(R.id.tab4).performClick();
            // Waits for both the fragment and a loaded item, because the item list arrives after
            // the fragment attaches.
            OnerTestSupport.runUntil(() -> top(main) instanceof BuyFragment && shown(main).contains("Test item"));
            // Each row renders its label followed by its top-up button text, so "][<topup>]"
            // closes one row and the next "[" opens the following one; the first row flattens to
            // "[100 points][<topup>]".
            String buy = "][" + main.getString(R.string.topup) + "]";
            assertTrue(shown(main), shown(main).contains("[100 points" + buy + "[350 points" + buy + "[Test item" + buy));
            // Reads the SKUs from the buttons themselves rather than from the screen text, because
            // the SKU is carried only in each button's tag.
            ViewGroup rows = main.findViewById(R.id.buy_item_list);
            StringBuilder skus = new StringBuilder();
            for (int i = 0; i < rows.getChildCount(); i++)
                skus.append(((StringPair) rows.getChildAt(i).findViewById(R.id.btn_buy).getTag()).second).append(' ');
            assertEquals("in production each button carries its item's SKU", "points_100 points_350 android.test.purchased ", skus.toString());

            // The key check fails while billing is being set up, so by the time the list is shown
            // its error alert is the latest dialog.
            Dialog alert = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.enc_key_err_1), message(alert));
            ((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            OnerTestSupport.runUntil(() -> top(main) instanceof HomeFragment);
            assertTrue(top(main) instanceof HomeFragment);

            // The top-up record screen shows the empty-data message because no purchase was
            // credited.
            drawer(main, R.string.topup_rec);
            OnerTestSupport.runUntil(() -> shown(main).contains(main.getString(R.string.data_not_exist)));
            // The balance is the first visible text on this screen, so startsWith ties it to the
            // balance read before the purchase attempt.
            assertTrue(shown(main), shown(main).startsWith("[" + points + "]"));
            assertEquals(points, points(main));
        } finally {
            IabHelper.setTestPurchase(null);
        }
    }

    @Test
    public void purchaseAndRentHistoryByDateAndByPublication() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        // The purchase history lists only bought articles, each with its title and issue label,
        // and leaves out the rented ones.
        drawer(main, R.string.my_purchase);
        OnerTestSupport.runUntil(() -> shown(main).contains("Exports rebound"));
        assertTrue(top(main) instanceof BuyHisFragment);
        assertTrue(shown(main), shown(main).contains("[Exports rebound][2024 No.12]"));
        assertFalse(shown(main).contains("New battery chemistry"));
        // pub_unit switches the history to grouping by publication, where rows are numbered "1. ",
        // "2. " and so on.
        main.findViewById(R.id.pub_unit).performClick();
        OnerTestSupport.runUntil(() -> shown(main).contains("1. "));
        assertTrue(shown(main), shown(main).contains("[1. Exports rebound]"));

        // The rent history opens from its own drawer entry but uses the same fragment, so the same
        // rented-only check applies.
        drawer(main, R.string.my_rent);
        assertShowsRentedOnly(main);
    }

    @Test
    public void combinedHistoryTabsShowBoughtAndRented() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        // The combined screen opens on the bought tab, which excludes rented articles.
        drawer(main, R.string.my_purchase_rent);
        OnerTestSupport.runUntil(() -> top(main) instanceof BuyRentHisFragment && shown(main).contains("Exports rebound"));
        assertFalse(shown(main), shown(main).contains("New battery chemistry"));
        // already_rent switches the combined screen to its rented tab.
        main.findViewById(R.id.already_rent).performClick();
        assertShowsRentedOnly(main);
    }

    /** The reader's rented articles show, the bought one does not. */
    private static void assertShowsRentedOnly(MainActivity main) throws Exception {
        OnerTestSupport.runUntil(() -> shown(main).contains("New battery chemistry"));
        assertTrue(shown(main), shown(main).contains("A weekend in the mountains"));
        assertFalse(shown(main).contains("Exports rebound"));
    }

    @Test
    public void onePublicationsRentHistory() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        drawer(main, R.string.my_rent);
        OnerTestSupport.runUntil(() -> top(main) instanceof BuyHisFragment);
        // Groups the rent history by publication so that each publication has one clickable
        // numbered row.
        main.findViewById(R.id.pub_unit).performClick();
        OnerTestSupport.runUntil(() -> shown(main).contains("1. A weekend"));
        assertTrue(shown(main), shown(main).contains("[1. New battery chemistry]"));
        // Opening one publication's row shows a list limited to that publication, which is why the
        // other rented article must disappear.
        click(main.findViewById(R.id.tabContainer), "1. A weekend in the mountains");
        OnerTestSupport.runUntil(() -> top(main) instanceof BuyHisPubListFragment && shown(main).contains("A weekend"));
        assertTrue(top(main) instanceof BuyHisPubListFragment);
        assertFalse(shown(main), shown(main).contains("New battery chemistry"));
        // The back key pops the per-publication list and returns to the history fragment it was
        // opened from.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        OnerTestSupport.runUntil(() -> top(main) instanceof BuyHisFragment);
        assertTrue(top(main) instanceof BuyHisFragment);
    }

    @Test
    public void topupRecordShowsBalanceAndSpending() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        drawer(main, R.string.topup_rec);
        OnerTestSupport.runUntil(() -> top(main) instanceof TopupRecFragment && shown(main).contains(main.getString(R.string.data_not_exist)));
        // The member_point field on the top-up record screen must match the balance that
        // points(main) reports.
        assertEquals(String.valueOf(points(main)), ((TextView) main.findViewById(R.id.tabContainer).findViewById(R.id.member_point)).getText().toString());
        // rec_consume switches the record screen to spending records.
        main.findViewById(R.id.rec_consume).performClick();
        // The spending record is dated the day before the test runs, formatted as yyyy/MM/dd, so
        // the expected date is computed rather than fixed.
        String yesterday = java.time.LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        OnerTestSupport.runUntil(() -> shown(main).contains(yesterday));
        // A spending row flattens to date, point change, rent count and purchase count; here one
        // rental cost 8 points and there were no purchases.
        assertTrue(shown(main), shown(main).contains("[" + yesterday + "][-8][" + main.getString(R.string.rent) + " 1][" + main.getString(R.string.purchase) + " 0]"));
        // how_topup leads from the record screen to the buy screen.
        main.findViewById(R.id.how_topup).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof BuyFragment);
        assertTrue(top(main) instanceof BuyFragment);
    }

    /**
     * Scans every shown dialog instead of only the latest, because another dialog can appear after
     * the gift alert; it returns null until the gift alert exists, so it also works as a polling
     * condition.
     */
    private static Dialog giftDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (message(d).startsWith("Welcome gift")) return d;
        }
        return null;
    }

    @Test
    public void couponRedeemAddsPointsAndShowsInHistory() throws Exception {
        // The home tab's guest redeems, so the named accounts keep the points other tests count on.
        MainActivity main = OnerTestSupport.startMain();
        // The guest's balance is the baseline for the redemption, so the check after redeeming is
        // exact: a baseline of 40 must become 140.
        int points = points(main);
        drawer(main, R.string.reward);
        OnerTestSupport.runUntil(() -> top(main) instanceof RewardFragment);
        ((ClearableEditText) main.findViewById(R.id.ipt_code)).getEditText().setText("welcome100");
        main.findViewById(R.id.btn_add).performClick();
        // The balance update and the gift alert arrive separately, so the wait needs both before
        // the assertions can run.
        OnerTestSupport.runUntil(() -> points(main) != points && giftDialog() != null);
        assertEquals(points + 100, points(main));
        Dialog done = giftDialog();
        assertEquals("Welcome gift: 100 points added", message(done));
        ((AlertDialog) done).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OnerTestSupport.runUntil(() -> shown(main).contains("Welcome gift"));
        // Only the row's prefix is fixed, so the check stops at "100 points, ".
        assertTrue(shown(main), shown(main).contains("[Welcome gift][100 points, "));

        // The same coupon twice: the server refuses and the points stay.
        ((ClearableEditText) main.findViewById(R.id.ipt_code)).getEditText().setText("WELCOME100");
        main.findViewById(R.id.btn_add).performClick();
        String refused = "This coupon has already been redeemed";
        // The refusal arrives only as a toast, so the wait polls the latest toast text.
        OnerTestSupport.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // The balance stays at baseline plus 100, so the second redemption added nothing.
        assertEquals(points + 100, points(main));
    }

    @Test
    public void rewardEmptyCodeAndScanButton() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        drawer(main, R.string.reward);
        OnerTestSupport.runUntil(() -> top(main) instanceof RewardFragment);
        ((ClearableEditText) main.findViewById(R.id.ipt_code)).getEditText().setText("  ");
        main.findViewById(R.id.btn_add).performClick();
        OnerTestSupport.runUntil(() -> main.getString(R.string.unipt_code).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.unipt_code), ShadowToast.getTextOfLatestToast());

        // Robolectric records the activity started by the scan button instead of launching it, so
        // the intent's action and prompt extra can be checked directly.
        main.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals(main.getString(R.string.scan_reward_code), scan.getStringExtra("PROMPT_MESSAGE"));
    }

    /** Clicks the row that shows this text. */
    private static boolean click(View v, String text) {
        // contentEquals compares the displayed CharSequence exactly, so a partial text does not
        // match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v.performClick();
        }
        // The search is depth-first and stops at the first row that performed a click.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        // Returns false when no visible or hidden view in this subtree shows the text.
        return false;
    }

    /** The texts shown in the tab container, in order. */
    private static String shown(MainActivity main) {
        return texts(main.findViewById(R.id.tabContainer));
    }

    private static String texts(View v) {
        // Hidden TextViews add nothing, so the string holds only what the user can see; buttons
        // and edit fields are TextViews and are included.
        if (v instanceof TextView) return v.isShown() ? "[" + ((TextView) v).getText() + "]" : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
