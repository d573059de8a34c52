/*
 * Callbacks for buying points through in-app billing: item clicks, top-up, consume and
 * query-consume results with return codes, the downloaded item list, and billing setup, purchase
 * and query errors.
 */
package com.galdador.oner.view;

import android.view.View;

import com.util.iab.Purchase;
import app.data.pair.StringPair;

import com.galdador.oner.model.load.BuyItemListItem;

public interface BuyView {
    void onBuyClick(View clkView, StringPair clkItem);
    void onTopupComplete(final Purchase purchase, final String rtn_code);
    void onTopupFailed(Purchase purchase, final String rtn_code, final String rtn_msg);

    void onLoginAuthErr(final String rtn_code, final String rtn_msg);

    void onConsumeSucc(Purchase purchase, final String rtn_code);
    void onConsumeErr(Purchase purchase, final String rtn_code, final String rtn_msg);

    void onQueryConsumeSucc(Purchase purchase, final String rtn_code);
    void onQueryConsumeErr(Purchase purchase, final String rtn_code, final String rtn_msg);

    void onDwnDataComplete(BuyItemListItem item);
    void onDwnDataFailed();

    void onWebDetectUnknowDomain(final String url);

    /**
     * Billing setup errors carry a response code; the other billing errors carry a message or the
     * owned SKU.
     */
    void onIabSetupFinished();
    void onIabSetupErr(final int response_code);
    void onIabPurchaseItemOwned(String sku);
    void onIabPurchaseLostIInAppBillingService();
    void onIabQueryErr(String err);
    void onIabPurchaseErr(String err);

    void onIabEncKeyErr();
    void onIabPkgNameErr();

    /**
     * Clicks on the billing test reset and product check controls.
     */
    void onIabTestResetClick();
    void onIabTestChkProdClick();
}
