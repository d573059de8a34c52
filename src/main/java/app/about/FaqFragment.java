/*
 * Shows the FAQ page in a web view inside a fragment, and hands click handling, URL override
 * decisions, saved arguments and web view lifecycle calls to a FaqPresenter. onCreateView builds
 * the presenter, so it must run before the pause, stop, destroy and URL callbacks reach the
 * presenter. Each onResume while online rebuilds the web view, puts it in the layout_webView
 * container and loads the URL from Api.getFaqUrl. The fragment is the client's scale listener and
 * alert listener: load errors blank the page, timeouts show a toast, and unknown domains offer to
 * open the browser.
 */
package app.about;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.FaqFragFrom;
import com.galdador.oner.interfaces.ServRuleListener;
import com.galdador.oner.view.FaqView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.view.CustomWebView;
import com.util.webview.AlertWebChromeClient;
import com.util.webview.CusWebViewClient;
import app.fragment.BaseFragment;
import app.ui.presenter.FaqPresenter;
import app.webview.WebViewHelper;

public class FaqFragment extends BaseFragment implements View.OnClickListener,
    CusWebViewClient.WebViewClientScaleListener1, AlertWebChromeClient.OnAlertListener, FaqView {
    public View rootView;
    public CusWebViewClient webViewClient;
    public WebView webView;
    public ServRuleListener ruleListener;
    /**
     * Holder passed by reference into presenter.shouldOverrideUrl on every URL override, so the
     * presenter can read and change it across navigations; it starts as false.
     */
    public CallByRef<Boolean> overrideFlag = new CallByRef<>(false);
    public FaqPresenter presenter;

    /**
     * Back click listener.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onLeftIconClick();
        }
    };

    private void initWebView() {
        // A new CustomWebView replaces any earlier one each time this runs, so webView and
        // webViewClient always point at the latest instance.
        webView = new CustomWebView(getContext());
        LinearLayout.LayoutParams viewParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(viewParams);
        webView.setFocusable(false);
        // setTransitionGroup exists only from API 21 (LOLLIPOP); it makes the web view move as one
        // unit during transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setTransitionGroup(true);
        }
        // This fragment is passed as both listeners, so the timeout, error, override,
        // unknown-domain and alert callbacks below all land here.
        webViewClient = WebViewHelper.createNoLongPressClient(getBaseActivity(), webView, false, "", this, this);
        if (isInternetAvailable()) {
            if (webView != null) {
                webView.loadUrl(Api.getFaqUrl(getBaseActivity()));
            }
        }
        // The container is cleared first, so only one web view stays attached even though onResume
        // can call this many times.
        ViewGroup layoutWebView = (ViewGroup) rootView.findViewById(R.id.layout_webView);
        layoutWebView.removeAllViews();
        layoutWebView.addView(webView);
    }

    /**
     * New instance faq fragment.
     *
     * @param currentTabPosition the current tab position
     * @param cameFromFragment   the came from fragment
     * @return the faq fragment
     */
    public static FaqFragment newInstance(final int currentTabPosition,
                                          FaqFragFrom cameFromFragment) {
        Bundle bundle = new Bundle();
        // These arguments are handed to presenter.restoreState in onCreateView.
        bundle.putInt("current_page_num", currentTabPosition);
        bundle.putSerializable("come_from", cameFromFragment);
        FaqFragment fragment = new FaqFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * setup toolBar
     */
    public void setupToolbar() {
        // set up back image
        ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, backClickListener);
        //set tool_bar
        View[] view = ((MainActivity) getBaseActivity())
            .inflateToolbarViews(R.layout.layout_toolbar_search, R.layout.layout_head_text);
        // The title is set in the second returned view; when inflateToolbarViews returns null, the
        // title is left as it is.
        if (view != null) {
            TextView toolbarTitle = (TextView) view[1].findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.faq);
        }
    }

    @Override
    public void onClick(View v) {
        presenter.onViewClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        /*get layout*/
        rootView = inflater.inflate(R.layout.frag_faq, container, false);
        /*presenter*/
        presenter = new FaqPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        // setupToolbar casts to MainActivity, so the toolbar is set up only when that activity
        // hosts the fragment.
        if (getBaseActivity() instanceof MainActivity) {
            setupToolbar();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.pauseWebView();
    }

    /**
     * On left icon click.
     */
    public void onLeftIconClick() {
        // do main action
        handleMainAction();
        // The keyboard is hidden before the fragment is removed, and the optional rule listener is
        // told last.
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        // Go back, remove the fragment
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        if (ruleListener != null) {
            ruleListener.onServRuleLeftIconClick();
        }
    }

    @Override
    public void onLoadTimeout() {
        // A timeout can arrive after the fragment is detached; in that case no toast is shown.
        if (!isAdded()) {
            return;
        }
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
        presenter.destroyWebView();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
        // Both network errors and HTTP errors load about:blank into the field webView, which
        // clears the failed page content.
        this.webView.loadUrl("about:blank");
    }

    @Override
    public void onReceivedHttpError(WebView webView, int statusCode, String s) {
        this.webView.loadUrl("about:blank");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInternetAvailable()) {
            initWebView();
        }
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView webView, String resultUrl, String
        outsideHint, String outsideMsg) {
        // The result comes wholly from the presenter, which shares webViewClient and overrideFlag
        // with this fragment.
        return presenter.shouldOverrideUrl(webView, resultUrl, outsideHint, outsideMsg, webViewClient, overrideFlag);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.resumeWebView();
    }

    @Override
    public void onWebDetectUnknowDomain(final String url) {
        if (webView != null) {
            webView.loadUrl("");
        }
        // Confirming opens the URL through PageUtil.openUrl; the cancel listener does nothing, and
        // the dialog is the only way forward.
        AlertUtil.showViewDialogReturnsDialog(getBaseActivity(), null, R.string
            .unknow_open_browser, "", new DialogInterface.OnClickListener() {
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

    @Override
    public void onAlertConfirmed() {

    }

    /**
     * Sets rule listener.
     *
     * @param ruleListener the rule listener
     * @return this fragment
     */
    public FaqFragment setRuleListener(ServRuleListener ruleListener) {
        this.ruleListener = ruleListener;
        // Returns this instance so the call can be chained straight after newInstance.
        return FaqFragment.this;
    }

}
