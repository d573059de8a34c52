/*
 * Base for fragments that react to the step-two-complete broadcast. After the parent creates the
 * view, a receiver filtered to that one action is registered on the hosting activity, and each
 * matching intent calls the subclass's onStep2Complete. The receiver is removed from the same
 * activity in onDestroy, so registration follows view creation and removal follows destruction.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.Permissions;
import app.logging.Logger;

public abstract class AppActions extends StatefulFragment {

    /**
     * Shared by the filter built in onCreateView and the equality check in onReceive, so both
     * always see the same value.
     */
    public static String actionStep2Complete = "com.galdador.oner.ACT_STEP2_COMPLETE";

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and null actions are dropped before the equals call, which would
            // otherwise throw.
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            Logger.debug("BaseFeaturedRecFrag: ", action);
            if (action.equals(actionStep2Complete)) onStep2Complete();
        }
    };

    public abstract void onStep2Complete();

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(actionStep2Complete);
        // Registered without a Handler, so onReceive runs on the main thread. Only this app's own
        // broadcasts are let in, as in BaseRecActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getBaseActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The export flag exists only from API 33, so older versions limit senders by
            // requiring them to hold the given messaging permission.
            getBaseActivity().registerReceiver(receiver, filter, Permissions.Messaging.messagePermission, null);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, for example if no view
        // was ever created; that exception is logged so it cannot break teardown.
        try {
            getBaseActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }
}
