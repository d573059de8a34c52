/*
 * Runs the top-up purchase screen: onCreateView builds a BuyPresenter from the fragment arguments,
 * sets up the toolbar, then either downloads the buyable items or shows a retry row when offline.
 * The presenter reports back through the BuyView callbacks (item download, billing setup,
 * purchase, consume, inventory query), and this class turns them into table rows and confirm
 * dialogs. Buy buttons, test controls and the toolbar search icon all use this fragment as their
 * click listener and are handed to presenter.onClick. A hint web view is rebuilt on every resume,
 * and billing activity results are passed to the presenter's billing helper.
 */
package app.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.util.iab.Purchase;
import app.common.AppUtils;
import app.data.pair.StringPair;
import app.fragment.BaseFragment;
import app.text.Logger;
import app.webview.WebViewHelper;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.BuyErr;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.BuyFragFrom;
import com.galdador.oner.enums.from.ServRuleFragFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.BuyListener;
import com.galdador.oner.interfaces.UnLoginListener;
import com.galdador.oner.model.load.BuyItemListItem;
import com.galdador.oner.presenter.BuyPresenter;
import com.galdador.oner.view.BuyView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.common.sort.Sort;
import com.util.iab.IabBroadcastReceiver;
import com.util.view.CustomWebView;
import com.util.webview.AlertWebChromeClient;
import com.util.webview.CusWebViewClient;

import java.util.List;

/**
 * Implements many listener interfaces so that one object can receive view clicks, presenter
 * callbacks, billing broadcasts, un-login navigation and web view events; most of these handlers
 * start with an isAdded check because getString and getBaseActivity need an attached fragment.
 */
public class BuyFragment extends BaseFragment implements View.OnClickListener,
        BuyView, IabBroadcastReceiver.IabBroadcastListener,
        UnLoginListener, CusWebViewClient.WebViewClientScaleListener1,
        AlertWebChromeClient.OnAlertListener {

    /**
     * Set in onCreateView, and every findViewById in this class goes through it, so view helpers
     * assume onCreateView has already run.
     */
    private View rootView;
    /**
     * Created in onCreateView; most handlers check it for null and fall back to showEncKeyAlert
     * instead of calling into it.
     */
    private BuyPresenter presenter;

    /**
     * Replaced by a new instance on every onResume; the error callbacks below act on whichever
     * instance is current.
     */
    public WebView webView;
    public CusWebViewClient webViewClient;
    /**
     * One mutable holder reused for every onShouldOverrideUrlLoading call, so the presenter sees
     * the value left by the previous call.
     */
    private CallByRef<Boolean> resultRef = new CallByRef<>(false);

    /**
     * Static, so it is shared by every instance; it mirrors the chk_prod checkbox and is written
     * both in setupTestControls and in onIabTestChkProdClick.
     */
    public static boolean isProdMode = false;

    /**
     * Both set only through withListener; tab defaults to HomeTab and is the tab handed back on
     * left-icon and un-login navigation.
     */
    private BuyListener listener;
    private TAB tab = TAB.HomeTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sis) {
        super.onCreateView(inflater, container, sis);
        this.rootView = inflater.inflate(R.layout.frag_buy, container, false);

        // The presenter must exist before refreshItems, which calls presenter.downloadBuyData with
        // no null check; restoreState receives the bundle built in newInstance.
        presenter = new BuyPresenter(getBaseActivity(), this);
        presenter.restoreState(this.getArguments());

        setupToolbar();
        refreshItems();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return to the screen builds and loads a new hint web view.
        loadWebView();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (presenter != null) {
            presenter.resumeWebClient();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {

            // Pause first asks the presenter to refresh purchases with false (the reset paths pass
            // true) and then tells it the view is gone.
            presenter.refreshPurchases(false);
            presenter.onViewDestroyed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // Final release of the presenter; onIabTestChkProdClick also releases it mid-life
            // before downloading the items again.
            presenter.release();
        }
    }


    /**
     * Clears the item table and shows one row whose refresh button retries the download, but only
     * when the device is online; a tap while offline does nothing.
     */
    private void showNoItemView() {
        TableLayout buyItemList = (TableLayout) rootView
                .findViewById(R.id.buy_item_list);
        buyItemList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
        TableRow tableRow = (TableRow) inflater.inflate(R.layout.frag_buy_no_item,
                buyItemList, false);
        final Button refreshBtn = (Button) tableRow.findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasInternet = isInternetAvailable();
                if (hasInternet) {
                    if (presenter == null) {
                        showEncKeyAlert();
                    } else {
                        presenter.downloadBuyData();
                    }
                }
            }
        });
        buyItemList.addView(tableRow);
    }

    /**
     * Rebuilds the item table from scratch: one row per top-up item, with the clicked button's tag
     * carrying the buy id and SKU that onBuyClick later receives as a StringPair.
     */
    private void showTopupList(List<BuyItemListItem.TopupBean> topup) {
        LinearLayout layoutSwitchPannel = (LinearLayout) rootView.findViewById(R.id.layout_switch_pannel);
        // Api.showSwitchPanel alone decides whether the switch panel is visible.
        layoutSwitchPannel.setVisibility(Api.showSwitchPanel ? View.VISIBLE : View.GONE);

        TableLayout buyItemList = (TableLayout) rootView
                .findViewById(R.id.buy_item_list);
        buyItemList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getBaseActivity());

        final CheckBox chkProd = (CheckBox) rootView.findViewById(R.id.chk_prod);

        List<BuyItemListItem.TopupBean> list = topup;
        // list and topup are the same reference, so this in-place sort also sets the order of the
        // loop below and changes the caller's list.
        Sort.sortByOrder(list, Sort.OrderBy.ASC);

        for (BuyItemListItem.TopupBean topupBean : topup) {
            TableRow tableRow = (TableRow) inflater.inflate(R.layout.frag_buy_item,
                    buyItemList, false);
            final TextView descp = (TextView) tableRow.findViewById(R.id.descp);
            final TextView buyBtn = (TextView) tableRow.findViewById(R.id.btn_buy);

            descp.setText(topupBean.getBuy_name());
            // Disabled items keep their row but get a different label and no click listener, so
            // tapping them does nothing.
            if (topupBean.isIs_enable()) {
                buyBtn.setText(R.string.topup);
                buyBtn.setOnClickListener(this);
            } else {
                buyBtn.setText(R.string.topup_disable);
                buyBtn.setOnClickListener(null);
            }
            // The checkbox is read while the rows are built; toggling it later leads to
            // onIabTestChkProdClick, which downloads again and rebuilds the rows so the tags
            // follow the new state. Unchecked, every row is tagged with BuyPresenter.TEST_SKU in
            // place of the item SKU.
            if (chkProd.isChecked()) {
                buyBtn.setTag(new StringPair(topupBean.getBuy_id(), topupBean.getSku()));//normal
            } else {
                buyBtn.setTag(new StringPair(topupBean.getBuy_id(), BuyPresenter.TEST_SKU));//test site only
            }

            buyItemList.addView(tableRow);
        }
    }


    private void setupTestControls() {
        final CheckBox chkProd = (CheckBox) rootView.findViewById(R.id.chk_prod);
        TextView resetBtn = (TextView) rootView.findViewById(R.id.btn_reset);

        // This runs from onIabSetupFinished, so the controls only reappear once billing is ready.
        // They are always hidden when Api.useProduction is set.
        isProdMode = chkProd.isChecked();
        resetBtn.setText(isProdMode ? R.string.reset_prod : R.string.reset_test);

        chkProd.setVisibility(Api.useProduction ? View.GONE : View.VISIBLE);
        resetBtn.setVisibility(Api.useProduction ? View.GONE : View.VISIBLE);

        // Both controls route through onClick to the presenter, which dispatches to
        // onIabTestChkProdClick or onIabTestResetClick.
        chkProd.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
    }

    /**
     * Fallback used wherever presenter is null: a confirm dialog whose button sends the user to
     * the home tab.
     */
    private void showEncKeyAlert() {
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickTab(TAB.HomeTab);
            }
        };
        AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.enc_key_err_0, onClickListener);
    }

    @Override
    public void onLoadTimeout() {
        if (!isAdded()) return;
        Toast.makeText(getBaseActivity(), R.string.timeout, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginAuthErr(String message, String failMessage) {
        if (!isAdded()) return;
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExceedDeviceLogout(rootView);
            }
        };
        AlertUtil.showMessageConfirm(getBaseActivity(), "", failMessage, onClickListener);
    }

    @Override
    public void onDwnDataComplete(BuyItemListItem buyItemListItem) {
        if (!isAdded()) return;
        if (isLoggedIn()) {
            presenter.setupBilling(buyItemListItem);
        }
        resetMainState();
        BuyItemListItem item = buyItemListItem;
        showTopupList(item.getTopup());
    }

    @Override
    public void onDwnDataFailed() {
        // Replaces any item list with the retry row.
        showNoItemView();
    }

    /**
     * res is a string resource id shown in the dialog; confirming leaves the screen through
     * onLeftIconClick, as do the other billing setup errors below.
     */
    @Override
    public void onIabSetupErr(int res) {
        if (!isAdded()) return;
        final String message = getString(res);
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onLeftIconClick();
            }
        };
        AlertUtil.showMessageResConfirm(getBaseActivity(), "", res, onClickListener);
    }

    @Override
    public void onIabPkgNameErr() {
        if (!isAdded()) return;
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onLeftIconClick();
            }
        };
        AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.pkg_name_err, onClickListener);
    }

    @Override
    public void onIabEncKeyErr() {
        if (!isAdded()) return;
        // Api.useProduction decides which of two messages is shown.
        int res = Api.useProduction ? R.string.enc_key_err_1 : R.string.enc_key_err;
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onLeftIconClick();
            }
        };
        AlertUtil.showMessageResConfirm(getBaseActivity(), "", res, onClickListener);
    }

    @Override
    public void onIabPurchaseLostIInAppBillingService() {
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onLeftIconClick();
            }
        };
        AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.enc_key_err_2, onClickListener);
    }

    /**
     * Builds the error text from a format template filled with message; for example, when message
     * equals BuyErr.SysTimeErr.getVal(), the body becomes the title, a blank line, then
     * failMessage, and in every other case the body is just the title. Even on failure the
     * purchase is still consumed.
     */
    @Override
    public void onTopupFailed(Purchase purchase, String message, String failMessage) {
        if (!isAdded()) return;
        final String errTitle = String.format(getString(R.string.iab_topup_err_0001), message);
        String errBody = errTitle;
        final boolean isSystemTimeErr = message.equals(BuyErr.SysTimeErr.getVal());
        if (isSystemTimeErr) {
            errBody = Logger.concat(errTitle, "\n\n", failMessage);
        }
        presenter.consumePurchaseAndNotify(purchase, errBody);
    }

    /**
     * Resets the main state and shows only failMessage, with no action on confirm.
     */
    @Override
    public void onConsumeErr(Purchase purchase, String message, String failMessage) {
        if (!isAdded()) return;
        String errMsg = message + " " + failMessage;
        resetMainState();
        AlertUtil.showMessageConfirm(getBaseActivity(), "", failMessage, null);
    }

    /**
     * After a successful consume the dialog shows failMessage; confirming leaves the screen only
     * when the presenter reports BuyFragFrom.Article as its origin.
     */
    @Override
    public void onConsumeSucc(Purchase purchase, String failMessage) {
        if (!isAdded()) return;
        resetMainState();
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean isFromArticleFragment = presenter.getComeFrom() == BuyFragFrom.Article;
                if (isFromArticleFragment) {
                    onLeftIconClick();
                }
            }
        };
        AlertUtil.showMessageConfirm(getBaseActivity(), "", failMessage, onClickListener);
    }

    /**
     * Production builds with BuyPresenter.showMessages set show only the formatted title; any
     * other combination appends message after a blank line.
     */
    @Override
    public void onQueryConsumeErr(Purchase purchase, String message, String failMessage) {
        if (!isAdded()) return;
        String errTitle = String.format(getString(R.string.iab_consume_err_0002_0), failMessage);
        if (Api.useProduction && BuyPresenter.showMessages) {
            AlertUtil.showMessageConfirm(getBaseActivity(), "", errTitle, null);
        } else {
            String errBody = Logger.concat(errTitle,
                    "\n\n", message);
            AlertUtil.showMessageConfirm(getBaseActivity(), "", errBody, null);
        }
    }

    @Override
    public void onQueryConsumeSucc(Purchase purchase, String failMessage) {
        if (!isAdded()) return;
        // The reset confirmation appears only when BuyPresenter.showMessages is set.
        if (BuyPresenter.showMessages) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.iab_reset_succ, null);
        }
    }

    @Override
    public void onTopupComplete(Purchase purchase, String failMessage) {
        if (!isAdded()) return;
        // A completed top-up is consumed just like a failed one, with failMessage as the text to
        // show.
        presenter.consumePurchaseAndNotify(purchase, failMessage);
    }

    @Override
    public void onIabQueryErr(String failMessage) {
        if (!isAdded()) return;
        if (BuyPresenter.showMessages) {
            AlertUtil.showMessageConfirm(getBaseActivity(), "", failMessage, null);
        }
    }

    /**
     * Offers Reset, which calls refreshPurchases(true) as the reset test button does, and Cancel,
     * which only closes the dialog.
     */
    @Override
    public void onIabPurchaseItemOwned(String message) {
        if (!isAdded()) return;
        AlertUtil.showViewDialogResButtons(getBaseActivity(), null, "", message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (presenter == null) {
                            showEncKeyAlert();
                        } else {
                            presenter.refreshPurchases(true);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                },
                R.string.reset, R.string.cancel);
    }

    @Override
    public void onIabPurchaseErr(String failMessage) {
        if (!isAdded()) return;
        AlertUtil.showMessageConfirm(getBaseActivity(), "onIabPurchaseErr", failMessage, null);
    }

    /**
     * Ignores the broadcast until the billing helper exists, has its service bound and has
     * finished setup; only then does it query the inventory.
     */
    @Override
    public void receivedIabBroadcast() {
        if (presenter == null) {
            showEncKeyAlert();
            return;
        }

        if (presenter.getIabHelper() == null) return;
        if (presenter.getIabHelper().getBillingService() == null) return;
        if (!presenter.getIabHelper().isSetupDone()) {
            return;
        }
        presenter.queryInventoryAsync();
    }

    @Override
    public void onIabSetupFinished() {
        setupTestControls();
    }

    /**
     * Single entry point for every view that registered this fragment; the presenter decides from
     * the view what to do.
     */
    @Override
    public void onClick(View view) {
        if (presenter == null) {
            showEncKeyAlert();
            return;
        }
        presenter.onClick(view);
    }

    /**
     * The tapped view is disabled for 2000 ms to block repeated taps. Logged-out users get the
     * un-login fragment; logged-in but offline users get nothing; otherwise the id/SKU pair from
     * the button tag is passed to presenter.launchPurchase.
     */
    @Override
    public void onBuyClick(View v, StringPair keyPair) {
        final String buyIdAndSku = keyPair.getFirst() + " " + keyPair.getSecond();
        PageUtil.disableTemporarily(v, 2000L);
        boolean isLogined = isLoggedIn();
        if (!isLogined) {
            showUnLoginFragment(UnLoginFragFrom.BuyFrag.init());
        } else {
            boolean hasInternet = isInternetAvailable();
            if (hasInternet) {
                if (presenter == null) {
                    showEncKeyAlert();
                } else {
                    presenter.launchPurchase(keyPair);
                }
            }
        }
    }

    @Override
    public void onIabTestChkProdClick() {
        boolean isLogined = isLoggedIn();
        if (isLogined) {

            // Hides the test controls before the presenter is released; they show again when
            // setupTestControls runs from onIabSetupFinished.
            hideResetViews();

            final CheckBox chkProd = (CheckBox) rootView.findViewById(R.id.chk_prod);
            TextView resetBtn = (TextView) rootView.findViewById(R.id.btn_reset);
            isProdMode = chkProd.isChecked();
            resetBtn.setText(isProdMode ? R.string.reset_prod : R.string.reset_test);

            if (presenter == null) {
                showEncKeyAlert();
                return;
            }

            // Releasing and then calling refreshItems downloads the items again, rebuilding the
            // rows with SKUs that follow the new checkbox state.
            presenter.release();
            refreshItems();
        } else {
            // Logged-out users get a login dialog instead of the mode switch.
            showLoginDialog(getContext(), UnLoginFragFrom.BuyFrag.init());
        }
    }

    private void hideResetViews() {
        final CheckBox chkProd = (CheckBox) rootView.findViewById(R.id.chk_prod);
        TextView resetBtn = (TextView) rootView.findViewById(R.id.btn_reset);

        chkProd.setVisibility(View.GONE);
        resetBtn.setVisibility(View.GONE);
    }

    @Override
    public void onIabTestResetClick() {
        boolean hasInternet = isInternetAvailable();
        if (!hasInternet) return;

        boolean isLogined = isLoggedIn();
        if (isLogined) {
            if (presenter == null) {
                showEncKeyAlert();
            } else {
                presenter.refreshPurchases(true);
            }
        } else {
            showLoginDialog(getContext(), UnLoginFragFrom.BuyFrag.init());
        }
    }

    /**
     * Has no presenter null check, so callers must create or check the presenter first, as
     * onCreateView and onIabTestChkProdClick do.
     */
    private void refreshItems() {
        boolean hasInternet = isInternetAvailable();
        if (hasInternet) {
            presenter.downloadBuyData();
        } else {
            showNoItemView();
        }
    }

    //<editor-fold desc="WebView">
    private void loadWebView() {

        // A new web view each time; removeAllViews below drops the previous one from the hint
        // container.
        webView = new CustomWebView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webView.setFocusable(false);
        webViewClient = WebViewHelper.createNoLongPressClient(getBaseActivity(), webView, false, "", this, this);

        // The URL is loaded only with a network connection; offline, an empty web view is still
        // placed in the container.
        if (AppUtils.isNetworkConnected(getBaseActivity()) && webView != null) {
            String url = Api.getBuyHintUrl(getBaseActivity());
            webView.loadUrl(url);
        }
        ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.hint_2);
        parent.removeAllViews();
        parent.addView(webView);
    }

    /**
     * Asks before leaving the app: the first button opens the URL through PageUtil.openUrl, and
     * the second only closes the dialog.
     */
    @Override
    public void onWebDetectUnknowDomain(final String url) {
        DialogInterface.OnClickListener onClickListener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PageUtil.openUrl(getBaseActivity(), url);
            }
        };

        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        AlertUtil.showViewDialogReturnsDialog(getBaseActivity(), null, R.string.unknow_open_browser, "", onClickListener1, onClickListener2);
    }

    @Override
    public void onAlertConfirmed() {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView view, String failMessage, String postData, String mime) {
        // All URL decisions go to the presenter together with the current client and the shared
        // resultRef; presenter must be non-null by the time the web view navigates.
        return presenter.shouldOverrideUrl(view, failMessage, postData, mime, webViewClient, resultRef);
    }

    @Override
    public void onReceivedHttpError(WebView view, int errorCode, String failMessage) {
        // Any HTTP error replaces the page with a blank one, and so does any load error below.
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failMessage) {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }
    //</editor-fold>

    //<editor-fold desc="OnActivityResult">
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String resultInfo = "onActivityResult(" + requestCode + "," + resultCode + "," + data;
        // A null intent returns at once, without reaching the billing helper or super.
        if (data == null) {
            return;
        }

        String responseCodeName = "RESPONSE_CODE";
        // A missing RESPONSE_CODE extra reads as 0.
        int responseCode = data.getIntExtra(responseCodeName, 0);
        String purchaseDataName = "INAPP_PURCHASE_DATA";
        String purchaseData = data.getStringExtra(purchaseDataName);
        String dataSignatureName = "INAPP_DATA_SIGNATURE";
        String dataSignature = data.getStringExtra(dataSignatureName);
        String responseCodeInfo = "responseCode: " + responseCode;
        String purchaseDataInfo = "purchaseData: " + purchaseData;
        String dataSignatureInfo = "dataSignature: " + dataSignature;

        // This requestCode and responseCode pair returns before the billing helper sees the
        // result.
        boolean noticeDialogOwned = requestCode == 10001 && responseCode == 7;
        if (noticeDialogOwned) {
            return;
        }

        // Shows a network-error dialog but does not return, so the result still goes on to the
        // billing helper below.
        boolean noticeDialogErr = responseCode == 6 && resultCode == Activity.RESULT_CANCELED;
        if (noticeDialogErr) {
            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.iab_topup_err_0001_net_err, onClickListener);
        }

        if (presenter == null) {
            showEncKeyAlert();
            return;
        }

        if (presenter.getIabHelper() == null) return;

        // Only results the helper does not handle go on to the default fragment handling.
        boolean result = presenter.getIabHelper().handleActivityResult(requestCode, resultCode, data);
        if (!result) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    //</editor-fold>

    public void setupToolbar() {
        // The host activity must be a MainActivity, or this cast throws.
        final MainActivity activity = (MainActivity) getBaseActivity();

        MainActivity parentActivity = activity;
        parentActivity.setupDrawerToggle();
        final View[] views = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_buy, R.layout.layout_head_img);

        // views[0] holds the search icon, which is routed through onClick; views[1], when present,
        // holds the head image, which opens ServRuleFrag on the back stack with the current tab
        // index.
        if (views != null) {
            ImageView searchIcon = (ImageView) views[0].findViewById(R.id.img_search);
            searchIcon.setOnClickListener(this);

            View customView = views[1];
            if (customView != null) {
                ImageView headImg = (ImageView) customView.findViewById(R.id.toolbar_img);
                headImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int tabIdx = getCurrentTab().getIdx();
                        final boolean isBackStack = true;
                        changeFragment(getContainerId(), ServRuleFrag.newInstance(tabIdx, ServRuleFragFrom.Regist), isBackStack, ChgFragAnim.NONE);
                    }
                });
            }
        }
    }

    /**
     * Leaves the screen according to where it was opened from: Tab goes to the home tab;
     * DrawerHead, Article and TopupRec remove this fragment; any other value does nothing here.
     * The listener, if set, is told in all cases with the stored tab.
     */
    public void onLeftIconClick() {
        handleMainAction();

        if (rootView != null) {
            PageUtil.hideKeyboard(getBaseActivity(), rootView);
        }

        if (presenter == null) {
            showEncKeyAlert();
            return;
        }

        BuyFragFrom buyFrom = presenter.getComeFrom();
        switch (buyFrom) {
            case Tab: {
                clickTab(TAB.HomeTab);
                break;
            }
            case DrawerHead:
            case Article:
            case TopupRec: {
                getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
                break;
            }
        }
        String comeFrom = "" + presenter.getComeFrom();
        if (listener != null) {
            listener.onBuyLeftIconClick(tab);
        }
    }

    @Override
    public void onUnLoginLeftIconClick() {
        // When the foreground fragment is one of the drawer's, nothing happens; otherwise the
        // stored tab is selected.
        boolean isOneOfDrawer2 = isOneOfDrawer(getForegroundFragment());
        if (isOneOfDrawer2) return;

        selectTab(tab, null);
    }

    /**
     * Stores the tab index and origin in the arguments that onCreateView passes to
     * presenter.restoreState.
     */
    public static BuyFragment newInstance(int currTab, BuyFragFrom from) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", currTab);
        args.putSerializable("come_from", from);
        BuyFragment fragment = new BuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public BuyFragment withListener(BuyListener listener, TAB tab) {
        this.listener = listener;
        this.tab = tab;
        return this;
    }
}
