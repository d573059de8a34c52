/*
 * Base fragment that listens for ARTICLE_PREPARED_ACTION broadcasts and hands each one to the
 * subclass through onArticlePrepared. The receiver is registered on the host activity when the
 * view is created and unregistered from it in onDestroy.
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

import lib.log.Logger;

abstract public class BaseArticleRecFragment extends BaseFragment {
    /**
     * onReceive compares against the current value of this non-final field, so changing it after
     * registration would stop the filter and the check from matching.
     */
    public static String ARTICLE_PREPARED_ACTION = "com.galdador.oner.ACT_ARTICLE_PREPARED";

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action is dropped before the action check.
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            Logger.logMessage("BaseArticleRecFrag: ", action);

            if (action.equals(ARTICLE_PREPARED_ACTION))
                onArticlePrepared(intent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ARTICLE_PREPARED_ACTION);
        // The receiver is registered on the activity, so onDestroy must unregister it from that
        // same activity. Only this app's own broadcasts are let in, as in BaseRecActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getBaseActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getBaseActivity().registerReceiver(receiver, filter, Permissions.Messaging.messagePermission, null);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when onCreateView never ran; such errors are logged here.
        try {
            if (receiver != null)
                getBaseActivity().unregisterReceiver(receiver);
        } catch (Exception ex) {
            Logger.logError(ex, "");
        }
    }

    /**
     * Runs on the main thread, because the receiver is registered without a Handler.
     */
    public abstract void onArticlePrepared(Intent intent);

}
