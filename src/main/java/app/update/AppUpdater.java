/*
 * Drives an immediate Play Core in-app update. checkForUpdate creates a manager, registers an
 * install-state listener and queries for an update without waiting. When the query reports that an
 * update is available and an immediate update is allowed, it starts the flow under
 * REQUEST_CODE_UPDATE. The manager comes back before the query finishes, and callers hand that
 * same manager to resumeUpdateIfDownloaded to reopen a flow that is already under way.
 */
package app.update;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.common.Logger;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class AppUpdater {
  /**
   * The activity receives this code in onActivityResult when an update flow started here ends.
   */
  public static final int REQUEST_CODE_UPDATE = 9002;

  public static AppUpdateManager checkForUpdate(final Activity activity) {
    final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
    Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

    // DOWNLOADED is logged with its byte count, and INSTALLED unregisters the listener. PENDING,
    // DOWNLOADING, INSTALLING and CANCELED are ignored. Any other status is logged.
    InstallStateUpdatedListener installStateUpdatedListener = new
        InstallStateUpdatedListener() {
          @Override
          public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED)
              Logger.newBuilder("state.installStatus() == InstallStatus.DOWNLOADED ").append(state.bytesDownloaded()).toString();
            else if (state.installStatus() == InstallStatus.INSTALLED) {
              // Unregistering once the install has finished stops the manager from calling this
              // listener again.
              if (appUpdateManager != null)
                appUpdateManager.unregisterListener(this);
            } else if(state.installStatus() == InstallStatus.PENDING ||
              state.installStatus() == InstallStatus.DOWNLOADING ||
              state.installStatus() == InstallStatus.INSTALLING ||
              state.installStatus() == InstallStatus.INSTALLED ||
              state.installStatus() == InstallStatus.CANCELED){

            } else
              Logger.newBuilder("InstallStateUpdatedListener: state: ").append(state.installStatus()).toString();
          }
        };
    // The listener is registered before the info query completes, so it is in place before the
    // completion callback can start a flow.
    appUpdateManager.registerListener(installStateUpdatedListener);
    appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
      @Override
      public void onComplete(@NonNull Task<AppUpdateInfo> task) {
        // A failed query is dropped with no retry and no report.
        if (task.isSuccessful()) {
          AppUpdateInfo appUpdateInfo = task.getResult();
          // Both checks must pass. An available update whose type the platform disallows starts no
          // flow.
          if (appUpdateInfo.updateAvailability()
              == UpdateAvailability.UPDATE_AVAILABLE
              // Checks that the platform will allow the specified type of update.
              && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // Any exception from starting the flow is caught and printed, so it never reaches the
            // task callback.
            try {
              appUpdateManager.startUpdateFlowForResult(
                  appUpdateInfo,
                  AppUpdateType.IMMEDIATE,
                  activity,
                  REQUEST_CODE_UPDATE);
            } catch (Exception e) {
              e.printStackTrace();
              String msg = ""+e;
            }
          }

        }
      }
    });
    return appUpdateManager;
  }

  /**
   * Restarts the immediate flow only when an update is in progress or the status is DOWNLOADED;
   * other statuses and failures are ignored.
   */
  public static void resumeUpdateIfDownloaded(final Activity activity, final AppUpdateManager appUpdateManager) {
    appUpdateManager
        .getAppUpdateInfo()
        .addOnSuccessListener(
            new OnSuccessListener<AppUpdateInfo>() {
              @Override
              public void onSuccess(AppUpdateInfo info) {
                try {
                  // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS covers an immediate update that was
                  // started earlier and hasn't finished, for example when the user left the flow
                  // before it ended.
                  if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                      || info.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateManager.startUpdateFlowForResult(
                        info,
                        AppUpdateType.IMMEDIATE,
                        activity,
                        REQUEST_CODE_UPDATE
                    );
                  } else {
                    String msg = "info.installStatus: " + info.installStatus();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  String msg = ""+e;
                }
              }
            });
  }
}
