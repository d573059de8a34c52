/*
 * Robolectric tests that drive MainActivity through the account flows: login, register,
 * forgotten-password reset and logout. They click real views and then check the stored account and
 * token in SysPrefer, the drawer texts, and alerts or toasts. Each test begins from
 * OnerTestSupport.startMain, which already holds a guest account with a token. Steps that go
 * through the server are followed by runUntil on the condition the next step depends on. Input
 * checks done on the device are asserted right after the click.
 */
package com.galdador.oner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.galdador.oner.config.Init;
import com.util.sys.SysPrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.about.ForgotFragment;
import app.about.RegistFragment;
import app.about.ResetPwdFragment;
import app.about.UnLoginFragment;

import static com.galdador.oner.OnerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04 email login, J05 Google/Facebook sign-in, J06 guest login, J07 register, J08/J09 forgot and reset, J10 logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The fragment MainActivity reports as being in front; the screen-state assertions use it.
     */
    private static Fragment top(MainActivity main) {
        return main.getForegroundFrag();
    }

    @Test
    public void emailLoginShowsMemberInDrawerAndKeepsToken() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        // On the home screen this button opens the login page, checked next as UnLoginFragment.
        main.findViewById(R.id.login_guest).performClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.btn_login) != null);
        assertTrue(top(main) instanceof UnLoginFragment);
        type(main, R.id.email, "reader@example.com");
        type(main, R.id.password, "reader123");
        main.findViewById(R.id.btn_login).performClick();
        // Waits on the stored account, since it changes only after the server accepts the login.
        OnerTestSupport.runUntil(() -> "reader@example.com".equals(SysPrefer.getAccount(main)));

        assertFalse(SysPrefer.getMemberToken(main).isEmpty());
        assertFalse(top(main) instanceof UnLoginFragment);
        // The drawer shows the member's name in member_type and the point balance in member_point.
        assertEquals("Reader", text(main, R.id.member_type));
        assertEquals("reader@example.com", text(main, R.id.account));
        assertTrue(text(main, R.id.member_point).contains("500"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void loginPromptsForEmptyFieldsAndShowsServerMessageOnWrongPassword() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        String guest = SysPrefer.getAccount(main);
        main.onLoginClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.btn_login) != null);
        // The email is checked before the password. These messages come from input checks, so no
        // wait is needed.
        type(main, R.id.email, "");
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(main.getString(R.string.input_id), alertMessage());

        type(main, R.id.email, "reader@example.com");
        type(main, R.id.password, "");
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(main.getString(R.string.input_pwd), alertMessage());

        type(main, R.id.password, "wrong999");
        main.findViewById(R.id.btn_login).performClick();
        // A wrong password does reach the server, whose message arrives as a toast. The unchanged
        // account shows the guest stays signed in.
        OnerTestSupport.runUntil(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals(guest, SysPrefer.getAccount(main));
    }

    @Test
    public void googleAndFacebookSignInEndInTheirFailureOrCancelPath() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        String guest = SysPrefer.getAccount(main);
        main.onLoginClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.google) != null);

        main.findViewById(R.id.google).performClick();
        // Google sign-in starts an activity for a result; feeding back RESULT_CANCELED takes the
        // cancel path.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        main.findViewById(R.id.fb).performClick();

        // Neither provider leaves the login page or replaces the guest account.
        assertTrue(top(main) instanceof UnLoginFragment);
        assertEquals(guest, SysPrefer.getAccount(main));
    }

    @Test
    public void guestLoginFromHomeCheckAndLoginPage() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        String account = SysPrefer.getAccount(main);
        assertTrue(account.endsWith(Init.guestEmailSuffix));
        assertFalse(SysPrefer.getMemberToken(main).isEmpty());
        // The drawer shows the guest account with the guest suffix removed.
        assertEquals(account.replace(Init.guestEmailSuffix, ""), text(main, R.id.account));
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());

        main.logout(main);
        main.onLoginClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.btn_login_guest) != null);
        main.findViewById(R.id.btn_login_guest).performClick();
        OnerTestSupport.runUntil(() -> !SysPrefer.getMemberToken(main).isEmpty());
        // Signing in as guest again after logout restores the same guest account.
        assertEquals(account, SysPrefer.getAccount(main));
        assertFalse(top(main) instanceof UnLoginFragment);
    }

    @Test
    public void registerThenLoggedIn() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        // nanoTime makes each run's email new, so registration does not collide with accounts from
        // earlier runs.
        String email = "new" + System.nanoTime() + "@example.com";
        register(main, email, "Newbie", "secret12");
        assertEquals(email, SysPrefer.getAccount(main));
        assertEquals("Newbie", text(main, R.id.member_type));
    }

    private static void register(MainActivity main, String email, String name, String pwd) throws Exception {
        main.onLoginClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.regist) != null);
        main.findViewById(R.id.regist).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof RegistFragment);
        type(main, R.id.email, email);
        type(main, R.id.name, name);
        type(main, R.id.password, pwd);
        type(main, R.id.confirm_new_pwd, pwd);
        main.findViewById(R.id.btn_regist).performClick();
        // The first submit, with chk_read unticked, is refused with the member-rule alert; ticking
        // it lets the second submit through.
        assertEquals(main.getString(R.string.read_mem_rule), alertMessage());
        confirm();
        main.findViewById(R.id.chk_read).performClick();
        main.findViewById(R.id.btn_regist).performClick();
        OnerTestSupport.runUntil(() -> email.equals(SysPrefer.getAccount(main)));
        // Registration signs the new account in and announces 50 bonus points in an alert, which
        // must be confirmed before the drawer updates.
        assertEquals("Welcome! 50 points have been added to your account", alertMessage());
        confirm();
        OnerTestSupport.runUntil(() -> name.equals(text(main, R.id.member_type)));
    }

    @Test
    public void forgotSendsCodeAndResetSignsInWithNewPassword() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        String email = "forgot" + System.nanoTime() + "@example.com";
        register(main, email, "Forgetful", "first123");
        main.logout(main);

        main.onLoginClick();
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.forgot_pwd) != null);
        main.findViewById(R.id.forgot_pwd).performClick();
        OnerTestSupport.runUntil(() -> top(main) instanceof ForgotFragment);
        type(main, R.id.email, email);
        // The reset code is read from standard output, so output is captured while the request
        // runs. finally restores it even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            main.findViewById(R.id.reset_pwd).performClick();
            OnerTestSupport.runUntil(() -> alertMessage().contains(email));
        } finally {
            System.setOut(out);
        }
        // Takes the four digits printed after the email in the captured text.
        Matcher m = Pattern.compile("reset code for " + Pattern.quote(email) + ": (\\d{4})").matcher(mail.toString());
        assertTrue(m.find());
        String code = m.group(1);
        confirm();
        OnerTestSupport.runUntil(() -> top(main) instanceof ResetPwdFragment);

        int[] boxes = {R.id.auth1, R.id.auth2, R.id.auth3, R.id.auth4};
        // Changes only the first digit. For example, 4567 becomes 9567 and 9123 becomes 0123.
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        for (int i = 0; i < 4; i++) ((EditText) main.findViewById(boxes[i])).setText(wrong.substring(i, i + 1));
        main.findViewById(R.id.confirm).performClick();
        assertEquals(main.getString(R.string.pls_ipt_right_auth_code), ShadowToast.getTextOfLatestToast());
        // A wrong code gives a toast and keeps the form on its first step.
        assertTrue(main.findViewById(R.id.layout_reset_1).isShown());
        ((EditText) main.findViewById(R.id.auth1)).setText(code.substring(0, 1));
        main.findViewById(R.id.confirm).performClick();
        assertTrue(main.findViewById(R.id.layout_reset_2).isShown());
        type(main, R.id.new_pwd, "second123");
        type(main, R.id.confirm_new_pwd, "second123");
        main.findViewById(R.id.reset_pwd).performClick();
        // A successful reset signs the account in with the new password.
        OnerTestSupport.runUntil(() -> email.equals(SysPrefer.getAccount(main)));
        assertEquals(email, SysPrefer.getAccount(main));
        assertEquals("Forgetful", text(main, R.id.member_type));
    }

    @Test
    public void logoutConfirmsEndsServerSessionAndResetsDrawer() throws Exception {
        MainActivity main = OnerTestSupport.startMain();
        OnerTestSupport.signIn(main, "reader@example.com", "reader123");
        confirm();
        // The token is kept so that the old session can be replayed after logout.
        String token = SysPrefer.getMemberToken(main);
        main.findViewById(R.id.logout).performClick();
        assertEquals(main.getString(R.string.is_logout), text(ShadowDialog.getLatestDialog(), R.id.content));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Confirming clears the token and switches the drawer to its logged-out header at once.
        assertEquals("", SysPrefer.getMemberToken(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_drawer_head_unlogin).getVisibility());
        assertEquals(main.getString(R.string.oner_member_login), text(main, R.id.login));

        // A guest sign-in then follows, bringing back the logged-in header with a guest account
        // and no logout button.
        OnerTestSupport.runUntil(() -> main.findViewById(R.id.layout_drawer_head_login).getVisibility() == View.VISIBLE);
        assertTrue(SysPrefer.getAccount(main).endsWith(Init.guestEmailSuffix));
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
        // Replaying the old token after logout gets "Please log in again", showing the server
        // ended that session.
        main.controller.logout("reader@example.com", token);
        OnerTestSupport.runUntil(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
    }
}
