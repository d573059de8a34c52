/*
 * Turns screen-on, screen-off, user-present and boot-completed broadcasts into calls on a single
 * OnScreenReceiverListener that clients attach through binding. Starting the service with
 * onStartCommand registers the ScreenReceiver. A client binds with a ListenerConnection, which
 * gets the service instance from LockBinder and calls setListener. The receiver reads the shared
 * listener field each time a broadcast arrives, so events are dropped until a listener is set.
 * Binding alone never registers the receiver; the service must also be started.
 */
package com.galdador.oner.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import app.support.util.log.Logger;

public class LockService extends Service {
    /**
     * Durations in milliseconds, each built from the one before; ONE_DAY works out to 24 * 60 * 60
     * * 1000 = 86,400,000.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60 * ONE_SECOND;
    public static final long ONE_HOUR   = 60 * ONE_MINUTE;
    public static final long ONE_DAY    = 24 * ONE_HOUR;

    /**
     * Set by setListener and read by ScreenReceiver on every broadcast; while it is null, incoming
     * events are ignored.
     */
    public OnScreenReceiverListener listener;
    /**
     * Hands bound clients the service object itself, so a client in the same process can call
     * setListener directly.
     */
    public class LockBinder extends Binder {
        public LockService getService() {
            return LockService.this;
        }
    }

    public LockBinder binder = new LockBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if onStartCommand ran, hence the null check; an exception from
        // unregistering is logged and not rethrown.
        Logger.builder("onDestroy ").append(screenReceiver).toString();
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            Logger.error(e, "");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        // Every start command reaches this point, but the guard registers a receiver only once per
        // service instance. After that the freshly built filter goes unused.
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, filter);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public BroadcastReceiver screenReceiver;
    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is matched by exact string equality and forwarded to the one listener
            // method for it; other actions do nothing.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (listener != null) {
                    listener.onScreenOff();
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                if (listener != null) {
                    listener.onScreenOn();
                }
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                if (listener != null) {
                    listener.onUnlock();
                }
            } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                if (listener != null) {
                    listener.onBootComplete();
                }
            }
        }
    }

    /**
     * ServiceConnection that delivers a listener to the service as soon as the bind completes.
     */
    public static class ListenerConnection implements ServiceConnection {
        public OnScreenReceiverListener listener;
        public ListenerConnection(OnScreenReceiverListener listener) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only succeeds when the binder is the local LockBinder returned by onBind,
            // which means a bind within the same process.
            LockService.LockBinder serBinder = (LockService.LockBinder) service;
            LockService srv = serBinder.getService();
            srv.setListener(listener);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public void setListener(OnScreenReceiverListener listener) {
        this.listener = listener;
    }

    public interface OnScreenReceiverListener {
        void onScreenOn();
        void onScreenOff();
        void onUnlock();
        void onBootComplete();
    }

}
