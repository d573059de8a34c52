/*
 * Activity base that listens for one broadcast action for as long as the activity exists. The
 * receiver is registered in onCreate and removed in onDestroy. Each intent carrying that action
 * and a non-null extras bundle is passed to the subclass through onRecFCM.
 */
package com.galdador.oner.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import app.config.Permissions;
import app.util.log.core.Logger;

public abstract class BaseRecActivity extends BaseActivity {
    /**
     * This field is non-final. onReceive compares against its current value, while the filter
     * keeps the value that was read in onCreate.
     */
    public static String ACT_FCM_REC = "com.galdador.oner.FCM_RECEIVED";
    public BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            Logger.d("BaseRecActivity: ", action);
            // An intent with this action but no extras is dropped, and the subclass is never
            // called.
            if (action.equals(ACT_FCM_REC)) {
                Bundle args = intent.getExtras();
                if (args != null) {
                    onRecFCM(args);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACT_FCM_REC);
        // From API 33 this flag keeps broadcasts from other apps out. Earlier versions take no
        // flag, so only senders holding this app's signature permission are let in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcast, filter, Permissions.Messaging.messagePermission, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Here that is only logged, so teardown still finishes.
            unregisterReceiver(mBroadcast);
        } catch (Exception e) {
            Logger.exception(e,"");
        }
    }

    public abstract void onRecFCM(Bundle arg);
}
