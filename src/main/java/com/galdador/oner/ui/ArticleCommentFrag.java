/*
 * Hosts an article's comment page in a WebView that is created in code, with an
 * ArticleCommentPresenter deciding what to load. On resume or refresh the presenter runs its
 * RwdAct, and onProcUrlCompleted then loads the URL or posts its parameters into the web view.
 * WebView client callbacks keep a UrlHistory of back and forward stacks, switch between the web
 * view and the error view, and inject JavaScript that returns the comment count through the
 * "ContentView" bridge. That count goes back to OnCommentListener when the back icon is pressed.
 * Touch and keyboard callbacks shift the web view upward so the area the user tapped stays visible
 * above the keyboard.
 */
package com.galdador.oner.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.fragment.BaseFragment;
import app.ui.presenter.ArticleCommentPresenter;
import app.util.text.StringUtil;
import app.webview.WebViewHelper;

import app.support.util.log.Logger;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.enums.RwdAct;
import com.galdador.oner.view.ArticleCommentView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.view.CustomWebView;
import com.util.view.KeyboardLayout;
import com.util.webview.AlertWebChromeClient;
import com.util.webview.CusWebViewClient;

import java.util.Stack;

public class ArticleCommentFrag extends BaseFragment
        implements ArticleCommentView, View.OnClickListener, CusWebViewClient.WebViewClientScaleListener1,
    AlertWebChromeClient.OnAlertListener,
    KeyboardLayout.KeyboardLayoutListener,
    View.OnTouchListener
{
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    /**
     * Passes the article id and the last count reported by JavaScript (null if no page has
     * finished yet). With no listener set, the resulting exception is caught and logged.
     */
    @Override
    public void onLeftIconClick() {
        try {
            String urlStr = webView.getUrl() + " current_page";
            commentListener.onCommentLeftIconClick(presenter.getArticleId(), commentCount);
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    @Override
    public void onHomeClick() {
        if (commentListener != null) {
            commentListener.onCommentHomeClick();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.pauseWebView();
    }

    @Override
    public void onRefreshClick() {
        // Offline, a refresh does nothing; otherwise the presenter re-runs its current RwdAct.
        if (isInternetAvailable()) {
            presenter.handleRwdAct(presenter.getRwdAct());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.handleBack();
    }

    public interface OnCommentListener {
        void onCommentLeftIconClick(String articleId, String commentCount);
        void onCommentHomeClick();
    }

    public OnCommentListener commentListener;

    public ArticleCommentFrag setCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
        return this;
    }

    public String commentCount;

    /**
     * Packs every argument into the fragment's Bundle so it survives re-creation. onCreateView
     * hands that Bundle to presenter.restoreState.
     */
    public static ArticleCommentFrag newInstance(int containerId, int currentPageIdx, boolean bCanBack,
                                                 RwdAct rwdAct, String articleId, String articleTitle) {
        String pageIdx = "" + currentPageIdx;
        Bundle args = new Bundle();
        args.putInt("container_id", containerId);
        args.putInt("current_page_idx", currentPageIdx);
        args.putBoolean("can_back", bCanBack);
        args.putSerializable("rwd_act", rwdAct);
        args.putString("article_id", articleId);
        args.putString("article_title", articleTitle);
        ArticleCommentFrag frag = new ArticleCommentFrag();
        frag.setArguments(args);
        return frag;
    }

    public String articleId = "";
    public String articleTitle = "";

    public View rootView;
    public CustomWebView webView;
    public ViewGroup errorView;
    public CusWebViewClient webViewClient;
    public ArticleCommentPresenter presenter;
    public CallByRef<Boolean> redirectFlag = new CallByRef<>(false);

    /**
     * hasBack needs at least two entries on the back stack, because the bottom entry is the page
     * currently shown.
     */
    public boolean canGoBack() {
        return (history!=null && UrlHistory.hasBackOf(history));
    }

    public UrlHistory getHistory() {
        return history;
    }

    // Back and forward history of the pages shown in the web view.
    public class UrlHistory {
        /**
         * Records a new page. The old URL goes onto the back stack only if its host contains one
         * of the two portal hosts, and the forward stack is cleared, as in a browser. An equal
         * URL, ignoring case, changes nothing. While currentUrl is still "", Uri.parse gives a
         * null host, so the method returns early and currentUrl stays unchanged.
         */
        public void onNavigate(String url) {
            Logger.debug(url, "<<");
            if (!currentUrl.equalsIgnoreCase(url)) {
                String urlMsg = url + "<<";
                String currentUrlMsg = currentUrl + "<<";
                final Uri dUrl = Uri.parse(currentUrl);
                final String host = dUrl.getHost();
                if (host == null) {
                    return;
                } else {
                    if (StringUtil.containsIgnoreCase(host, "portal.vendor.example") ||
                            StringUtil.containsIgnoreCase(host, "portal-uat.vendor.example")) {
                        backStack.push(currentUrl);
                    }
                }
                forwardStack.clear();
                setCurrentUrl(url);
            }
        }

        /**
         * Replaces the current URL without touching either stack.
         */
        public void updateUrl(String url) {
            if (!currentUrl.equalsIgnoreCase(url)) {
                setCurrentUrl(url);
            }
        }

        public void reset() {
            forwardStack.clear();
            backStack.clear();
        }

        private void setCurrentUrl(String url) {
            this.currentUrl = url;
        }

        /**
         * Static wrappers that give the outer fragment access to the private stack operations.
         */
        public static boolean hasBackOf(UrlHistory history) {
            return history.hasBack();
        }

        public static boolean moveForwardOf(UrlHistory history) {
            return history.moveForward();
        }

        public static boolean moveBackOf(UrlHistory history) {
            return history.moveBack();
        }

        public static void pushUrlOf(UrlHistory history, String url) {
            history.pushUrl(url);
        }

        private boolean hasBack() {
            return !backStack.empty() && backStack.size() > 1;
        }

        /**
         * Moves the current URL onto the back stack and makes the top of the forward stack
         * current; returns false if there is nothing to go forward to.
         */
        private boolean moveForward() {
            if (!forwardStack.empty()) {
                backStack.push(currentUrl);
                setCurrentUrl(forwardStack.pop());
                return true;
            }
            return false;
        }

        /**
         * Needs size > 1 so the bottom entry is never popped. With back = [A, B] and current C, a
         * move pushes C onto the forward stack, makes B current and leaves back = [A].
         */
        private boolean moveBack() {
            if (!backStack.empty() && backStack.size() > 1) {
                forwardStack.push(currentUrl);
                setCurrentUrl(backStack.pop());
                return true;
            } else {
                return false;
            }
        }

        /**
         * Sets the current URL and also pushes it. That is why the first page sits at the bottom
         * of the back stack and is counted by hasBack.
         */
        private void pushUrl(String url) {
            currentUrl = url;
            backStack.push(currentUrl);
        }

        public String getCurrentUrl() {
            return currentUrl;
        }

        public Stack<String> getBackStack() {
            return backStack;
        }

        public String currentUrl = "";
        public Stack<String> backStack = new Stack<>();
        public Stack<String> forwardStack = new Stack<>();
    }

    public UrlHistory history;
    public boolean firstLinkClicked = false;

    public void clearHistory() {
        if (history != null) history.reset();
    }

    /**
     * Only the history pointer moves here. After a successful move the page is refreshed through
     * onRefreshClick, which re-runs the presenter's action if online.
     */
    public boolean goBack() {
        if (webView == null) return false;
        if (UrlHistory.moveBackOf(history)) {
            final String url = history.getCurrentUrl();
            onRefreshClick();
            return true;
        }
        return false;
    }

    /**
     * Unlike goBack, this loads the history's new current URL straight into the web view.
     */
    public void goForward() {
        if (webView == null) return;
        if (UrlHistory.moveForwardOf(history)) {
            webView.loadUrl(history.getCurrentUrl());
        }
    }

    @Override
    public boolean onShouldOverrideUrlLoading(final WebView webView, final String s, final String s2, final String s3) {
        return this.presenter.shouldOverrideUrl(webView, s, s2, s3, this.webViewClient, this.redirectFlag);
    }

    /**
     * Called from the script injected in onPageFinished. Being a JavaScript interface method, it
     * runs on the WebView's background thread rather than the UI thread.
     */
    @JavascriptInterface
    public void getCommentCount(String txtCommentQty)
    {
        commentCount = txtCommentQty;
    }

    @Override
    public void onPageFinished(final WebView webView, final String s) {
        Logger.debug("All the cookies in a string:", CookieManager.getInstance().getCookie(s));
        // Clears the redirect flag that shouldOverrideUrl works with once a page finishes or an
        // about: page loads.
        if (this.redirectFlag.get() || s.startsWith("about:")) {
            this.redirectFlag.set(false);
        }
        if (this.webView != null) {
            // Reads the value of the txtCommentQty element and hands it to getCommentCount through
            // the "ContentView" object registered in onCreateView.
            this.webView.loadUrl("javascript:var body = document.body, html = document.documentElement;" +
                    "var comment_count = document.getElementById('txtCommentQty').value;" +
                     "ContentView.getCommentCount(comment_count);");
        }
    }

    @Override
    public void onPageStarted(final WebView webView, final String linkClicked, final Bitmap bitmap) {
        this.webView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        // Example: the first page P1 hits the middle branch, so back = [P1] and current = P1. Then
        // P2 reaches onNavigate, which pushes P1 if its host matches and gives back = [P1, P1].
        // From then on hasBack is true and every later page goes through onNavigate.
        final boolean b = UrlHistory.hasBackOf(history);
        if (b) {
            Logger.debug("linkClicked ", linkClicked);
            this.history.onNavigate(linkClicked);
        } else if (!firstLinkClicked) {
            Logger.debug("linkFrstClicked ", linkClicked);
            firstLinkClicked = true;
            UrlHistory.pushUrlOf(history, linkClicked);
        } else {
            this.history.onNavigate(linkClicked);
        }
    }

    @Override
    public void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        // For both load errors, the loading dialog is dismissed and the web view is replaced by
        // the error view; onPageStarted switches the two back.
        final String string = "" + n + " " + s + " " + s2;
        this.webViewClient.dismissLoading();
        this.webView.stopLoading();
        this.webView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedHttpError(final WebView webView, final int n, final String s) {
        this.webViewClient.dismissLoading();
        this.webView.stopLoading();
        this.webView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.frag_rwd, viewGroup, false);
        this.rootView.setOnClickListener(null);
        this.errorView = (ViewGroup)this.rootView.findViewById(R.id.errView);

        // The web view is built in code and placed into layout_webView, which is emptied first so
        // re-creating the view never leaves two web views.
        this.webView = new CustomWebView(getContext());
        this.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.webView.setOnTouchListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // will only work on API 21+
            webView.setTransitionGroup(true);
        }
        // Makes this fragment's getCommentCount reachable from page scripts as ContentView.
        this.webView.addJavascriptInterface(this, "ContentView");

        this.webViewClient = WebViewHelper.createNoLongPressClient(this.getBaseActivity(), this.webView, false, "", this, (AlertWebChromeClient.OnAlertListener)this);
        final LinearLayout webViewLayout = (LinearLayout)this.rootView.findViewById(R.id.layout_webView);
        webViewLayout.removeAllViews();
        webViewLayout.addView((View)this.webView);
        ((KeyboardLayout)this.rootView.findViewById(R.id.layout_keyboard)).setKeyboardListener(this);
        // History and presenter are recreated with every view, so navigation history does not
        // outlive the view.
        this.history = new UrlHistory();
        (this.presenter = new ArticleCommentPresenter(this.getBaseActivity(), this)).restoreState(this.getArguments());
        ((ImageView)this.rootView.findViewById(R.id.img_back)).setOnClickListener((View.OnClickListener)this);
        final TextView textView = (TextView)this.rootView.findViewById(R.id.toolbar_title);
        ((ImageView)this.rootView.findViewById(R.id.img_home)).setOnClickListener((View.OnClickListener)this);
        ((Button)this.rootView.findViewById(R.id.btn_refresh)).setOnClickListener((View.OnClickListener)this);
        return this.rootView;
    }

    @Override
    public void onAlertConfirmed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-runs the presenter's action when online; otherwise the presenter is
        // asked to show the network error.
        if (isInternetAvailable()) {
            presenter.handleRwdAct( presenter.getRwdAct());
        } else {
            presenter.reportNetError(webViewClient, webView, "");
        }
    }

    @Override
    public void onClick(final View view) {
        presenter.onClick(view);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public int lastTouchY;

    /**
     * Returns false so the web view still receives every touch. Only the y of ACTION_UP is kept,
     * for onKeyboardStateChanged.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int eventAction = event.getAction(),
                x = (int) event.getX(),
                y = (int) event.getY();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                String touch_up_msg = "touched up: (" + x + ", " + y + ")";
                this.lastTouchY = y;
                break;
        }
        return false;
    }

    /**
     * Shifts the web view by how far down the last tap was. With rootHeight 2000 and
     * keyboardHeight 800, a tap at y 900 (under 1000) leaves it in place. At y 1200 (under 1500)
     * it moves to -400, and at y 1600 to -800 / 1.3 ≈ -615.4. Closing the keyboard puts it back at
     * 0.
     */
    @Override
    public void onKeyboardStateChanged(boolean isActive, int rootHeight, int keyboardHeight) {
        if (!isActive) {
            webView.setY(0);
        } else {
            if (lastTouchY < 0.5F * rootHeight) {
                String keyboard_msg = "isActive:" + isActive + " keyboardHeight:" + keyboardHeight + " webViewHeight:" + webView.getContentHeight() + " lastTocuhY: " + lastTouchY;
            } else if (lastTouchY < 0.75F * rootHeight) {
                String keyboard_msg = "isActive:" + isActive + " keyboardHeight:" + keyboardHeight + " webViewHeight:" + webView.getContentHeight() + " lastTocuhY: " + lastTouchY;
                webView.setY(0 - keyboardHeight / 2.0F);
            } else {
                String keyboard_msg = "isActive:" + isActive + " keyboardHeight:" + keyboardHeight + " webViewHeight:" + webView.getContentHeight() + " lastTocuhY: " + lastTouchY;
                webView.setY(0 - keyboardHeight / 1.3F);
            }
        }
    }

    @Override
    public void onLoadTimeout() {
        // The timeout can arrive after the fragment is detached, when there is no activity to show
        // the toast on.
        if (!this.isAdded()) {
            return;
        }
        Toast.makeText(this.getBaseActivity(), R.string.timeout, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onWebDetectUnknowDomain(final String s) {
        // Asks the user before leaving the app: the positive action opens the unknown URL through
        // PageUtil, and the negative action only closes the dialog.
        AlertUtil.showViewDialogReturnsDialog(this.getBaseActivity(), null, R.string.unknow_open_browser, "", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                PageUtil.openUrl(ArticleCommentFrag.this.getBaseActivity(), s);
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
            }
        });
    }

    @Override
    public void onProcUrlCompleted(final AlertDialog alertDialog, final ArticleCommentPresenter.CommentRequest commentRequest) {
        // The presenter can finish after the fragment or its view is gone, so both checks return
        // before the web view is touched.
        if (!this.isAdded()) {
            return;
        }
        if (this.webView == null) {
            return;
        }
        // With no params the URL is loaded or reloaded directly. Otherwise the alert dialog is
        // handed to the web view client as its loading dialog, and the params are posted to the
        // URL.
        if (commentRequest.params.isEmpty()) {
            if (!Api.useProduction) {
                final String string = "" + commentRequest.url;
            }
            WebViewHelper.loadUrlOrReload(this.webView, commentRequest.url);
        } else {
            if (!Api.useProduction) {
                final String string2 = "" + commentRequest.url;
            }
            if (!Api.useProduction) {
                final String string3 = "" + commentRequest.params;
            }
            if (this.webViewClient != null) {
                this.webViewClient.setLoadingDialog(alertDialog);
            }
            WebViewHelper.postBase64Data(this.webView, commentRequest.url, commentRequest.params);
        }
    }
}
