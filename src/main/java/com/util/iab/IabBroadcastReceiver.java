package com.util.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver to get notification from Google Play when items are purchased.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public static final String purchasesUpdatedAction = "com.android.vending.billing.PURCHASES_UPDATED";

    /**
     * Listener that's interested to find out when a new purchase has been made.
     */
    public interface IabBroadcastListener {
        public void receivedIabBroadcast();
    }

    public final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes every broadcast a no-op. The intent is never inspected, so any
        // delivered action fires the callback.
        if (mListener != null) {
            mListener.receivedIabBroadcast();
        }
    }

}
