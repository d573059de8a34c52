/*
 * Gives every screen of the app a shared activity base. It swaps, shows, hides, refreshes and pops
 * fragments, fetches the server time and the step-2 data, and runs login, network, Play services
 * and logout checks. Fragment changes go through FragmentTransactions that use the fragment's
 * class string both as its tag and as its back-stack name, so getTopFragmentFromStack and
 * clearAllBackStackUntilSpecFrag can map a back-stack entry back to its fragment. Network calls
 * are chained: the server time is fetched first and becomes the auth value of the step-2 request,
 * whose result is stored as JSON in SysPrefer. Fragments report themselves through the onFragment
 * and onVideo callbacks, which fill the fields that the getters and dismissVideo read, while a
 * static counter moved by onStart and onStop tracks how many of these activities are started.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log.Logger;
import app.play.PlayServicesChecker;
import app.common.AppUtils;
import app.common.FileUtils;
import app.update.PermissionHelper;
import app.webview.WebViewHelper;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.base.intra.BaseParam;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.RemFrag;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.TabFrag;
import com.galdador.oner.interfaces.ListImgFolderName;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamStep2;
import com.galdador.oner.model.param.ParamSysTime;
import com.galdador.oner.model.rtn.RtnStep2;
import com.galdador.oner.model.rtn.RtnSysTime;
import com.galdador.oner.ui.FloatingMenuFrag;
import com.galdador.oner.view.Step2View;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.GlobalApplication;
import com.util.sys.SysPrefer;
import com.util.webview.VideoWebChromeClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses inherit the lifecycle hooks below, so any override of onCreate, onStart, onStop,
 * onPause or onResume must call super to keep context, progDialog, sessionDepth and the
 * GlobalApplication show and hide calls in step.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    //計算整個APP的存活session深度
    public static int sessionDepth;
    
    /**
     * Set to this in onCreate, so getContext returns null before that; the API helpers read it for
     * preferences and toasts.
     */
    public Context context;
    
    /**
     * Written by onFragmentDetach and returned by getLastFragment, so it holds whichever fragment
     * reported its detach most recently.
     */
    public Fragment last_fragment;
    
    public Fragment current_stack_fragment;
    
    /**
     * Written by onFragCameToForeground and read through getForegroundFrag; it follows the
     * fragments' own reports, not the FragmentManager state.
     */
    public Fragment foregroundFrag;
    
    //該Fragment有沒有被重新建立出來
    public boolean isReNewTatkenFrag_2;
    
    public Fragment currInstantFrag; //目前正在執行的Fragment

    public FloatingMenuFrag floatingMenuFrag; //用來灰蓋的小選單

    public PermissionHelper permissionUtil; //權限管控
    
    /**
     * Created once in onCreate by PageUtil and shared by the show and dismiss helpers and by every
     * ApiPostThread built in this class.
     */
    public AlertDialog progDialog;
    
    /**
     * Set in onCreate from FirebaseAnalytics.getInstance and handed out by getFaInstance.
     */
    public FirebaseAnalytics fa;
    
    public boolean isShowVideo; //是否有在播放Video
    
    public VideoWebChromeClient videoWebChromeClient; //全螢幕Html Video元件
    
    /**
     * Asks the is_quit question; the confirm listener finishes this activity and the cancel
     * listener does nothing.
     */
    public void ConfirmExit()
    {
        AlertUtil.showCustomDialogResources(this, null, R.string.is_quit, R.string.confirm, R.string.cancel, new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    finish();
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
    }
    
    /**
     * 在 Child Fragment 中切換，已加入過的只做顯示，不重新建立
     */
    public void chgChildFragNotReInstant(int containerId, Fragment fromFrag, Fragment targetFrag, boolean isAddToBackStack, ChgFragAnim anim)
    {
        try
        {
            System.gc();
            // Uses fromFrag's child manager, so containerId must be a view inside fromFrag and the
            // added fragment lives in fromFrag's child back stack.
            FragmentTransaction ft = fromFrag.getChildFragmentManager().beginTransaction();
            
            // ENTER_EXIT_POP sets the enter, exit, pop_enter and pop_exit resources; FADE_IN_OUT
            // fades in on enter and out on exit, with the pop pair reversed (fade_out on pop
            // enter, fade_in on pop exit); any other value keeps the default animations.
            switch (anim)
            {
                case ENTER_EXIT_POP:
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    break;
                case FADE_IN_OUT:
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);
                    break;
                default:
                    break;
            }
            
            // The first visit adds targetFrag tagged with its class string, e.g. "class
            // com.galdador.oner.ui.FloatingMenuFrag"; later visits only toggle visibility, so the
            // fragment keeps its instance and state.
            if (!targetFrag.isAdded())
            {
                ft.add(containerId, targetFrag, targetFrag.getClass().toString());
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                if (isAddToBackStack)
                {
                    // The back-stack entry name equals the tag, which lets the stack walkers turn
                    // an entry back into its fragment through findFragmentByTag.
                    ft.addToBackStack(targetFrag.getClass().toString());
                }
                ft.commit();
            }
            else
            {
                ft.hide(fromFrag);
                ft.show(targetFrag);
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                if (isAddToBackStack)
                {
                    ft.addToBackStack(targetFrag.getClass().toString());
                }
                ft.commit();
            }
        }
        catch (Exception ex)
        {
            String info = "" + ex.toString();
        }
    }
    
    /**
     * 在 Child Fragment 中以 replace 切換
     */
    public void chgChildFragment(Fragment parentFrag, int containerId, Fragment targetFrag, boolean isAddToBackStack, ChgFragAnim anim)
    {
        try
        {
            System.gc();
            // Replace removes every fragment currently in containerId of parentFrag's child
            // manager before adding targetFrag; with addToBackStack a later pop brings the
            // replaced ones back.
            FragmentTransaction ft = parentFrag.getChildFragmentManager().beginTransaction();
            
            switch (anim)
            {
                case ENTER_EXIT_POP:
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    break;
                case FADE_IN_OUT:
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);
                    break;
                default:
                    break;
            }
            
            ft.replace(containerId, targetFrag, targetFrag.getClass().toString());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            if (isAddToBackStack)
            {
                ft.addToBackStack(targetFrag.getClass().toString());
            }
            ft.commit();
        }
        catch (Exception ex)
        {
            String info = "" + ex.toString();
        }
    }
    
    /**
     * 切換Fragment，已加入過的只做顯示，不重新建立
     */
    public void chgFragNotReInstant(int containerId, Fragment fromFrag, Fragment targetFrag, boolean isAddToBackStack, ChgFragAnim anim)
    {
        try
        {
            System.gc();
            // Works on the activity's support manager, so containerId must be a view of this
            // activity's layout.
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            
            switch (anim)
            {
                case ENTER_EXIT_POP:
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    break;
                case FADE_IN_OUT:
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);
                    break;
                default:
                    break;
            }
            
            // A new target is added on top of fromFrag without hiding it; only an already-added
            // target hides fromFrag and shows itself. Example: going from tab A to a new tab B
            // adds B over A, and returning from B to A hides B and shows A.
            if (!targetFrag.isAdded())
            {
                ft.add(containerId, targetFrag, targetFrag.getClass().toString());
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                if (isAddToBackStack)
                {
                    ft.addToBackStack(targetFrag.getClass().toString());
                }
                ft.commit();
            }
            else
            {
                ft.hide(fromFrag);
                ft.show(targetFrag);
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                if (isAddToBackStack)
                {
                    ft.addToBackStack(targetFrag.getClass().toString());
                }
                ft.commit();
            }
        }
        catch (Exception ex)
        {
            String info = "" + ex.toString();
        }
    }
    
    /**
     * 切換Fragment，已加入過的只做顯示並隱藏指定的 View，不重新建立
     */
    public void chgFragNotReInstant(int containerId, Fragment fromFrag, View view, Fragment targetFrag, boolean isAddToBackStack, ChgFragAnim anim)
    {
        try
        {
            System.gc();
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            
            switch (anim)
            {
                case ENTER_EXIT_POP:
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    break;
                case FADE_IN_OUT:
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);
                    break;
                default:
                    break;
            }
            
            if (!targetFrag.isAdded())
            {
                ft.add(containerId, targetFrag, targetFrag.getClass().toString());
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                if (isAddToBackStack)
                {
                    ft.addToBackStack(targetFrag.getClass().toString());
                }
                ft.commit();
            }
            else
            {
                // The extra view is hidden only on the show branch, before the commit; on the add
                // branch it keeps its visibility.
                view.setVisibility(View.GONE);
                ft.hide(fromFrag);
                ft.show(targetFrag);
                ft.setTransition(FragmentTransaction.TRANSIT_NONE);
                if (isAddToBackStack)
                {
                    ft.addToBackStack(targetFrag.getClass().toString());
                }
                ft.commit();
            }
        }
        catch (Exception ex)
        {
            String info = "" + ex.toString();
        }
    }
    
    /**
     * 以指定的 FragmentManager replace 切換Fragment
     */
    public void chgFragment(FragmentManager fm, int containerId, Fragment targetFrag, boolean isAddToBackStack, ChgFragAnim anim)
    {
        try
        {
            System.gc();
            // The caller picks the manager, e.g. a child manager, so the same replace logic serves
            // nested containers.
            FragmentTransaction ft = fm.beginTransaction();
            
            switch (anim)
            {
                case ENTER_EXIT_POP:
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    break;
                case FADE_IN_OUT:
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);
                    break;
                default:
                    break;
            }
            
            ft.replace(containerId, targetFrag, targetFrag.getClass().toString());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            if (isAddToBackStack)
            {
                ft.addToBackStack(targetFrag.getClass().toString());
            }
            ft.commit();
        }
        catch (Exception ex)
        {
            String info = "" + ex.toString();
        }
    }
    
    /**
     * replace 切換Fragment，onSaveInstanceState 之後失敗時改用 commitAllowingStateLoss
     */
    public void chgFragment(int containerId, Fragment targetFrag, boolean isAddToBackStack, ChgFragAnim anim)
    {
        try
        {
            System.gc();
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            
            switch (anim)
            {
                case ENTER_EXIT_POP:
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    break;
                case FADE_IN_OUT:
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);
                    break;
                default:
                    break;
            }
            
            ft.replace(containerId, targetFrag, targetFrag.getClass().toString());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            if (isAddToBackStack)
            {
                ft.addToBackStack(targetFrag.getClass().toString());
            }
            ft.commit();
        }
        catch (Exception ex)
        {
            String info = "" + ex.toString();
            // commit throws IllegalStateException once the activity's state is saved; on that
            // message the same change is retried with commitAllowingStateLoss, which is not kept
            // if the activity is later restored from saved state. Any other exception ends the
            // call with no change.
            if (ex instanceof IllegalStateException && ex.getMessage().contains("Can not perform this action after onSaveInstanceState"))
            {
                chgFragmentAllowStateLoss(containerId, targetFrag, isAddToBackStack, anim);
            }
        }
    }
    
    /**
     * Same replace as chgFragment, but it commits with commitAllowingStateLoss, so it succeeds
     * after onSaveInstanceState at the cost of the change missing from saved state.
     */
    public void chgFragmentAllowStateLoss(int containerId, Fragment targetFrag, boolean isAddToBackStack, ChgFragAnim anim)
    {
        try
        {
            System.gc();
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            
            switch (anim)
            {
                case ENTER_EXIT_POP:
                    ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    break;
                case FADE_IN_OUT:
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);
                    break;
                default:
                    break;
            }
            
            ft.replace(containerId, targetFrag, targetFrag.getClass().toString());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            if (isAddToBackStack)
            {
                ft.addToBackStack(targetFrag.getClass().toString());
            }
            ft.commitAllowingStateLoss();
        }
        catch (Exception ex)
        {
            String info = "" + ex.toString();
        }
    }
    
    /**
     * 清除 BackStack，直到遇到指定的 Fragment 類別為止
     */
    public void clearAllBackStackUntilSpecFrag(Class<?> cls)
    {
        System.gc();
        try
        {
            FragmentManager fm = this.getSupportFragmentManager();
            int count = fm.getBackStackEntryCount();
            
            String info = "clearUntilSpecFrag count: " + count;
            
            // popBackStack only queues the pop, so the count stays the same while the loop runs
            // and the index count - i - 1 walks down from the top entry. Example: with stack A, B,
            // C and cls A, i=0 reads C and queues a pop, i=1 reads B and queues a pop, and i=2
            // reads A and returns, leaving A on top.
            for (int i = 0; i < count; i++)
            {
                FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - i - 1);
                Fragment frag = fm.findFragmentByTag(backEntry.getName());
                
                // Matches the exact class only, so a subclass of cls does not stop the walk, and
                // with no match every entry gets a pop queued. A back-stack name with no fragment
                // gives a null frag; the resulting exception goes to the catch, which logs it and
                // ends the walk.
                if (frag.getClass()==cls)
                {
                    return;
                }
                else
                {
                    String info2 = "clearUntilSpecFrag popBackStack:" + frag.getClass() + " " + cls;
                    fm.popBackStack();
                }
            }
        }
        catch (Exception e)
        {
            Logger.logError(e, "");
        }
    }
    
    /**
     * 清除全部 Back Stack
     */
    public void clearAllBackStack()
    {
        System.gc();
        try
        {
            // Reads the count once and queues that many asynchronous pops, which empty the stack
            // once the manager runs them; a pop requested after the state is saved throws
            // IllegalStateException, and the catch ends the loop.
            int backStackCount = this.getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++)
            {
                this.getSupportFragmentManager().popBackStack();
            }
        }
        catch (IllegalStateException | IllegalArgumentException ex)
        {
        }
    }
    
    /**
     * 清除全部 Child Back Stack
     */
    public void clearAllChildBackStack(Fragment targetFrag)
    {
        System.gc();
        try
        {
            
            // Same as clearAllBackStack, but on targetFrag's child manager, so only the fragments
            // nested in targetFrag are popped.
            int backStackCount = targetFrag.getChildFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++)
            {
                targetFrag.getChildFragmentManager().popBackStack();
            }
        }
        catch (IllegalStateException | IllegalArgumentException ex)
        {
        }
    }
    
    /**
     * 清除所有 Bac kStack 保留最底下那一個
     */
    public boolean clearAllBackStack_Keep_One()
    {
        System.gc();
        boolean bool = false;
        try
        {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            // popBackStackImmediate pops at once, so the loop runs count - 1 times and leaves the
            // bottom entry. Example: 4 entries give 3 pops; with 0 or 1 entries nothing runs and
            // false is returned. The value returned comes from the last pop only.
            for (int i = 1; i < backStackCount; i++)
            {
                bool = this.getSupportFragmentManager().popBackStackImmediate();
            }
        }
        catch (Exception ex)
        {
        }
        
        return bool;
    }
    
    public boolean clearAllBackStack_Keep_You_Want(int indexNumber)
    {
        System.gc();
        boolean bool = false;
        try
        {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            // Leaves indexNumber entries at the bottom by popping count - indexNumber times.
            // Example: 5 entries and indexNumber 2 give 3 pops, keeping the first two; an
            // indexNumber at or above the count pops nothing and returns false.
            for (int i = indexNumber; i < backStackCount; i++)
            {
                bool = getSupportFragmentManager().popBackStackImmediate();
            }
        }
        catch (Exception ex)
        {
        }
        
        return bool;
    }

    /**
     * 關閉浮空選單
     */
    public void dismissFloatingMenu()
    {
        // Removing through remFragNotReInstant and then clearing the field means a second call
        // does nothing; onFloatingMenuAttach sets the field again.
        if (floatingMenuFrag != null)
        {
            remFragNotReInstant(floatingMenuFrag);

            floatingMenuFrag = null;
        }
    }

    public void dismissProgDialog()
    {
        // Any exception, including a null progDialog before onCreate, is caught, so callers can
        // use this whatever the dialog's state.
        try
        {
            this.getProgDialog().dismiss();
        }
        catch (Exception exception)
        {
        }
    }
    
    public boolean dismissVideo()
    {
        // Returns true when a full-screen video was showing and its custom view was hidden, so a
        // caller can treat the event as handled; in this class only onVideoAttach and
        // onVideoDetach write isShowVideo.
        if (videoWebChromeClient != null && isShowVideo == true)
        {
            videoWebChromeClient.onHideCustomView();
            return true;
        }
        return false;
    }
    
    public void dwnSection(Activity activity, Step2View view)
    {
        // The dialog is not cancelable for the whole two-request chain; getSystime's failure
        // branch or the step-2 callback below closes it.
        showProgDialog(false);
        
        // The step-2 request needs the server time as its auth value, so it is built only inside
        // the time callback; false selects the matching Api.getServerTimeUrl variant.
        getSystime(activity, false, new TaskListener<String>()
        {
            @Override
            public void onTaskComplete(String time)
            {
                String str = "auth: " + time;
                
                ParamStep2 param = new ParamStep2();
                
                param.setAuth(time);
                param.setLang(SettLang.getName(SysPrefer.getLang(getContext())));
                param.setMobile_type(PageUtil.getEncodedDeviceName());
                param.setOs_ver(Build.VERSION.RELEASE);
                param.setApi_ver("1.0");
                param.setApp_ver(PageUtil.getVersionName(getContext()));
                
                String json = param.getJSON();
                
                str = "http: " + json;
                
                // Posts to Api.getStep2Url with RtnStep2 as the result type, which lets the
                // callback cast result once the status says success.
                ApiPostThread<ParamStep2, RtnStep2> api = new ApiPostThread<ParamStep2, RtnStep2>(getProgDialog(), activity, (Api.getStep2Url(getContext(), false)), RtnStep2.class, new ApiPostThread.ApiAsyncProgTaskListener()
                {
                    
                    @Override
                    public void onApiAsyncTaskCompleted(AlertDialog dialog, String API_Err_Msg, String apiName, BaseRtn result)
                    {
                        Logger.appendRtnLog(result, Logger.startRtnLog(result, " <<"), " <<").append(result.getMessage()).append(" <<").toString();
                        
                        // Dismissed before the status check, so both branches leave the dialog
                        // closed.
                        dismissProgDialog();
                        
                        // On success the whole RtnStep2 is turned into JSON by Gson and saved in
                        // SysPrefer before the view is told, so any later read of the saved step-2
                        // data sees the new value; on failure the server message is shown and the
                        // view gets onDwnDataFailed.
                        if (result.getStatus().equals(ApiStatus.Success.getVal()))
                        {
                            RtnStep2 rtnStep2 = (RtnStep2) result;
                            
                            Gson gson = new Gson();
                            // convert java object to JSON format,
                            // and returned as JSON formatted string
                            String json_rtnStep2 = gson.toJson(rtnStep2);
                            
                            SysPrefer.saveStep2(getContext(), json_rtnStep2);
                            
                            view.onDwnDataComplete(rtnStep2);
                        }
                        else
                        {
                            AlertUtil.showToastText(getContext(), result.getMessage());
                            
                            view.onDwnDataFailed();
                        }
                    }
                });
                
                // The posted body is built from param.getJSON wrapped in BaseIptParam; api.start
                // launches the request, and the callback above runs when it finishes.
                BaseIptParam baseIptParam = new BaseIptParam(param.getJSON());
                api.setParams(baseIptParam.getIptParam());
                api.start();
            }
            
            @Override
            public void onTaskFailed()
            {
                // Reached when the time request failed; getSystime has already shown the message
                // and closed the dialog.
                view.onDwnDataFailed();
            }
        });
    }
    
    public Context getContext()
    {
        return context;
    }
    
    public Fragment getCurrentFragment()
    {
        return currInstantFrag;
    }

    public FirebaseAnalytics getFaInstance()
    {
        return fa;
    }

    /**
     * 取得目前最上層的 Fragment
     */
    public Fragment getForegroundFrag()
    {
        return foregroundFrag;
    }
    
    public Fragment getLastFragment()
    {
        return last_fragment;
    }
    
    public AlertDialog getProgDialog()
    {
        return progDialog;
    }
    
    /**
     * 取得系統時間, 並作為每次的授權碼
     */
    public <A extends BaseParam, B extends BaseRtn> ApiPostThread<ParamSysTime, RtnSysTime> getSystime(Activity activity, String apiPlusUrl, TaskListener<String> listener)
    {
        ParamSysTime param = new ParamSysTime();
        
        param.setLang(SettLang.getName(SysPrefer.getLang(getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(getContext()));

        // getJSON receives a filter list holding "lang" for the posted body; how it shapes the
        // output is decided by the param class.
        List<String> filterGetParam = new ArrayList<>();
        filterGetParam.add("lang");

        String json = param.getJSON(filterGetParam);
        
        // Posts to Api.getSysTimeUrl with the shared progDialog.
        ApiPostThread<ParamSysTime, RtnSysTime> api = new ApiPostThread<ParamSysTime, RtnSysTime>(getProgDialog(), activity, (Api.getSysTimeUrl(getContext())), RtnSysTime.class, new ApiPostThread.ApiAsyncProgTaskListener()
        {
            @Override
            public void onApiAsyncTaskCompleted(AlertDialog dialog, String API_Err_Msg, String apiName, BaseRtn result)
            {
                // The Logger chain starts, extends and finishes the response log and yields a
                // value compared with the success status. Any other value shows the server
                // message, closes the dialog, calls onTaskFailed and returns before the cast to
                // RtnSysTime.
                if (!Logger.finishRtnLog(result, Logger.appendRtnLog(result, Logger.startRtnLog(result, " <<"), " <<"), " <<").equals(ApiStatus.Success.getVal()))
                {
                    AlertUtil.showToastText(getContext(), result.getMessage());
                    
                    dismissProgDialog();
                    
                    listener.onTaskFailed();
                    
                    return;
                }
                
                String time = ((RtnSysTime) result).getSys_time();
                
                // On success the dialog stays open and the listener gets the sys_time string; the
                // listener decides when to close the dialog, as dwnSection does in its step-2
                // callback.
                listener.onTaskComplete(time);
            }
        });
        
        BaseIptParam baseIptParam = new BaseIptParam(param.getJSON(filterGetParam));
        api.setParams(baseIptParam.getIptParam());
        api.start();
        
        // The started thread is returned so a caller can keep a handle on the request.
        return api;
    }
    
    public <A extends BaseParam, B extends BaseRtn> ApiPostThread<ParamSysTime, RtnSysTime> getSystime(Activity activity, boolean showAlert, TaskListener<String> listener)
    {
        ParamSysTime param = new ParamSysTime();
        
        param.setLang(SettLang.getName(SysPrefer.getLang(getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(getContext()));

        List<String> filterGetParam = new ArrayList<>();
        filterGetParam.add("lang");

        String json = param.getJSON(filterGetParam);
        
        // Same as the first overload, except that the URL comes from Api.getServerTimeUrl with
        // showAlert; a failure here always shows the toast, whatever showAlert says.
        ApiPostThread<ParamSysTime, RtnSysTime> api = new ApiPostThread<ParamSysTime, RtnSysTime>(getProgDialog(), activity, (Api.getServerTimeUrl(getContext(), showAlert)), RtnSysTime.class, new ApiPostThread.ApiAsyncProgTaskListener()
        {
            @Override
            public void onApiAsyncTaskCompleted(AlertDialog dialog, String API_Err_Msg, String apiName, BaseRtn result)
            {
                if (!Logger.finishRtnLog(result, Logger.appendRtnLog(result, Logger.startRtnLog(result, " <<"), " <<"), " <<").equals(ApiStatus.Success.getVal()))
                {
                    AlertUtil.showToastText(getContext(), result.getMessage());
                    
                    dismissProgDialog();
                    
                    listener.onTaskFailed();
                    
                    return;
                }
                
                String time = ((RtnSysTime) result).getSys_time();
                
                listener.onTaskComplete(time);
            }
        });
        
        BaseIptParam baseIptParam = new BaseIptParam(param.getJSON(filterGetParam));
        api.setParams(baseIptParam.getIptParam());
        api.start();
        
        return api;
    }
    
    /**
     * 取得系統時間，失敗時依 showAlert 與 Api 設定決定是否提示
     */
    public <A extends BaseParam, B extends BaseRtn> ApiPostThread<ParamSysTime, RtnSysTime> getSystime(boolean showAlert, Activity activity, String apiPlusUrl, TaskListener<String> listener)
    {
        ParamSysTime param = new ParamSysTime();
        
        param.setLang(SettLang.getName(SysPrefer.getLang(getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(getContext()));

        List<String> filterGetParam = new ArrayList<>();
        filterGetParam.add("lang");

        String json = param.getJSON(filterGetParam);
        
        ApiPostThread<ParamSysTime, RtnSysTime> api = new ApiPostThread<ParamSysTime, RtnSysTime>(getProgDialog(), activity, (Api.getSysTimeUrl(getContext())), RtnSysTime.class, new ApiPostThread.ApiAsyncProgTaskListener()
        {
            @Override
            public void onApiAsyncTaskCompleted(AlertDialog dialog, String API_Err_Msg, String apiName, BaseRtn result)
            {
                if (!Logger.finishRtnLog(result, Logger.appendRtnLog(result, Logger.startRtnLog(result, " <<"), " <<"), " <<").equals(ApiStatus.Success.getVal()))
                {
                    // Here a failure shows the toast only when showAlert is true or Api.quietMode
                    // is false. For example, showAlert false with quietMode true closes the dialog
                    // and calls onTaskFailed with no message.
                    if (showAlert || !Api.quietMode)
                    {
                        AlertUtil.showToastText(getContext(), result.getMessage());
                    }
                    
                    dismissProgDialog();
                    
                    listener.onTaskFailed();
                    
                    return;
                }
                
                String time = ((RtnSysTime) result).getSys_time();
                
                listener.onTaskComplete(time);
            }
        });
        
        BaseIptParam baseIptParam = new BaseIptParam(param.getJSON(filterGetParam));
        api.setParams(baseIptParam.getIptParam());
        api.start();
        
        return api;
    }
    
    /**
     * 返回目前最上層的Fragment
     */
    public Fragment getTopFragmentFromStack()
    {
        Fragment frag = null;
        try
        {
            FragmentManager fm = this.getSupportFragmentManager();
            // Reads the name of the top back-stack entry and finds the fragment with that tag,
            // which works because the chg methods use the class string for both. An empty stack
            // makes getBackStackEntryAt(-1) throw; the error is logged and null is returned. A
            // fragment shown without addToBackStack is not found here.
            FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            String fragName = backEntry.getName();
            
            frag = fm.findFragmentByTag(fragName);
            
            String info = "" + fragName;
        }
        catch (Exception e)
        {
            Logger.logError(e, "");
        }
        return frag;
    }
    
    /**
     * 返回 BackStack 由上往下數第 index 個 Fragment
     */
    public Fragment getTopFragmentFromStack(int index)
    {
        Fragment frag = null;
        try
        {
            FragmentManager fm = this.getSupportFragmentManager();
            // index counts from the top, starting at 1: with 3 entries, index 1 reads entry 2 and
            // index 3 reads entry 0. An index of 0 or above the count falls out of range, and the
            // catch leaves null.
            FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - index);
            String fragName = backEntry.getName();
            
            frag = fm.findFragmentByTag(fragName);
            
            String info = "" + fragName;
        }
        catch (Exception e)
        {
        }
        return frag;
    }

    public void initFCM()
    {
        int apiVersion = Build.VERSION.SDK_INT;

        final PlayServicesChecker playChecker = new PlayServicesChecker(BaseActivity.this);

        // Only checks that Play services are available. When they are not, a dialog that can't be
        // closed by an outside touch offers promptUpdate on confirm and finishes the activity on
        // cancel; when they are, nothing happens.
        if (!playChecker.isAvailable())
        {
            AlertUtil.showCustomDialogNoOutsideCancel(this, null, R.string.app_update_google_service, R.string.confirm, R.string.cancel, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    playChecker.promptUpdate();
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
    }

    public boolean isBackStackEmpty()
    {
        try
        {
            System.gc();
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            String str = backStackCount + " <<";
            // Returns true only for a count of 0; any exception gives false, so an error reads as
            // a non-empty stack.
            if (backStackCount < 1)
            {
                return true;
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }
    
    public boolean isFromBgToFg()
    {
        // sessionDepth equals 1 when exactly one BaseActivity is between onStart and onStop, e.g.
        // the first one started after all were stopped.
        return (sessionDepth == 1);
    }
    
    /**
     * 判斷是否有登入
     */
    public boolean isLogin()
    {
        String loginData = SysPrefer.getLoginData(this);
        
        // Any non-empty stored login string counts as logged in.
        return loginData.isEmpty() == false;
    }
    
    /**
     * 是否為Drawer裡面的Fragment
     */
    public boolean isOneOfDrawer(Fragment frag)
    {
        // Scans every RemFrag value, and only entries flagged as drawer count; the class
        // comparison is exact, so a subclass of a listed class does not match.
        RemFrag[] arrayOfRemFrag = RemFrag.values();
        for (RemFrag remFrag : arrayOfRemFrag)
        {
            if (remFrag.isDrawer() == true)
            {
                if (remFrag.getCls() == frag.getClass())
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * 是否為Tab裡面的Fragment
     */
    public boolean isOneOfTab(Fragment frag)
    {
        String info = frag.getClass().toString();
        
        TabFrag[] arrayOfTabFrag = TabFrag.values();
        
        // Every TabFrag value is checked with an exact class comparison, and the first match
        // returns true.
        for (TabFrag tabFrag : arrayOfTabFrag)
        {
            if (tabFrag.getCls() == frag.getClass())
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 檢查網路狀態
     */
    public boolean isInternetAvail()
    {
        // Shows the no_network toast before returning false, so callers need not show their own
        // message.
        if (AppUtils.isNetworkAvailable(getContext()) == false)
        {
            AlertUtil.showToastResource(getContext(), R.string.no_network);
            
            return false;
        }
        
        return true;
    }
    
    /**
     * Static form for code that holds an Activity but no BaseActivity instance; the toast uses the
     * given activity.
     */
    public static boolean isInternetAvail(Activity activity)
    {
        if (AppUtils.isNetworkAvailable(activity) == false)
        {
            AlertUtil.showToastResource(activity, R.string.no_network);
            
            return false;
        }
        
        return true;
    }
    
    /**
     * 判斷Google Play服務是否可用
     *
     * @param activity
     *         Activity
     */
    public boolean isPlayServiceAvail(Activity activity)
    {
        int apiVersion = Build.VERSION.SDK_INT;

        final PlayServicesChecker playChecker = new PlayServicesChecker(activity);

        // Shows the same dialog as initFCM but also reports the result; the cancel listener
        // finishes this BaseActivity, whatever activity was passed in.
        if (!playChecker.isAvailable())
        {
            AlertUtil.showCustomDialogNoOutsideCancel(activity, null, R.string.app_update_google_service, R.string.confirm, R.string.cancel, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    playChecker.promptUpdate();
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            
            return false;
        }
        else
        {
            return true;
        }
    }
    
    /**
     * BackStack 數量是否超過 2
     */
    public boolean isSearchScopeRemOneFragment()
    {
        try
        {
            System.gc();
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            String str = backStackCount + " <<";
            // Returns true only for 3 or more entries; an exception gives false.
            if (backStackCount > 2)
            {
                return true;
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }
    
    // check Tablet device.
    public boolean isTablet(Activity activity)
    {
        return PageUtil.isTablet(activity);
    }
    
    public boolean isTablet(Activity activity, CallByRef<String> ref)
    {
        return PageUtil.isTabletWithFolder(activity, ref);
    }
    
    /**
     * Runs two threads. The cache-file cleanup starts first and is not waited for, while the
     * database, preference and cookie cleanup is joined, so logout returns only after that second
     * thread ends or the wait is interrupted.
     */
    public void logout(final Context context)
    {
        //刪除暫存檔案
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                //刪除暫存PDF
                final String dirPath = FileUtils.getCacheDirPath(context, "ArticlePdf");
                final String dirPathAudio = FileUtils.getCacheDirPath(context, "ArticleAudio");
                FileUtils.clearDirectory(dirPath);
                FileUtils.clearDirectory(dirPathAudio);
                
                //刪除各圖片資料夾
                for (final Field field : ListImgFolderName.class.getFields())
                {
                    // Each public field of ListImgFolderName, found by reflection, names one cache
                    // folder to delete, so a field added there is also removed at logout with no
                    // change here.
                    String path = FileUtils.getCacheDirPath(context, field.getName());
                    boolean isSuccess = FileUtils.deleteRecursively(path);
                    
                    Logger.newBuilder("field: ").append(field.getName()).append(", delFodler: ").append(isSuccess).toString();
                }
            }
        }).start();

        //刪除所有的資料庫
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The user table name comes from SysPrefer, so it is read before
                // SysPrefer.clearAll runs later in the same thread.
                String table = SysPrefer.getUserTable(context);
                BaseSqlActivity.delListTable(context, table);
                BaseSqlActivity.delAllTable(context, table);

                SysPrefer.clearAll(context);

                WebViewHelper.clearCookies(context);
            }
        });
        
        thread.start();
        try
        {
            // If the calling thread is interrupted while waiting, the trace is printed and logout
            // returns while the cleanup thread may still be running.
            thread.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        
        String str = "Base: " + requestCode + " " + resultCode;

        // Results without an intent stop here; the others go only to the top back-stack fragment,
        // so a fragment that is not on the back stack gets nothing from this path.
        if (intent == null)
        {
            return;
        }

        Fragment targetFragment = getTopFragmentFromStack();
        if (targetFragment != null)
        {
            targetFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        PageUtil.applyFontScale(this, getResources().getConfiguration(), 1.0F);

        // With no thread id, setThreadPriority changes the calling thread, here the UI thread that
        // runs onCreate.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        
        // Must be set before anything below or in a subclass calls getContext.
        this.context = this;
        
        // Obtain the FirebaseAnalytics instance.
        fa = FirebaseAnalytics.getInstance(this);

        // Cookies are cleared on every create, so web sessions do not carry over into a new
        // instance of this activity.
        WebViewHelper.clearCookies(this);
        
        // The dialog exists only from here on; showProgDialog called before this throws inside its
        // try and shows nothing.
        progDialog = PageUtil.createProgressDialog(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for every item, so every menu selection counts as handled here and super is
        // never reached.
        return true;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        System.gc();
    }

    /**
     * Stores the menu that dismissFloatingMenu later removes and clears.
     */
    public void onFloatingMenuAttach(FloatingMenuFrag floatingMenuFrag)
    {
        this.floatingMenuFrag = floatingMenuFrag;
    }

    //目前最上面的Fragment
    public void onFragCameToForeground(Fragment currFrag)
    {
        this.foregroundFrag = currFrag;
    }

    public void onFragmentAttach(Fragment currFrag)
    {
        // Stores the fragment that getCurrentFragment returns.
        this.currInstantFrag = currFrag;
    }
    
    public void onFragmentDetach(Fragment lastFrag)
    {
        this.last_fragment = lastFrag;
    }
    
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        System.gc();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // GlobalApplication is told the app is hidden on each pause and shown on each resume, so
        // switching between two BaseActivity screens reports hidden and then shown.
        GlobalApplication.hideApp();
        System.gc();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        System.gc();
        GlobalApplication.showApp();
    }
    
    /**
     * 計算 session 深度
     */
    @Override
    public void onStart()
    {
        super.onStart();
        
        // Every start adds one and every stop takes one away, floored at zero, so the static count
        // spans all BaseActivity instances.
        sessionDepth++;
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        
        if (sessionDepth > 0)
        {
            sessionDepth--;
        }
    }

    public void onVideoAttach(boolean isShow, VideoWebChromeClient videoWebChromeClient)
    {
        // Attach and detach store the same pair, so the caller's isShow value decides what
        // dismissVideo sees.
        isShowVideo = isShow;
        this.videoWebChromeClient = videoWebChromeClient;
    }

    public void onVideoDetach(boolean isShow, VideoWebChromeClient videoWebChromeClient)
    {
        isShowVideo = isShow;
        this.videoWebChromeClient = videoWebChromeClient;
    }

    /**
     * Base方法重新更新Fragment
     */
    public void refreshChildFragment(Fragment childFragment)
    {
        try
        {
            if (childFragment != null && childFragment.isAdded())
            {
                // Uses the fragment's own manager, so this works for nested fragments; detach then
                // attach in one transaction destroys and rebuilds its view while keeping the same
                // instance.
                FragmentTransaction fragmentTransaction = childFragment.getFragmentManager().beginTransaction();

                fragmentTransaction.detach(childFragment);
                fragmentTransaction.attach(childFragment);
                fragmentTransaction.commit();
            }
        }
        catch (Exception ex)
        {
            String info = ex.toString();

            // Retries with commitAllowingStateLoss on the error thrown after the state is saved,
            // as refreshFragment does.
            if (ex instanceof IllegalStateException && ex.getMessage().contains("Can not perform this action after onSaveInstanceState"))
            {
                refreshChildFragmentAllowStateLoss(childFragment);
            }
        }
    }

    public void refreshChildFragmentAllowStateLoss(Fragment childFragment)
    {
        try
        {
            if (childFragment != null && childFragment.isAdded())
            {
                FragmentTransaction fragmentTransaction = childFragment.getFragmentManager().beginTransaction();

                fragmentTransaction.detach(childFragment);
                fragmentTransaction.attach(childFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        catch (Exception ex)
        {
            String msg = ex.toString();
            msg += " <<refreshFragmentAllowStateLoss";
        }
    }
    
    /**
     * Base方法重新更新Fragment
     */
    public void refreshFragment(Fragment targetFrag)
    {
        try
        {
            if (targetFrag != null && targetFrag.isAdded())
            {
                // Detach and attach in a single commit tear down and recreate targetFrag's view; a
                // null or not-added fragment is left alone.
                FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.detach(targetFrag);
                fragmentTransaction.attach(targetFrag);
                fragmentTransaction.commit();
            }
        }
        catch (Exception ex)
        {
            String info = ex.toString();
            if (ex instanceof IllegalStateException && ex.getMessage().contains("Can not perform this action after onSaveInstanceState"))
            {
                refreshFragmentAllowStateLoss(targetFrag);
            }
        }
    }
    
    public void refreshFragmentAllowStateLoss(Fragment targetFrag)
    {
        try
        {
            if (targetFrag != null && targetFrag.isAdded())
            {
                FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.detach(targetFrag);
                fragmentTransaction.attach(targetFrag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        catch (Exception ex)
        {
            String msg = ex.toString();
            msg += " <<refreshFragmentAllowStateLoss";
        }
    }
    
    public void remChildFragNotReInstant(Fragment fromFrag, Fragment targetFrag)
    {
        // Has no try block, so an exception from the transaction reaches the caller; the commit
        // happens even when targetFrag is not added, with nothing to remove.
        FragmentTransaction ft = fromFrag.getChildFragmentManager().beginTransaction();
        if (targetFrag.isAdded())
        {
            ft.remove(targetFrag);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    /**
     * 移除指定的Frag
     */
    public void remFragNotReInstant(Fragment targetFrag)
    {
        try
        {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            // Only an added fragment is removed; otherwise the committed transaction carries
            // nothing but the fade transition.
            if (targetFrag.isAdded())
            {
                ft.remove(targetFrag);
            }

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        }
        catch (Exception ex)
        {
            String info = ex.toString();
            if (ex instanceof IllegalStateException && ex.getMessage().contains("Can not perform this action after onSaveInstanceState"))
            {
                remFragNotReInstantAllowStateLoss(targetFrag);
            }
        }
    }
    
    /**
     * 移除指定的Frag
     */
    public void remFragNotReInstantAllowStateLoss(Fragment targetFrag)
    {
        try
        {

            // Same removal as remFragNotReInstant, but commitAllowingStateLoss lets it go through
            // after the state is saved.
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            if (targetFrag.isAdded())
            {
                ft.remove(targetFrag);
            }

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commitAllowingStateLoss();
        }
        catch (Exception ex)
        {
            String info = ex.toString();
        }
    }
    
    public boolean remOneChildFragment(Fragment targetFrag)
    {
        boolean retVal = false;
        
        try
        {
            System.gc();
            
            int backStackCount = targetFrag.getChildFragmentManager().getBackStackEntryCount();
            String str = backStackCount + " <<";
            
            // Pops one entry of targetFrag's child back stack, and only when that stack holds
            // more than one entry.
            if (backStackCount > 1)
            {
                retVal = (targetFrag.getChildFragmentManager().popBackStackImmediate());
            }
            else
            {
                retVal = false;
            }
        }
        catch (Exception ex)
        {
        }
        
        return retVal;
    }
    
    public boolean remOneFragment()
    {
        boolean retVal = false;
        
        try
        {
            System.gc();
            
            int backStackCount = this.getSupportFragmentManager().getBackStackEntryCount();
            String info = backStackCount + " <<";

            // Keeps the last entry: with 1 or 0 entries nothing is popped and false is returned,
            // so the bottom screen stays. Otherwise the top entry is popped at once and the pop's
            // result is returned.
            if (backStackCount > 1)
            {
                retVal = this.getSupportFragmentManager().popBackStackImmediate();
            }
            else
            {
                retVal = false;
            }
        }
        catch (Exception ex)
        {
        }
        
        return retVal;
    }
    
    public void setIsReNewTatkenFrag_2(boolean isReNewTatkenFrag_2)
    {
        this.isReNewTatkenFrag_2 = isReNewTatkenFrag_2;
    }
    
    public void showProgDialog()
    {
        try
        {
            this.getProgDialog().show();
        }
        catch (Exception exception)
        {
        }
    }
    
    public void showProgDialog(boolean isTouchDismiss)
    {
        try
        {
            // Shows the dialog first, then passes isTouchDismiss to setCancelable; false keeps the
            // dialog open on a back press, as dwnSection uses it during its requests.
            this.getProgDialog().show();
            this.getProgDialog().setCancelable(isTouchDismiss);
        }
        catch (Exception exception)
        {
        }
    }
}
