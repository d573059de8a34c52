/*
 * Shows the welcome screen, tints it with the saved theme head colour, and after a delay finishes
 * and opens StepActivity. The launch is posted on a Handler so that onDestroy can cancel it. Every
 * path that continues to the step screen goes through startStepActivity, including the version
 * check, the update dialog's cancel button and the force-update flow. checkForceUpdate chains two
 * API calls: getSystime fetches the server time, which becomes the auth field of the force-update
 * request. Static helpers let the anonymous listeners reach the activity's private members.
 */
package com.galdador.oner;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.log.Logger;
import app.common.AppUtils;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.base.intra.BaseParam;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.param.ParamChkForceUpdate;
import com.galdador.oner.model.param.ParamSysTime;
import com.galdador.oner.model.rtn.RtnChkForceUpdate;
import com.galdador.oner.model.rtn.RtnSysTime;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.common.AlertUtil;
import com.util.common.PageUtil;
import com.util.gson.NullStringToEmptyAdapterFactory;
import com.util.sys.AppVer;
import com.util.sys.SysPrefer;

import java.util.ArrayList;
import java.util.List;

/**
 * 歡迎頁
 */
public class WelcomeActivity extends AppCompatActivity {

    //============================================================================================
    // 宣告
    //============================================================================================
    public Context context;

    /**
     * Static forwarders used from anonymous listeners; each one calls the matching instance member
     * on the given activity.
     */
    public static void startStepActivity(WelcomeActivity context) {
        context.startStepActivity();
    }

    /**
     * Returns the context field, which is null until onCreate has run.
     */
    public static Context getContext(WelcomeActivity context) {
        return context.context;
    }

    public static void showUpdateDialogFor(WelcomeActivity activity, String version) {
        activity.showUpdateDialog(version);
    }

    //============================================================================================
    // 控制
    //============================================================================================
    public int delayMillis = 3000; // 延遲時間（毫秒）

    /**
     * Pending posts are removed in onDestroy, which cancels any step launch still waiting.
     */
    private final Handler stepHandler = new Handler();

    //============================================================================================
    // 流程
    //============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        // Set before any listener can run, because getContext(WelcomeActivity) hands out this
        // field.
        context = this;

        // The theme is applied before the launch is scheduled, so the welcome screen shows the
        // saved colour during the delay.
        applyThemeColor();

        // Schedules the StepActivity launch on every creation, whatever the version checks later
        // decide.
        proceedToStep();
    }

    private void proceedToStep() {
        // 這裡直接進入步驟頁
        startStepActivity();
    }

    @Override
    public void onDestroy() {
        // Cancelling pending posts keeps the delayed runnable from finishing this activity and
        // starting StepActivity after it has been destroyed.
        stepHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing leads to onDestroy, which normally removes the pending step launch, so
            // back during the delay exits without opening StepActivity.
            finish();
        }
        // Always returns false, so the key event is reported as unhandled even after finish.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //============================================================================================
    // ; 設定主題色
    //============================================================================================
    private void applyThemeColor() {
        try {
            String json = SysPrefer.getTheme(this);
            // An empty saved theme leaves the layout's own background and status bar untouched.
            if (json.isEmpty()) {
                return;
            }
            Gson gson = new GsonBuilder().
                    registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
            // A parse error, or a theme without a head section, throws and is caught below,
            // leaving the default colours.
            HomeItem.ThemeBean themeBean = gson.fromJson(json, HomeItem.ThemeBean.class);
            if (themeBean != null) {
                String hex = themeBean.getHead().getHead_color();
                if (hex.isEmpty()) {
                    return;
                }
                ViewGroup root = findViewById(R.id.lin_layout);
                // The same parsed colour is used for the root background and the status bar.
                root.setBackgroundColor(PageUtil.parseColor(hex));
                int sdkInt = Build.VERSION.SDK_INT;
                getWindow().setStatusBarColor(PageUtil.parseColor(hex));
            }
        } catch (Exception e) {
            Logger.logException(e, "");
        }
    }

    /**
     * ; 取得系統時間
     */
    public <A extends BaseParam, B extends BaseRtn> ApiPostThread<ParamSysTime, RtnSysTime> getSystime(
            final Activity act, final String token, final TaskListener<String> listener) {
        // Request fields: the language name from the saved setting, the encoded device name, the
        // OS release, a fixed API version of 1.0, and the app's version name.
        ParamSysTime param = new ParamSysTime();
        param.setLang(SettLang.getName(SysPrefer.getSettLang(act)));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName((Context) act));
        // Lists field names handed to getJSON; only lang is listed.
        List<String> needEncodes = new ArrayList<>();
        needEncodes.add("lang");
        param.getJSON(needEncodes);
        // The thread posts to the Ms0001 URL and parses the reply as RtnSysTime; the listener runs
        // once the call completes.
        ApiPostThread httpThread = new ApiPostThread<>(
                null, act,
                Api.getSysMs0001Url(act),
                RtnSysTime.class, new ApiPostThread.ApiAsyncProgTaskListener() {
            @Override
            public void onApiAsyncTaskCompleted(AlertDialog w, String msg, String url, BaseRtn rtn) {
                // Any status other than ApiStatus.Success shows the server message as a toast and
                // reports failure, so onTaskComplete is called only with a parsed system time.
                if (!Logger.readStatus(rtn, Logger.appendStatus(rtn, Logger.startStatus(rtn, " <<"), " <<"), " <<").
                        equals(ApiStatus.Success.getVal())) {
                    AlertUtil.showToastText(act, rtn.getMessage());
                    listener.onTaskFailed();
                    return;
                }
                RtnSysTime response = (RtnSysTime) rtn;
                String time = response.getSys_time();
                listener.onTaskComplete(time);
            }
        }).setParams(new BaseIptParam(param.getJSON(needEncodes)).getIptParam());
        // The thread is started before it is returned, so the caller gets a running thread.
        httpThread.start();
        return httpThread;
    }

    /**
     * 啟動步驟頁
     */
    private void startStepActivity() {
        // The Handler is bound to the main Looper when the activity is created. The step page
        // opens delayMillis later (3000 ms by default).
        stepHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing before starting StepActivity removes the welcome page from the back
                // stack. Each call posts its own runnable, and only onDestroy removes pending
                // ones.
                finish();
                PageUtil.startActivityOf(WelcomeActivity.this, StepActivity.class);
            }
        }, delayMillis);
    }

    //============================================================================================
    // 版更
    //============================================================================================
    public void checkAppVersion() {
        // Fetches the store version for this package; every outcome either shows the update dialog
        // or continues to StepActivity.
        AppVer appVer = new AppVer(null, PageUtil.getPackageName(context), new AppVer.OnAppVerListener() {
            @Override
            public void onAppVerGetSucc(String appVer) {
                String newVerCode = "";
                // Dots are removed and the digits are compared as one integer; for example, 1.2.10
                // becomes 1210 and 1.2.9 becomes 129.
                newVerCode = appVer.replace(".", "");
                // A version that is not purely numeric after removing dots skips the comparison
                // and continues to the step screen.
                if (!AppUtils.isNumeric(newVerCode)) {
                    startStepActivity(WelcomeActivity.this);
                    return;
                }

                String currVerCode = PageUtil.getVersionName(getContext(WelcomeActivity.this));
                currVerCode = currVerCode.replace(".", "");
                if (!AppUtils.isNumeric(currVerCode)) {
                    startStepActivity(WelcomeActivity.this);
                    return;
                }

                // Any difference shows the dialog, whether the store version is higher or lower;
                // 1210 and 129 differ, so the dialog appears.
                if (Integer.parseInt(newVerCode) != Integer.parseInt(currVerCode)) {
                    showUpdateDialogFor(WelcomeActivity.this, appVer);
                } else {
                    startStepActivity(WelcomeActivity.this);
                }
            }

            @Override
            public void onAppVerGetFail() {
                // A failed lookup does not block the user; the step screen opens as usual.
                startStepActivity(WelcomeActivity.this);
            }
        });
        appVer.execute();
    }


    /**
     * 顯示版更對話框
     */
    private void showUpdateDialog(String version) {

        // 檢查Activity是否仍然存在
        if (isFinishing()) {
            // A finishing activity gets no dialog, so the dialog is never attached to a window
            // that is going away.
            return;
        }

        DialogInterface.OnClickListener listenerYes = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes opens the store listing and closes the welcome page without continuing to
                // the step screen.
                PageUtil.openAppInStore(getContext(WelcomeActivity.this));
                WelcomeActivity.this.finish();
            }
        };
        DialogInterface.OnClickListener listenerNo = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No continues to StepActivity after the usual delay.
                startStepActivity(WelcomeActivity.this);
            }
        };

        // The message is the update_apk string followed by the raw version text.
        AlertUtil.showConfirmCancelDialog(this, null, "", getString(R.string.update_apk) + version, listenerYes, listenerNo);


    }

    /**
     * 檢查是否需要強制更新
     */
    public void checkForceUpdate(final Activity activity) {
        final Activity act = activity;
        String callerName = "";
        // The server time is fetched first because it becomes the auth value of the force-update
        // request.
        getSystime(activity, callerName, new TaskListener<String>() {
            @Override
            public void onTaskComplete(String time) {
                ParamChkForceUpdate param = new ParamChkForceUpdate();
                // auth carries the time string delivered by getSystime.
                param.setAuth(time);
                param.setLang(SettLang.getName(SysPrefer.getSettLang(act)));
                param.setMobile_type(PageUtil.getEncodedDeviceName());
                param.setOs_ver(Build.VERSION.RELEASE);
                param.setApi_ver("1.0");
                param.setApp_ver(PageUtil.getVersionName((Context) act));
                String requestText = "http: " + param.getJSON();

                // Posts to the Ms0004 URL and parses the reply as RtnChkForceUpdate.
                ApiPostThread httpThread = new ApiPostThread<>(
                        null, act, Api.getSysMs0004Url(act), RtnChkForceUpdate.class, new ApiPostThread.ApiAsyncProgTaskListener() {
                    @Override
                    public void onApiAsyncTaskCompleted(AlertDialog w, String msg, String url, BaseRtn rtn) {
                        String statusDesc = Logger.readStatus(rtn, Logger.appendStatus(rtn, Logger.startStatus(rtn, " <<"), " <<"), " <<");
                        // An API error does not block the user; the step screen opens as if no
                        // update were needed.
                        if (!statusDesc.equals(ApiStatus.Success.getVal())) {
                            String message = rtn.getMessage();
                            startStepActivity(WelcomeActivity.this);
                            return;
                        }
                        RtnChkForceUpdate response = (RtnChkForceUpdate) rtn;
                        boolean isForced = response.isIs_force_update();
                        // A forced update shows a single-button message; confirming opens the
                        // store and finishes act, and no step launch is posted on this branch.
                        if (isForced) {
                            AlertUtil.showMessageConfirm(act, "", response.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    PageUtil.openAppInStore((Context) act);
                                    act.finish();
                                }
                            });
                        } else {
                            startStepActivity(WelcomeActivity.this);
                        }
                    }
                }).setParams(new BaseIptParam(param.getJSON()).getIptParam());
                httpThread.start();
            }

            @Override
            public void onTaskFailed() {
                // If the time lookup fails, the force-update request is never sent and the step
                // screen opens.
                startStepActivity(WelcomeActivity.this);
            }
        });
    }
}
