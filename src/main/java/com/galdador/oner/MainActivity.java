/*
 * Hosts the app's main screen: a toolbar, a left navigation drawer and a bottom tab bar around the
 * fragment container R.id.tabContainer. It routes drawer, notification and deep-link actions to
 * fragments swapped into that container. A MainPresenter created in onCreate takes clicks, intents
 * and drawer row selections, and calls back into the MainView methods here. Most drawer actions
 * run one sequence: close the drawer, hide the keyboard and expand the tab bar, reset the tab
 * layout, remember the current TAB, then swap in a fragment whose left-icon listener reopens the
 * drawer and may restore that TAB. The bottom bar switches between a normal and an article layout,
 * told apart by view tags, and a static handler drives a 3000 ms auto-tab timer shared by every
 * instance.
 */
package com.galdador.oner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.base.util.log.Logger;
import app.adapter.DrawerMenuAdapter;
import app.about.ServRuleFrag;
import app.about.ArticleFragment;
import app.about.ArticlePagerFragment;
import app.about.BuyFragment;
import app.about.BuyHisFragment;
import app.about.BuyRentHisFragment;
import app.about.CollectFragment;
import app.about.FaqFragment;
import app.about.HomeFragment;
import app.about.HomePromoListFragment;
import app.about.RegistFragment;
import app.about.RewardFragment;
import app.about.SearchFragment;
import app.about.SettFragment;
import app.about.SubsSectionListFragment2;
import app.about.TopupRecFragment;
import app.about.UnLoginFragment;
import app.ui.presenter.MainPresenter;
import app.common.AppUtils;
import app.common.FileUtils;
import app.common.LocaleHelper;
import app.update.AppUpdater;
import app.update.PermissionHelper;
import app.webview.WebViewHelper;

import com.galdador.oner.api.Api;
import com.galdador.oner.base.BaseActivity;
import com.galdador.oner.base.BaseScreenActivity;
import com.galdador.oner.base.BaseSqlActivity;
import com.galdador.oner.config.Init;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.SettNewsNoti;
import com.galdador.oner.enums.SettShowUnCompleteRead;
import com.galdador.oner.enums.from.ArticleFragFrom;
import com.galdador.oner.enums.from.BuyFragFrom;
import com.galdador.oner.enums.from.BuyHisFragFrom;
import com.galdador.oner.enums.from.CollectFragFrom;
import com.galdador.oner.enums.from.FaqFragFrom;
import com.galdador.oner.enums.from.HomeChannelListFrom;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.enums.from.RewardFragFrom;
import com.galdador.oner.enums.from.ServRuleFragFrom;
import com.galdador.oner.enums.from.TopupRecFragFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.ArticleListener;
import com.galdador.oner.interfaces.BuyHisListener;
import com.galdador.oner.interfaces.BuyListener;
import com.galdador.oner.interfaces.CollectListener;
import com.galdador.oner.interfaces.FragmentListener;
import com.galdador.oner.interfaces.HomePromoListListener;
import com.galdador.oner.interfaces.ListImgFolderName;
import com.galdador.oner.interfaces.RegistListener;
import com.galdador.oner.interfaces.RewardListener;
import com.galdador.oner.interfaces.ServRuleListener;
import com.galdador.oner.interfaces.SettListener;
import com.galdador.oner.interfaces.SubsSectionListListener;
import com.galdador.oner.interfaces.TaskNoErrListener;
import com.galdador.oner.interfaces.TopupRecListener;
import com.galdador.oner.interfaces.UnLoginListener;
import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.rtn.RtnLogout;
import com.galdador.oner.view.MainView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.glide.GlideUtil;
import com.util.gson.NullStringToEmptyAdapterFactory;
import com.util.sys.SysPrefer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Implements FragmentListener so child fragments can ask it to pop or clear the back stack, and
 * MainView for presenter callbacks. It also implements both click interfaces, so drawer list rows
 * share one handler and drawer head views share another.
 */
public class MainActivity extends BaseScreenActivity implements FragmentListener, MainView, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Two slots filled by inflateToolbarViews: index 0 holds the toolbar body placed in
     * lin_toolbar, and index 1 holds the text part placed in lin_toolbar_text. The array is
     * static, so every instance shares it and each inflate overwrites both slots.
     */
    public static View[] toolbarViews = new View[2];
    /**
     * Static auto-tab timer state. scheduleAutoTab creates both only while the handler is null,
     * resetAutoTabTimer re-posts the runnable, and removeAutoShowTab clears both so a later
     * schedule can start afresh. resetTabLayout also checks the handler to decide whether to
     * re-show the tab bar.
     */
    public static Handler autoTabHandler;
    public static Runnable autoTabRunnable;
    /**
     * Set from AppUpdater.checkForUpdate in onCreate; onResume resumes a downloaded update only
     * when this is non-null.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * Presenter built at the start of onCreate, before any step that uses it. Click, intent,
     * deep-link, logout and drawer-row work is delegated to it.
     */
    public MainPresenter controller;
    /**
     * Created by requestPermission and kept so onRequestPermissionsResult can hand the result to
     * it; it stays null until the first request.
     */
    public PermissionHelper permissionHelper;
    /**
     * Natural height of the tab bar, measured once in onCreate. showBottomTab expands the bar to
     * this height, and showArticleTab sizes the container to it.
     */
    @Getter
    public int tabHeight;
    @Setter
    @Getter
    public TabState tabState;
    /**
     * Results of the notification and deep-link checks in onCreate; the unfinished-read dialog is
     * offered only when both are false.
     */
    public boolean intentHandled;
    public boolean deepLinkHandled;
    /**
     * Set by onActivityResult for request 2001 with RESULT_OK. It is cleared by onDrawerHomeClick,
     * and by onPause when the home fragment is on top after a long gap.
     */
    @Getter
    public boolean scrollingFlag;
    @Getter
    @Setter
    public boolean backgroundPaused;
    /**
     * Footer view added to the drawer list. It is kept so refreshDrawer can remove it before
     * building a new one.
     */
    public View drawerFooter;
    /**
     * Time of the last pause that counted as long; onPause compares the clock against it.
     */
    public long lastPauseTime;

    /**
     * Static accessors that let anonymous classes and helpers reach the presenter and the private
     * clearAllData.
     */
    public static MainPresenter getController(MainActivity app) {
        return app.controller;
    }

    public static void runClearAll(MainActivity app) {
        app.clearAllData();
    }

    /**
     * True only when the current fragment is ArticlePagerFragment.
     */
    public boolean isMainFragment() {
        Fragment topFragment = getCurrentFragment();
        return topFragment instanceof ArticlePagerFragment;
    }

    public boolean isOverviewFragment() {
        return getCurrentFragment() instanceof HomePromoListFragment;
    }

    /**
     * Runs the base exit confirmation, then closes the drawer if it is open.
     */
    @Override
    public void ConfirmExit() {
        super.ConfirmExit();
        closeDrawer();
    }

    /**
     * Opens the registration fragment from the drawer without changing the selected TAB first. Its
     * left icon restores the TAB that was current at the time of this call. It does nothing when
     * the foreground fragment is one of the drawer fragments.
     */
    public void showDrawerUnLogin() {
        // The first child of android.R.id.content is the activity's root layout. It is passed so
        // dismissDrawerView has a view to hide the keyboard from.
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        setTabUnHover();
        TAB previousTab = getCurrentTab();
        // getCurrentTab() still returns the earlier TAB here, so the new fragment is created under
        // that TAB's index.
        chgFragment(R.id.tabContainer, RegistFragment.newInstance(getCurrentTab().getIdx(),
                UnLoginFragFrom.Drawer).setRegistListener(new RegistListener() {
            @Override
            public void onRegistLeftIconClick() {
                if (isOneOfDrawer(getForegroundFrag())) return;
                setCurrentTab(previousTab, null);
            }
        }), true, ChgFragAnim.NONE);
    }

    /**
     * Opens the left drawer at once, without animation; the left-icon listeners use it to bring
     * the drawer back.
     */
    public void openDrawer2() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.LEFT, false);
    }

    /**
     * Restarts the 3000 ms countdown. The pending run is removed first so only one copy stays
     * queued. It does nothing before scheduleAutoTab has created the handler and runnable, or
     * after removeAutoShowTab has cleared them.
     */
    public void resetAutoTabTimer() {
        if (autoTabHandler != null){
            if (autoTabRunnable != null){
                autoTabHandler.removeCallbacks(autoTabRunnable);
                autoTabHandler.postDelayed(autoTabRunnable, 3000);
            }
        }
    }
    /**
     * Rebuilds the drawer for the current login state. It swaps the logged-in and logged-out heads
     * and binds the visible one, then gives the list a fresh DrawerMenuAdapter and a fresh footer.
     * Call it again after login or logout so the head and footer match.
     */
    public void refreshDrawer() {
        //左上角導航
        ViewGroup headLayout = (ViewGroup) findViewById(R.id.frame_head);
        headLayout.setOnClickListener(null);
        //選單｜登入後頭
        final ViewGroup unLoginHeadLayout = (ViewGroup) findViewById(R.id.layout_drawer_head_unlogin);
        final ViewGroup loginHeadLayout = (ViewGroup) findViewById(R.id.layout_drawer_head_login);

        //選單頭
        if (isLogin()) {
            unLoginHeadLayout.setVisibility(View.GONE);
            loginHeadLayout.setVisibility(View.VISIBLE);
            bindMemberHead();
        } else {
            unLoginHeadLayout.setVisibility(View.VISIBLE);
            loginHeadLayout.setVisibility(View.GONE);
            bindLoginHead();
        }

        //選單列表
        final ListView drawerListview = (ListView) findViewById(R.id.left_drawer_listview);

        // The old footer is removed first; otherwise each refresh would stack another footer under
        // the list.
        if (drawerFooter != null)
            drawerListview.removeFooterView(drawerFooter);
        drawerListview.setAdapter(new DrawerMenuAdapter(MainActivity.this));
        drawerListview.setOnItemClickListener(MainActivity.this);

        // After the removal above the footer count is zero, so a new footer is inflated and bound
        // each time, with the current version and service id.
        if (drawerListview.getFooterViewsCount() == 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            drawerFooter = inflater.inflate(R.layout.layout_drawer_listview_footer, null);
            bindDrawerHeader(drawerFooter);
            drawerListview.addFooterView(drawerFooter);
        }
    }

    /**
     * Builds a drawer toggle with the indicator turned on, and on tablets enlarges each
     * ImageButton child of the toolbar by 1.4 times. onCreate uses attachDrawerToggle instead,
     * which makes neither call.
     */
    public void setupDrawerToggle() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.setHomeAsUpIndicator(null);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The scaling applies to every ImageButton child of the toolbar, including the navigation
        // button the toggle drives.
        if (isTablet(this)) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).setScaleX(1.4f);
                    toolbar.getChildAt(i).setScaleY(1.4f);
                }
            }
        }
    }

    /**
     * Offers to reopen the last article read. It returns without a dialog when no last-read id is
     * stored, or when the saved setting is anything other than On. Both buttons save the checkbox:
     * checked saves Off so the dialog stops appearing, unchecked keeps On. Only the confirm button
     * then opens the article through showArticle with the LastRead source.
     */
    public void showUncompleteReadDialog() {
        //check empty
        if (SysPrefer.getLastReadArticleId(getContext()).isEmpty()) return;
        //check setting
        final SettShowUnCompleteRead setting = SettShowUnCompleteRead.
                getItem(SysPrefer.getShowUncompleteRead(getContext()));
        if (setting != SettShowUnCompleteRead.On) return;

        View dialogView = View.inflate(getContext(), R.layout.alert_dialog_custom_3, null);
        final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.chk_next_show);

        AlertUtil.showConfirmCancelCheckDialog(getContext(), dialogView, "",
                getContext().getString(R.string.uncomplete_read_hint),
                // 確定
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettShowUnCompleteRead setting = checkBox.isChecked() ? SettShowUnCompleteRead.Off : SettShowUnCompleteRead.On;
                        SysPrefer.setShowUncompleteRead(getContext(), setting.getVal());
                        // The id is read from preferences again at click time rather than captured
                        // when the dialog opened.
                        showArticle(SysPrefer.getLastReadArticleId(getContext()), ArticleFragFrom.LastRead);
                    }
                },
                // 取消
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettShowUnCompleteRead setting = checkBox.isChecked() ? SettShowUnCompleteRead.Off : SettShowUnCompleteRead.On;
                        SysPrefer.setShowUncompleteRead(getContext(), setting.getVal());
                    }
                },
                // check
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
    }

    /**
     * Puts the normal tab layout back and clears the tab highlight. If the auto-tab handler
     * exists, it expands the tab bar 500 ms later. Once removeAutoShowTab has cleared the handler,
     * the bar is not re-shown from here.
     */
    public void resetTabLayout() {
        resetTabContainer();
        setTabUnHover();
        if (autoTabHandler == null)
            return;
        // Posted on the shared static handler, so the delayed expansion runs on that handler's
        // thread.
        autoTabHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBottomTab(15);
            }
        }, 500);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with the language chosen by LocaleHelper before resources load,
        // so every string in this activity resolves in that language.
        super.attachBaseContext(LocaleHelper.applyLanguage(base));
    }

    /**
     * The tab getters search container_tab on every call. They return views from whichever layout
     * fills it at that moment: layout_tab after resetTabContainer, or layout_tab_article after
     * showArticleTab. findViewById returns null when the current layout has no such id.
     */
    public TextView getTab3Count() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_count_3);
    }

    /**
     * Local-only logout used when the session is rejected; unlike doLogout it makes no server
     * call. The order matters: logout(this) runs before refreshDrawer so the drawer shows the
     * logged-out head, and the foreground fragment is closed before the home TAB reloads with
     * fresh data.
     */
    public void doExceedDeviceLogout(View v) {
        PageUtil.hideKeyboard(this, v);
        closeDrawer();
        showBottomTab(16);

        logout(this);
        refreshDrawer();
        controller.closeForegroundFrag();
        onClickTab(TAB.HomeTab.setIsReDwnData(true));
    }

    /**
     * Logs out after the user confirms. The server is called only when a network is available; the
     * local logout(this) runs either way. The drawer is then refreshed for the logged-out state,
     * the foreground fragment is closed, and the home TAB reloads with fresh data.
     */
    public void doLogout(View v) {
        if (AppUtils.isNetworkConnected(getContext())) {
            // Account and token are read here, before logout(this) runs below.
            String account = SysPrefer.getAccount(getContext());
            String token = SysPrefer.getMemberToken(getContext());
            controller.logout(account, token);
        }
        logout(this);
        refreshDrawer();
        PageUtil.hideKeyboard(this, v);

        showBottomTab(17);
        closeDrawer();
        getForegroundFrag().getClass().toString();
        controller.closeForegroundFrag();
        onClickTab(TAB.HomeTab.setIsReDwnData(true));
    }

    public ImageView getTab3Icon() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_img_3);
    }

    public ViewGroup getTab3Container() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_tab_3);
    }

    public TextView getTab3Text() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_txt_3);
    }

    public TextView getTab2Count() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_count_2);
    }

    public ImageView getTab2Icon() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_img_2);
    }

    public ViewGroup getTab2Container() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_tab_2);
    }

    public TextView getTab2Text() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_txt_2);
    }

    public ViewGroup getTab0Container() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_tab_0);
    }

    public ImageView getTab1Icon() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_img_1);
    }

    public ViewGroup getTab1Container() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_tab_1);
    }

    public TextView getTab1Text() {
        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        return containerTab.findViewById(R.id.bottom_txt_1);
    }

    /**
     * Request 9002 goes to the base class and is otherwise ignored. Request 2001 sets the
     * scrolling flag only when the result is RESULT_OK; any other request or result leaves the
     * flag unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9002) {
            return;
        }
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            setScrollingFlag(true);
        }
    }

    /**
     * Back closes an open drawer first; the base class handles back only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the purchase fragment from the drawer head. Unlike most drawer actions, it switches to
     * BuyTab before creating the fragment, so the fragment gets BuyTab's index. The TAB that was
     * current before the switch is handed to the fragment and comes back as buyListenerFrom.
     */
    @Override
    public void onBuyClick() {
        closeDrawerAnimated();
        resetTabLayout();
        TAB previousTab = getCurrentTab();
        setCurrentTab(TAB.BuyTab, null);

        chgFragment(R.id.tabContainer, BuyFragment.newInstance(getCurrentTab().getIdx(), BuyFragFrom.DrawerHead)
                .withListener(new BuyListener() {
                    @Override
                    public void onBuyLeftIconClick(TAB buyListenerFrom) {
                        if (getForegroundFrag() instanceof SearchFragment) {
                            SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                            searchFragment.onLeftIconClick();
                        }
                        openDrawer2();
                        setCurrentTab(buyListenerFrom, null);
                        if (!isOneOfTab(getForegroundFrag()))
                            setTabUnHover();
                    }
                }, previousTab), true, ChgFragAnim.NONE);
    }

    /**
     * Each view that registers this activity as its click listener (the drawer head's login,
     * logout, buy, benefit and guest-login views) is routed to the presenter.
     */
    @Override
    public void onClick(View v) {
        controller.onClick(v);
    }

    /**
     * Startup order: the presenter and permissions come first, then the toolbar and drawer, then
     * tab measurement, then the home TAB with fresh data. Notification and deep-link handling run
     * last, followed by the update check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        controller = new MainPresenter(this);
        controller.initPermissions();

        // Any exception from FirebaseInstanceId.getToken() only prints a stack trace, and startup
        // continues.
        try {
            final String refreshedToken = "Refreshed token: " + FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //left drawer
        Toolbar toolbar = setupToolbar();

        attachDrawerToggle(toolbar);
        refreshDrawer();

        //tab
        measureTabHeight();

        onClickTab(TAB.HomeTab.setIsReDwnData(true));

        //handle
        intentHandled = controller.handleNotification(getIntent(), 0);
        deepLinkHandled = controller.hasScodeLink();
        if (!intentHandled && !deepLinkHandled) {
            showUncompleteReadDialog();
        }

        // The manager is kept for onResume, which resumes an update that has already downloaded.
        appUpdateManager = AppUpdater.checkForUpdate(this);
    }

    /**
     * Teardown order: the foreground fragment is closed and the presenter stopped before the base
     * class is destroyed, and the presenter's onPause runs after that. The auto-tab timer is
     * removed last. Its handler and runnable are static, so clearing them also lets a later
     * instance schedule a new timer.
     */
    @Override
    public void onDestroy() {
        controller.closeForegroundFrag();
        controller.onStop();
        super.onDestroy();
        controller.onPause();

        // stop auto tab
        removeAutoShowTab(3);
    }

    /**
     * Opens the service-rules fragment under the current TAB. Its left icon does nothing when a
     * drawer fragment is in the foreground. Otherwise it forwards the click to a foreground search
     * fragment, reopens the drawer, and restores the earlier TAB only when the foreground is a tab
     * fragment.
     */
    @Override
    public void onDrawerAboutClick() {
        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        TAB previousTab = getCurrentTab();
        chgFragment(R.id.tabContainer, ServRuleFrag.newInstance(getCurrentTab().getIdx(), ServRuleFragFrom.Drawer).setServRuleListener(new ServRuleListener() {
            @Override
            public void onServRuleLeftIconClick() {
                if (isOneOfDrawer(getForegroundFrag())) return;

                if (getForegroundFrag() instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                    searchFragment.onLeftIconClick();
                }
                openDrawer2();
                if (!isOneOfTab(getForegroundFrag()))
                    return;

                setCurrentTab(previousTab, null);
            }
        }), true, ChgFragAnim.NONE);
    }

    /**
     * Purchase history requires login; without it only a toast appears and nothing else changes.
     */
    @Override
    public void onDrawerBuyHisClick() {
        if (!isLogin()) {
            AlertUtil.showToastResource(getContext(), R.string.login_fst);
            return;
        }
        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        final TAB previousTab = getCurrentTab();
        getForegroundFrag().getClass().getName();

        // BuyRentHisFragment is created in RentStatus.Buy mode; its left-icon rules match the
        // other drawer screens.
        chgFragment(R.id.tabContainer, BuyRentHisFragment.newInstance(
                getCurrentTab().getIdx(), RentStatus.Buy, BuyHisFragFrom.Drawer).setListener(new BuyHisListener() {
            @Override
            public void onBuyHisLeftIconClick() {
                String tag = "" + getForegroundFrag();
                if (isOneOfDrawer(getForegroundFrag())) return;

                if (getForegroundFrag() instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                    searchFragment.onLeftIconClick();
                }
                openDrawer2();
                if (!isOneOfTab(getForegroundFrag()))
                    return;

                setCurrentTab(previousTab, null);
            }
        }), true, ChgFragAnim.NONE);
    }

    /**
     * Collections works like onBuyClick. It switches to CollectTab before creating the fragment,
     * and its left icon always restores the earlier TAB, clearing the highlight if the foreground
     * is not a tab fragment.
     */
    @Override
    public void onDrawerCollecClick() {
        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);
        resetTabLayout();
        final TAB previousTab = getCurrentTab();
        setCurrentTab(TAB.CollectTab, null);
        chgFragment(R.id.tabContainer, CollectFragment.newInstance(getCurrentTab().getIdx(), CollectFragFrom.Drawer).
                setCollectListener(new CollectListener() {
                    @Override
                    public void onCollectLeftIconClick() {
                        if (getForegroundFrag() instanceof SearchFragment) {
                            SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                            searchFragment.onLeftIconClick();
                        }
                        openDrawer2();
                        setCurrentTab(previousTab, null);
                        if (!isOneOfTab(getForegroundFrag()))
                            setTabUnHover();
                    }
                }), true, ChgFragAnim.NONE);
    }

    /**
     * The FAQ screen reuses ServRuleListener for its left icon, with the same drawer and tab rules
     * as the service-rules screen.
     */
    @Override
    public void onDrawerFaqClick() {
        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        final TAB previousTab = getCurrentTab();
        chgFragment(R.id.tabContainer, FaqFragment.newInstance(getCurrentTab().getIdx(), FaqFragFrom.Drawer).
                setRuleListener(new ServRuleListener() {
                    @Override
                    public void onServRuleLeftIconClick() {
                        if (isOneOfDrawer(getForegroundFrag())) return;

                        if (getForegroundFrag() instanceof SearchFragment) {
                            SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                            searchFragment.onLeftIconClick();
                        }
                        openDrawer2();
                        if (!isOneOfTab(getForegroundFrag()))
                            return;

                        setCurrentTab(previousTab, null);
                    }
                }), true, ChgFragAnim.NONE);
    }

    /**
     * Home uses the animated closeDrawer. It selects HomeTab, clears the scrolling flag and
     * reloads home with fresh data; no left-icon listener is attached.
     */
    @Override
    public void onDrawerHomeClick() {
        closeDrawer();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        getCurrentTab();
        setCurrentTab(TAB.HomeTab, null);
        setScrollingFlag(false);
        onClickTab(TAB.HomeTab.setIsReDwnData(true));
    }

    /**
     * The purchases list is BuyHisFragment in RentStatus.Buy mode; it requires login like the
     * other history screens.
     */
    @Override
    public void onDrawerMyPurchaseClick() {
        if (!isLogin()) {
            AlertUtil.showToastResource(getContext(), R.string.login_fst);
            return;
        }

        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        final TAB previousTab = getCurrentTab();
        getForegroundFrag().getClass().getName();

        chgFragment(R.id.tabContainer, BuyHisFragment.newInstance(
                getCurrentTab().getIdx(), RentStatus.Buy, BuyHisFragFrom.Drawer).setListener(new BuyHisListener() {
            @Override
            public void onBuyHisLeftIconClick() {
                String tag = "" + getForegroundFrag();
                if (isOneOfDrawer(getForegroundFrag())) return;

                if (getForegroundFrag() instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                    searchFragment.onLeftIconClick();
                }
                openDrawer2();
                if (!isOneOfTab(getForegroundFrag()))
                    return;

                setCurrentTab(previousTab, null);
            }
        }), true, ChgFragAnim.NONE);
    }

    /**
     * The rental list is the same BuyHisFragment in RentStatus.Rent mode, so one fragment class
     * serves both lists.
     */
    @Override
    public void onDrawerMyRentClick() {
        if (!isLogin()) {
            AlertUtil.showToastResource(getContext(), R.string.login_fst);
            return;
        }

        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        final TAB previousTab = getCurrentTab();
        getForegroundFrag();

        chgFragment(R.id.tabContainer, BuyHisFragment.
                newInstance(getCurrentTab().getIdx(), RentStatus.Rent, BuyHisFragFrom.Drawer).setListener(new BuyHisListener() {
            @Override
            public void onBuyHisLeftIconClick() {
                if (isOneOfDrawer(getForegroundFrag())) return;

                if (getForegroundFrag() instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                    searchFragment.onLeftIconClick();
                }
                openDrawer2();
                if (!isOneOfTab(getForegroundFrag()))
                    return;

                setCurrentTab(previousTab, null);
            }
        }), true, ChgFragAnim.NONE);
    }

    /**
     * Reading settings. SettFragment.newInstance takes no source argument; otherwise the flow
     * matches the other drawer screens.
     */
    @Override
    public void onDrawerReadSettClick() {
        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        final TAB previousTab = getCurrentTab();
        chgFragment(R.id.tabContainer, SettFragment.newInstance(getCurrentTab().getIdx())
                .setListener(new SettListener() {
                    @Override
                    public void onSettLeftIconClick() {
                        if (isOneOfDrawer(getForegroundFrag())) return;

                        if (getForegroundFrag() instanceof SearchFragment) {
                            SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                            searchFragment.onLeftIconClick();
                        }
                        openDrawer2();

                        if (!isOneOfTab(getForegroundFrag()))
                            return;

                        setCurrentTab(previousTab, null);
                    }
                }), true, ChgFragAnim.NONE);
    }

    /**
     * Asks before deleting stored data; cancel does nothing. The progress dialog is shown on the
     * UI thread before the worker starts. Dismissing it and showing the success message both go
     * back through runOnUiThread, because the worker thread must not touch views.
     */
    @Override
    public void onDrawerReleaseClick() {
        AlertUtil.showViewDialogResButtons(getContext(), null, "",
                getString(R.string.release_storage_hint),
                // 確定 刪除
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgDialog();
                        // Waits for the clearing thread off the UI thread, so the progress dialog
                        // shows and the success message follows the deletion.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runClearAll(MainActivity.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgDialog();
                                        AlertUtil.showMessageConfirm(getContext(), "", getString(R.string.release_storage_succ), null);
                                    }
                                });
                            }
                        }).start();
                    }
                },
                // 取消
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, R.string.confirm, R.string.cancel);
    }

    /**
     * Rewards screen, with the same left-icon rules as the other drawer screens.
     */
    @Override
    public void onDrawerRewardClick() {
        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        final TAB previousTab = getCurrentTab();
        chgFragment(R.id.tabContainer, RewardFragment.newInstance(getCurrentTab().getIdx(), RewardFragFrom.Drawer).setRewardListener(new RewardListener() {
            @Override
            public void onRewardLeftIconClick() {
                if (isOneOfDrawer(getForegroundFrag())) return;

                if (getForegroundFrag() instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                    searchFragment.onLeftIconClick();
                }
                openDrawer2();
                if (!isOneOfTab(getForegroundFrag())) return;
                setCurrentTab(previousTab, null);
            }
        }), true, ChgFragAnim.NONE);
    }

    /**
     * Feedback mail. This runs the shared dismiss step and hands off to
     * PageUtil.sendFeedbackEmail; no fragment changes and closeDrawer is not called here.
     */
    @Override
    public void onDrawerServMailClick() {
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        PageUtil.sendFeedbackEmail(this);
    }

    /**
     * Top-up records. Login is required, and the left-icon rules match the other drawer screens.
     */
    @Override
    public void onDrawerTopupRecClick() {
        if (!isLogin()) {
            AlertUtil.showToastResource(getContext(), R.string.login_fst);
            return;
        }

        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        final TAB previousTab = getCurrentTab();
        chgFragment(R.id.tabContainer, TopupRecFragment.
                newInstance(getCurrentTab().getIdx(), TopupRecFragFrom.Drawer).setListener(new TopupRecListener() {
            @Override
            public void onTopupRecLeftIconClick() {
                if (isOneOfDrawer(getForegroundFrag())) return;

                if (getForegroundFrag() instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                    searchFragment.onLeftIconClick();
                }
                openDrawer2();
                if (!isOneOfTab(getForegroundFrag()))
                    return;

                setCurrentTab(previousTab, null);
            }
        }), true, ChgFragAnim.NONE);
    }

    /**
     * This single-argument form handles only REMOVE_ONE_FRAGMENT and ignores every other action.
     * The two-argument form below can also hand back the pop result.
     */
    @Override
    public void onFragmentInteract(FragAct action) {
        switch (action) {
            case REMOVE_ONE_FRAGMENT:
                remOneFragment();
                break;
        }
    }

    /**
     * Drawer row taps. The row is disabled for 1000 ms so repeated taps are dropped, and the
     * floating menu is dismissed. The presenter gets the position 300 ms later, on a Handler bound
     * to the calling thread's looper.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        PageUtil.disableTemporarily(view, 1000L);
        dismissFloatingMenu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getController(MainActivity.this).onDrawerItemClick(parent, position);

            }
        }, 300);
    }

    @Override
    public void onItemClickFinished() {
    }

    /**
     * The login-benefit link shows the FAQ screen; onDrawerFaqClick resets the tab layout again on
     * its own.
     */
    @Override
    public void onLgoinBenefitClick() {
        resetTabLayout();
        onDrawerFaqClick();
    }

    /**
     * Auth error reported by the presenter. The message is shown with one button, and confirming
     * runs the local-only logout with the activity root as the keyboard view.
     */
    @Override
    public void onLoginAuthErr(String code, String msg) {
        AlertUtil.showMessageConfirm(this, "", msg, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
                ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
                doExceedDeviceLogout(rootView);
            }
        });
    }

    /**
     * Login screen from the drawer; UnLoginFragFrom.Drawer goes through init() first. Unlike the
     * other screens, its left icon skips the tab-fragment check and always restores the earlier
     * TAB, unless a drawer fragment is in the foreground.
     */
    @Override
    public void onLoginClick() {
        closeDrawerAnimated();
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) decorView.getChildAt(0);
        dismissDrawerView(rootView);

        resetTabLayout();
        final TAB previousTab = getCurrentTab();
        chgFragment(R.id.tabContainer, UnLoginFragment.newInstance(getCurrentTab().getIdx(), UnLoginFragFrom.Drawer.init()).setListener(new UnLoginListener() {
            @Override
            public void onUnLoginLeftIconClick() {
                if (isOneOfDrawer(getForegroundFrag())) return;

                if (getForegroundFrag() instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) getForegroundFrag();
                    searchFragment.onLeftIconClick();
                }
                openDrawer2();
                setCurrentTab(previousTab, null);
            }
        }), true, ChgFragAnim.NONE);
    }

    /**
     * Guest login opens the same login screen as the member login.
     */
    @Override
    public void onLoginGuestClick() {
        onLoginClick();
    }

    /**
     * Confirm runs doLogout with the tapped dialog button as the keyboard view; cancel does
     * nothing.
     */
    @Override
    public void onLogoutClick() {
        AlertUtil.showCustomDialogResources(this, null, R.string.is_logout, R.string.confirm, R.string.cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doLogout(v);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    @Override
    public void onLogoutComplete(RtnLogout response) {
    }

    /**
     * setIntent replaces the stored intent, so later getIntent() calls return this one instead of
     * the launch intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        controller.handleIntent(intent);
    }

    /**
     * Notification taps open the matching screen directly; this one opens the article with the
     * Noti source.
     */
    @Override
    public void onNotiArticleClick(String articleId) {
        Logger.debug(articleId, " <<");
        showArticle(articleId, ArticleFragFrom.Noti);
    }

    @Override
    public void onNotiChannelClick(String sectionId, String title, String img) {
        String msg = sectionId + " " + title + img + " <<";
        showChannelList(sectionId, title, img);
    }

    @Override
    public void onNotiPromoClick(String promoId, String title) {
        String msg = promoId + " " + title + " <<";
        showHomePromoList(promoId, title);
    }

    @Override
    public void onNotiOpenClick() {
    }

    /**
     * Returning true without inflating a menu leaves the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * action_settings is consumed with no action; every other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two separate checks. First, an article fragment on top marks the activity as paused in the
     * background. Second, lastPauseTime moves only when more than Init.longTimeoutMs has passed
     * since it was last set, and only then can a home fragment on top clear the scrolling flag.
     * With a 60000 ms timeout and pauses at t and t+30000, only the pause at t counts; a pause at
     * t+70000 would count again.
     */
    @Override
    public void onPause() {
        super.onPause();
        Fragment topFragment = getTopFragmentFromStack();
        if (topFragment instanceof ArticleFragment
                || topFragment instanceof ArticlePagerFragment) {
            setBackgroundPaused(true);
        }
        if (System.currentTimeMillis() - lastPauseTime > Init.longTimeoutMs) {
            lastPauseTime = System.currentTimeMillis();
            if (topFragment instanceof HomeFragment) {
                setScrollingFlag(false);
            }
        }
    }

    @Override
    public void onRecFCM(Bundle notifyOptions) {
        final SettNewsNoti currentSett = SettNewsNoti.getItem(
                SysPrefer.getSettNewsNoti(this));
        switch (currentSett) {
            case Off:
                break;
            case On:
                break;
        }
    }

    /**
     * Only results for PermissionHelper.REQUEST_CODE are forwarded, and only after
     * requestPermission has created the helper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            if (permissionHelper != null) {
                permissionHelper.onRequestPermissionsResult(permissions, grantResults);
            }
        }
    }

    /**
     * The presenter's deep-link check runs on every resume, not only on create.
     */
    @Override
    public void onResume() {
        super.onResume();
        controller.handleDeepLink();

        if (appUpdateManager != null) {
            AppUpdater.resumeUpdateIfDownloaded(this, appUpdateManager);
        }
    }

    /**
     * Sends a saved shared link to the matching screen by type, using the id, title and image
     * carried on the DeepLinkType value; any other type opens nothing.
     */
    @Override
    public void onSaveTraceShareComplete(DeepLinkType linkType) {
        switch (linkType) {
            case Article:
                showArticle(linkType.getId(), ArticleFragFrom.DeepLink);
                break;
            case Promo:
                showHomePromoList(linkType.getId(), linkType.getTitle());
                break;
            case Channel:
                showChannelList(linkType.getId(), linkType.getTitle(), linkType.getImg());
                break;
        }
    }

    @Override
    public void onSaveTraceShareFailed() {
    }

    /**
     * Screen on and off events go to the base class first, then to the presenter.
     */
    @Override
    public void onScreenOff() {
        super.onScreenOff();
        controller.onScreenOff();
    }

    @Override
    public void onScreenOn() {
        super.onScreenOn();
        controller.onScreenOn();
    }

    @Override
    public void onTraceShareComplete() {
    }

    @Override
    public void onUpdtPushTokenComplete() {
    }

    @Override
    public boolean isCloseDbOnDestroy() {
        return true;
    }

    public ViewGroup getTabLayout() {
        return (ViewGroup) findViewById(R.id.lin_tab);
    }

    public ViewGroup getToolbarLayout() {
        return (ViewGroup) findViewById(R.id.lin_toolbar);
    }

    public Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Collapses the tab bar to zero height and full transparency, and marks tab scrolling as
     * active. showBottomTab undoes this by expanding the bar to tabHeight and clearing the mark
     * once the expansion finishes. Any exception, such as a missing view, is only logged.
     */
    public void hideTabBar() {
        try {
            ViewGroup containerTab = (ViewGroup) findViewById(R.id.lin_tab);
            containerTab.getLayoutParams().height = 0;
            containerTab.requestLayout();
            containerTab.setAlpha(0.0f);
            setTabScrolling(true);
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    public DrawerLayout getDrawerLayout() {
        return (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    public ViewGroup getTabFullContainer() {
        return (ViewGroup) findViewById(R.id.tabFullContainer);
    }

    /**
     * Restores layout_tab in container_tab only when the current child carries a different layout
     * tag, such as the layout_tab_article tag set by showArticleTab. It returns unchanged when the
     * container is empty, the child has no tag, or the child is already tagged layout_tab.
     */
    public void resetTabContainer() {
        try {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
            tabView.setLayoutParams(params);
            tabView.setTag(R.layout.layout_tab);

            ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
            View childView = containerTab.getChildAt(0);
            if (childView == null) return;
            if (childView.getTag() == null) return;
            // Tags hold layout ids as Integer; a tag of another type would throw
            // ClassCastException here and end in the catch below.
            if ((Integer) childView.getTag() == R.layout.layout_tab) return;
            containerTab.removeAllViews();
            containerTab.addView(tabView);
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * Each call replaces permissionHelper with a new helper, so results go to the most recent
     * request. The CallByRef holder starts as false and is passed to the helper.
     */
    @Override
    public void requestPermission() {
        int SDK_INT = Build.VERSION.SDK_INT;
        CallByRef<Boolean> requestPermissionOk = new CallByRef<>(false);
        permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions(requestPermissionOk);
    }

    /**
     * Clears the title and installs the toolbar as the support action bar, then returns it for
     * attachDrawerToggle.
     */
    public Toolbar setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        return toolbar;
    }

    public boolean isArticleFragment() {
        return getCurrentFragment() instanceof ArticleFragment;
    }

    public void setScrollingFlag(boolean onDrawerItemClick) {
        scrollingFlag = onDrawerItemClick;
    }

    public void setHeadVisible(boolean visible) {
        RelativeLayout layoutHead = (RelativeLayout) findViewById(R.id.layout_head);
        layoutHead.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Animates the tab bar back to tabHeight through PageUtil.expandView and clears tab scrolling
     * in the completion callback. The caller number only labels the call site in a local string:
     * 14 comes from dismissDrawerView, 15 from resetTabLayout, and 16 and 17 from the two logouts.
     */
    public void showBottomTab(final int caller) {
        try {
            String str = "showBottomTab ";
            str += caller;
            ViewGroup containerTab = (ViewGroup) findViewById(R.id.lin_tab);
            PageUtil.expandView(this, containerTab, getTabHeight(), new TaskNoErrListener() {
                @Override
                public void onTaskComplte() {
                    MainActivity.this.setTabScrolling(false);
                }
            });
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * CallByRef carries data both ways, and its content must match the action or the casts throw
     * ClassCastException. CLEAR_ALL_FRAGMENT_UNTIL_SPEC_FRAG expects a Class,
     * CLEAR_ALL_FRAGMENT_KEEP_YOU_WANT an Integer, and SERVICE_ID_GENED a String account. For
     * REMOVE_ONE_FRAGMENT the holder is filled with remOneFragment's result.
     */
    @Override
    public void onFragmentInteract(FragAct actionType, CallByRef retriveObject) {
        switch (actionType) {
            case CLEAR_ALL_FRAGMENT:
                clearAllBackStack();
                break;
            case CLEAR_ALL_FRAGMENT_UNTIL_SPEC_FRAG:
                clearAllBackStackUntilSpecFrag((Class) retriveObject.get());
                break;
            case REMOVE_ONE_FRAGMENT:
                retriveObject.set(remOneFragment());
                break;
            case CLEAR_ALL_FRAGMENT_KEEP_YOU_WANT:
                clearAllBackStack_Keep_You_Want((Integer) retriveObject.get());
                break;
            // Once a service id exists, the push token is saved and trace-share data is loaded for
            // that account; without a network both are skipped.
            case SERVICE_ID_GENED:
                if (AppUtils.isNetworkConnected(getContext())) {
                    final String account = (String) retriveObject.get();
                    controller.savePushToken(account);
                    controller.loadTraceShare(account);
                }
                break;
        }
    }

    /**
     * Deletes the PDF and audio cache folders' contents, every image folder named by a public
     * field of ListImgFolderName, the account's tables, and web cookies. The work runs on a new
     * thread, but join makes the caller wait until it ends. onDrawerReleaseClick calls this from
     * its own worker thread, so the wait does not block the UI thread.
     */
    private void clearAllData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // pdf
                String pdfPathCache = FileUtils.getCacheDirPath(getContext(), "ArticlePdf");
                String pdfPathFiles = FileUtils.getCacheDirPath(getContext(), "ArticleAudio");
                // The PDF and audio folders go through clearDirectory, while the image folders
                // below go through deleteRecursively.
                FileUtils.clearDirectory(pdfPathCache);
                FileUtils.clearDirectory(pdfPathFiles);

                // images
                for (Field field : ListImgFolderName.class.getFields()) {
                    String imgFullPath = FileUtils.getCacheDirPath(getContext(), field.getName());
                    boolean delFodler = FileUtils.deleteRecursively(imgFullPath);
                    Logger.builder("field: ").append(field.getName()).append(", delFodler: ").append(delFodler).toString();
                }

                // sql
                String dbName = SysPrefer.getEncryptedAccount(getContext());
                BaseSqlActivity.delListTable(getContext(), dbName);
                BaseSqlActivity.delAllTable(getContext(), dbName);

                // web save data
                WebViewHelper.clearCookies(getContext());
            }
        });
        thread.start();
        try {
            // An interrupt during the wait only prints the trace; the worker thread keeps running.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures lin_tab with UNSPECIFIED specs in both directions. The result is the bar's natural
     * height regardless of the parent, and it is available in onCreate before the first layout
     * pass.
     */
    private void measureTabHeight() {
        ViewGroup fullContainer = (ViewGroup) findViewById(R.id.lin_tab);
        int measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        fullContainer.measure(measureWidth, measureHeight);
        int width = fullContainer.getMeasuredWidth();
        int height = fullContainer.getMeasuredHeight();
        tabHeight = fullContainer.getMeasuredHeight();

        String str = "";
        str += fullContainer.getMeasuredHeight();
        str += "<<";
    }

    /**
     * Creates the handler once and posts one run 3000 ms later. While the handler exists, further
     * calls are ignored, even with a different listener. The runnable is kept so resetAutoTabTimer
     * and removeAutoShowTab can cancel it. The handler binds to the calling thread's looper, and
     * synchronized guards the null check against concurrent calls.
     */
    public synchronized static void scheduleAutoTab(final AutoTabListener listener) {
        if (autoTabHandler == null) {
            autoTabHandler = new Handler();
            autoTabHandler.postDelayed(autoTabRunnable = new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onPostDelayed();
                }
            }, 3000);
        }
    }

    /**
     * Fills the logged-in drawer head from stored preferences and routes its logout, top-up,
     * benefit and guest-login views to onClick. A guest account is recognised by
     * Init.guestEmailSuffix: the account is shown without the suffix, logout is hidden and the
     * guest login row appears. For example, an account of abc followed by the suffix shows abc.
     */
    private void bindMemberHead() {
        TextView tvMemberType = (TextView) findViewById(R.id.member_type);
        ImageView ivAuthType = (ImageView) findViewById(R.id.auth_type);
        TextView tvAccount = (TextView) findViewById(R.id.account);
        TextView tvMemberPoint = (TextView) findViewById(R.id.member_point);

        TextView tvLogout = (TextView) findViewById(R.id.logout);
        TextView tvBuy = (TextView) findViewById(R.id.buy);

        ViewGroup linGuestLogin = (ViewGroup) findViewById(R.id.lin_guest_login);
        TextView tvLoginBenefit = (TextView) findViewById(R.id.login_benefit);
        TextView tvLoginGuest = (TextView) findViewById(R.id.login_guest);

        String memberTypeStr = SysPrefer.getUserName(getContext());
        String accountStr = SysPrefer.getAccount(getContext());
        AuthType authType = AuthType.getAuthType(SysPrefer.getAuthType(getContext()));
        SysPrefer.getMemberType(getContext());
        // No spaces are added around the point label. With strings "剩餘" and "點" and 120
        // points stored for the account, this reads "剩餘: 120點".
        String memberPointStr = getString(R.string.remain) +
                ": " +
                SysPrefer.getMemberPoint(getContext(),
                        SysPrefer.getEncryptedAccount(getContext())) +
                getString(R.string.point);

        if (accountStr.contains(Init.guestEmailSuffix)) {
            accountStr = accountStr.replace(Init.guestEmailSuffix, "");
            tvLogout.setVisibility(View.GONE);
            linGuestLogin.setVisibility(View.VISIBLE);
        } else {
            tvLogout.setVisibility(View.VISIBLE);
            linGuestLogin.setVisibility(View.GONE);
        }

        // Only the two named auth types get an icon; any other AuthType hides it.
        switch (authType) {
            case Facebook:
                ivAuthType.setImageResource(R.drawable.icon_auth_type_f);
                ivAuthType.setVisibility(View.VISIBLE);
                break;
            case Google:
                ivAuthType.setImageResource(R.drawable.icon_auth_type_g);
                ivAuthType.setVisibility(View.VISIBLE);
                break;
            default:
                ivAuthType.setVisibility(View.GONE);
                break;
        }

        tvMemberType.setText(memberTypeStr);
        tvAccount.setText(accountStr);
        tvMemberPoint.setText(memberPointStr);

        tvLogout.setText(R.string.logout_1);
        tvBuy.setText(R.string.extra_topup);

        tvLogout.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

        tvLoginBenefit.setOnClickListener(this);

        // 訪客登入
        tvLoginGuest.setOnClickListener(this);
    }

    /**
     * The logged-out head has one login link, which also routes to onClick.
     */
    private void bindLoginHead() {
        TextView tvLogin = (TextView) findViewById(R.id.login);
        tvLogin.setText(R.string.oner_member_login);
        tvLogin.setOnClickListener(this);
    }

    /**
     * Fills the two-row drawer footer: row one shows the version, row two the service id. The
     * version line is the version name plus " Android", with a test label added when
     * Api.useProduction is false; version 2.1.0 in production reads "2.1.0 Android".
     */
    private void bindDrawerHeader(View drawerFooter) {
        ImageView imageView1 = (ImageView) drawerFooter.findViewById(R.id.image_1);
        TextView textView1 = (TextView) drawerFooter.findViewById(R.id.title_1);
        TextView contentTv1 = (TextView) drawerFooter.findViewById(R.id.content_1);

        ImageView imageView2 = (ImageView) drawerFooter.findViewById(R.id.image_2);
        TextView textView2 = (TextView) drawerFooter.findViewById(R.id.title_2);
        TextView contentTv2 = (TextView) drawerFooter.findViewById(R.id.content_2);

        // An anonymous ArrayList subclass with an initializer block holds the icon and title
        // pairs: index 0 is the version row, index 1 the service-id row.
        final List<DrawerMenuAdapter.DrawerItem> titleResList = new ArrayList<DrawerMenuAdapter.DrawerItem>() {{
            add(new DrawerMenuAdapter.DrawerItem(R.drawable.icon_drawer_ver, R.string.version));
            add(new DrawerMenuAdapter.DrawerItem(R.drawable.icon_drawer_serv, R.string.service_id_1));
        }};
        final String version = PageUtil.getVersionName(getContext()) +
                " Android" +
                (Api.useProduction ? "" : " 測試機");
        imageView1.setImageResource(titleResList.get(0).iconRes);
        textView1.setText(titleResList.get(0).titleRes);
        contentTv1.setText(version);

        imageView2.setImageResource(titleResList.get(1).iconRes);
        textView2.setText(titleResList.get(1).titleRes);
        String label = SysPrefer.getServiceId(getContext()) + " <<";
        contentTv2.setText(SysPrefer.getServiceId(getContext()));
    }

    /**
     * Cancels the pending auto-tab run and clears both statics, so the next scheduleAutoTab starts
     * a new timer. It returns early if either is already null; caller is only logged.
     */
    public void removeAutoShowTab(int caller) {
        if (autoTabHandler == null) return;
        if (autoTabRunnable == null) return;

        Logger.info("removeAutoShowTab ", caller);
        autoTabHandler.removeCallbacks(autoTabRunnable);
        autoTabHandler = null;
        autoTabRunnable = null;
    }

    /**
     * Replaces the tab bar's contents with the article tab layout, tagged so that
     * resetTabContainer later swaps the normal layout back. The container height is forced to
     * tabHeight. All four cells and their images share the one listener, which receives whichever
     * view was tapped.
     */
    public void showArticleTab(final View.OnClickListener onTabBarListener) {
        LayoutInflater inflater = getLayoutInflater();
        View tabArticle = inflater.inflate(R.layout.layout_tab_article, null);
        tabArticle.setTag(R.layout.layout_tab_article);

        ViewGroup containerTab = (ViewGroup) findViewById(R.id.container_tab);
        containerTab.removeAllViews();
        containerTab.addView(tabArticle);
        containerTab.getLayoutParams().height = tabHeight;

        final ViewGroup bottomTab0 = (ViewGroup) tabArticle.findViewById(R.id.bottom_tab_0);
        final ViewGroup bottomTab1 = (ViewGroup) tabArticle.findViewById(R.id.bottom_tab_1);
        final ViewGroup bottomTab2 = (ViewGroup) tabArticle.findViewById(R.id.bottom_tab_2);
        final ViewGroup bottomTab3 = (ViewGroup) tabArticle.findViewById(R.id.bottom_tab_3);

        ImageView bottomImg0 = (ImageView) tabArticle.findViewById(R.id.bottom_img_0);
        ImageView bottomImg1 = (ImageView) tabArticle.findViewById(R.id.bottom_img_1);
        ImageView bottomImg2 = (ImageView) tabArticle.findViewById(R.id.bottom_img_2);
        ImageView bottomImg3 = (ImageView) tabArticle.findViewById(R.id.bottom_img_3);

        bottomTab0.setOnClickListener(onTabBarListener);
        bottomTab1.setOnClickListener(onTabBarListener);
        bottomTab2.setOnClickListener(onTabBarListener);
        bottomTab3.setOnClickListener(onTabBarListener);

        bottomImg0.setOnClickListener(onTabBarListener);
        bottomImg1.setOnClickListener(onTabBarListener);
        bottomImg2.setOnClickListener(onTabBarListener);
        bottomImg3.setOnClickListener(onTabBarListener);
    }

    /**
     * Closes the start drawer with animate set to false, so it disappears at once; closeDrawer
     * below animates instead.
     */
    public void closeDrawerAnimated() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(Gravity.LEFT, false);
        }
    }

    /**
     * Shared first step of drawer actions: it expands the tab bar as caller 14 and hides the
     * keyboard for the given view.
     */
    private void dismissDrawerView(View rootView) {
        showBottomTab(14);
        PageUtil.hideKeyboard(this, rootView);
    }

    /**
     * Adds a toggle that keeps the toolbar's navigation icon in step with the drawer state;
     * onCreate uses this one.
     */
    public void attachDrawerToggle(Toolbar toolbar) {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Replaces the drawer indicator with the given icon and click listener. The toggle is not
     * added to the drawer's listeners.
     */
    public void setupHomeIcon(int homeIconRes, View.OnClickListener onClickListener) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(homeIconRes);
        toggle.setToolbarNavigationClickListener(onClickListener);
    }

    /**
     * Reads the saved theme JSON and applies its head part; an empty string skips it. The app
     * argument is cast to MainActivity, so it must be one.
     */
    public void loadThemeConfig(BaseActivity app) {
        String theme = SysPrefer.getTheme(app);
        if (theme.isEmpty()) return;
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
        HomeItem.ThemeBean themeBean = gson.fromJson(theme, HomeItem.ThemeBean.class);
        if (themeBean != null) {
            MainActivity mainActivity = (MainActivity) app;
            mainActivity.applyHeadTheme(themeBean.getHead());
        }
    }

    /**
     * Logo: the theme's base64 logo is used, unless it is empty or decodes to no bytes, in which
     * case the stored home head logo loads instead. Color: on Lollipop and above, the status bar
     * and the toolbar both take the theme color, or a default color resource when the theme color
     * is empty; below Lollipop colors stay unchanged. Any exception, such as a null headBean, is
     * only logged.
     */
    public void applyHeadTheme(HomeItem.ThemeBean.HeadBean headBean) {
        try {
            String headLogo = headBean.getHead_logo();
            String headColor = headBean.getHead_color();
            ViewGroup toolbar = getToolbar();
            ImageView toolbarImg = toolbar.getRootView().findViewById(R.id.toolbar_img);

            // set img
            if (headLogo.isEmpty()) {
                GlideUtil.loadBytes(this, toolbarImg,
                        AppUtils.decodeBase64(SysPrefer.getHomeHeadLogo(this)));
            } else {
                byte[] decodedString = AppUtils.decodeBase64(headLogo);
                if (decodedString.length == 0) {
                    GlideUtil.loadBytes(this, toolbarImg,
                            AppUtils.decodeBase64(SysPrefer.getHomeHeadLogo(this)));
                } else {
                    GlideUtil.loadBytes(this, toolbarImg, decodedString);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (headColor.isEmpty()) {
                    getWindow().setStatusBarColor(PageUtil.getColorCompat(this, R.color.acerGreen));
                    toolbar.setBackgroundColor(PageUtil.getColorCompat(this, R.color.acerGreen));
                } else {
                    getWindow().setStatusBarColor(PageUtil.parseColor(headColor));
                    toolbar.setBackgroundColor(PageUtil.parseColor(headColor));
                }
            }
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    /**
     * Closes the drawer with the default animation, and only if it is open.
     */
    public void closeDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Swaps in new toolbar content. toolbarRes fills lin_toolbar and toolbarRes2 fills
     * lin_toolbar_text, each after removing the old views, and then the saved head theme is
     * applied again. The shared static array is returned, so its contents change on the next call.
     */
    public View[] inflateToolbarViews(int toolbarRes, int toolbarRes2) {
        try {
            toolbarViews[0] = getLayoutInflater().inflate(toolbarRes, null);
            ViewGroup toolbarNew = (ViewGroup) findViewById(R.id.lin_toolbar);
            toolbarNew.removeAllViews();
            toolbarNew.addView(toolbarViews[0]);

            toolbarViews[1] = getLayoutInflater().inflate(toolbarRes2, null);
            ViewGroup toolbar_text = (ViewGroup) findViewById(R.id.lin_toolbar_text);
            toolbar_text.removeAllViews();
            toolbar_text.addView(toolbarViews[1]);

            //head theme
            loadThemeConfig((BaseActivity) this);
        } catch (Exception e) {
            Logger.error(e, "");
        }
        return toolbarViews;
    }

    /**
     * Opens an article under HomeTab's index with the given source, clearing the tab highlight
     * first. Its left icon puts the normal tab layout back and re-selects whatever TAB is current
     * at that moment.
     */
    public void showArticle(String articleId, final ArticleFragFrom linkFrom) {
        setTabUnHover();
        ArticleFragment newFrag = ArticleFragment.
                newArticleFragment(TAB.HomeTab.getIdx(), "Article", "", "", "", "", articleId, "", "", "", true, linkFrom);
        newFrag.setNavigationTargets(null, null, new ArticleListener() {
            @Override
            public void onArticleLeftIconClick(ArticleItem.ArticleBean article) {
                resetTabLayout();
                setCurrentTab(getCurrentTab(), null);
            }
        }, null);
        chgFragment(R.id.tabContainer, newFrag, true, ChgFragAnim.NONE);
    }

    /**
     * Same pattern as showArticle, for a promo list opened under HomeTab's index with the HomeFrag
     * source.
     */
    private void showHomePromoList(final String promoId, final String title) {
        setTabUnHover();
        HomePromoListFragment newFrag = HomePromoListFragment.newInstance(
                TAB.HomeTab.getIdx(), HomePromoListFrom.HomeFrag, promoId, title);
        newFrag.setPromoListListener(new HomePromoListListener() {
            @Override
            public void onHomePromoListLeftIconClick() {
                resetTabLayout();
                setCurrentTab(getCurrentTab(), null);
            }
        });
        chgFragment(R.id.tabContainer, newFrag, true, ChgFragAnim.NONE);
    }

    /**
     * Same pattern again, for a channel list that also carries a title and an image.
     */
    private void showChannelList(final String channelId, final String title, final String img) {
        setTabUnHover();
        SubsSectionListFragment2 newFrag = SubsSectionListFragment2.newInstance(
                TAB.HomeTab.getIdx(), HomeChannelListFrom.HomeFrag,
                channelId, title, img);
        newFrag.setListener(new SubsSectionListListener() {
            @Override
            public void onSubsSectionListLeftIconClick() {
                resetTabLayout();
                setCurrentTab(getCurrentTab(), null);
            }
        });
        chgFragment(R.id.tabContainer, newFrag, true, ChgFragAnim.NONE);
    }

    /**
     * Login prompt shown in the given context; confirming opens the login screen through
     * onLoginClick, and the other button does nothing.
     */
    public void showLoginDialog(Context context) {
        AlertUtil.showResDialogReturnsDialog(context, null, 0, R.string.login_fst,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onLoginClick();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Callback run once when the auto-tab delay elapses.
     */
    public interface AutoTabListener {
        void onPostDelayed();
    }

    /**
     * Plain holder of tab state; label starts as an empty string rather than null.
     */
    public static class TabState {
        public boolean active;
        public String label = "";
    }
}
