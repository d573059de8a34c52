// Stand-in for the in-app billing sample's Purchase: read from Google's purchase JSON and its signature.
package com.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final int purchaseState;
    private final String developerPayload;
    private final String token;
    private final boolean autoRenewing;

    /**
     * The sample's constructor also takes an item type first; this one keeps no item type, package
     * name or purchase time.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        token = o.optString("token", o.optString("purchaseToken"));
        autoRenewing = o.optBoolean("autoRenewing");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getSignature() {
        return signature;
    }

    public String getTag() {
        return sku;
    }

    public String getPurchaseData() {
        return originalJson;
    }

    public String getGoogleGenJson() {
        return originalJson;
    }

    public String getPayloadJson() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return token;
    }
}
