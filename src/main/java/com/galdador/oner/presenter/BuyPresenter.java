/*
 * Runs in-app billing for the buy screen: it rebuilds the billing key, sets up an IabHelper,
 * queries owned purchases, launches purchases, hands each finished purchase to the activity's
 * exeTopup task and consumes purchases, reporting each outcome to a BuyView. setupBilling must run
 * first; its setup callback registers a purchases-updated receiver and calls refreshPurchases,
 * which picks the production or the test inventory listener. The production listener consumes each
 * owned purchase that matches the current account and a known SKU, one at a time, on a worker
 * thread that waits on a latch. The test listener directly consumes the fixed test SKU. release
 * and reinitIab tear down and rebuild the helper and receiver, and the presenter also stops the
 * fragment's WebView and decides which URLs it may load.
 */
package com.galdador.oner.presenter;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.util.iab.IabResult;
import com.util.iab.Inventory;
import com.util.iab.Purchase;
import app.common.AppUtils;
import app.common.AuthCodeUtil;
import app.common.XorCipher;
import app.webview.WebViewHelper;
import app.about.BuyFragment;
import app.data.pair.StringPair;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.config.Init;
import com.galdador.oner.enums.BuyErr;
import com.galdador.oner.enums.from.BuyFragFrom;
import com.galdador.oner.interfaces.IabTopupTaskListener;
import com.galdador.oner.model.IabPayload;
import com.galdador.oner.model.load.BuyItemListItem;
import com.galdador.oner.view.BuyView;
import com.google.gson.Gson;
import com.ndk.util.AES;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.iab.IabBroadcastReceiver;
import com.util.iab.IabHelper;
import com.util.sys.SysPrefer;
import com.util.webview.CusWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Presenter shared by the buy fragment and its activity; several methods cast activity to
 * BaseTaskActivity, so it must be one.
 */
public class BuyPresenter {

    /**
     * Set to the same object as buyFragment in the constructor, so view callbacks and direct
     * fragment field access reach one fragment.
     */
    public BuyView view;
    public Activity activity;
    public BuyFragment buyFragment;
    /**
     * Static, so one flag is shared by every presenter; refreshPurchases writes it and the
     * inventory listeners read it later on worker and UI threads to decide whether to show alerts
     * or toasts.
     */
    public static boolean showMessages;

    // Current page number, restored from the saved state
    public int pageNum;
    /**
     * Bundle key that restoreState reads pageNum from.
     */
    public static final String PAGE_NUM_KEY = "current_page_num";

    public int getPageNum(){
        return pageNum;
    }

    /**
     * Not final; it is used both as the only SKU in defaultTopupList and as the SKU the test
     * inventory listener consumes.
     */
    public static String TEST_SKU = "android.test.purchased";
    // The helper object
    public IabHelper iabHelper;
    public IabHelper getIabHelper(){
        return iabHelper;
    }

    public IabBroadcastReceiver broadcastReceiver;

    /**
     * Request code handed to launchPurchaseFlow for every purchase this presenter starts.
     */
    public static final int REQUEST_CODE_PURCHASE = 10001;

    /**
     * Server-provided top-up items, refilled by setupBilling and searched whenever isProdMode is
     * true.
     */
    public List<BuyItemListItem.TopupBean> topupList = new ArrayList<>();
    // Test list used when not in prod mode
    public List<BuyItemListItem.TopupBean> defaultTopupList = new ArrayList<BuyItemListItem.TopupBean>() {{
        add(new BuyItemListItem.TopupBean("1", TEST_SKU, "購買測試", 9999, true));
    }};

    /**
     * Bundle key for the serialized BuyFragFrom value that restoreState reads back into comeFrom.
     */
    public static final String COME_FROM_KEY = "come_from";
    public BuyFragFrom comeFrom;
    public BuyItemListItem buyItemListItem;
    public BuyItemListItem getBuyItemListItem(){
        return buyItemListItem;
    }
    public BuyFragFrom getComeFrom(){
        return comeFrom;
    }

    /**
     * Keeps the fragment twice, as buyFragment for its WebView fields and as view for the BuyView
     * callbacks.
     */
    public BuyPresenter(Activity activity, BuyFragment buyFragment) {
        this.activity = activity;
        this.buyFragment = buyFragment;
        this.view = buyFragment;
    }

    /**
     * Delegates loading to the activity and passes view so results go back to the fragment.
     */
    public void reloadBuyData() {
        ((BaseTaskActivity) activity).loadBuyData(activity, view);
    }

    /**
     * Unregisters the receiver before disposing the helper; setting iabHelper to null makes every
     * pending callback that checks it return early. Any exception from these steps is caught and
     * dropped, so teardown never throws to the caller.
     */
    public void release() {
        try {
            if (broadcastReceiver != null && activity != null) {
                activity.unregisterReceiver(broadcastReceiver);
            }

            if (iabHelper != null) {
                iabHelper.dispose();
                iabHelper = null;
            }

            // Without a fragment there is no web client whose loading indicator needs dismissing.
            if (buyFragment == null) {
                return;
            }

            if (buyFragment.webViewClient != null) {
                buyFragment.webViewClient.dismissLoading();
            }

        } catch (Exception e) {
            String errLog = "" + e;
        }
    }

    public void onViewDestroyed() {
        stopWebView();
    }

    /**
     * Clears any load timeout the web client still holds when the screen comes back.
     */
    public void resumeWebClient() {
        if (buyFragment == null) {
            return;
        }

        if (buyFragment.webViewClient != null) {
            buyFragment.webViewClient.clearLoadTimeout();
        }
    }

    /**
     * Cancels the load timeout first so it cannot fire on a destroyed view, then blanks and stops
     * the page before WebViewHelper destroys the WebView.
     */
    private void stopWebView() {
        if (activity == null) {
            return;
        }

        if (buyFragment == null) {
            return;
        }

        if (buyFragment.webViewClient != null) {
            buyFragment.webViewClient.cancelLoadTimeout();
        }

        if (buyFragment.webView != null) {
            buyFragment.webView.loadUrl("");
            buyFragment.webView.stopLoading();

            WebViewHelper.destroyWebView(activity, buyFragment.webView, false, true);
        }

    }

    /**
     * Does nothing until setupBilling has stored a buyItemListItem; otherwise it releases the
     * current helper and receiver and runs setup again with the same items.
     */
    public void reinitIab() {

        if (buyItemListItem != null) {
            release();
            setupBilling(buyItemListItem);
        }
    }

    /**
     * Needs a helper whose service is connected; an exception from the query is passed to
     * view.onIabQueryErr instead of being thrown.
     */
    public void queryInventoryAsync() {

        try {
            if(iabHelper == null){
                return;
            }
            // Clears the helper's async-in-progress flag so the new query is not refused because
            // of an earlier unfinished operation.
            iabHelper.flagEndAsync();

            if (iabHelper.getService() == null) {
                return;
            }

            //設置mode
            if (BuyFragment.isProdMode) {
                iabHelper.queryInventoryAsync(queryInventoryListener);
            } else {
                iabHelper.queryInventoryAsync(testQueryInventoryListener);
            }

        } catch (Exception e) {
            String errLog = "" + e;
            view.onIabQueryErr("" + e);
        }
    }

    /**
     * Sends the same action that setupBilling's receiver is registered for, so that receiver is
     * notified.
     */
    public void sendPurchasesUpdatedBroadcast() {
        android.content.Intent intent = new android.content.Intent("com.android.vending.billing.PURCHASES_UPDATED");
        activity.sendBroadcast(intent);
    }

    /**
     * Always uses the production listener and does no null checks, so it relies on the checks
     * refreshPurchases makes before calling it.
     */
    private void queryInventory() {

        try {
            iabHelper.flagEndAsync();
            iabHelper.queryInventoryAsync(queryInventoryListener);
        } catch (Exception e) {
            String errLog = "" + e;
            view.onIabQueryErr("" + e);
        }
    }

    /**
     * A null bundle leaves pageNum and comeFrom at their current values.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
        comeFrom = (BuyFragFrom) savedInstanceState.getSerializable(COME_FROM_KEY);
    }

    /**
     * Asks the billing service directly (API version 3, type inapp, no continuation token) for
     * owned in-app items; a missing service shows a system error toast.
     */
    private void queryPurchases() {

        if (iabHelper.getService() == null) {
            Toast.makeText(activity, R.string.sys_error, Toast.LENGTH_LONG).show();
            return;
        }

        Bundle ownedItems = null;

        // A RemoteException leaves ownedItems null, so the method returns right after.
        try {
            ownedItems = iabHelper.getService().getPurchases(3, PageUtil.getPackageName(activity), "inapp", null);
        } catch (RemoteException e) {
            e.printStackTrace();
            String getPurchasesEx = "" + e;
        }

        if (ownedItems == null) {
            return;
        }

        int response = ownedItems.getInt("RESPONSE_CODE");
        String getPurchasesResCode = "" + response;

        // A response code of 0 means success; the SKU list and the purchase data list are
        // parallel, so index i of one pairs with index i of the other.
        if (response == 0) {
            ArrayList<String> ownedSkus =
                    ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList =
                    ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

            String getOwnedSkus = "ownedSkus: " + ownedSkus;
            String getPurchaseDataList = "purchaseDataList: " + purchaseDataList;

            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);

                String json = "json = " + purchaseData;
                String sku = ownedSkus.get(i);
            }
        }
    }

    /**
     * The buy button's tag must be a StringPair holding the buy id and then the SKU, the same
     * order buildPayload reads.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_buy) {
            view.onBuyClick(v, (StringPair) v.getTag());
        } else if (id == R.id.btn_reset) {
            view.onIabTestResetClick();
        } else if (id == R.id.chk_prod) {
            view.onIabTestChkProdClick();
        }
    }

    public void downloadBuyData() {
        ((BaseTaskActivity) activity).dwnBuyData(activity, view);
    }

    /**
     * Rebuilds and checks the key, then creates the helper; the helper is usable only after the
     * asynchronous setup callback succeeds.
     */
    public void setupBilling(BuyItemListItem buyItemListItem) {
        // Rebuild the base64 public key from the stored value
        this.buyItemListItem = buyItemListItem;
        topupList.clear();
        topupList.addAll(buyItemListItem.getTopup());
        // Chain: stored key, then AuthCodeUtil.decode, then Base64 decode, then XOR with the bytes
        // of AES key1, then Base64 encode without line wraps.
        String strEncKey = Base64.encodeToString(XorCipher.xorBytes(Base64.decode(AuthCodeUtil.decode(SysPrefer.getIabKey(activity)), Base64.NO_WRAP), new AES().getKey1().getBytes()), Base64.NO_WRAP);

        // The rebuilt key must contain a fixed fragment; if not, the view is told and no helper is
        // created.
        if (!strEncKey.contains("mc5qYK8sDXCfSi18d85nWENwTXDawnvR1xTXE3sRt")) {
            view.onIabEncKeyErr();
            return;
        }

        // Billing is also refused, through onIabPkgNameErr, when the running package name lacks
        // the expected prefix.
        if (!activity.getPackageName().startsWith("com.galdador")) {
            view.onIabPkgNameErr();
            return;
        }

        iabHelper = new IabHelper(activity, strEncKey);

        // Debug logging outside production
        iabHelper.enableDebugLogging(!Api.useProduction);

        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {

                // A failed setup only reports the error; no receiver is registered and no
                // purchases are refreshed.
                if (!result.isSuccess()) {
                    view.onIabSetupErr(R.string.iab_setup_err);
                    return;
                }

                // release may have nulled the helper while setup was pending, so nothing more is
                // set up then.
                if (iabHelper == null) {
                    return;
                }

                iabHelper.flagEndAsync();

                // Register for purchase update broadcasts once the helper is set up
                broadcastReceiver = new IabBroadcastReceiver(buyFragment);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                activity.registerReceiver(broadcastReceiver, broadcastFilter);

                view.onIabSetupFinished();
                // Passing false keeps the first refresh after setup silent.
                refreshPurchases(false);
            }
        });
    }

    /**
     * Returns quietly unless the helper exists, its service is connected and setup is done;
     * otherwise it stores showMessages for the listeners and starts a query.
     */
    public void refreshPurchases(boolean showMessages) {

        if (iabHelper == null) {
            return;
        }

        if (iabHelper.getService() == null) {
            return;
        }

        if (!iabHelper.isSetupDone()) {
            return;
        }

        BuyPresenter.showMessages = showMessages;

        // Example: useProduction false and isProdMode false goes to queryInventoryAsync and the
        // test listener; useProduction true with isProdMode false goes to the production listener,
        // which then searches defaultTopupList.
        if (Api.useProduction || BuyFragment.isProdMode) {
            queryInventory();
        } else {
            queryInventoryAsync();
        }
    }

    /**
     * Sets buyName to the first item whose SKU matches and leaves it unchanged if none matches.
     */
    private void findBuyName(CallByRef<String> buyName, String sku) {
        for (BuyItemListItem.TopupBean item : BuyFragment.isProdMode ? topupList : defaultTopupList) {
            if (item.getSku().equals(sku)) {
                buyName.set(item.getBuy_name());
                break;
            }
        }
    }

    /**
     * Like findBuyName, but also sets topupMatch to true on the first match; with no match both
     * references keep their values.
     */
    private void findTopup(CallByRef<Boolean> topupMatch, CallByRef<String> buyName, String sku) {
        for (BuyItemListItem.TopupBean item : BuyFragment.isProdMode ? topupList : defaultTopupList) {
            if (item.getSku().equals(sku)) {
                topupMatch.set(true);
                buyName.set(item.getBuy_name());
                break;
            }
        }
    }

    /**
     * Builds the developer payload attached to the purchase; the inventory listener later parses
     * it to check the account and SKU.
     */
    private String buildPayload(StringPair stringPair) {
        IabPayload iabPayload;

        iabPayload = new IabPayload();
        iabPayload.account = SysPrefer.getAccount(activity);
        iabPayload.buy_id = stringPair.getFirst();
        iabPayload.sku = stringPair.getSecond();
        iabPayload.getJSON();

        return iabPayload.getJSON();
    }

    /**
     * The outcome arrives in purchaseFinishedListener; if the helper is busy with another async
     * operation the view gets onIabPurchaseErr.
     */
    public void launchPurchase(StringPair stringPair) {
        String buyClicked = "Buy button clicked. " + stringPair.getSecond();
        String payload = buildPayload(stringPair);

        try {
            // Clears the async flag first so a stuck earlier operation does not block the purchase
            // flow.
            iabHelper.flagEndAsync();
            iabHelper.launchPurchaseFlow(activity, stringPair.getSecond(), REQUEST_CODE_PURCHASE, purchaseFinishedListener, payload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            view.onIabPurchaseErr("onBuyClick: " + e);
        }
    }

    // Called when querying the inventory finishes
    public IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Only a successful query reaches the two worker threads; the first builds a summary of
        // owned SKUs and the second consumes matching purchases.
        public void onQueryInventoryFinished(IabResult result, final Inventory inventory) {

            if (iabHelper == null) {
                return;
            }

            if (result.isFailure()) {
                view.onIabQueryErr("Failed to query inventory: " + result);
                return;
            }

            String getResponseCode = "getResponse: " + result.getResponse();

            String hasPrd = " hasPurchase(SKU_TEST): " + inventory.hasPurchase(TEST_SKU);
            String hasPurchaseSkus0 = " hasPurchase(skuList(0)): " + inventory.hasPurchase(topupList.get(0).getSku());
            String hasPurchaseSkus1 = " hasPurchase(skuList(0)): " + topupList.get(0).getSku();

            String billingResponse = "" + inventory.getPurchase(topupList.get(0).getSku());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String purchasesSize = " getAllPurchases.size: " + inventory.getAllPurchases().size();

                    final StringBuffer skuBuf = new StringBuffer();
                    skuBuf.append("已購數量: " + inventory.getAllPurchases().size());
                    skuBuf.append("\n");

                    for (Purchase item : inventory.getAllPurchases()) {

                        String getSku = " item.getSku: " + item.getSku();
                        String getDeveloperPayload = " item.getDeveloperPayload: " + item.getDeveloperPayload();
                        String getPurchaseState = " item.getPurchaseState: " + item.getPurchaseState();
                        String isAutoRenewing = " item.isAutoRenewing: " + item.isAutoRenewing();
                        String getOrderId = " item.getOrderId: " + item.getOrderId();
                        String getSignature = " item.getSignature: " + item.getSignature();
                        String getToken = " item.getToken: " + item.getToken();
                        skuBuf.append("\n");
                        skuBuf.append(item.getSku());
                    }

                    // The summary alert is shown only outside production and only when the last
                    // refresh asked for messages.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!Api.useProduction) {
                                if (showMessages) {
                                    AlertUtil.showMessageConfirm(activity, "", skuBuf.toString(), null);
                                }
                            }
                        }
                    });
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Consumption runs here, off the UI thread, because the loop blocks on a latch
                    // for each purchase.
                    String accountFromSysPrefer = SysPrefer.getAccount(activity);

                    List<Purchase> purchaseList = inventory.getAllPurchases();
                    String pchListSize = "purchaseList.size " + purchaseList.size();
                    for (final Purchase purchase : purchaseList) {

                        if (purchase == null) {
                            continue;
                        }

                        // The developer payload is parsed back into IabPayload to recover the
                        // account and SKU stored by buildPayload.
                        IabPayload iabPayload = new Gson().fromJson(purchase.getDeveloperPayload(), IabPayload.class);

                        // Guest accounts skip the account check. Example: stored account a@x and
                        // payload account b@x with no guest suffix shows an alert naming b@x, and
                        // that purchase is not consumed.
                        if (!iabPayload.account.contains(Init.guestEmailSuffix) && !accountFromSysPrefer.equals(iabPayload.account)) {//非訪客 但是帳號對不起來時，要提醒原帳號下重置

                            String accountFromSysPreferLog = "rawAccount: " + accountFromSysPrefer;
                            String iabPayloadAccountLog = "iabPayload.account: " + iabPayload.account;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertUtil.showMessageConfirm(activity, "", "請在原帳號下進行重置\n" + iabPayload.account, null);
                                }
                            });

                            continue;
                        }

                        String getAcunt = "iabPayload.account: " + iabPayload.account;

                        boolean topupMatch = false;
                        CallByRef<String> buyName = new CallByRef<String>("");
                        // Matches on the SKU from the payload, not purchase.getSku(), and takes
                        // the first matching item's buy name for error messages.
                        for (BuyItemListItem.TopupBean item : BuyFragment.isProdMode ? topupList : defaultTopupList) {
                            if (item.getSku().equals(iabPayload.sku)) {
                                buyName.set(item.getBuy_name());
                                topupMatch = true;
                                break;
                            }
                        }

                        if (topupMatch) {

                            String iabPayloadSku = "iabPayload.account: " + iabPayload.sku;

                            // Wait for each consumption to finish before handling the next purchase
                            final CountDownLatch countDownLatch = new CountDownLatch(1);
                            // The consume starts on the UI thread, and both callbacks post to the
                            // UI thread before counting down, so the view is updated before this
                            // loop moves on.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    consumePurchase2(purchase, new QueryConsumeListener() {

                                        @Override
                                        public void onIabQueryConsumeErr(final Purchase purchase, final String errMsgConsume) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.onQueryConsumeErr(purchase, errMsgConsume, buyName.get());
                                                    countDownLatch.countDown();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onIabQueryConsumeSucc(final Purchase purchase, final String resString) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.onQueryConsumeSucc(purchase, resString);
                                                    countDownLatch.countDown();
                                                }
                                            });
                                        }
                                    });
                                }
                            });

                            try {
                                // If the wait is interrupted, the loop goes on to the next
                                // purchase without waiting for this consume.
                                countDownLatch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }
    };

    /**
     * Reports through the given listener; if another async operation is in progress the error
     * callback runs at once on the calling thread.
     */
    public void consumePurchase2(final Purchase purchase, QueryConsumeListener listener) {
        try {
            iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(final Purchase purchase, IabResult result) {
                    String log = "Consumption finished. Purchase: " + purchase + ", result: " + result;

                    // A released helper drops the result, so the listener is not called and a
                    // waiting latch is not counted down.
                    if (iabHelper == null) {
                        return;
                    }

                    if (result.isSuccess()) {
                        listener.onIabQueryConsumeSucc(purchase, "Success while consuming: " + result);
                    } else {
                        String errLog = "Error while consuming: " + result;
                        listener.onIabQueryConsumeErr(purchase, "Error while consuming: " + result);
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            String errLog = "" + e;
            listener.onIabQueryConsumeErr(purchase, "" + e);
        }
    }

    public IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Handles the end of the purchase flow: failures go to the view, and a success whose SKU
        // is in the current list goes to the activity's top-up task.
        public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
            String log = "Purchase finished: " + result + ", purchase: " + purchase;

            if (iabHelper == null) {
                return;
            }

            if (result.isFailure()) {

                String purchaseErr = "onIabPurchaseErr: " + result.getResponse();

                // 7: item already owned; -1005 is not reported
                int response = result.getResponse();
                // Example: response 7 shows the already-owned message with the item placeholder
                // filled in; -1005 shows nothing; any other failure reports the helper's message.
                if (response != -1005) {
                    if (response != 7) {
                        view.onIabPurchaseErr("Error purchasing: " + result.getMessage());
                    } else {
                        String errMsg = String.format(activity.getString(R.string.iab_consume_err_0002_1), "本商品");
                        view.onIabPurchaseItemOwned(errMsg);
                    }
                }

                return;
            }

            ((BaseTaskActivity) activity).showProgDialog();

            // Only the first top-up whose SKU matches the purchase starts a task, and the method
            // returns right after starting it.
            for (final BuyItemListItem.TopupBean topupBean : BuyFragment.isProdMode ? topupList : defaultTopupList) {

                if (!purchase.getSku().equals(topupBean.getSku())) {
                    continue;
                }

                ((BaseTaskActivity) activity).exeTopup(activity, purchase, new IabTopupTaskListener<Purchase, String>() {
                    @Override
                    public void onTaskFailed(String checkRes, String errMsg) {

                        String exeIabVerifyPayload = "exeIabVerifyPayload onTaskFailed " + purchase.getSku() + "<<";
                        ((BaseTaskActivity) activity).dismissProgDialog();
                        view.onTopupFailed(purchase, checkRes, errMsg);
                    }

                    @Override
                    public void onTaskComplete(Purchase purchase, String responseBody) {

                        String exeIabVerifyPayload = "exeIabVerifyPayload onTaskComplete " + purchase.getSku();

                        String verify = "Purchase verify successful. payload:" + purchase.getDeveloperPayload();
                        String starting = "Purchase is " + topupBean.getSku() + ". Starting consumption.";

                        view.onTopupComplete(purchase, responseBody);
                    }
                });

                return;
            }

            ((BaseTaskActivity) activity).dismissProgDialog();
            view.onTopupFailed(purchase, BuyErr.PurchaseSkuNotFound.getVal(), activity.getString(R.string.iab_purchase_verfiy_err));
        }

        @Override
        public void onIabPurchaseLostIInAppBillingService() {
            view.onIabPurchaseLostIInAppBillingService();
        }

    };

    /**
     * Consumes a purchase and closes the progress dialog on each path except a released helper;
     * successMsg goes to the view on success and on both error paths.
     */
    public void consumePurchaseAndNotify(final Purchase purchase, final String successMsg) {
        try {
            iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(final Purchase purchase, IabResult result) {
                    String log = "Consumption finished. Purchase: " + purchase + ", result: " + result;

                    if (iabHelper == null) {
                        return;
                    }

                    ((BaseTaskActivity) activity).dismissProgDialog();

                    if (result.isSuccess()) {
                        String currentPage = "" + result;

                        view.onConsumeSucc(purchase, successMsg);
                    } else {
                        String currentPage = "Error while consuming: " + result;

                        String errMsg = "錯誤代碼: 0002-2, 消耗失敗需要進行重置";
                        // handle error
                        view.onConsumeErr(purchase, errMsg, successMsg);
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            ((BaseTaskActivity) activity).dismissProgDialog();
            String msg = "Error consuming " + purchase.getSku() + ". Another async operation in progress.";
            // A busy helper gets its own error code, separate from a consume that ran and failed.
            view.onConsumeErr(purchase, "錯誤代碼: 0002-3, 消耗失敗需要進行重置", successMsg);
        }
    }

    /**
     * Callbacks used by consumePurchase2, so the production inventory listener can update the view
     * and release its latch on either outcome.
     */
    public interface QueryConsumeListener {
        void onIabQueryConsumeErr(Purchase purchase, String errMsgConsume);

        void onIabQueryConsumeSucc(Purchase purchase, String resString);
    }

    /**
     * Ignores both the query result and the inventory and directly consumes TEST_SKU through the
     * billing service.
     */
    public IabHelper.QueryInventoryFinishedListener testQueryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (iabHelper == null) {
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The purchase token is built as inapp:<package name>:<TEST_SKU> and passed to
                    // consumePurchase.
                    String packageName = "inapp:" + PageUtil.getPackageName(activity) + ":" + TEST_SKU;
                    try {
                        // The helper is checked again on the worker thread because release may
                        // have run after the query finished.
                        if (iabHelper == null) {
                            return;
                        }

                        if (iabHelper.getService() == null) {
                            return;
                        }

                        if (!iabHelper.isSetupDone()) {
                            return;
                        }

                        int result = iabHelper.getService().consumePurchase(3, PageUtil.getPackageName(activity),
                                packageName);

                        // Result 0 counts as a successful reset, shown as a toast only when
                        // messages were requested; other results and RemoteException end silently.
                        if (result == 0) {

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (showMessages) {
                                        Toast.makeText(activity, "重置成功", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else {
                            String failure = "the consumption is failed. " + result;
                        }
                    } catch (RemoteException e) {
                        String sucessAndFail = "" + e;
                    }
                }
            }).start();
        }
    };

    /**
     * Returning true keeps the URL out of the WebView; false lets it load normally.
     */
    public boolean shouldOverrideUrl(WebView view, String srcUrl
            , String targetUrlHost, String targetUrl, CusWebViewClient webViewClient,
                                     CallByRef<Boolean> isOverrideUrl) {

        // Intent and mailto URLs are handed off first and are never checked against the allowed
        // hosts.
        if (WebViewHelper.handleIntentUrl(view, targetUrl) ||
                WebViewHelper.handleMailto(view, targetUrl)) {
            return true;
        }

        // Only the known hosts stay in the web view; any other host is reported
        if (!AppUtils.isValidSubDomainOrEqualDomain(targetUrlHost, "shop.example")
                && !AppUtils.isValidSubDomainOrEqualDomain(targetUrlHost, "shop-uat.example")) {
            // Uses this.view because the view parameter, the WebView, hides the presenter's field.
            this.view.onWebDetectUnknowDomain(targetUrl);
            return true;
        }
        return false;
    }
}
