/*
 * Hosts the first-run guide and account screens inside one fragment frame. It picks the first
 * fragment from the "step" intent extra and the show-guide preference, and it leaves for
 * MainActivity by finishing itself first. In onCreate it registers itself on the GlobalApplication
 * as the current activity, and when destroyed it clears that entry only if it is still the current
 * one. Fragments call back through FragmentListener to pop the back stack, and the back key is
 * routed to the top fragment by matching its tag against RemFrag values. Toolbar helpers swap
 * custom layouts into the header, and a PermissionHelper field carries permission results back to
 * the object that asked.
 */
package com.galdador.oner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.about.ServRuleFrag;
import app.about.ErrorFragment;
import app.about.ForgotFragment;
import app.about.GenderBirthFragment;
import app.about.RegistFragment;
import app.about.ResetPwdFragment;
import app.about.SectionsFragment;
import app.about.UnLoginFragment;
import app.log.Logger;
import app.common.LocaleHelper;
import app.update.PermissionHelper;

import com.galdador.oner.api.Api;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.RemFrag;
import com.galdador.oner.enums.from.StepFragFrom;
import com.galdador.oner.interfaces.FragmentListener;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.GlobalApplication;
import com.util.sys.SysPrefer;

public class StepActivity extends BaseTaskActivity implements FragmentListener {

    /**
     * Intent extra read in onCreate. A value of 2 opens the sections screen; any other value, or a
     * missing extra (read as 0), runs the show-guide check.
     */
    public static final String STEP_KEY = "step";
    /**
     * Refreshed from the back stack on every back key press; only onKeyDown reads it.
     */
    public Fragment topFragment;
    /**
     * Set in onCreate from the application context; clearGlobalActivity dereferences it, so it
     * must be set before onDestroy runs.
     */
    public GlobalApplication app;
    /**
     * Created anew by each requestPermission call and kept so onRequestPermissionsResult can hand
     * the answer to that same helper; it stays null until then.
     */
    public PermissionHelper permissionHelper;
    /**
     * The permission callback in this class compares against PermissionHelper.REQUEST_CODE, not
     * against this value.
     */
    public static final int REQUEST_CODE = 2001;

    @Override
    public void onRecFCM(Bundle bundle) {

    }

    @Override
    public boolean isCloseDbOnDestroy() {
        return false;
    }

    @Override
    public void attachBaseContext(Context newBase) {
      // The context returned by LocaleHelper.applyLanguage is attached in place of the raw one, so
      // this activity's resources are looked up through it.
      super.attachBaseContext(LocaleHelper.applyLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_step);

        // Registering here lets the application hand out this activity; clearGlobalActivity undoes
        // it on destroy.
        app = (GlobalApplication) getApplicationContext();
        app.setCurrentActivity(this);

        if (!Api.useProduction) {
            CallByRef<Integer> w = new CallByRef<>(0);
            CallByRef<Integer> h = new CallByRef<>(0);
            PageUtil.getScreenSize(this, w, h);
            String widthText = "w:" + w.get();
            String heightText = "h:" + h.get();
            String tabletText = "" + isTablet(this);
        }

        setupToolbar();
        // Bundle.getInt returns 0 for an absent key, so with no extras or no "step" key the step
        // stays 0.
        int step = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            step = extras.getInt(STEP_KEY);
        }
        String stepText = "" + step;

        // Step 2 skips the guide check entirely. Otherwise, a show-guide preference of false sends
        // the user straight to MainActivity, and this activity finishes without showing any
        // fragment.
        if (step == 2) {
            chgFragment(R.id.frameLayout, SectionsFragment.newInstance(StepFragFrom.BaseActivity), true, ChgFragAnim.NONE);
        } else {
            if (!SysPrefer.isShowGuide(this)) {
                goToMain();
            } else {
                // Permissions are requested before the first guide fragment is shown; the answer
                // arrives later in onRequestPermissionsResult.
                requestPermission();
                chgFragment(R.id.frameLayout, GenderBirthFragment.newInstance(), true, ChgFragAnim.NONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        clearGlobalActivity();
        super.onDestroy();
    }

    private void clearGlobalActivity() {
        // Clearing depends on still being the current activity, so a newer activity that
        // registered itself after this one keeps its entry.
        if (this.equals(app.getCurrentActivity())) {
            app.setCurrentActivity(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back press is consumed here and returns true, so the default back behaviour
            // never runs for this activity.
            topFragment = getTopFragmentFromStack();
            // A fragment that is missing, hidden or untagged skips the matching and falls through
            // to the show-guide-off exit below.
            if (topFragment != null && topFragment.isVisible() && topFragment.getTag() != null) {
                for (RemFrag type : RemFrag.values()) {
                    if (topFragment.getTag() != null && topFragment.getTag().equals(type.getVal())) {
                        // 依 RemFrag 序號決定返回鍵的處理
                        switch (type.ordinal()) {
                            // Ordinals follow the declaration order in RemFrag, so reordering that
                            // enum changes which branch runs. Each case casts the fragment, so the
                            // fragment added under that tag must be of the matching class.
                            case 18:
                                GenderBirthFragment genderBirthFragment = (GenderBirthFragment) topFragment;
                                genderBirthFragment.saveStep(false);
                                break;
                            case 19:
                                SectionsFragment sectionsFragment = (SectionsFragment) topFragment;
                                sectionsFragment.onLeftIconClick();
                                break;
                            // The tag matched but nothing is done; the press is still consumed by
                            // the return after the switch.
                            case 20:
                                break;
                            case 21:
                                UnLoginFragment unLoginFragment = (UnLoginFragment) topFragment;
                                unLoginFragment.onLeftIconClick();
                                break;
                            case 22:
                                ForgotFragment forgotFragment = (ForgotFragment) topFragment;
                                forgotFragment.onLeftIconClick();
                                break;
                            case 23:
                                ResetPwdFragment resetPwdFragment = (ResetPwdFragment) topFragment;
                                resetPwdFragment.onLeftIconClick();
                                break;
                            case 24:
                                RegistFragment registFragment = (RegistFragment) topFragment;
                                registFragment.onLeftIconClick();
                                break;
                            case 30:
                                ServRuleFrag aboutFragment = (ServRuleFrag) topFragment;
                                aboutFragment.onLeftIconClick();
                                break;
                            case 32:
                                ErrorFragment errorFragment = (ErrorFragment) topFragment;
                                errorFragment.onLeftIconClick();
                                break;
                            // A matched tag whose ordinal is not listed turns the guide off and
                            // goes to MainActivity.
                            default:
                                SysPrefer.setShowGuide(getContext(), false);
                                goToMain();
                                return true;
                        }
                        return true;
                    }
                }
            }
            // Reached when no RemFrag tag matched. Setting show-guide to false makes the next
            // onCreate with a non-2 step go straight to MainActivity.
            SysPrefer.setShowGuide(getContext(), false);
            goToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFragmentInteract(FragAct act) {
        // Only REMOVE_ONE_FRAGMENT is handled; every other FragAct value is ignored.
        switch (act) {
            case REMOVE_ONE_FRAGMENT:
                remOneFragment();
                break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the keyboard is hidden for that view before
     * logout runs.
     */
    public void doExceedDeviceLogout(View view) {
        PageUtil.hideKeyboard(this, view);
        logout(this);
    }

    @Override
    public void onFragmentInteract(FragAct act, CallByRef rtn) {
        switch (act) {
            case REMOVE_ONE_FRAGMENT:
                // Same as above, but reports through rtn whether a fragment was actually popped.
                rtn.set(remOneFragment());
                break;
        }
    }

    public void setHeadVisible(boolean isVisible) {
        RelativeLayout head = findViewById(R.id.layout_head);
        head.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // On hiding, alpha fades to 0 over 300 ms and the end listener sets GONE.
        if (!isVisible) {
            //头部区（功能列）淡出
            head.animate().alpha(0).setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 动画结束后隐藏视图
                            head.setVisibility(View.GONE);
                        }
                    });

        } else {
            //头部区（功能列）淡入
            head.setVisibility(View.VISIBLE);
            // setListener(null) removes the fade-out listener. The animator would otherwise keep
            // it and run it at the end of this fade-in, setting the header back to GONE.
            head.animate().alpha(1).setDuration(300)
                    .setListener(null);
        }
    }

    public Toolbar setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title keeps the action bar from drawing a default title over the custom toolbar
        // views.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        return toolbar;
    }

    /**
     * Builds a toggle on the drawer with its drawer indicator disabled, so the toolbar shows
     * iconId as the up indicator and taps go to listener instead of opening the drawer.
     */
    public void setupDrawerToggle(int iconId, View.OnClickListener listener) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(iconId);
        toggle.setToolbarNavigationClickListener(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only for the helper's own request code, and only once
        // requestPermission has created the helper.
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            if (permissionHelper != null) {
                permissionHelper.onRequestPermissionsResult(permissions, grantResults);
            }
        }
    }

    @Override
    public boolean remOneFragment() {
        // Stays false unless a pop succeeds. For example, 3 back-stack entries pop to 2 and return
        // true, while 1 entry returns false, so the last fragment is never removed here.
        boolean legalRem = false;
        // Any exception from the fragment manager is swallowed and reported as false.
        try {
            System.gc();
            int beFrags = getSupportFragmentManager().getBackStackEntryCount();
            String countText = beFrags + " <<";
            if (beFrags > 1) {
                // popBackStackImmediate pops synchronously and returns whether anything was
                // popped, so the result reflects the stack right after this call.
                legalRem = getSupportFragmentManager().popBackStackImmediate();
            }
        } catch (Exception e) {
        }
        return legalRem;
    }

    /**
     * Each call replaces permissionHelper with a new instance, so only the latest request receives
     * the result callback.
     */
    public void requestPermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        CallByRef<Boolean> isPermissionGrantedRef = new CallByRef<>(false);
        permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions(isPermissionGrantedRef);
    }

    //============================================================================================
    // ToolBar 設置
    //============================================================================================
    public View[] inflateToolbarViews(int barId, int textId) {
        // Index 0 holds the toolbar bar view and index 1 the text view; either stays null if an
        // exception is thrown before it is set.
        View[] views = new View[2];

        try {
            //找出 ToolBar layout
            views[0] = getLayoutInflater().inflate(barId, null);
            //找出 ToolBar layout 容器
            ViewGroup xRef = (ViewGroup) findViewById(R.id.lin_toolbar);
            // Existing children are removed, so repeated calls replace the bar instead of stacking
            // views.
            xRef.removeAllViews();
            xRef.addView(views[0]);
            //找出 TextLayout
            views[1] = getLayoutInflater().inflate(textId, null);
            xRef = (ViewGroup) findViewById(R.id.lin_toolbar_text);
            xRef.removeAllViews();
            xRef.addView(views[1]);
        } catch (Exception e) {
            // Errors are logged and the partly filled array is still returned, so callers must
            // check each slot for null.
            Logger.logException(e, "");
        }

        return views;
    }

    /**
     * Finishes first and then starts MainActivity, so this activity does not stay in the back
     * stack beneath it.
     */
    public void goToMain() {
        finish();
        PageUtil.startActivityOf(this, MainActivity.class);
    }

    /**
     * Same, but passes bundle as the extras of the MainActivity intent.
     */
    public void goToMain(Bundle bundle) {
        finish();
        PageUtil.startActivityWithExtras(this, MainActivity.class, bundle);
    }

    /**
     * Same, but adds one boolean extra keyed by extra, with value flag.
     */
    public void goToMain(String extra, boolean flag) {
        finish();
        PageUtil.startActivityWithBoolean(this, MainActivity.class, extra, flag);
    }
}
