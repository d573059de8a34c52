/*
 * Records the device locale, applies a saved Chinese language choice, and marks every activity
 * window secure. onCreate and onConfigurationChanged both store the locale as "language_COUNTRY"
 * in the static currentLocale and persist its parts through SysPrefer. attachBaseContext lets
 * LocaleHelper wrap the base context before onCreate runs. The static appVisible flag is shared
 * process-wide and changed only through showApp and hideApp.
 */
package com.util.sys;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import app.common.LocaleHelper;

import com.galdador.oner.enums.SettLang;

import java.util.Locale;

public class GlobalApplication extends MultiDexApplication {

    public Activity currentActivity;

    public static boolean appVisible = false;

    public static String currentLocale="";

    @Override
    public void onCreate() {
        super.onCreate();

        // On API 24+ this is the first entry of the default LocaleList; otherwise it is
        // Locale.getDefault(). Example: zh-TW gives "zh_TW", and a locale with no country such as
        // plain "en" gives "en_".
        Locale current= Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?LocaleList.getDefault().get(0):Locale.getDefault();
        currentLocale= current.getLanguage()+"_"+current.getCountry();

        String localeText = "" + currentLocale;
        SysPrefer.setSysLocalLanguage(this, current.getLanguage());
        SysPrefer.setSysLocalCountry(this, current.getCountry());

        SettLang lang = SettLang.getItem(SysPrefer.getSettLang(this));
        // ZH forces zh_TW and CN forces zh_CN. NONE, and any value not listed, leave the locale
        // untouched.
        switch (lang){
            case NONE:
                break;
            case ZH:
                LocaleHelper.applyLocale(this, "zh", "TW");
                break;
            case CN:
                LocaleHelper.applyLocale(this, "zh", "CN");
                break;
        }
        setSecureWindows();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLanguage(newBase));
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale current= Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?newConfig.getLocales().get(0):newConfig.locale;
        // The stored locale comes from the process default, replacing the value just read from
        // newConfig.
        current= Locale.getDefault();
        currentLocale= current.getLanguage()+"_"+current.getCountry();
        String localeText = "" + currentLocale;
        SysPrefer.setSysLocalLanguage(this, current.getLanguage());
        SysPrefer.setSysLocalCountry(this, current.getCountry());
    }

    public static void showApp(){
        appVisible=true;
    }
    
    public static void hideApp(){
        appVisible=false;
    }

    public static boolean isAppVisible(){
        return appVisible;
    }
    
    public static String getCurrentLocale(){
     return currentLocale;   
    }

    /**
     * FLAG_SECURE is set as each activity is created, which keeps its content out of screenshots
     * and off non-secure displays. The remaining callbacks do nothing.
     */
    private void setSecureWindows() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }

            @Override
            public void onActivityStarted(Activity act) {
            }

            @Override
            public void onActivityResumed(Activity act) {
            }

            @Override
            public void onActivityPaused(Activity act) {
            }

            @Override
            public void onActivityStopped(Activity act) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity act, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity act) {
            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

}
