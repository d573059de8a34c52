// Stand-in for the in-app billing sample's IabHelper without Play billing: setup succeeds, nothing is owned, a purchase fails (unless a test calls setTestPurchase with a purchase signed under the key); calls complete before returning.
package com.util.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

public class IabHelper {

    private static volatile Purchase testPurchase;

    private BillingService service;
    private final String signatureBase64;

    public IabHelper(Context context, String base64PublicKey) {
        signatureBase64 = base64PublicKey;
    }

    // Test hook: the purchase the billing service reports as paid and owned until consumed (null for none).
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    /**
     * Ignored here; in the sample this flag turns on its debug logging.
     */
    public void enableDebugLogging(boolean enable) {
    }

    /**
     * The sample binds to the Play billing service and reports setup later; here the listener is
     * called before startSetup returns, always with success.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        service = new BillingService();
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public boolean isSetupDone() {
        return service != null;
    }

    public BillingService getService() {
        return service;
    }

    public BillingService getBillingService() {
        return service;
    }

    public void dispose() {
        service = null;
    }

    // No operation is ever left running, so there is no flag to clear.
    public void flagEndAsync() {
    }

    /**
     * The sample queries on a background thread and posts the result; this stub calls the listener
     * before returning.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        Purchase purchase = testPurchase;
        if (purchase != null && verify(purchase)) {
            inventory.addPurchase(purchase);
        }
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    /**
     * The sample starts Play's purchase activity and reports through handleActivityResult; here
     * the listener gets its result at once.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        Purchase purchase = testPurchase;
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(3, "Billing Unavailable"), null);
        } else if (!verify(purchase)) {
            listener.onIabPurchaseFinished(new IabResult(-1003, "Signature verification failed for sku " + sku), purchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        }
    }

    // The sample's Security.verifyPurchase: the purchase data must be signed (SHA1withRSA) under the app's public key.
    private boolean verify(Purchase purchase) {
        try {
            java.security.Signature sig = java.security.Signature.getInstance("SHA1withRSA");
            sig.initVerify(java.security.KeyFactory.getInstance("RSA").generatePublic(
                    new java.security.spec.X509EncodedKeySpec(android.util.Base64.decode(signatureBase64, android.util.Base64.DEFAULT))));
            sig.update(purchase.getPurchaseData().getBytes());
            return sig.verify(android.util.Base64.decode(purchase.getSignature(), android.util.Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    // No purchase activity is ever started, so no result belongs to this helper.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Unlike the sample's background consume, the listener is called before this returns.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        int response = consume(purchase.getToken());
        listener.onConsumeFinished(purchase, new IabResult(response, response == 0 ? "Successful consume of sku " + purchase.getSku() : "Item not owned"));
    }

    // 0 when the token is the owned purchase's, which is then gone; 8 (item not owned) otherwise.
    private static synchronized int consume(String purchaseToken) {
        Purchase purchase = testPurchase;
        if (purchase == null || !purchase.getToken().equals(purchaseToken)) {
            return 8;
        }
        testPurchase = null;
        return 0;
    }

    public static class BillingService {

        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            Purchase purchase = testPurchase;
            if (purchase != null) {
                skus.add(purchase.getSku());
                data.add(purchase.getPurchaseData());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            return bundle;
        }

        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
            return consume(purchaseToken);
        }
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);

        void onIabPurchaseLostIInAppBillingService();
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
