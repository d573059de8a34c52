/*
 * Shows three tabs whose pages load into a WebView. The fragment rebuilds that WebView on every
 * resume while the device is online. newInstance packs the arguments, and onCreateView hands them
 * to a new presenter, then sets up the toolbar for the host activity and builds the tabs. Both
 * onResume and tab selection go through loadTabContent, which restyles the first tab and loads the
 * selected tab's page. URL-override decisions go to the presenter together with the shared
 * overrideFlag, and load errors replace the page with about:blank.
 */
package app.about;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.api.Api;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.ServRuleFragFrom;
import com.galdador.oner.interfaces.ServRuleListener;
import com.galdador.oner.view.ServRuleView;
import com.google.android.material.tabs.TabLayout;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.view.CustomWebView;
import com.util.webview.AlertWebChromeClient;
import com.util.webview.CusWebViewClient;
import app.fragment.BaseFragment;
import app.ui.presenter.ServRulePresenter;
import app.webview.WebViewHelper;

/**
 * Acts as the listener for clicks, the web client and alerts, and as the presenter's view. Click
 * and URL-override decisions are left to the presenter.
 */
public class ServRuleFrag extends BaseFragment implements View.OnClickListener, CusWebViewClient.WebViewClientScaleListener1, AlertWebChromeClient.OnAlertListener, ServRuleView {
    public View rootView;
    public ServRuleListener listener;
    public WebView webView;
    public ServRulePresenter presenter;
    public CusWebViewClient webViewClient;
    /**
     * A mutable holder passed to the presenter on every override check, so a value the presenter
     * sets persists across calls. It starts false.
     */
    public CallByRef<Boolean> overrideFlag = new CallByRef<>(false);

    /**
     * The bundle built here is what onCreateView later passes to presenter.restoreState.
     */
    public static ServRuleFrag newInstance(int navigate, ServRuleFragFrom from) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", navigate);
        args.putSerializable("come_from", from);
        ServRuleFrag frag = new ServRuleFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onClick(View v) {
        // presenter only exists after onCreateView has run.
        presenter.onClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.frag_serv_rule, container, false);

        presenter = new ServRulePresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());
        configureToolbar();
        // setupTabs must run after rootView is inflated because it looks up the TabLayout inside
        // it.
        setupTabs();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.resumeWebView();
    }

    /**
     * Runs the main action, hides the keyboard and asks the host to pop one fragment. It then
     * notifies the optional listener, if one was set through setServRuleListener.
     */
    public void onLeftIconClick() {
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);

        if (listener != null) {
            listener.onServRuleLeftIconClick();
        }
    }

    @Override
    public void onLoadTimeout() {
        // The toast needs the hosting activity, so nothing is shown once the fragment is no longer
        // added.
        if (!isAdded()) return;
        Toast.makeText(getBaseActivity(), R.string.timeout, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageFinished(WebView webView, String s) {

    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onDestroy();
    }

    @Override
    public void onReceivedError(WebView view, int i, String s, String s1) {
        // Uses the webView field rather than the callback's view, replacing the failed page with a
        // blank one.
        webView.loadUrl("about:blank");
    }

    @Override
    public void onReceivedHttpError(WebView view, int i, String s) {
        webView.loadUrl("about:blank");
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, no new WebView is built and the container keeps whatever it already held.
        if (isInternetAvailable()) {
            setupWebView();
        }
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView webView, String s, String httpFlag, String action) {
        // Passes the current web client and the shared overrideFlag so the presenter can read and
        // update state between calls.
        return presenter.shouldOverrideUrl(webView, s, httpFlag, action, webViewClient, overrideFlag);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.pauseWebView();
    }

    @Override
    public void onAlertConfirmed() {

    }

    /**
     * The current page is cleared before the dialog is shown. Confirming opens the url through
     * PageUtil.openUrl, and cancelling does nothing.
     */
    @Override
    public void onWebDetectUnknowDomain(final String url) {
        if (webView != null) {
            webView.loadUrl("");
        }

        AlertUtil.showViewDialogReturnsDialog(getBaseActivity(), null, R.string.unknow_open_browser, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PageUtil.openUrl(getBaseActivity(), url);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }


    //<editor-fold desc="Private">
    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    private void setupTabs() {
        // The order in which tabs are added fixes positions 0, 1 and 2, which loadTabContent maps
        // to its three pages.
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);

        // Only the first tab uses a custom view, so its text colour can be switched. TabLayout
        // selects this first added tab automatically.
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(getString(R.string.about_oner), true, 0)));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.private_claim));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.serv_rule));

        // The listener is added after the tabs, so the automatic selection of tab 0 does not fire
        // it. The initial page load happens in setupWebView instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                String message = position + "<<";
                loadTabContent(tabLayout, position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupWebView() {
        ViewGroup layout_webView = (ViewGroup) rootView.findViewById(R.id.layout_webView);
        // Removing the old views means each resume leaves exactly one fresh WebView in the
        // container.
        layout_webView.removeAllViews();

        webView = new CustomWebView(getContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setFocusable(false);

        // setTransitionGroup only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.setTransitionGroup(true);
        }

        // This fragment is passed for both listener arguments, so page, error, override and
        // unknown-domain callbacks return here.
        webViewClient = WebViewHelper.createNoLongPressClient(getBaseActivity(), webView, false, "", this, this);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        // Reloads whichever tab was selected before. For example, a user who paused on tab 2 gets
        // the Api.H page again on resume. A position outside 0 to 2 loads nothing.
        int position = tabLayout.getSelectedTabPosition();
        loadTabContent(tabLayout, position);

        // 加到layout當中
        layout_webView.addView(webView);
    }
    //</editor-fold>

    public void setupToolbar() {
        ((StepActivity) getBaseActivity()).setupDrawerToggle(R.drawable.icon_back, leftIconListener);

        // headerViews[1] is the second inflated layout, the one that holds the title text. A null
        // result skips setting the title.
        View[] headerViews = ((StepActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_search, R.layout.layout_head_text);
        if (headerViews != null) {
            ((TextView) headerViews[1].findViewById(R.id.toolbar_title)).setText(R.string.about_1);
        }
    }

    public void configureToolbar() {
        // Only MainActivity and StepActivity hosts get a toolbar. Any other activity type leaves
        // the toolbar untouched.
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconListener);

            View[] headerViews = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_search, R.layout.layout_head_text);
            if (headerViews != null) {
                ((TextView) headerViews[1].findViewById(R.id.toolbar_title)).setText(R.string.about_1);
            }
        } else if (getBaseActivity() instanceof StepActivity) {
            ((StepActivity) getBaseActivity()).setHeadVisible(true);

            // For StepActivity the back icon lives inside the inflated step layout, so the
            // listener is attached to its left_icon instead of through a home icon.
            View[] headerViews = ((StepActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_unlogin, R.layout.layout_toolbar_step);
            if (headerViews != null) {
                ((ImageView) headerViews[1].findViewById(R.id.left_icon)).setOnClickListener(leftIconListener);
                ((TextView) headerViews[1].findViewById(R.id.toolbar_title)).setText(R.string.about_1);
            }
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ServRuleFrag setServRuleListener(ServRuleListener listener) {
        this.listener = listener;
        return this;
    }

    private View createTabView(String tabName, boolean isSelected, int index) {
        View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_serv_rule_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(PageUtil.toSpanned(tabName));
        // isSelected picks red for the active first tab and gray otherwise.
        textView.setTextColor(PageUtil.getColorCompat((Context) getBaseActivity(), isSelected ? R.color.colorRed_9 : R.color.colorGray));
        return view;
    }

    // Highlights the first tab only while it is selected and loads the page of the selected tab
    private void loadTabContent(TabLayout tabLayout, int position) {
        // Tab 0's custom view is cleared and rebuilt in red. Positions 1 and 2 rebuild it in gray
        // so the highlight moves off it.
        if (position == 0) {
            // getTabAt returns null for a missing index. Any exception here is swallowed, so a
            // failed restyle still lets the page load.
            try {
                tabLayout.getTabAt(0).setCustomView(null);
                tabLayout.getTabAt(0).setCustomView(createTabView(getString(R.string.about_oner), true, 0));
            } catch (Exception e) {

            }

            if (isInternetAvailable()) {
                // webView is null until the first online resume, so selecting a tab before then
                // only restyles the first tab.
                if (webView != null) {
                    webView.loadUrl(Api.a(getBaseActivity()));
                }
            }
        } else if (position == 1) {
            try {
                tabLayout.getTabAt(0).setCustomView(null);
                tabLayout.getTabAt(0).setCustomView(createTabView(getString(R.string.about_oner), false, 0));
            } catch (Exception e) {

            }

            if (isInternetAvailable()) {
                if (webView != null) {
                    // Same flow as position 0, but loads the Api.z page.
                    webView.loadUrl(Api.z(getBaseActivity()));
                }
            }
        } else if (position == 2) {
            try {
                tabLayout.getTabAt(0).setCustomView(null);
                tabLayout.getTabAt(0).setCustomView(createTabView(getString(R.string.about_oner), false, 0));
            } catch (Exception e) {

            }

            if (isInternetAvailable()) {
                if (webView != null) {
                    // Same flow as position 1, but loads the Api.H page.
                    webView.loadUrl(Api.H(getBaseActivity()));
                }
            }
        }
    }
}
