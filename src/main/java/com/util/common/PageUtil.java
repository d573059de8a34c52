/*
 * Static helpers for Android screens: dp/sp/px conversion and screen metrics, view-height
 * animations, intent launchers for email, sharing, maps, store, phone and settings, dialog
 * builders, pager buttons and indicator dots, list sizing, search highlighting, and text checks.
 * The animations compute heights on a background thread and post each change to the activity's UI
 * thread with runOnUiThread. The two volatile flags isExpanding and isCollapsing are the only
 * mutable state. collapseView and expandView set them before starting their thread and return at
 * once while they are set. A runnable posted at the end of the animation clears them.
 */
package com.util.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import shared.core.common.log.Logger;
import app.common.AppUtils;
import app.common.AuthCodeUtil;
import app.common.BitmapUtils;
import app.common.DeviceInfo;
import app.common.MediaStoreHelper;
import app.widget2.FrameProgressDialog;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.interfaces.TaskNoErrListener;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.view.MainView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.util.common.enums.DpiLevel;
import com.util.sys.SysPrefer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageUtil {

    public static final int REQUEST_CODE = 8001;

    /**
     * Volatile so writes from the UI thread and from worker threads are seen by both. collapseView
     * sets isCollapsing and its final UI runnable clears it. expandView sets isExpanding and
     * ExpandEndRunnable clears it. animateHeightTo and shrinkView read neither flag.
     */
    public static volatile boolean isExpanding = false, isCollapsing = false;

    /**
     * Reads the global developer option that finishes each activity as soon as the user leaves it.
     * The setting is read only on API 17 and up, where Settings.Global exists. When it is 1,
     * AlertUtil shows a dialog whose positive action opens developer settings and whose negative
     * action does nothing.
     */
    public static void checkFinishActivitiesSetting(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1) {
                AlertUtil.showCustomDialogOneLayout(activity, null, R.string.sett_keep_activity, R.string.sett,
                        R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageUtil.openDevelopmentSettings(activity);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
        }
    }

    /**
     * True when getSmallestWidthDp returns at least 600 or the isTablet boolean resource is true,
     * so either test alone is enough.
     */
    public static boolean isTablet(Activity act) {
        boolean isTablet = act.getResources().getBoolean(R.bool.isTablet);
        return getSmallestWidthDp(act) >= 600 || isTablet;
    }

    /**
     * Same test as isTablet, and it also writes the folder string resource into the caller's
     * CallByRef before returning.
     */
    public static boolean isTabletWithFolder(Activity act, CallByRef<String> folder) {
        boolean isTablet = act.getResources().getBoolean(R.bool.isTablet);
        folder.set(act.getResources().getString(R.string.folder));
        return getSmallestWidthDp(act) >= 600 || isTablet;
    }

    /**
     * Builds a pattern such as ^.{3,8}$ from the bounds. Min greater than max makes the repetition
     * range illegal, and matches then throws PatternSyntaxException. Because '.' does not match
     * line terminators, a string containing a newline never matches.
     */
    public static boolean isLengthInRange(String str, int Min, int max) {

        String regex = "^.{" + Min + "," + max + "}$";

        return str.matches(regex);
    }

    /**
     * Accepts only passwords of 6 to 20 characters with at least one ASCII letter, at least one
     * digit, and no character outside A-Z, a-z and 0-9. Example: abc123 passes. abc12 fails on
     * length, abc-123 fails because '-' is found as special, and abcdef fails the digit lookahead.
     */
    public static boolean isValidPassword(String password) {
        boolean ret = true;

        // 英文字母
        String UPPERCASE_REGEX_DIGIT = "^(?=.*[A-Za-z])(?=.*[0-9]).{6,20}$";
        boolean has_uppercase_digit = password.matches(UPPERCASE_REGEX_DIGIT);

        // 特殊字元
        final String SPECIAL_REGEX = "[^A-Za-z0-9]";
        Pattern pattern = Pattern.compile(SPECIAL_REGEX);
        Matcher matcher = pattern.matcher(password);
        // find succeeds on any single non-alphanumeric character anywhere, including spaces and
        // non-ASCII letters, and that alone rejects the password.
        boolean has_special = matcher.find();

        // 長度
        final String PASSWORD_REGEX = "^.{6,20}$";
        boolean has_even_length = password.matches(PASSWORD_REGEX);

        if (!has_even_length) ret = false;
        if (has_special) ret = false;
        if (!has_uppercase_digit) ret = false;

        return ret;
    }

    /**
     * Package and activity class names of one external app's chat-selection screen, for building
     * an explicit share intent.
     */
    public interface Line {
        interface Send {
            String CLASS_NAME = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
            String PACKAGE_NAME = "jp.naver.line.android";
        }
    }

    /**
     * from dp to px
     */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by density and the cast truncates. Example: 7.5 dp at density
        // 1.5 is 11.25 px, returned as 11.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }


    public static void showActionBar(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // getSupportActionBar returns null when the activity has no support action bar; the call
        // is then a no-op.
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public static int spToPx(Context context, float sp) {
        // COMPLEX_UNIT_SP uses scaledDensity, so the result follows the user's font scale as well
        // as screen density. It is truncated like dpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static void hideActionBar(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public static void blinkText(TextView text, int durationMs) {
        // Fades in over durationMs after a 20 ms offset, then reverses endlessly. The fade keeps
        // running until the view's animation is cleared or replaced.
        Animation an = new AlphaAnimation(0.0f, 1.0f);
        an.setDuration(durationMs);  //You can manage the blinking time with this parameter
        an.setStartOffset(20);
        an.setRepeatMode(Animation.REVERSE);
        an.setRepeatCount(Animation.INFINITE);
        text.startAnimation(an);
    }

    public static void blinkGroup(ViewGroup group, int durationMs) {
        // Same endless reversing fade as blinkText, applied to a whole ViewGroup and its children.
        Animation an = new AlphaAnimation(0.0f, 1.0f);
        an.setDuration(durationMs);  //You can manage the blinking time with this parameter
        an.setStartOffset(20);
        an.setRepeatMode(Animation.REVERSE);
        an.setRepeatCount(Animation.INFINITE);
        group.startAnimation(an);
    }

    /**
     * Shows str and sec, fades the text out over 10 s, and recurses with sec - 1 from
     * onAnimationEnd. At 0 it clears the text and stops. Example: sec 3 shows 'str 3', 'str 2',
     * 'str 1', then empty, about 30 s in all. sec must be 0 or more for the countdown to end.
     */
    public static void countdownText(final TextView text, final String str, final int sec) {
        if (sec == 0) {
            text.setText("");
        } else {
            text.setText(str + " " + sec);
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(10000);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    countdownText(text, str, sec - 1);
                }
            });
            text.startAnimation(anim);
        }
    }

    public static void fadeOutText(final TextView text) {
        // Fades over 3 s and then clears the text. An AlphaAnimation without fillAfter does not
        // keep its end alpha, so the emptied view draws at full opacity again.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(3000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                text.setText("");
            }
        });
        text.startAnimation(anim);
    }

    /* get status bar top */
    public static int getStatusBarTop(Activity act) {
        // Returns the top edge, in screen pixels, of the window's visible display frame. When a
        // status bar shows, that edge lies just below it.
        int statusBarTop;
        Rect rectangle = new Rect();
        Window window = act.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        statusBarTop = rectangle.top;
        return statusBarTop;
    }

    /* hide system UI */
    public static void hideSystemUi(Activity act) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 14) return;

        // setSystemUiVisibility replaces the whole flag set, so any other system UI flags set
        // earlier on the decor view are cleared.
        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /* show system UI */
    public static void showSystemUi(Activity act) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 14) return;

        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag, not only fullscreen.
        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }


    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Masks each byte with 0xFF so negative bytes become 0 to 255, pads single digits with '0',
     * and upper-cases the result. Example: {0x0A, (byte) 0xFF} gives '0AFF'. An empty array gives
     * an empty string.
     */
    public static String toHex(byte[] hash) {
        String hexString = "";
        for (byte b : hash) {
            String s = Integer.toHexString(b & 0xFF);
            if (s.length() == 1)
                s = "0" + s;
            hexString += s;
        }
        return hexString.toUpperCase();
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws.
        int ver = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            ver = pInfo.versionCode;
        } catch (Exception e) {
        }
        return ver;
    }

    public static String getVersionName(Context context) {
        // Stays empty when the lookup throws. versionName itself can be null when the manifest
        // sets none.
        String ver = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            ver = pInfo.versionName;
        } catch (Exception e) {
        }
        return ver;
    }

    /**
     * Total RAM in whole megabytes, rounded down by integer division. If the ActivityManager is
     * null, mi keeps its default totalMem of 0 and the result is 0. Exceptions are logged and also
     * give 0.
     */
    public static long getTotalMemoryMb(Activity act) {
        long MEGABYTE = 1024L * 1024L;
        long memory = 0L;
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

            ActivityManager activityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.getMemoryInfo(mi);
            }
            memory = mi.totalMem / MEGABYTE;
        } catch (Exception e) {
            Logger.log(e, "");
        }

        return memory;
    }

    public static void hideKeyboard(Activity act, View view) {
        // Null arguments return at once. The view's window token is used, so the view must be
        // attached. HIDE_NOT_ALWAYS leaves a keyboard up if it was shown with SHOW_FORCED, and
        // exceptions are swallowed.
        if (act == null || view == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * Views the given URI in a new task, so a non-activity context can start it. When no app
     * handles the URI, a short toast replaces the crash.
     */
    public static void openEmail(Context context, String uri) {
        Intent mailIntent = new Intent(Intent.ACTION_VIEW);
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mailIntent.setData(Uri.parse(uri));
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context
                            .getString(R.string.no_email_client),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a text body of the service id (only when non-empty), app version name, brand, model
     * and OS release, one per line. It sends the body with ACTION_SEND of type message/rfc822
     * through a chooser, addressed to the email resource.
     */
    public static void sendFeedbackEmail(Context context) {
        StringBuffer body = new StringBuffer();
        String serviceId = SysPrefer.getServiceId(context);
        if (!serviceId.isEmpty()) {
            body.append(context.getString(R.string.service_id) + serviceId + "\n");
        }
        // append returns the same buffer, so text and body are one object, and each line is added
        // in this order.
        StringBuffer text = body.append(context.getString(R.string.software_ver) + getVersionName(context) + "\n")
                .append(context.getString(R.string.brand) + ": " + Build.BRAND + "\n")
                .append(context.getString(R.string.model) + ": " + Build.MODEL + "\n")
                .append(context.getString(R.string.sys_ver) + ": " + Build.VERSION.RELEASE + "\n");

        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
        mailIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            context.startActivity(Intent.createChooser(mailIntent, context.getString(R.string.chooser)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_email_client),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Carries the same device details as sendFeedbackEmail, but two blank lines come first and the
     * mail_hint text comes last. ACTION_SENDTO on a bare mailto: URI matches only apps that handle
     * mailto.
     */
    public static void sendSupportEmail(Activity act) {
        StringBuffer body = new StringBuffer();
        String serviceId = SysPrefer.getServiceId(act);
        body.append("\n\n");
        if (!serviceId.isEmpty()) {
            body.append(act.getString(R.string.service_id) + serviceId + "\n");
        }
        StringBuffer text = body.append(act.getString(R.string.software_ver) + getVersionName(act) + "\n")
                .append(act.getString(R.string.brand) + ": " + Build.BRAND + "\n")
                .append(act.getString(R.string.model) + ": " + Build.MODEL + "\n")
                .append(act.getString(R.string.sys_ver) + ": " + Build.VERSION.RELEASE + "\n")
                .append(act.getString(R.string.mail_hint));

        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mailIntent.setData(Uri.parse("mailto:"));
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{act.getString(R.string.email)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.email_subject));
        mailIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // resolveActivity checks for a handler first, so the no-client case shows a toast instead
        // of throwing.
        if (mailIntent.resolveActivity(act.getPackageManager()) != null) {
            act.startActivity(mailIntent);
        } else {
            Toast.makeText(act, act.getString(R.string.no_email_client),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static int parseColor(String param) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot read.
        return Color.parseColor(param);
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Spanned toSpanned(String str) {
        // On API 24 and up, FROM_HTML_MODE_LEGACY gives the same parsing as the one-argument
        // fromHtml used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {

            // 淘汰的法
            return Html.fromHtml(str);
        }
    }

    /**
     * Converts smallestScreenWidthDp to px at the 160-dpi baseline and back with the current
     * density's dpi, which reduces to swdp / density. Example: swdp 411 at density 2.625 gives
     * 156.57, truncated to 156. isTablet and createPageIndicators compare this value with 600.
     */
    public static int getSmallestWidthDp(Activity act) {
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int swdp = act.getResources().getConfiguration().smallestScreenWidthDp;
        int px = swdp * DisplayMetrics.DENSITY_DEFAULT;
        float dpi = DisplayMetrics.DENSITY_DEFAULT * metrics.density;
        // px is an int and dpi a float, so this is float division and the fraction is kept until
        // the final cast.
        float dp = px / dpi;

        String strFolder = act.getResources().getString(R.string.folder);
        String dpiText = dpi + "";
        String swdpText = swdp + "";
        String folderText = dp + " in " + strFolder;

        return (int) dp;
    }

    /**
     * Returns the first level whose getWdith bound is at least the screen width in pixels,
     * checking MDpi, HDpi, XHDpi, XXHDpi and XXXHDpi in that order. A wider screen falls back to
     * XHDpi. With a null activity, getScreenSize leaves the width at 0.
     */
    public static DpiLevel getDpiLevel(Activity act) {
        CallByRef<Integer> width = new CallByRef<>(0);
        CallByRef<Integer> height = new CallByRef<>(0);
        getScreenSize(act, width, height);
        String widthText = "" + width.get();
        String heightText = "" + height.get();

        if (width.get() <= DpiLevel.MDpi.getWdith()) {
            return DpiLevel.MDpi;
        }
        if (width.get() <= DpiLevel.HDpi.getWdith()) {
            return DpiLevel.HDpi;
        }
        if (width.get() <= DpiLevel.XHDpi.getWdith()) {
            return DpiLevel.XHDpi;
        }
        if (width.get() <= DpiLevel.XXHDpi.getWdith()) {
            return DpiLevel.XXHDpi;
        }
        if (width.get() <= DpiLevel.XXXHDpi.getWdith()) {
            return DpiLevel.XXXHDpi;
        }
        return DpiLevel.XHDpi;
    }

    /**
     * Below API 23 the theme-less Resources.getColor is used, so theme attributes in color
     * resources are not resolved there.
     */
    public static int getColorCompat(Context context, int colorId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }

    /**
     * Drops the alpha byte and returns '#' plus the lowercase hex of the RGB value. Example:
     * 0xFFFF8800 gives '#ff8800'. A zero RGB value, black at any alpha, returns '#000000'.
     */
    public static String getColorHex(Context context, int colorId) {
        String ret = Integer.toHexString(getColorCompat(context, colorId) & 0x00ffffff);
        if (ret.equals("0")) {
            return "#000000";
        } else {
            return "#" + ret;
        }
    }

    public static void startActivityOf(Activity act, Class<?> activity) {
        Intent intent = new Intent(act, activity);
        act.startActivity(intent);
    }

    /**
     * The URL goes under the extra key 'url', which the target activity must read with the same
     * key.
     */
    public static void startActivityWithUrl(Activity act, Class<?> activity, String url) {
        Intent intent = new Intent(act, activity);
        intent.putExtra("url", url);
        act.startActivity(intent);
    }

    public static void startActivityWithExtras(Activity act, Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(act, activity);
        // The bundle's extras are copied into the intent, so later changes to the bundle do not
        // reach the started activity.
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    public static void startActivityWithBoolean(Activity act, Class<?> activity, String key, boolean value) {
        Intent intent = new Intent(act, activity);
        intent.putExtra(key, value);
        act.startActivity(intent);
    }

    /**
     * overridePendingTransition takes effect only when called right after starting the activity.
     * slide_down is the enter animation and slide_up the exit one. The bundle's extras go to the
     * target, and the result comes back through onActivityResult with requestCode.
     */
    public static void startActivityForResultWithAnim(boolean useAnim, Activity act,
                                                      Class<?> activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(act, activity);
        intent.putExtras(bundle);
        act.startActivityForResult(intent, requestCode);

        act.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }

    public static void getScreenHeight(Activity act, CallByRef<Integer> height) {

        WindowManager wm = act.getWindowManager();
        Point size = new Point();
        // Display.getSize reports the app-usable size for the current rotation, which can exclude
        // system decorations such as a navigation bar.
        wm.getDefaultDisplay().getSize(size);
        height.set(size.y);
    }

    public static void getScreenSize(Activity act, CallByRef<Integer> width, CallByRef<Integer> height) {
        // A null activity leaves both out parameters unchanged.
        if (act == null) {
            return;
        }

        WindowManager wm = act.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        width.set(size.x);
        height.set(size.y);
    }

    public static void getScreenWidth(Activity act, CallByRef<Integer> width) {

        WindowManager wm = act.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        width.set(size.x);
    }

    /**
     * Overload that returns the width in pixels, starting from 0 in its CallByRef.
     */
    public static int getScreenWidth(Activity act) {
        CallByRef<Integer> width = new CallByRef<>(0);
        getScreenWidth(act, width);
        return width.get();
    }

    /**
     * Both setters return the value passed in.
     */
    public static boolean setCollapsing(boolean collapsing) {
        isCollapsing = collapsing;
        return collapsing;
    }

    public static boolean setExpanding(boolean expanding) {
        isExpanding = expanding;
        return expanding;
    }

    /**
     * Shrinks the view from its measured height toward 0 in 10 px steps every 8 ms on a new
     * thread, posting each step to the UI thread. A final step sets height 0 and clears
     * isCollapsing. It returns at once if the view has no measured height or a collapse is already
     * running.
     */
    public static void collapseView(final Activity activity, final View view,
                                    final int fromHeight, final int toHeight,
                                    final int targetHeight, final TaskNoErrListener listener) {
        String str = Logger.startBuilder("collapse 2 ").append(view.getMeasuredHeight()).toString();
        if (view.getMeasuredHeight() <= 0) {
            return;
        }
        if (isCollapsing) {
            return;
        }

        // Set before the thread starts so a second call made meanwhile is turned away by the check
        // above. Only the final UI runnable clears it.
        isCollapsing = true;
        Thread thrd = new Thread(new Runnable() {
            @Override
            public void run() {
                int height = view.getMeasuredHeight();
                String heightText = height + " getMeasuredHeight";

                // Example: measured 25 posts 25, 15 and 5, then the final runnable sets 0. Unlike
                // ExpandRunnable, the listener is called on every step.
                for (int h = height; h >= 0; h -= 10) {
                    try {
                        Thread.sleep(8);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    final int th = h;
                    String stepText = h + "";
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.getLayoutParams().height = th;
                            // The float cast makes this a fractional alpha. With targetHeight 50,
                            // a 25 px step gets 0.5.
                            float v = view.getLayoutParams().height / (float) targetHeight * 1.0f;
                            view.setAlpha(v);
                            view.requestLayout();
                            if (listener != null) {
                                listener.onTaskComplte();
                            }
                        }
                    });
                }

                // Posted after every step runnable from the same thread, so the UI queue runs it
                // last and the view ends at exactly 0.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getLayoutParams().height = 0;
                        view.requestLayout();
                        setCollapsing(false);
                    }
                });
            }
        });

        thrd.start();
    }


    /**
     * Starts only when the view is collapsed, with a measured height of 0 or less, and no
     * expansion is running. ExpandRunnable then does the stepping.
     */
    public static void expandView(Activity activity, View view, int targetHeight, TaskNoErrListener listener) {
        if (view.getMeasuredHeight() > 0) {
            return;
        }

        if (isExpanding) {
            return;
        }

        isExpanding = true;

        Thread thrd = new Thread(new ExpandRunnable(view, targetHeight, activity, listener));

        thrd.start();
    }

    /**
     * Works only when growing (fromHeight < toHeight). It returns when the view already has
     * targetHeight by both measured and layout height, and when the pair shrinks or is equal.
     * Example: 100 to 150 with targetHeight 400 starts a HeightStepRunnable that adds 50 px,
     * capped so the layout height stops at 400.
     */
    public static void animateHeightTo(Activity activity, View view,
                                       int fromHeight, int toHeight,
                                       int targetHeight, TaskNoErrListener listener) {

        int diffHeight = fromHeight - toHeight;
        if (diffHeight < 0) {
            if (view.getMeasuredHeight() >= targetHeight
                    && view.getLayoutParams().height >= targetHeight) {
                return;
            }
        } else {
            return;
        }

        Thread thrd = new Thread(new HeightStepRunnable(toHeight, fromHeight,
                targetHeight, view, activity, listener));

        thrd.start();
    }

    /**
     * Works only when originalHeight exceeds targetHeight and the view has a positive measured or
     * layout height. One worker step computes measured height minus that difference and posts it
     * to the UI thread with alpha height/maxHeight, then calls the listener. Example: measured
     * 300, original 300 and target 120 give 180, which is alpha 0.45 with maxHeight 400.
     */
    public static void shrinkView(Activity activity, View view, final int originalHeight,
                                  final int targetHeight, final int maxHeight, final TaskNoErrListener listener) {

        int diffHeight = originalHeight - targetHeight;
        if (diffHeight > 0) {
            if (view.getMeasuredHeight() <= 0 && view.getLayoutParams().height <= 0) {
                return;
            }
        } else {
            return;
        }

        Thread thrd = new Thread(new Runnable() {
            @Override
            public void run() {
                int finalHeightBeforeRun = view.getMeasuredHeight() - diffHeight;
                // Floored at 0 because negative layout heights are the MATCH_PARENT (-1) and
                // WRAP_CONTENT (-2) markers.
                final int finalHeight = finalHeightBeforeRun < 0 ? 0 : finalHeightBeforeRun;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getLayoutParams().height = finalHeight;
                        float v = view.getLayoutParams().height / (float) maxHeight;
                        view.setAlpha(v);
                        view.requestLayout();
                        if (listener != null) {
                            listener.onTaskComplte();
                        }
                    }
                });
            }

        });

        thrd.start();
    }

    public static void openCalendar(Activity activity) {
        // Views the calendar provider's time URI. Any failure, including having no app for it, is
        // ignored.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("content://com.android.calendar/time/")));
        } catch (Exception e) {
        }
    }

    // Splits the message into chunks of 2048 characters; the chunks are not used further.
    public static void logLong(String tag, String message) {
        int end;
        for (int start = 0; start < message.length(); start = end) {
            int length = message.length();
            end = start + 2048;
            message.substring(start, Math.min(length, end));
        }
    }

    public static void shareText(Context context, String msg) {
        // Starts ACTION_SEND directly without a chooser. Failures, such as having no text handler,
        // are logged.
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, msg);
            context.startActivity(i);
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    public static void openUrl(Context ctx, String url) {
        // Any exception, such as a missing handler for the URL's scheme, is swallowed.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            ctx.startActivity(i);
        } catch (Exception e) {
        }
    }

    public static void callPhone(Context ctx, String number) {
        // ACTION_CALL places the call without user confirmation and needs the CALL_PHONE
        // permission. The SecurityException when the permission is missing is caught and logged.
        try {
            ctx.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    public static void dialPhone(Context ctx, String number) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so it needs no
            // permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Tries the market: scheme for this app's own package first, and falls back to the Play Store
     * web page when no app handles that scheme.
     */
    public static void openAppInStore(Context ctx) {
        final String appName = PageUtil.getPackageName(ctx);
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            ctx.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appName)));
        }

    }

    /**
     * Same market-then-web fallback as openAppInStore, for any given application id.
     */
    public static void openMarket(Activity act, String appId) {

        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appId)));
        } catch (android.content.ActivityNotFoundException anfe) {
            act.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appId)));
        }


    }

    public static void openDevelopmentSettings(Activity act) {
        // Opens the system developer-options screen, which the dialog in
        // checkFinishActivitiesSetting leads to.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        act.startActivity(intent);
    }

    /**
     * Queries apps that accept image ACTION_SEND and keeps those whose lower-cased package name
     * contains 'line', 'gm' or 'docs'. It builds one explicit intent per matching activity. The
     * first intent becomes the chooser's target and the rest go in EXTRA_INITIAL_INTENTS, so only
     * the filtered apps are offered.
     */
    public static void shareImageWithFile(Activity act, Uri path, String title, String message) {
        String pathText = path.getPath() + " <<";

        List<Intent> intentShareList = new ArrayList<>();
        Intent intentShare = new Intent();
        intentShare.setAction(Intent.ACTION_SEND);
        intentShare.setType("image/*");

        List<ResolveInfo> resInfo = act.getPackageManager().queryIntentActivities(
                intentShare, 0);

        // When no app accepts images, nothing happens. The toast below covers only the case where
        // none pass the name filter.
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent intent = new Intent();
                String pkgName = info.activityInfo.packageName;

                // Matching is by substring, so a package name containing 'online' or any 'gm' also
                // passes.
                boolean isLineApp = pkgName.toLowerCase().contains("line");
                boolean isGmailApp = pkgName.toLowerCase().contains("gm");
                boolean isGoogleDrive = pkgName.toLowerCase().contains("docs");
                if (!(isLineApp || isGmailApp || isGoogleDrive)) continue;

                intent.setPackage(pkgName);

                // Packages matching the longer literal get the image as EXTRA_STREAM together with
                // subject and text. All other kept packages get a text/plain intent with no
                // stream.
                if (pkgName.toLowerCase().contains("com.google.android.gm")) {
                    String gmailText = pkgName + " 1111";
                    ComponentName comp = new ComponentName(pkgName, info.activityInfo.name);
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT, message);

                    // The stream is attached whenever the URI has a path.
                    // FLAG_GRANT_READ_URI_PERMISSION below lets the receiver read a content URI it
                    // could not otherwise open.
                    if (path.getPath() != null) {
                        path.getPath().isEmpty();
                        intent.putExtra(Intent.EXTRA_STREAM, path);
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    String otherText = pkgName + " 3333";
                    ComponentName comp = new ComponentName(pkgName, info.activityInfo.name);
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                }

                intentShareList.add(intent);
            }
            if (!intentShareList.isEmpty()) {
                // remove(0) takes the first intent out of the list so it is not offered a second
                // time among the initial intents.
                Intent chooserIntent = Intent.createChooser(
                        intentShareList.remove(0), act.getString(R.string.share_title));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intentShareList.toArray(new Parcelable[0]));
                act.startActivity(chooserIntent);
            } else {
                Toast.makeText(act, act.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same app query, name filter and chooser assembly as shareImageWithFile, but every target
     * gets a text/plain intent with subject and message and no stream.
     */
    public static void shareToSelectedApps(Context ctx, String title, String message) {
        List<Intent> intentShareList = new ArrayList<>();
        Intent intentShare = new Intent();
        intentShare.setAction(Intent.ACTION_SEND);
        intentShare.setType("image/*");

        List<ResolveInfo> resInfo = ctx.getPackageManager().queryIntentActivities(
                intentShare, 0);

        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent intent = new Intent();
                String pkgName = info.activityInfo.packageName;

                boolean isLineApp = pkgName.toLowerCase().contains("line");
                boolean isGmailApp = pkgName.toLowerCase().contains("gm");
                boolean isGoogleDrive = pkgName.toLowerCase().contains("docs");
                if (!(isLineApp || isGmailApp || isGoogleDrive)) continue;

                intent.setPackage(pkgName);

                ComponentName comp = new ComponentName(pkgName, info.activityInfo.name);
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intentShareList.add(intent);
            }
            if (!intentShareList.isEmpty()) {
                Intent chooserIntent = Intent.createChooser(
                        intentShareList.remove(0), ctx.getString(R.string.share_title));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        intentShareList.toArray(new Parcelable[0]));
                ctx.startActivity(chooserIntent);
            } else {
                Toast.makeText(ctx, ctx.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void shareHtmlText(Context ctx, String subject, String shareText) {
        String title = ctx.getString(R.string.share_title);

        // 分享
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("*/*");

        // Add data to the intent, the receiving app will decide what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareText));

        try {
            ctx.startActivity(Intent.createChooser(sharingIntent, title));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, ctx.getString(R.string.share_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swaps in a copy of the background tinted with 50-alpha black for 50 ms, then restores the
     * original. A view with no background makes getConstantState throw on null, and that exception
     * is only logged.
     */
    public static void flashBackground(final View v) {
        try {
            Drawable drawable = v.getBackground();

            final Drawable tinted = v.getBackground().getConstantState().newDrawable();
            // newDrawable shares constant state with the original, and mutate detaches it so the
            // tint does not reach other views using the same resource.
            tinted.mutate();
            setTint(tinted, Color.argb(50, 0, 0, 0));

            v.setBackground(tinted);

            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setBackground(drawable);
                }
            }, 50);
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Builds a StateListDrawable with a darkened copy for the pressed state and the original
     * background as the default.
     */
    public static void setPressedBackground(View view) {
        try {
            Drawable background = view.getBackground();

            Drawable pressed = view.getBackground().getConstantState().newDrawable();
            pressed.mutate();
            setTint(pressed, Color.argb(50, 0, 0, 0));

            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            // Added last on purpose: StateListDrawable picks the first matching entry, and the
            // empty state set matches every state.
            states.addState(new int[0], background);
            view.setBackground(states);
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Disables at once and re-enables after millis ms through postDelayed, so the re-enable runs
     * on the UI thread.
     */
    public static void disableTemporarily(final View view, final long millis) {
        view.setEnabled(false);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    public static void vibrateDevice(Context context, int ms) {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Uses the duration-only vibrate call, which needs the VIBRATE permission.
        v.vibrate(ms);
    }

    public static void playBeep(Context ctx, int duration) {
        AudioManager mgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int streamType = AudioManager.STREAM_RING;
        // Volume as a percentage of the ring stream's maximum, with integer arithmetic. Example:
        // level 5 of 7 gives 500 / 7 = 71. The tone then plays on the alarm stream at that volume.
        int percent = (mgr.getStreamVolume(streamType) * 100) / mgr.getStreamMaxVolume(streamType);

        try {
            ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_ALARM, percent);

            int toneType = 93;
            // startTone plays for duration ms. Any failure to create or start the generator is
            // swallowed.
            tg.startTone(toneType, duration);
        } catch (Exception e) {
        }
    }

    /**
     * Clears focusability, enabled state, cursor and key listener, so neither touch nor keyboard
     * can edit the text, and makes the background transparent.
     */
    public static void makeReadOnly(EditText text) {
        text.setFocusable(false);
        text.setEnabled(false);
        text.setCursorVisible(false);
        text.setKeyListener(null);
        text.setBackgroundColor(Color.TRANSPARENT);
    }

    public static boolean isValidEmail(CharSequence target) {
        // Uses the platform's Patterns.EMAIL_ADDRESS. A null target throws inside matcher.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Creates a dialog that shows the progress layout.
     */
    public static AlertDialog createProgressDialog(final Activity act) {
        // Returns the dialog unshown, so the caller shows and dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                act, R.style.CustomDialog);
        LayoutInflater inflater = act.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_progress, null);
        builder.setView(dialogView);

        AlertDialog dlg = builder.create();

        return dlg;
    }


    /**
     * The positive button is always added; the negative one only when negativeListener is
     * non-null. The dialog is not cancelable, so back and outside taps do not close it. A null
     * title and a null or empty message are left out.
     */
    public static void showConfirmDialog(Context context, final View view,
                                         String title, String meg, final DialogInterface.OnClickListener positiveListener,
                                         final DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (view != null)
            builder.setView(view);
        if (title != null)
            builder.setTitle(title);
        if (meg != null && !meg.isEmpty())
            builder.setMessage(meg);

        builder.setPositiveButton(context.getResources().getString(R.string.confirm),
                positiveListener);
        if (null != negativeListener) {
            builder.setNegativeButton(context.getResources().getString(R.string.cancel),
                    negativeListener);
        }
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Same as showConfirmDialog, but the title comes from a string resource and is always set.
     */
    public static void showConfirmDialogWithTitleRes(Context context, final View view,
                                                     int titleRes, String meg, final DialogInterface.OnClickListener positiveListener,
                                                     final DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (view != null)
            builder.setView(view);

        builder.setTitle(titleRes);

        if (meg != null && !meg.isEmpty())
            builder.setMessage(meg);

        builder.setPositiveButton(context.getResources().getString(R.string.confirm),
                positiveListener);
        if (null != negativeListener) {
            builder.setNegativeButton(context.getResources().getString(R.string.cancel),
                    negativeListener);
        }
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Buttons are created with null listeners, and their click handlers are replaced in onShow
     * once the buttons exist, since getButton returns null before show. A View.OnClickListener set
     * this way does not dismiss the dialog, so the listeners must close it themselves.
     */
    public static void showPersistentConfirmDialog(Context context, final View view,
                                                   int titleRes, String meg,
                                                   final View.OnClickListener positiveListener,
                                                   final View.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle(titleRes);

        if (meg != null && !meg.isEmpty()) {
            builder.setMessage(meg);
        }

        builder.setPositiveButton(context.getResources().getString(R.string.confirm), null);
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), null);

        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button btMinus = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btMinus.setOnClickListener(positiveListener);

                Button btPlus = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btPlus.setOnClickListener(negativeListener);

            }

        });

        alertDialog.show();
    }

    /**
     * Same deferred-button pattern, but both buttons go to alertListener in onShow for the caller
     * to wire. The dialog stays open until the caller dismisses it.
     */
    public static void showDialogWithPermanentAlert(Context context, final View view,
                                                    int titleRes, String meg,
                                                    final OnPermanentAlertListener alertListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(view);

        builder.setTitle(titleRes);

        if (meg != null && !meg.isEmpty())
            builder.setMessage(meg);

        builder.setPositiveButton(context.getResources().getString(R.string.confirm), null);
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), null);

        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                alertListener.onShow(dialog, btOk, btCancel);
            }
        });

        alertDialog.show();
    }


    /**
     * Called once the dialog is shown, with its positive and negative buttons already created.
     */
    public interface OnPermanentAlertListener {
        void onShow(DialogInterface dialog, Button btOk, Button btCancel);
    }

    public static void dismissDialog(FrameProgressDialog dialogL) {
        // Any exception, including a null dialog or one whose window is gone, is ignored.
        try {
            dialogL.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Non-cancelable loading dialog with the data_loading message, returned unshown.
     */
    public static FrameProgressDialog createLoadingDialog(Context context) {
        FrameProgressDialog mProgressDialog;
        mProgressDialog = new FrameProgressDialog(context);
        mProgressDialog
                .setMessage(context.getResources().getString(R.string.data_loading));
        mProgressDialog.setCancelable(false);

        return mProgressDialog;
    }

    /**
     * Loads drawable image_loading_1 through BitmapUtils and passes it to
     * MediaStoreHelper.saveTextFile in folder '.TEMP', or 'TEMP' on API 29 and up. syncDeviceUuid
     * uses the fileName argument to carry an encoded id.
     */
    public static void saveTempImage(Activity activity, String fileName) {

        String folder = ".TEMP";
        if (Build.VERSION.SDK_INT >= 29) {
            folder = "TEMP";
        }
        MediaStoreHelper.saveTextFile(activity, BitmapUtils.loadResource(activity, R.drawable.image_loading_1),
                folder, fileName);
    }

    /**
     * Returns on API 29 and up. Otherwise a new thread reads the '.TEMP' file, decodes its text
     * into the stored id, and reconciles that id with the one SysPrefer returns for it.
     */
    public static void syncDeviceUuid(final Activity activity, MainView view) {
        if (Build.VERSION.SDK_INT >= 29) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = Build.VERSION.SDK_INT >= 29 ? "TEMP.txt" : ".TEMP";
                    String storedText = MediaStoreHelper.readDownloadedFile(activity, fileName);
                    String sdUuid;
                    // Empty file text means no stored id, so decode runs only on non-empty text.
                    if (storedText.isEmpty()) {
                        sdUuid = "";
                    } else {
                        sdUuid = AuthCodeUtil.decode(storedText);
                    }
                    String sdText = "sdUUID= " + sdUuid;

                    String prefUuid;
                    if (!storedText.isEmpty()) {
                        prefUuid = SysPrefer.getUuid(activity, storedText);
                        String prefText = "prefUUID= " + prefUuid;
                    } else {
                        prefUuid = "";
                    }

                    // A non-empty preference id that differs from the file's id wins and is
                    // written back to the file. Otherwise the file's id is used from here on.
                    if (!prefUuid.isEmpty() && !prefUuid.equals(sdUuid)) {
                        PageUtil.saveTempImage(activity, AuthCodeUtil.encode(prefUuid));
                        String savedText = "setUUID 111 " + prefUuid;
                    } else {
                        prefUuid = sdUuid;
                    }

                    // With no id from either source, the device id is encoded and written to the
                    // file. The method then returns without storing it in preferences.
                    if (prefUuid.isEmpty()) {
                        String rawUuid = DeviceInfo.getDeviceId(activity);
                        PageUtil.saveTempImage(activity, AuthCodeUtil.encode(rawUuid));
                        String rawText = "setUUID raw " + rawUuid;
                        String encodedText = "setUUID enc " + AuthCodeUtil.encode(rawUuid);
                        return;
                    }
                    // Reached only with a non-empty id, which is then stored in preferences.
                    SysPrefer.setUuid(activity, prefUuid);
                } catch (Exception e) {
                    e.printStackTrace();
                    String errorText = "" + e;
                }
            }
        }).start();
    }

    /**
     * MD5 of the string's bytes in the platform default charset, as 32 lowercase hex digits. Any
     * exception leaves the empty string. Algorithm names are matched case-insensitively, so 'md5'
     * resolves.
     */
    public static final String md5Hex(String source) {
        String result = "";

        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(source.getBytes());

            byte[] the_md5 = md5.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : the_md5) {
                int ii = b & 0xff;
                // %02x pads each masked byte to two digits, so 0x0A gives '0a'.
                String s = String.format("%02x", ii);
                sb.append(s);
            }
            result = sb.toString().toLowerCase();

        } catch (Exception e) {
        }


        return result;
    }


    /**
     * URL-encodes brand and model joined by a space, and URLEncoder writes that space as '+'.
     * Returns empty only if UTF-8 were unsupported.
     */
    public static String getEncodedDeviceName() {
        String encodedDeviceName = "";
        try {
            encodedDeviceName = URLEncoder.encode(Build.BRAND + " " + Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedDeviceName;
    }

    /**
     * Sizes the ListView to show every row without scrolling. It sums each row's measured height,
     * one divider between each pair of rows, and top and bottom padding into the layout height. It
     * returns true whenever an adapter exists and false without one.
     */
    public static boolean setListViewHeightWrap(ListView mListView) {

        boolean ret = false;

        ListAdapter mListAdapter = mListView.getAdapter();
        if (mListAdapter != null) {
            int count = mListAdapter.getCount();

            // Get list total height
            int totalHeight = 0;
            for (int i = 0; i < count; i++) {
                // A null convertView makes the adapter build a fresh row each time, so this costs
                // one row creation per item.
                View mView = mListAdapter.getView(i, null, mListView);

                // Get sub item height, with the width limited to 500dp
                mView.measure(View.MeasureSpec.makeMeasureSpec(
                                (int) (mListView.getResources().getDisplayMetrics().density * 500),
                                View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                totalHeight += mView.getMeasuredHeight();
            }

            ret = true;

            // Get the total divider height
            totalHeight += (mListView.getDividerHeight() * (count - 1));

            // Get list margin height
            totalHeight += (mListView.getPaddingTop() + mListView.getPaddingBottom());

            // Set list height
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = totalHeight;
            mListView.setLayoutParams(params);

            // Request layout after set params
            mListView.requestLayout();
        }

        return ret;
    }

    /**
     * Same sum as setListViewHeightWrap, but each row is measured with measure(0, 0), which is
     * UNSPECIFIED in both directions. ViewGroup rows first get MATCH_PARENT/WRAP_CONTENT params so
     * measuring has layout params to read. It returns nothing and does nothing without an adapter.
     */
    public static void setListViewHeight(ListView mListView) {
        ListAdapter mListAdapter = mListView.getAdapter();
        if (mListAdapter == null) {
            return;
        }

        // Get list total height
        int totalHeight = 0;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View mView = mListAdapter.getView(i, null, mListView);

            if (mView instanceof ViewGroup) {
                mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Get sub item height
            mView.measure(0, 0);

            totalHeight += mView.getMeasuredHeight();
        }

        // Get the total divider height
        totalHeight += (mListView.getDividerHeight() * (mListAdapter.getCount() - 1));

        // Get list margin height
        totalHeight += (mListView.getPaddingTop() + mListView.getPaddingBottom());

        // Set list height
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight;

        mListView.setLayoutParams(params);

    }

    public static void scrollToTopOrBottom(final ScrollView scrollViewContent, boolean scrollToTop) {
        // fullScroll also gives focus to the topmost or bottommost focusable child.
        if (scrollToTop) {
            scrollViewContent.fullScroll(View.FOCUS_UP);
        } else {
            scrollViewContent.fullScroll(View.FOCUS_DOWN);
        }

    }

    /**
     * Builds geo:lat,lng?q=lat,lng from the strings as given and returns true when startActivity
     * does not throw. It returns false when, for example, no map app handles geo URIs.
     */
    public static boolean openMapLocation(final Activity activity, String latitude, String longitude) {
        boolean bfind = false;

        try {
            Uri mUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
            mUri.toString();
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            activity.startActivity(mIntent);
            bfind = true;

        } catch (Exception e) {
            bfind = false;

        }

        return bfind;
    }


    /**
     * Returns true only if startActivity succeeded. The title goes into the query text as given,
     * without encoding.
     */
    public static boolean openMapQuery(final Activity activity, String latitude, String longitude, String title) {
        boolean bfind = false;

        try {
            // Built as geo:0,0?q=<latitude>,<longitude>(<title>) from the arguments as given.
            String geoUri = "geo:0,0?q=" + latitude + "," + longitude + "(" + title + ")";
            Uri mUri = Uri.parse(geoUri);
            mUri.toString();
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            activity.startActivity(mIntent);
            bfind = true;

        } catch (Exception e) {
            bfind = false;

        }

        return bfind;
    }


    /**
     * Needs a pager with an adapter, because getCount is called on it directly. The buttons move
     * the pager one page back or forward, and ViewPager clamps the index, so previous on page 0
     * stays on page 0.
     */
    public static void setupPagerButtons(final ViewPager viewPager, final Button previous, final Button next) {
        if (null == viewPager) {
            return;
        }
        if (null == previous) {
            return;
        }
        if (null == next) {
            return;
        }

        int itemCount = viewPager.getAdapter().getCount();
        String countText = itemCount + "";

        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

            }
        });

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

            }
        });

        // Visibility is set once, from the current item at call time. No pages hides both buttons.
        // The first page hides previous and shows next only if more pages follow, the last page
        // hides next, and middle pages show both. Example: 3 pages at item 2 show previous only.
        if (itemCount < 1) {
            previous.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            return;
        } else if (viewPager.getCurrentItem() == 0) {
            if (itemCount == 1) {
                next.setVisibility(View.INVISIBLE);
            } else {
                next.setVisibility(View.VISIBLE);
            }
            previous.setVisibility(View.INVISIBLE);
        } else if (viewPager.getCurrentItem() == itemCount - 1) {
            previous.setVisibility(View.VISIBLE);
            next.setVisibility(View.INVISIBLE);
        } else {
            previous.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clean the old tab page indicator dots and insert new dots
     * into the layout.
     *
     * @param size                 the size of tab page, the number of indicator to create.
     * @param viewWithDotsInLayout the view contains the dots.
     */

    public static List<ImageView> createPageIndicators(Activity act, View viewWithDotsInLayout, int size) {
        String sizeText = size + "<<";
        // The view must hold a ViewGroup with id dots. Its old children are removed before the new
        // dots are added.
        List<ImageView> dots = new ArrayList<>();

        ViewGroup linearLayoutDots = (ViewGroup) viewWithDotsInLayout.findViewById(R.id.dots);

        // clean indicator dots
        linearLayoutDots.removeAllViews();

        boolean isTablet = isTablet(act);
        // Dot padding is 14 dp on tablets and 7.5 dp on phones, dropping to 7 dp on phones when
        // there are more than 20 dots.
        float paddingDp = isTablet ? 14F : 7.5F;

        int padding = dpToPx(act, paddingDp);
        if (!isTablet) {
            if (size > 20) {
                padding = dpToPx(act, 7F);
            }
        }

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(act);
            imageView.setImageDrawable(PageUtil.getDrawableCompat(act, R.drawable.tab_indicator_unselected));
            imageView.setPadding(padding, padding, padding, padding);
            // The first and last dots are created but GONE, so size n shows n - 2 dots while the
            // returned list still has n entries for index-based updates.
            if (i == 0) {
                imageView.setVisibility(TextView.GONE);
            } else if (i == size - 1) {
                imageView.setVisibility(TextView.GONE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutDots.addView(imageView, params);
            // add indicator dot into list
            dots.add(imageView);
        }

        return dots;
    }

    /**
     * Loops over the adapter's item count, held in currentItem, not the list size. The selected
     * drawable goes on selectedPageIndex and the unselected one everywhere else. If the adapter
     * has more items than dots, get(i) throws after the earlier dots were updated, and the
     * exception is only logged.
     */
    public static void updatePageIndicators(Activity activity, ViewPager viewPager,
                                            List<ImageView> pageIndicators, int selectedPageIndex) {

        try {

            int size = pageIndicators.size();
            if (size == 0) {
                return;
            }

            int currentItem = 0;

            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null) {
                // With no adapter the count is 0 and the loop below does nothing.
                currentItem = 0;
            } else {
                currentItem = viewPager.getAdapter().getCount();
            }

            Resources res = activity.getResources();

            Drawable dr = null;
            for (int i = 0; i < currentItem; i++) {

                if (i == selectedPageIndex) {
                    dr = res.getDrawable(R.drawable.tab_indicator_selected);
                } else {
                    dr = res.getDrawable(R.drawable.tab_indicator_unselected);
                }

                ImageView imgDot = pageIndicators.get(i);
                imgDot.setImageDrawable(dr);

            }
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }


    /**
     * Copies elements in order and keeps one only if contains on the new list returns false, so
     * the first of any equal elements is kept. contains scans the new list, so the work grows with
     * the square of the size.
     */
    @SuppressWarnings("unchecked")
    public static <E> GenericLinkedList<E> distinctCopy(GenericLinkedList<E> collection, Class<E> generic) {

        GenericLinkedList<E> newGenericLinkedList = new GenericLinkedList<>(generic);
        for (E obj : collection) {
            if (!newGenericLinkedList.contains(obj)) {
                newGenericLinkedList.add(obj);
            }
        }

        return newGenericLinkedList;
    }

    /**
     * Deduplicates in place through a LinkedHashSet, which relies on DataBean's equals and
     * hashCode and keeps first-occurrence order. It is an instance method, so it needs a PageUtil
     * object.
     */
    public void removeDuplicates(GenericLinkedList<SearchRstItem.DataBean> dataList) {

        // Create a new LinkedHashSet
        // Set does not allows to store duplicates
        // LinkedHashSet maintains the insertion order
        Set<SearchRstItem.DataBean> set = new LinkedHashSet<>();

        // Add the elements to set
        set.addAll(dataList);

        // Clear the list
        dataList.clear();

        // add the elements of set
        // with no duplicates to the list
        dataList.addAll(set);
    }

    /**
     * Round-trips the object through Java serialization, so every object in its graph must be
     * Serializable. Any failure, such as NotSerializableException, prints the trace and returns
     * null. A null argument comes back as null.
     */
    public static Object deepCopy(Object object) {
        try {

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();

            ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            // Reading back from the written bytes gives a new object graph with no references
            // shared with the original.
            return new ObjectInputStream(inputStream).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Both dp values are truncated by dpToPx. setLayoutParams also requests layout.
     * getLayoutParams is null for a view that has none yet, which would throw here.
     */
    public static void setSizeDp(Context context, View view, int widthDp, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = PageUtil.dpToPx(context, widthDp);
        params.height = PageUtil.dpToPx(context, heightDp);
        view.setLayoutParams(params);
    }

    /**
     * Only the width changes; the height in the existing params is kept.
     */
    public static void setWidthDp(Context context, View view, int widthDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = PageUtil.dpToPx(context, widthDp);
        view.setLayoutParams(params);
    }

    public static void setHeightDp(Context context, ViewGroup view, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = PageUtil.dpToPx(context, heightDp);
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Does nothing when the params do not support margins, such as plain ViewGroup.LayoutParams.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    /**
     * Change the spacing between tabs
     *
     * @param tabLayout TabLayout you want to change space between tabs
     * @param margin    margin between tabs in pixels
     */
    public static void setTabSpacing(TabLayout tabLayout, int margin) {
        // Reads the TabLayout's first child as the strip holding one view per tab, in tab order.
        // Each tab gets 25 px padding on every side and a right margin of margin, including the
        // last tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            int padding = 25;
            tab.setPadding(padding, padding, padding, padding);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(0, 0, margin, 0);
            tab.requestLayout();
        }
    }

    /**
     * px divided by density: 30 px at density 2 is 15 dp.
     */
    public static float pxToDpFloat(Activity act, float px) {
        final float scale = act.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    /**
     * Euclidean distance in px, converted to dp. Example: (0,0) to (30,40) is 50 px, which is 25
     * dp at density 2.
     */
    public static float distanceDp(Activity act, float x1, float y1, float x2, float y2) {
        float _x = x1 - x2;
        float _y = y1 - y2;

        float xPx = (float) Math.sqrt(_x * _x + _y * _y);
        return pxToDpFloat(act, xPx);
    }

    /**
     * Like pxToDpFloat but truncated: 25 px at density 2 gives 12.
     */
    public static int pxToDp(Context context, float px) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dp = (int) ((float) px / displayMetrics.density);
        return dp;
    }

    /**
     * A ViewGroup argument is searched recursively and never gets the listener itself. A plain
     * view gets it only when its id equals viewId.
     */
    public static void setClickListenerById(View v, View.OnClickListener listener, int viewId) {
        if (v == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            setClickListenerRecursive((ViewGroup) v, listener, viewId);
        } else {
            int vId2 = v.getId();

            if (vId2 == viewId) {
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * Works in mutual recursion with setClickListenerById: containers are descended and leaves are
     * tested. Every leaf with a matching id gets the listener, not only the first.
     */
    public static void setClickListenerRecursive(ViewGroup viewTree, View.OnClickListener listener, int viewId) {
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);

            if (child instanceof ViewGroup) {
                setClickListenerRecursive((ViewGroup) child, listener, viewId);
            } else {
                setClickListenerById(child, listener, viewId);
            }
        }
    }

    /**
     * Puts a colorRed_6 background span of searchTerm.length() characters at each start index
     * AppUtils.indexesOf returns. An empty term returns the text unhighlighted. Each match gets
     * its own span object, because setSpan with an already attached span moves it.
     */
    public static Spannable highlightSearchTerm(Context context, String originalText, String searchTerm) {
        Spannable highlightedText = Spannable.Factory.getInstance().newSpannable(originalText);

        if (searchTerm.isEmpty()) {
            return highlightedText;
        }

        List<Integer> indexes = AppUtils.indexesOf(originalText, searchTerm);
        int searchTermLength = searchTerm.length();

        for (int startIndex : indexes) {
            BackgroundColorSpan span = new BackgroundColorSpan(PageUtil.getColorCompat(context, R.color.colorRed_6));
            highlightedText.setSpan(span, startIndex, startIndex + searchTermLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return highlightedText;
    }

    /**
     * Same as highlightSearchTerm, but the indexes come from AppUtils.matchIndexes; the span
     * length is still the raw term length.
     */
    public static Spannable highlightSearchMatches(Context context, String originalText, String searchTerm) {
        Spannable highlightedText = Spannable.Factory.getInstance().newSpannable(originalText);

        if (searchTerm.isEmpty()) {
            return highlightedText;
        }

        List<Integer> indexes = AppUtils.matchIndexes(originalText, searchTerm);
        int searchTermLength = searchTerm.length();

        for (int startIndex : indexes) {
            BackgroundColorSpan span = new BackgroundColorSpan(PageUtil.getColorCompat(context, R.color.colorRed_6));
            highlightedText.setSpan(span, startIndex, startIndex + searchTermLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return highlightedText;
    }

    public static String buildHighlightedHtml(Activity activity, String contentOrigin, String searchTerm) {
        String htmlBegin = Logger.startBuilder("<span style=\"background: ")
                .append(PageUtil.getColorHex(activity, R.color.colorRed_6))
                .append(";\">").toString();
        // Case-insensitive, with the term quoted as a literal. Group 1 keeps the character before
        // each match, and the [^<] guard skips a match right after '<'. A match at the very start
        // has no preceding character and is left unwrapped. Example: 'xAbc' with term 'ab' wraps
        // 'Ab' and keeps its case.
        return contentOrigin.replaceAll("(?i)([^<])(" + Pattern.quote(searchTerm) + ")", "$1" + htmlBegin + "$2" + "</span>");
    }

    /**
     * A case-sensitive literal replace of every occurrence, including at the start and inside
     * tags, after which the result is rendered as HTML into the TextView.
     */
    public static void highlightHtml(Activity activity, TextView tvContent, String contentOrigin, String searchTerm) {
        String htmlBegin = Logger.startBuilder("<span style=\"background: ")
                .append(PageUtil.getColorHex(activity, R.color.colorRed_6))
                .append(";\">").toString();
        String searchMatch = htmlBegin + searchTerm + "</span>";

        String searchContent = contentOrigin.replace(searchTerm, searchMatch);
        tvContent.setText(Html.fromHtml(searchContent));
    }

    public static void containsIgnoreCase(String src, String what, CallByRef<Boolean> result) {
        // Both strings are lower-cased with the default locale before the test. An empty what
        // always sets true.
        if (src.toLowerCase().contains(what.toLowerCase())) {
            result.set(true);
            return;
        }
        result.set(false);
    }

    public static void setTextSizeSp(TextView text, int sp) {
        // Also sets line spacing to 1.3 times the font height with no extra px, replacing any
        // spacing set earlier.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);

        text.setLineSpacing(0F, 1.3F);
    }

    /**
     * Writes the scale into the caller's Configuration and refreshes the resources' display
     * metrics from the default display. It then sets scaledDensity = fontScale * density so sp
     * units follow the scale, and applies both with updateConfiguration. Example: scale 1.3 at
     * density 2 gives scaledDensity 2.6.
     */
    public static void applyFontScale(Activity activity, Configuration configuration, float scale) {
        configuration.fontScale = scale;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        activity.getResources().updateConfiguration(configuration, metrics);
    }

    public static double getDisplayWidth(String text) {
        double length = 0;

        int len = text.length();
        int i = 0;
        while (i < len) {
            // substring 是自頭開始拆

            String textChar = text.substring(i, i + 1);

            // Each UTF-16 char is tested on its own, so a surrogate pair counts as two halves.
            // Example: two ASCII letters plus one char in this range give 0.5 + 0.5 + 1 = 2, and
            // 'abc' gives 1.5, which becomes 2.
            boolean isCN = textChar.matches("[\u4E00-\u9FA5]");
            if (isCN) {
                // 若有中文則+1
                length++;
            } else {
                length += 0.5;
            }

            i++;
        }

        // CJK characters count as one, others as half; the sum is rounded up
        return Math.ceil(length);

    }

    /**
     * SRC_ATOP tints only the drawable's non-transparent pixels. API 29 and up use
     * BlendModeColorFilter, older versions the PorterDuff overload. The drawable passed in is
     * changed, which is why flashBackground and setPressedBackground mutate a copy first.
     */
    public static void setTint(@NonNull Drawable drawable, int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Uses the real review manager when Api.useProduction is true and FakeReviewManager otherwise,
     * which completes without showing any UI. requestReviewFlow runs asynchronously. A failed
     * request is ignored.
     */
    public static void requestInAppReview(@NonNull Activity activity) {
        @NonNull ReviewManager manager;
        if (Api.useProduction) {
            manager = ReviewManagerFactory.create(activity);
        } else {
            manager = new FakeReviewManager(activity);
        }
        @NonNull ReviewManager reviewManager = manager;

        @NonNull Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // Only a successful request yields the ReviewInfo that launchReviewFlow needs.
                // Failures of the launched flow are only logged.
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();

                    Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // The flow has finished; nothing else to do.
                        }
                    });
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Logger.log(e, " < fail");
                        }
                    });
                }
            }
        });
    }

}
