/*
 * Activity base that, below API 26, keeps LockService started for the activity's lifetime and
 * bound while the activity is visible. It passes itself as the screen listener through
 * ListenerConnection. The service is started in onCreate and stopped in onDestroy, while binding
 * happens in onStart and unbinding in onStop. The screen callbacks only ask the VM to collect
 * garbage.
 */
package com.galdador.oner.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.galdador.oner.service.LockService;
import com.util.sys.GlobalApplication;

public abstract class BaseScreenActivity extends BaseTaskActivity implements LockService.OnScreenReceiverListener {

    public LockService.ListenerConnection serviceConnection;

    // LockService is started and bound directly only below API 26
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(getApplicationContext(), LockService.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // onStop has already unbound by this point, so stopping the started service lets it
            // end.
            stopService(new Intent(getApplicationContext(), LockService.class));
        }
    }

    @Override
    public void onScreenOn() {
        System.gc();
        String s = "onScreenOn " + GlobalApplication.isAppVisible();
    }

    @Override
    public void onScreenOff() {
        System.gc();
        String s = "onScreenOff " + GlobalApplication.isAppVisible();
    }

    @Override
    public void onUnlock() {
        System.gc();
    }

    @Override
    public void onBootComplete() {
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serviceConnection = new LockService.ListenerConnection(this);
            // BIND_AUTO_CREATE creates the service if it is not running, and each onStart makes a
            // new connection object.
            bindService(new Intent(this, LockService.class), serviceConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On API 26 and up this stays null, because onStart never binds there.
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }
}
