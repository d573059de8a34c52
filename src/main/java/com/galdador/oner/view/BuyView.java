package com.galdador.oner.view;

import android.view.View;

import app.billing.iab.IabPurchase;
import app.data.pair.StringPair;

import com.galdador.oner.model.load.BuyItemListItem;

/**
 * Top-up, consume and query-consume results carry the IabPurchase and return code, and failures
 * also the message. The onIab callbacks report billing setup and purchase states. The two test
 * clicks are test controls.
 */
public interface BuyView {
    void onBuyClick(View clkView, StringPair clkItem);
    void onTopupComplete(final IabPurchase purchase, final String rtn_code);
    void onTopupFailed(IabPurchase purchase, final String rtn_code, final String rtn_msg);

    void onLoginAuthErr(final String rtn_code, final String rtn_msg);

    void onConsumeSucc(IabPurchase purchase, final String rtn_code);
    void onConsumeErr(IabPurchase purchase, final String rtn_code, final String rtn_msg);

    void onQueryConsumeSucc(IabPurchase purchase, final String rtn_code);
    void onQueryConsumeErr(IabPurchase purchase, final String rtn_code, final String rtn_msg);

    void onDwnDataComplete(BuyItemListItem item);
    void onDwnDataFailed();

    void onWebDetectUnknowDomain(final String url);

    void onIabSetupFinished();
    void onIabSetupErr(final int response_code);
    void onIabPurchaseItemOwned(String sku);
    void onIabPurchaseLostIInAppBillingService();
    void onIabQueryErr(String err);
    void onIabPurchaseErr(String err);

    void onIabEncKeyErr();
    void onIabPkgNameErr();

    void onIabTestResetClick();
    void onIabTestChkProdClick();
}
