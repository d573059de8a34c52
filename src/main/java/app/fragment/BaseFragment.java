/*
 * Provides a common base for the app's fragments. It keeps the host activity captured in onAttach
 * and forwards navigation, tab, back-stack, login and analytics requests to that activity, casting
 * it to BaseActivity, BaseTabActivity, MainActivity or StepActivity as each call needs. Many tab
 * and drawer calls first check that the host is a MainActivity and otherwise do nothing, while the
 * change, refresh and top-fragment helpers return early when the fragment is not added. The
 * loadImage family either reads cached bytes on a worker thread or fetches a URL through
 * GlideUtil, and hands downloaded bytes to a ReflectiveTask thread using the storage path and
 * method name that ListImg.getSaveParam derives from the given class.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.about.UnLoginFragment;
import app.common.FileUtils;
import app.task2.ReflectiveTask;

import util.log.Logger;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.adapter.HomeChannelAdpt;
import com.galdador.oner.base.BaseActivity;
import com.galdador.oner.base.BaseTabActivity;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.ListImg;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.FragmentListener;
import com.galdador.oner.interfaces.UnLoginListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.glide.GlideUtil;

/**
 * Subclasses must be attached to an activity that is a BaseActivity and implements
 * FragmentListener. onAttach enforces the FragmentListener part, and the helpers below cast to
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Host activity stored in onAttach and returned by getContext; this class never clears it.
     * Until onAttach runs it is null, so the delegating helpers throw NullPointerException if
     * called earlier.
     */
    public Context context;
    /**
     * The same host object viewed as a FragmentListener, assigned in onAttach.
     */
    public FragmentListener fragListener;
    public void refreshMain(){
        // Unlike resetMainState, this casts without an instanceof check, so it must only be called
        // while hosted by MainActivity or it throws ClassCastException.
        MainActivity mainActivity= (MainActivity) getBaseActivity();
        mainActivity.resetTabLayout();
    }
    public void resetMainState(){
        // Guarded, so the drawer refresh is skipped for StepActivity or any other non-MainActivity
        // host.
        if(getBaseActivity() instanceof MainActivity){
            MainActivity mainAc= (MainActivity) context;
            mainAc.refreshDrawer();
        }
    }
    public void handleBack(){
        // Only a MainActivity host gets the back handling, and the call is made through the
        // BaseTabActivity type.
        if(getBaseActivity() instanceof MainActivity){
           ((BaseTabActivity) context).onBackClick();
        }
    }
    public ViewGroup getMainLayout(){
        // Same unchecked cast as refreshMain, so this only works inside MainActivity.
        MainActivity mainActivity= (MainActivity) getBaseActivity();
        return mainActivity.getTabFullContainer();
    }
    public int getContainerId(){
        // StepActivity places fragments in R.id.frameLayout, and every other host uses
        // R.id.tabContainer.
        return getBaseActivity() instanceof StepActivity?R.id.frameLayout: R.id.tabContainer;
    }
    public void handleMainAction(){
        if(getBaseActivity() instanceof MainActivity){
            ((MainActivity) context).closeDrawer();
        }
    }
    public void unhoverTab(){
        // Any exception from the tab activity is logged and swallowed so a failed unhover never
        // interrupts the caller; selectTab does the same.
        try {
            if (getBaseActivity() instanceof MainActivity) {
                ((BaseTabActivity) context).setTabUnHover();
            }
        }catch(Exception ex){
            Logger.logError(ex,"");
        }
    }
    public Toolbar getMainToolbar(){
        // Returns null outside MainActivity, so callers must null-check the toolbar.
        return getBaseActivity() instanceof MainActivity?((MainActivity) context).getToolbar():null;
    }
    public void removeOneFragment(){
        // StepActivity gets its own remOneFragment; every other host is treated as a plain
        // BaseActivity.
        if(getBaseActivity() instanceof StepActivity) {
            ((StepActivity) context).remOneFragment();
        }else {
            ((BaseActivity) context).remOneFragment();
        }
    }
    public void confirmExit(){
        ((BaseActivity) context).ConfirmExit();
    }
    public Fragment getForegroundFragment(){
        return ((BaseActivity)context).getForegroundFrag();
    }
    public boolean isBackStackEmpty(){
        return ((BaseActivity) context).isBackStackEmpty();
    }
    public Fragment getCurrentFragment(){
        return ((BaseActivity) context).getCurrentFragment();
    }
    public boolean isSearchScopeRemovable(){
        return ((BaseActivity) context).isSearchScopeRemOneFragment();
    }
    /**
     * The clear and remove helpers here call the host directly without an isAdded check.
     */
    public void clearAllChildBackStack(Fragment parentFragment){
        ((BaseActivity) context).clearAllChildBackStack(parentFragment);
    }
    public void clearBackStack(){
        ((BaseActivity) context).clearAllBackStack();
    }
    public void clearBackStackUntil(Class<?> untilClazz){
        ((BaseActivity) context).clearAllBackStackUntilSpecFrag(untilClazz);
    }
    public void removeFragment(Fragment fragment){
        ((BaseActivity) context).remFragNotReInstant(fragment);
    }
    public void refreshFragment(Fragment fragment){
        // Skips the request when the fragment is not added; the change and child-change helpers
        // below use the same guard.
        if (!isAdded()) return;
        ((BaseActivity) context).refreshFragment(fragment);
    }
    public void refreshChildFragment(Fragment fragment){
        if (!isAdded()) return;
        ((BaseActivity) context).refreshChildFragment(fragment);
    }
    public Fragment getTopFragment(){
        // Returns null instead of querying the host while the fragment is not added.
        if (!isAdded()) return null;
        return ((BaseActivity) context).getTopFragmentFromStack();
    }
    public Fragment getFragmentAt(int position){
        if (!isAdded()) return null;
        // position is passed unchanged to the host's stack lookup.
        return ((BaseActivity) context).getTopFragmentFromStack(position);
    }
    public boolean isOneOfDrawer(Fragment fragment){
        return ((BaseActivity) context).isOneOfDrawer(fragment);
    }
    /**
     * Only a cast of the stored host; the instanceof checks in this class call it first, so a host
     * that is not a BaseActivity makes them throw ClassCastException rather than return false.
     */
    public BaseActivity getBaseActivity(){
        return ((BaseActivity) context);
    }
    public boolean isLoggedIn(){
        return ((BaseActivity) context).isLogin();
    }
    /**
     * Returns the stored host rather than the framework's value, and keeps returning it after
     * onDetach because the field is not reset here.
     */
    @Override
    public Context getContext(){
        return context;
    }
    public boolean isInternetAvailable(){
        return ((BaseActivity) context).isInternetAvail();
    }
    public boolean isFromBackground(){
        return ((BaseActivity) context).isFromBgToFg();
    }
    public boolean isOneOfTab(Fragment fragment){
        return ((BaseTabActivity) context).isOneOfTab(fragment);
    }
    public TAB getCurrentTab(){
        // StepActivity has no tabs, so HomeTab is reported for it; any other host must be a
        // BaseTabActivity or the cast throws.
        if( getBaseActivity() instanceof StepActivity){
            return TAB.HomeTab;
        }
       return ((BaseTabActivity) context).getCurrentTab();
    }
    public void clickTab(TAB tab){
        if(getBaseActivity() instanceof MainActivity) {
            ((BaseTabActivity) context).onClickTab(tab);
        }
    }
    public void selectTab(TAB tab,BaseTabActivity.OnTabAnimListener listener){
        // A null listener, as passed by showUnLoginFragment, is forwarded unchanged; failures are
        // logged and swallowed.
        try {
            if (getBaseActivity() instanceof MainActivity) {
                ((BaseTabActivity) context).setCurrentTab(tab,listener);
            }
        }catch(Exception ex){
            Logger.logError(ex,"");
        }
    }
    public void setTabBottomAnim(boolean disableCurrent,boolean animate,int currentIdx,int moveToIdx,
                                 int currentAnimRes,int moveToAnimRes,
                                 int durationInMs, BaseTabActivity.OnTabAnimListener listener){
        // All eight arguments go unchanged to BaseTabActivity.setTabBottom, and nothing runs when
        // the fragment is detached or the host is not MainActivity.
        if (!isAdded()) return;
        if(getBaseActivity() instanceof MainActivity) {
            ((BaseTabActivity) context).setTabBottom(disableCurrent,animate,currentIdx,moveToIdx,currentAnimRes,moveToAnimRes,durationInMs,listener);
        }
    }
    public void doLogout(View view){
        if(getBaseActivity() instanceof MainActivity) {
            ((MainActivity) context).doLogout(view);
        }
    }
    public void doExceedDeviceLogout(View view){
        // Both MainActivity and StepActivity handle the exceed-device logout; other hosts ignore
        // the request.
        if(getBaseActivity() instanceof MainActivity) {
            ((MainActivity) context).doExceedDeviceLogout(view);
        }else if(getBaseActivity() instanceof StepActivity){
            ((StepActivity) context).doExceedDeviceLogout(view);
        }
    }


    public void logout2(){
        ((BaseActivity) context).logout(context);
    }

    /**
     * Uses the activity argument rather than the stored host, so it works before onAttach provided
     * the argument is a BaseActivity.
     */
    public boolean isTablet3(Activity activity){
        return ((BaseActivity) activity).isTablet(activity);
    }

    public int getRequestCode(){
        // Returns MainActivity's tab height; for any other host the fixed value 165 is returned
        // instead.
        return getBaseActivity() instanceof MainActivity?((MainActivity)context).getTabHeight():165;
    }
    public boolean isTablet2(Activity activity,CallByRef<String> stringCallByRef){
        return ((BaseActivity) activity).isTablet(activity,stringCallByRef);
    }
    public FirebaseAnalytics getAnalytics(){
        return ((BaseActivity)context).getFaInstance();
    }
    public boolean isFragmentVisible(){
        // True only when the fragment is added, not hidden, has a root view and that view is
        // VISIBLE; the null check short-circuits before getView is read a second time.
        return isAdded() && !isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    public void changeFragmentNoRecreate(@IdRes int containerViewId,@NonNull Fragment oldFragment, @NonNull Fragment newFragment,boolean isAddToBackStack, ChgFragAnim anim){
        if (!isAdded()) return;
        ((BaseActivity) context).chgFragNotReInstant(containerViewId,oldFragment,newFragment, isAddToBackStack, anim);
    }
    public void changeFragment(@IdRes int containerViewId, @NonNull Fragment fragment, boolean isAddToBackStack, ChgFragAnim anim){
        if (!isAdded()) return;
        ((BaseActivity) context).chgFragment(containerViewId, fragment, isAddToBackStack, anim);
    }
    /**
     * Overload that passes an explicit FragmentManager through to the host instead of letting the
     * host choose one.
     */
    public void changeFragment(@NonNull FragmentManager fragmentManager, @IdRes int containerViewId, @NonNull Fragment fragment, boolean isAddToBackStack, ChgFragAnim anim){
        if (!isAdded()) return;
        ((BaseActivity) context).chgFragment(fragmentManager, containerViewId, fragment, isAddToBackStack, anim);
    }
    public void changeChildFragmentNoRecreate(@IdRes int containerViewId,@NonNull Fragment oldChildFragment, @NonNull Fragment newChildFragment, boolean isAddToBackStack, ChgFragAnim anim){
        if (!isAdded()) return;
        ((BaseActivity) context).chgChildFragNotReInstant(containerViewId,oldChildFragment,newChildFragment, isAddToBackStack, anim);
    }
    public void removeChildFragmentNoRecreate(Fragment parentFragment,@NonNull Fragment childFragment){
        if (!isAdded()) return;
        ((BaseActivity) context).remChildFragNotReInstant(parentFragment,childFragment);
    }
    public void changeChildFragment(Fragment parent, @IdRes int containerViewId, @NonNull Fragment fragment, boolean isAddToBackStack, ChgFragAnim anim){
        if (!isAdded()) return;
        ((BaseActivity) context).chgChildFragment(parent, containerViewId, fragment, isAddToBackStack, anim);
    }

    /**
     * The context parameter shadows the field, so the dialog is built on the caller's context.
     * Nothing is shown unless the host is MainActivity.
     */
    public void showLoginDialog(final Context context,UnLoginFragFrom frag){
        if(!(getBaseActivity() instanceof MainActivity)) return;
        // Confirming opens the UnLoginFragment for the given origin.
        DialogInterface.OnClickListener positiveOnClic=new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showUnLoginFragment(frag);
            }
        };
        // Cancelling runs no code.
        DialogInterface.OnClickListener negativeOnClic=new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertUtil.showResDialogReturnsDialog(context,null,0,R.string.login_fst,positiveOnClic
                ,negativeOnClic);
    }
    public void showUnLoginFragment(final UnLoginFragFrom frag){
        if(!(getBaseActivity() instanceof MainActivity)) return;
        // Clears the tab highlight before the login screen is pushed into R.id.tabContainer, added
        // to the back stack with no transition animation.
        unhoverTab();
        // The tab is captured before the change so the left icon can return to it later;
        // getCurrentTab is evaluated again on the next line for the index passed to
        // UnLoginFragment.
        final TAB tab=getCurrentTab();
        changeFragment(R.id.tabContainer,UnLoginFragment.newInstance(getCurrentTab().getIdx(),frag).
                setListener(new UnLoginListener() {
                    @Override
                    public void onUnLoginLeftIconClick() {
                        // When the foreground fragment is a drawer screen the click does nothing;
                        // otherwise the saved tab is reselected with no animation listener.
                        if(isOneOfDrawer(getForegroundFragment())){
                            return;
                        }
                        selectTab(tab,null);
                    }
                }), true, ChgFragAnim.NONE);
    }
    public FragmentListener getFragListener() {
        return fragListener;
    }

    @Override
    public void onAttach(Context context) {
        // super runs first, then the host is stored before anything can call getBaseActivity.
        super.onAttach(context);
        this.context = context;
        try {
            // A host that is not a FragmentListener fails fast with a ClassCastException carrying
            // a fixed message, before the BaseActivity notification runs.
            fragListener = (FragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("MainActivity must implement FragmentListener");
        }
        ((BaseActivity)context).onFragmentAttach(this);
    }
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the calling thread, which for onCreateView is the main thread, to Android's
        // urgent-audio priority; the new priority stays with that thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        ((BaseActivity)context).onFragCameToForeground(this);
        // Returns Fragment's default view, so subclasses that inflate their own layout should
        // still call through to keep the priority change and the foreground notification.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown; onPause and onLowMemory make the same
        // request.
        System.gc();
    }
    @Override
    public void onDetach() {
        // getContext still returns the stored host after super.onDetach, so the host can be told
        // about the detach.
        super.onDetach();
        ((BaseActivity)getContext()).onFragmentDetach(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    public <E> void loadImage(Class<?> classToModify,boolean isOffline,final ImageView imageView,final E source,final String suffix){
        // The holders are final so the anonymous callbacks can read them; ListImg.getSaveParam
        // fills the storage path and the ReflectiveTask method name from classToModify.
        final CallByRef<String> path=new CallByRef<>("");
        final CallByRef<MethodName> methodNameCallByRef=new CallByRef<>(null);
        ListImg.getSaveParam(classToModify,path,methodNameCallByRef);
        String offlineText = "" + isOffline;
        if(isOffline){
            // Offline: the cached file is read on a new worker thread so disk access stays off the
            // main thread, and decoding into imageView is posted back with runOnUiThread.
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    // The builder starts with the cache directory for the stored path, and
                    // Logger.buildPath combines it with that path and suffix into the file to
                    // read.
                    StringBuilder builder = new StringBuilder().append(FileUtils.getCacheDirPath(getBaseActivity(),path.get()));
                    String filePath = Logger.buildPath(path.get(),suffix,builder);
                    byte[] bytes = FileUtils.readFileBytes(getBaseActivity(), filePath);
                    Logger.logDebug("path: ",filePath);
                    getBaseActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On decode failure the Glide error drawable is set on imageView;
                            // success only logs.
                            GlideUtil.loadBytesWithByteCallback(getBaseActivity(), imageView, bytes, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                                @Override
                                public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
                                    Logger.logMessage("offline: ").append(suffix).toString();
                                }

                                @Override
                                public void onImgLoadFailed(Exception e, Drawable errorDrawable) {
                                    imageView.setImageDrawable(errorDrawable);
                                }
                            });
                        }
                    });

                }
            });
            thread.start();
        }else {
            // Online: source must be a String URL, or the cast throws ClassCastException; the
            // offline branch never reads source.
            GlideUtil.loadUrlWithByteRotate(getBaseActivity(), imageView, (String) source, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
                    // After a successful download the bytes, keyed by suffix, go to a
                    // ReflectiveTask built with the method name from getSaveParam, and the thread
                    // is passed to Logger.logThread with a label.
                    Thread thread=new Thread(new ReflectiveTask(methodNameCallByRef.get(),getBaseActivity(),suffix,byteArray,classToModify));
                    Logger.logThread(thread,"online: ").append(suffix).toString();
                }
                // Network failures run no code, leaving imageView as Glide left it.
                @Override
                public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

                }


            });
        }
    }
    /**
     * Sized variant: the width and height holders go to GlideUtil, and url serves as the cache
     * folder name offline and as an extra key for ReflectiveTask online. Neither branch reports
     * results to the caller.
     */
    public <E> void loadImageByRef(Class<?> classToModify,CallByRef<Integer> width,CallByRef<Integer> height,boolean isOffline,final ImageView imageView,final E source,final String url,final String suffix){
        final CallByRef<String> path=new CallByRef<>("");
        final CallByRef<MethodName> methodNameCallByRef=new CallByRef<>(null);
        ListImg.getSaveParam(classToModify,path,methodNameCallByRef);
        if(isOffline){
            // SubDirImageLoadTask reads suffix from the url folder under the cached path and
            // decodes it on the UI thread.
            Thread thread=new Thread(new SubDirImageLoadTask(this,path,url,suffix,width,height,imageView));
            thread.start();
        }else {
             GlideUtil.loadUrlSizedWithCallback(getBaseActivity(),width,height,imageView, (String) source, R.drawable.image_loading,new GlideUtil.OnImgLoadWithByteLisener(){

                // The callback's width and height parameters shadow the CallByRef arguments inside
                // this method.
                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
                    Logger.logMessage("bytes: ").append(byteArray.length).toString();
                    Thread thread=new Thread(new ReflectiveTask(methodNameCallByRef.get(),getBaseActivity(),url,suffix,byteArray,classToModify));
                    Logger.logThread(thread,"online: ").append(suffix).toString();
                }

                @Override
                public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

                }
            });
        }
    }
    /**
     * Like loadImageByRef, but listener, which may be null, is told about a successful decode on
     * either branch; failures are not reported.
     */
    public <E> void loadImageByRefWithListener(Class<?> classToModify,CallByRef<Integer> width,CallByRef<Integer> height,boolean isOffline,final ImageView imageView,final E source,final String url,final String suffix,HomeChannelAdpt.OnImgLoadWithByteLisener listener){
        final CallByRef<String> path=new CallByRef<>("");
        final CallByRef<MethodName> methodNameCallByRef=new CallByRef<>(null);
        ListImg.getSaveParam(classToModify,path,methodNameCallByRef);
        if(isOffline){
            // ListenerImageLoadTask uses url as the folder and forwards success to listener.
            Thread thread=new Thread(new ListenerImageLoadTask(this,path,url,suffix,width,height,imageView,listener));
           thread.start();
        }else {
             GlideUtil.loadUrlSized(getBaseActivity(),width,height,imageView, (String) source, R.drawable.image_loading,new GlideUtil.OnImgLoadWithByteLisener(){

                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
                    Logger.logMessage("bytes: ").append(byteArray.length).toString();
                    Thread thread=new Thread(new ReflectiveTask(methodNameCallByRef.get(),getBaseActivity(),url,suffix,byteArray,classToModify));
                    Logger.logThread(thread,"online: ").append(suffix).toString();
                    // listener is optional; null skips the notification.
                    if(listener!=null){
                        listener.onImgLoadedWithByte(width,height,byteArray);
                    }
                }

                @Override
                public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

                }
            });
        }
    }
    /**
     * Listener variant without a folder level: offline, ImageLoadTask reads straight under the
     * cached path, and online the ReflectiveTask receives only suffix.
     */
    public <E> void loadImageByRefListener(Class<?> classToModify,CallByRef<Integer> width,CallByRef<Integer> height,boolean isOffline,final ImageView imageView,final E source,final String suffix,HomeChannelAdpt.OnImgLoadWithByteLisener listener){
        final CallByRef<String> path=new CallByRef<>("");
        final CallByRef<MethodName> methodNameCallByRef=new CallByRef<>(null);
        ListImg.getSaveParam(classToModify,path,methodNameCallByRef);
        if(isOffline){
            Thread thread=new Thread(new ImageLoadTask(this,path,suffix,width,height,imageView,listener));
            thread.start();
        }else {
            GlideUtil.loadUrlSized(getBaseActivity(),width,height,imageView, (String) source, R.drawable.image_loading,new GlideUtil.OnImgLoadWithByteLisener(){

                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
                    Logger.logMessage("bytes: ").append(byteArray.length).toString();
                    Thread thread=new Thread(new ReflectiveTask(methodNameCallByRef.get(),getBaseActivity(),suffix,byteArray,classToModify));
                    Logger.logThread(thread,"online: ").append(suffix).toString();
                    if(listener!=null){
                        listener.onImgLoadedWithByte(width,height,byteArray);
                    }
                }

                @Override
                public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

                }
            });
        }
    }
    /**
     * Two-level variant: dir names the cache folder and subDir the file, and ReflectiveTask
     * receives both after a download. Offline decode failures run no code here, unlike loadImage.
     */
    public <E> void loadImageWithDir(Class<?> classToModify,boolean isOffline,final ImageView imageView,final E source,final String dir,final String subDir){
        final CallByRef<String> path=new CallByRef<>("");
        final CallByRef<MethodName> methodNameCallByRef=new CallByRef<>(null);
        ListImg.getSaveParam(classToModify,path,methodNameCallByRef);
        if(isOffline){
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    // The builder is the cache directory for the path, then dir and a slash, so
                    // Logger.buildPath resolves subDir inside that folder.
                    StringBuilder builder = new StringBuilder().append(FileUtils.getCacheDirPath(getBaseActivity(),path.get()))
                            .append(dir).append("/");
                    String filePath = Logger.buildPath(path.get(),subDir,builder);
                    byte[] bytes = FileUtils.readFileBytes(getBaseActivity(), filePath);
                    getBaseActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlideUtil.loadBytesWithByteCallback(getBaseActivity(), imageView, bytes, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {

                                @Override
                                public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
                                    Logger.logMessage("offline: ").append(subDir).toString();
                                }

                                @Override
                                public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

                                }
                            });
                        }
                    });

                }
            });
            thread.start();
        }else {
            GlideUtil.loadUrlWithByteRotate(getBaseActivity(), imageView, (String) source, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
                    // Logs dir, subDir, the byte count and the target class name before the
                    // ReflectiveTask is handed off.
                    Logger.logMessage("cyc ").append(dir).append(" ").append(subDir).append(" ").append(byteArray.length)
                            .append(" ").append(classToModify.getName()).toString();
                    Thread thread=new Thread(new ReflectiveTask(methodNameCallByRef.get(),getBaseActivity(),dir,subDir,byteArray,classToModify));
                    Logger.logThread(thread,"online: ").append(subDir).toString();
                }
                @Override
                public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

                }


            });
        }
    }
    /**
     * Error-aware variant: failures reach errLisenerListener on both branches. Offline,
     * ErrImageLoadTask also gets source and the method-name holder so that a failed cache decode
     * can fall back to downloading source and still hand the result to ReflectiveTask.
     */
    public <E> void loadImageByRefErrListener(Class<?> classToModify, CallByRef<Integer> width, CallByRef<Integer> height, boolean isOffline, final ImageView imageView, final E source, final String suffix, GlideUtil.OnImgLoadWithByteErrLisener errLisenerListener){
        final CallByRef<String> path=new CallByRef<>("");
        final CallByRef<MethodName> methodNameCallByRef=new CallByRef<>(null);
        ListImg.getSaveParam(classToModify,path,methodNameCallByRef);
        if(isOffline){
            Thread thread=new Thread(new ErrImageLoadTask(this,path,suffix,width,height,imageView,errLisenerListener,source,methodNameCallByRef,classToModify));
            thread.start();
        }else {
            GlideUtil.loadUrlSizedWithErrorCallback(getBaseActivity(), width, height, imageView, (String) source, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteErrLisener() {
                @Override
                public void onImgLoadFailed(Exception e, Drawable errorDrawable) {
                    // A null listener turns failures into no-ops.
                    if(errLisenerListener!=null){
                        errLisenerListener.onImgLoadFailed(e,errorDrawable);
                    }
                }

                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
                 // Here the ReflectiveTask thread is started directly, before errLisenerListener
                 // is notified.
                 Thread thread=new Thread(new ReflectiveTask(methodNameCallByRef.get(),getBaseActivity(),suffix,byteArray,classToModify));
                 thread.start();
                    if(errLisenerListener!=null){
                        errLisenerListener.onImgLoadedWithByte(width,height,byteArray);
                    }

                }
            });
        }
    }


}
