/*
 * Builds and shows Android dialogs and toasts through static helpers that share one pattern:
 * configure a builder or a plain Dialog, show it, then style it. AlertDialog-based helpers call
 * show() first and only then recolor both buttons with R.color.alertText, because the buttons are
 * read from the created dialog. Custom Dialog helpers inflate a layout (a default one when the
 * caller passes null), size the window from the values PageUtil.getScreenSize writes into two
 * CallByRef holders, color the content label and its rule, wire the confirm and cancel views, and
 * show the dialog last. Toast helpers center a short toast and cancel it through a Handler after a
 * delay. The class keeps no state, so each call builds a new, independent dialog or toast.
 */
package com.util.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import base.core.util.log.Logger;
import app.common.AppUtils;

import com.galdador.oner.R;
import com.util.view.HTMLTextView;

import java.util.Date;

public class AlertUtil {

    /**
     * Shows a cancelable AlertDialog carrying only the texts that are given: a null or empty title
     * or message is skipped rather than set. No buttons are added here, so the user leaves the
     * dialog by cancelling it, which setCancelable(true) allows.
     */
    public static void showMessageDialog(final Context context, String title, String message) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);

            if(title != null && !title.isEmpty())
                dialog.setTitle(title);
            if(message != null && !message.isEmpty())
                dialog.setMessage(message);

            dialog.setCancelable(true);
            // Builder.show() both creates and displays the dialog, and getButton only works on a
            // created dialog, so the two recoloring calls must stay after this line rather than
            // move onto the builder.
            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(context, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(context, R.color.alertText));
        } catch(Exception e) {
            // Any exception from building, showing or recoloring ends the method here with a log
            // entry; the caller gets no return value or exception to tell it the dialog did not
            // appear.
            Logger.log(e, "");
        }
    }

    /**
     * Shows the message string resource as a short toast centered on screen and cancels it 2000 ms
     * later. Toast.makeText with an int treats it as a resource id, so an id that does not exist
     * throws before anything is shown and the error goes to the log.
     */
    public static void showToastResource(final Context context, int title, int message, DialogInterface.OnClickListener botton) {
        try {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // new Handler() binds to the Looper of the calling thread, so this must run on a
            // thread that has one, normally the main thread; otherwise the constructor throws
            // after the toast is already showing, and the toast is then left to expire by itself.
            Handler handler = new Handler();
            // Cancelling removes the toast only if it is still on screen; it can shorten a
            // LENGTH_SHORT toast but never keep it up longer.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 2000);

        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Custom dialog that ignores taps outside its window; cancelable is left at the Dialog
     * default, so back press still closes it without calling either listener. The title resource
     * goes into the content label, the message resource becomes the confirm button's text and
     * cancel becomes the cancel button's text.
     */
    public static void showCustomDialogNoOutsideCancel(Activity activity, View alertView,
                                                       int title, int message, int cancel,
                                                       final View.OnClickListener confirmListener,
                                                       final View.OnClickListener cancelListener) {
        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_custom, null);

        // Both holders start at 0 and are filled by PageUtil.getScreenSize; that call sits outside
        // the try, so an exception from it reaches the caller instead of the log, and the layout
        // call below reads the values back with get().
        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(alertView);
            // A transparent window background lets the inflated layout's own background show
            // instead of the theme's dialog frame around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width example: if screenW holds 1080 and PageUtil.dpToPx(activity, 40) returns 120,
            // the window is 960 px wide; the height wraps the content.
            dialog.getWindow().setLayout((int)screenW.get() - PageUtil.dpToPx(activity, 40), LinearLayout.LayoutParams.WRAP_CONTENT);

            // The label and rule are found in alertView while the buttons are found through the
            // dialog; both search the same tree because alertView was set as the content view
            // above. The null checks guard only the coloring, so the layout must still contain
            // content, confirm and cancel views for the setText calls below to succeed.
            TextView alertTitle = (TextView) alertView.findViewById(R.id.content);
            View alertTitleHr = (View)alertView.findViewById(R.id.content_hr);

            if(alertTitle != null)
                alertTitle.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            if(alertTitleHr != null)
                alertTitleHr.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));

            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            // TextView.setText(int) resolves message and cancel as string resource ids, so both
            // must be valid ids; 0 or an unknown id throws Resources.NotFoundException and the
            // dialog is never shown.
            confirmBtn.setText(message);
            cancelBtn.setText(cancel);

            alertTitle.setText(title);
            // Each button runs the caller's listener first and dismisses afterwards, so the
            // listener still sees the dialog open; a null listener makes the button only close the
            // dialog.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });

            // Showing comes last so the texts, colors and listeners are all in place before the
            // window appears.
            dialog.show();

        } catch(Exception e) {
        }
    }
    /**
     * Same centered toast with a 2000 ms cancel as the resource overload, but message is used as
     * literal text through the CharSequence form of Toast.makeText.
     */
    public static void showToastText(final Context context, int title, String message, DialogInterface.OnClickListener botton) {
        try {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 2000);

        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * AlertDialog whose texts all come from string resources: title, postiveText and, when used,
     * negativeText go through getString, so each must be a valid id. A message of 0 means no
     * message. The negative button and its negativeText lookup happen only when onNeutral is not
     * null. A null onPositive still gets a positive button, whose click just closes the dialog.
     */
    public static void showViewDialogResources(Context c, View v, int title, int message, DialogInterface.OnClickListener onPositive,
                                               DialogInterface.OnClickListener onNeutral, int postiveText, int negativeText) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            if(v != null)
                dialog.setView(v);

            dialog.setTitle(c.getResources().getString(title));

            if(message != 0)
                dialog.setMessage(c.getResources().getString(message));

            dialog.setPositiveButton(c.getResources().getString(postiveText), onPositive);
            if(onNeutral != null)
                dialog.setNegativeButton(c.getResources().getString(negativeText), onNeutral);

            // With cancelable false, back press does not close the dialog, so one of the buttons
            // is the only way out.
            dialog.setCancelable(false);
            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    //Hides the cancel button when no cancel listener is given
    public static void showCustomDialogResources(Activity activity, View alertView,
                                                 int title, int message, int cancel,
                                                 final View.OnClickListener confirmListener,
                                                 final View.OnClickListener cancelListener) {
        // Same construction as showCustomDialogNoOutsideCancel, except that
        // setCanceledOnTouchOutside is not called, so outside taps follow the Dialog's own
        // default.
        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_custom, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int)screenW.get() - PageUtil.dpToPx(activity, 40), LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView alertTitle = (TextView) alertView.findViewById(R.id.content);
            View alertTitleHr = (View)alertView.findViewById(R.id.content_hr);

            if(alertTitle != null)
                alertTitle.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            if(alertTitleHr != null)
                alertTitleHr.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));

            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            // As in the sibling helpers, message labels the confirm button and cancel labels the
            // cancel button; both are string resource ids.
            confirmBtn.setText(message);
            cancelBtn.setText(cancel);

            alertTitle.setText(title);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();
                }
            });

            // GONE also frees the button's space in the layout; its click listener below is still
            // attached but cannot be reached while the button is hidden.
            if(cancelListener == null) {
                cancelBtn.setVisibility(View.GONE);
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Mixes sources: title and both button labels are string resource ids, while message is
     * literal text. A null message is skipped; an empty one is still set.
     */
    public static void showViewDialogTitleResource(Context c, View v, int title, String message, DialogInterface.OnClickListener onPositive,
                                                   DialogInterface.OnClickListener onNeutral, int postiveText, int negativeText) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            if(v != null)
                dialog.setView(v);

            dialog.setTitle(c.getResources().getString(title));

            if(message != null)
                dialog.setMessage(message);

            dialog.setPositiveButton(c.getResources().getString(postiveText), onPositive);
            if(onNeutral != null)
                dialog.setNegativeButton(c.getResources().getString(negativeText), onNeutral);

            dialog.setCancelable(false);
            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Here title is literal text passed straight to setTitle, null included, and only the button
     * labels come from resource ids; a null message is skipped.
     */
    public static void showViewDialogResButtons(Context c, View v, String title, String message, DialogInterface.OnClickListener onPositive,
                                                DialogInterface.OnClickListener onNeutral, int postiveText, int negativeText) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            if(v != null)
                dialog.setView(v);

            dialog.setTitle(title);

            if(message != null)
                dialog.setMessage(message);

            dialog.setPositiveButton(c.getResources().getString(postiveText), onPositive);
            if(onNeutral != null)
                dialog.setNegativeButton(c.getResources().getString(negativeText), onNeutral);

            dialog.setCancelable(false);
            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Custom dialog with a literal title and resource button labels whose window height is fixed
     * at 30 % of the screen height instead of wrapping the content; outside taps are ignored.
     */
    public static void showCustomDialogTitleText(Activity activity, View alertView,
                                                 String title, int message, int cancel,
                                                 final View.OnClickListener confirmListener,
                                                 final View.OnClickListener cancelListener) {

        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_custom, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Height example: if screenH holds 2000, 2000 * 0.3 gives 600.0 and the window is 600
            // px tall; with 1999 the product 599.7 truncates to 599. The width follows the same
            // screen-minus-40-dp rule as the other custom dialogs.
            dialog.getWindow().setLayout((int) screenW.get() - PageUtil.dpToPx(activity, 40), (int) ((int)screenH.get() * 0.3));

            TextView alertTitle = (TextView) alertView.findViewById(R.id.content);
            View alertTitleHr = (View)alertView.findViewById(R.id.content_hr);

            if(alertTitle != null)
                alertTitle.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            if(alertTitleHr != null)
                alertTitleHr.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));

            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            confirmBtn.setText(message);
            cancelBtn.setText(cancel);

            // setText(String) shows the title as given; a null title leaves the label empty, since
            // TextView turns null text into an empty string.
            alertTitle.setText(title);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch(Exception e) {
        }
    }

    /**
     * Confirm/cancel AlertDialog whose button labels are fixed to R.string.confirm and
     * R.string.cancel; title and message are skipped when null or empty, and the cancel button
     * appears only when onNeutral is not null.
     */
    public static void showConfirmCancelDialog(Context c, View v, String title, String message, DialogInterface.OnClickListener onPositive,
                                               DialogInterface.OnClickListener onNeutral) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            if(v != null)
                dialog.setView(v);

            if(title != null && !title.isEmpty())
                dialog.setTitle(title);

            if(message != null && !message.isEmpty())
                dialog.setMessage(message);

            dialog.setPositiveButton(c.getResources().getString(R.string.confirm), onPositive);
            if(onNeutral != null)
                dialog.setNegativeButton(c.getResources().getString(R.string.cancel), onNeutral);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Passing a Spanned to setMessage keeps its spans, so styling carried by message reaches the
     * message view; unlike the String variants, an empty message is still set and only null is
     * skipped.
     */
    public static void showSpannedDialog(Context c, View v, String title, Spanned message, DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNeutral) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            if (v != null)
                dialog.setView(v);

            if (title != null && !title.isEmpty())
                dialog.setTitle(title);

            if (message != null)
                dialog.setMessage(message);

            dialog.setPositiveButton(c.getResources().getString(R.string.confirm), onPositive);
            if (onNeutral != null)
                dialog.setNegativeButton(c.getResources().getString(R.string.cancel), onNeutral);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Divides pixels by the display density and truncates toward zero: 100 px at density 3.0 gives
     * 33.33, returned as 33; values under one dp return 0.
     */
    public static int pxToDp(Context c, float px){
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    /**
     * Alert dialog with resource title and string message; returns the dialog, or null on failure
     */
    public static AlertDialog showViewDialogReturnsDialog(Context c, View v, int title, String message, DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNeutral) {
        // Buttons are added only for non-null listeners, so passing both as null gives a dialog
        // with no buttons that cannot be cancelled either; the caller must then close it through
        // the returned AlertDialog.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            if (v != null)
                dialog.setView(v);

            // setTitle(int) treats title as a string resource id, so it must be a valid id.
            dialog.setTitle(title);

            if (message != null && !message.isEmpty())
                dialog.setMessage(message);

            if (onPositive != null)
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), onPositive);
            if (onNeutral != null)
                dialog.setNegativeButton(c.getResources().getString(R.string.cancel), onNeutral);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            return alert;

        } catch (Exception e) {
            Logger.log(e, "");
        }
        return null;
    }

    /**
     * Alert dialog with resource title and message; returns the dialog, or null on failure
     */
    public static AlertDialog showResDialogReturnsDialog(Context c, View v, int title, int message, DialogInterface.OnClickListener onPositive,
                                                      DialogInterface.OnClickListener onNeutral) {
        // title > 0 makes 0 (or any non-positive value) mean "no title", while message is always
        // passed to setMessage(int) and so must be a valid resource id. As in the String variant,
        // two null listeners leave a non-cancelable dialog without buttons.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            if (v != null)
                dialog.setView(v);

            if(title > 0)
                dialog.setTitle(title);

            dialog.setMessage(message);

            if (onPositive != null)
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), onPositive);
            if (onNeutral != null)
                dialog.setNegativeButton(c.getResources().getString(R.string.cancel), onNeutral);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            return alert;

        } catch (Exception e) {
            Logger.log(e, "");
        }
        return null;
    }

    /**
     * Like the two-second resource toast, but the cancel time comes from delay in milliseconds:
     * 500 removes the toast after half a second, while a delay longer than the toast's own
     * LENGTH_SHORT life finds nothing left to cancel.
     */
    public static void showToastResourceDelay(final Context context, int message, int delay) {
        try {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, delay);

        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * String counterpart of showToastResourceDelay: message is literal text and delay is the
     * cancel time in milliseconds.
     */
    public static void showToastTextDelay(final Context context, String message, int delay) {
        try {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, delay);

        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * The plainest string toast: centered, LENGTH_SHORT, cancelled after 2000 ms.
     */
    public static void showToastText(final Context context, String message) {
        try {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 2000);

        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Resource counterpart of showToastText(Context, String); message must be a valid string
     * resource id or makeText throws and the error is logged.
     */
    public static void showToastResource(final Context context, int message) {
        try {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 2000);

        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Single-button AlertDialog with a literal title and a resource message; a null title becomes
     * an empty string before setTitle.
     */
    public static void showMessageResConfirm(Context c, String title, int message, DialogInterface.OnClickListener confirmListener) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);

            dialog.setTitle(title == null ? "" : title);

            dialog.setMessage(message);

            // Without a caller listener a no-op listener is set, so the button still appears;
            // clicking it only closes the dialog, which AlertDialog buttons do on their own after
            // their listener runs.
            if (confirmListener == null)
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { public void onClick(DialogInterface v, int i) {}});
            else
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), confirmListener);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Same single-button dialog with both texts literal; each null text is replaced by an empty
     * string before it is set.
     */
    public static void showMessageConfirm(Context c, String title, String message, DialogInterface.OnClickListener confirmListener) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);

            dialog.setTitle(title == null ? "" : title);

            dialog.setMessage(message == null ? "" : message);

            if (confirmListener == null)
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { public void onClick(DialogInterface v, int i) {}});
            else
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), confirmListener);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Single-button dialog with title and message both as string resource ids, so both must be
     * valid ids.
     */
    public static void showResConfirm(Context c, int title, int message, DialogInterface.OnClickListener confirmListener) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);

            dialog.setTitle(title);
            dialog.setMessage(message);

            if (confirmListener == null)
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { public void onClick(DialogInterface v, int i) {}});
            else
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), confirmListener);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Single-button dialog with a resource title and a literal message that is passed to
     * setMessage without a null or empty check.
     */
    public static void showTitleResMessageConfirm(Context c, int title, String message, DialogInterface.OnClickListener confirmListener) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);

            dialog.setTitle(title);
            dialog.setMessage(message);

            if (confirmListener == null)
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { public void onClick(DialogInterface v, int i) {}});
            else
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), confirmListener);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Single-button dialog with an optional custom view; the view is set only when not null.
     */
    public static void showViewMessageConfirm(Context c, View v, int title, String message, DialogInterface.OnClickListener confirmListener) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);

            dialog.setTitle(title);

            if(v != null)
                dialog.setView(v);

            dialog.setMessage(message);

            if (confirmListener == null)
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { public void onClick(DialogInterface v, int i) {}});
            else
                dialog.setPositiveButton(c.getResources().getString(R.string.confirm), confirmListener);

            // This is the only single-button helper that stays cancelable, so back press closes it
            // without confirmListener being called.
            dialog.setCancelable(true);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));

        } catch (Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Title from a string, message from a string resource
     */
    public static void showViewDialogResMessage(Context c, View v, String title, int message, DialogInterface.OnClickListener onPositive,
                                               DialogInterface.OnClickListener onNeutral) {
        // Two-button AlertDialog with a literal title (skipped when null or empty) and a resource
        // message; the confirm button is always added, even with a null onPositive.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);

            if(v != null)
                dialog.setView(v);

            if(title != null && !title.isEmpty())
                dialog.setTitle(title);

            dialog.setMessage(message);

            dialog.setPositiveButton(c.getResources().getString(R.string.confirm), onPositive);

            if(onNeutral != null)
                dialog.setNegativeButton(c.getResources().getString(R.string.cancel), onNeutral);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Fixed-size custom dialog; the message comes from a string resource, the title is not used
     */
    public static void showCustomDialogFixedSize(Context c, View alertView,
                                                 String title, int message,
                                                 final View.OnClickListener confirmListener,
                                                 final View.OnClickListener cancelListener) {

        // Works with any Context, not only an Activity, because the window size is a fixed dp size
        // rather than derived from the screen size.
        if(alertView == null)
            alertView = LayoutInflater.from(c).inflate(R.layout.alert_dialog_custom, null);

        try {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Converts with this class's own dpToPx: at density 2.0 the window becomes 480 px by
            // 284 px, and longer content does not enlarge it.
            dialog.getWindow().setLayout((int)dpToPx(c, 240), (int)dpToPx(c, 142));

            TextView alertTitle = (TextView) alertView.findViewById(R.id.content);
            View alertTitleHr = (View)alertView.findViewById(R.id.content_hr);

            if(alertTitle != null)
                alertTitle.setTextColor(PageUtil.getColorCompat(c, R.color.colorRed_9));
            if(alertTitleHr != null)
                alertTitleHr.setBackgroundColor(PageUtil.getColorCompat(c, R.color.colorRed_9));

            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            // The message resource is resolved with getString and placed in the content label; no
            // button labels are set here, so both buttons keep the texts from the inflated layout.
            alertTitle.setText(c.getResources().getString(message));
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Shows the message in the content label; the title is not used
     */
    public static void showCustomDialogTwoTexts(Activity activity, View alertView, String title, String message, int confirm, int cancel,
                                                final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        // Custom dialog where confirm and cancel are the button label resource ids and message is
        // the literal text of the content label.
        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_custom, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Window is screen width minus 40 dp wide and 30 % of the screen height tall, e.g. 600
            // px for a screenH of 2000.
            dialog.getWindow().setLayout((int)screenW.get() - PageUtil.dpToPx(activity, 40), (int) ((int)screenH.get() * 0.3));

            TextView contentTxt = (TextView) alertView.findViewById(R.id.content);
            View contentHr = (View)alertView.findViewById(R.id.content_hr);

            if(contentTxt != null)
                contentTxt.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            if(contentHr != null)
                contentHr.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));

            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            confirmBtn.setText(confirm);
            cancelBtn.setText(cancel);

            // The content label is looked up in alertView without a null guard for the text, so
            // the layout must contain a content view.
            contentTxt.setText(message);

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch(Exception e) {
            Logger.log(e, "<<");
        }
    }

    /**
     * Show one custom Layout
     */
    public static void showCustomDialogOneLayout(Activity activity, View alertView,
                                                 int title, int message, int cancel,
                                                 final View.OnClickListener confirmListener,
                                                 final View.OnClickListener cancelListener) {
        // Inflates alert_dialog_custom_1 instead of the default layout and skips the red coloring
        // step; the title resource fills the content label and the message resource labels the
        // confirm button.
        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_custom_1, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width and height follow the same formulas as the other screen-sized dialogs but are
            // kept in locals: with screenW 1080, a 120 px result from PageUtil.dpToPx and screenH
            // 2000, the window is 960 by 600 px.
            int dialogW = (int) screenW.get() - PageUtil.dpToPx(activity, 40);
            int dialogH = (int) ((int)screenH.get() * 0.3);
            dialog.getWindow().setLayout(dialogW, dialogH);

            TextView contentTxt = (TextView) alertView.findViewById(R.id.content);
            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            confirmBtn.setText(message);
            cancelBtn.setText(cancel);

            contentTxt.setText(title);

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Show custom dialog with cancel button and interface to set dialog on cancel listener
     */
    public static void showCustomDialogWithCancel(Activity activity, View alertView,
                                                  int title, int message, int cancel,
                                                  final View.OnClickListener confirmListener,
                                                  final View.OnClickListener cancelListener,
                                                  final DialogInterface.OnCancelListener onCancelListener) {
        // Like showCustomDialogResources, including the hidden cancel button when cancelListener
        // is null, but it also takes a DialogInterface.OnCancelListener for the dialog itself.
        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_custom, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int)screenW.get() - PageUtil.dpToPx(activity, 40), LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView alertTitle = (TextView) alertView.findViewById(R.id.content);
            View alertTitleHr = (View)alertView.findViewById(R.id.content_hr);

            if(alertTitle != null)
                alertTitle.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            if(alertTitleHr != null)
                alertTitleHr.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));

            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            confirmBtn.setText(message);
            cancelBtn.setText(cancel);

            alertTitle.setText(title);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();
                }
            });

            if(cancelListener == null) {
                cancelBtn.setVisibility(View.GONE);
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });

            // The cancel listener fires when the dialog is cancelled, e.g. by back press or an
            // outside tap, but not when a button closes it, because the buttons call dismiss() and
            // dismiss does not trigger OnCancelListener.
            dialog.setOnCancelListener(onCancelListener);

            dialog.show();

        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Callback for the login dialogs: the implementation receives the dialog and the root view of
     * its window, and must dismiss the dialog itself, since the confirm button does not.
     */
    public interface OnCusAlertConfirmListener {
        public void onConfirmClick(Dialog dialog, View view);
    }

    /**
     * Login dialog; the confirm listener gets the dialog and its root view and decides when to close it
     */
    public static void showLoginDialog(Activity activity, View alertView,
                                                 int title, int message, int confirm, int cancel,
                                                 final OnCusAlertConfirmListener confirmListener,
                                                 final View.OnClickListener cancelListener) {
        // Inflates alert_login by default; title, message, confirm and cancel are all string
        // resource ids, and confirmListener is called without a null check, so callers must pass
        // one.
        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_login, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int)screenW.get() - PageUtil.dpToPx(activity, 40), LinearLayout.LayoutParams.WRAP_CONTENT);

            // The title label is looked up with the title id from another R class, while its rule
            // and the other views use this app's R ids; the layout must define a view with that id
            // for setText below.
            TextView alertTitle = (TextView) alertView.findViewById(com.facebook.R.id.title);
            View alertTitleHr = (View)alertView.findViewById(R.id.title_hr);

            if(alertTitle != null)
                alertTitle.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            if(alertTitleHr != null)
                alertTitleHr.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));

            TextView contentTxt = (TextView) alertView.findViewById(R.id.content);
            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            confirmBtn.setText(confirm);
            cancelBtn.setText(cancel);

            alertTitle.setText(title);
            contentTxt.setText(message);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v.getRootView() gives the top of the window's view tree, so the listener can
                    // find input fields anywhere in the layout; the dialog stays open until the
                    // listener dismisses it.
                    confirmListener.onConfirmClick(dialog, v.getRootView());
                }
            });

            if(cancelListener == null) {
                cancelBtn.setVisibility(View.GONE);
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Returns the custom dialog instance, so the caller can close it
     */
    public static Dialog showLoginDialogReturnsDialog(Activity activity, View alertView,
                                                 int title, String message, int confirm, int cancel,
                                                 final OnCusAlertConfirmListener confirmListener,
                                                 final View.OnClickListener cancelListener) {
        // Like showLoginDialog, but message is literal text and a null message leaves the content
        // label with the text from the layout.
        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_login, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);
        // The Dialog is created before the try, so the method returns it even when a later step
        // failed; in that case the returned dialog may never have been shown.
        final Dialog dialog = new Dialog(activity);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int)screenW.get() - PageUtil.dpToPx(activity, 40), LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView alertTitle = (TextView) alertView.findViewById(com.facebook.R.id.title);
            View alertTitleHr = (View)alertView.findViewById(R.id.title_hr);

            if(alertTitle != null)
                alertTitle.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            if(alertTitleHr != null)
                alertTitleHr.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));

            TextView contentTxt = (TextView) alertView.findViewById(R.id.content);
            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            confirmBtn.setText(confirm);
            cancelBtn.setText(cancel);

            alertTitle.setText(title);
            if(message != null)
                contentTxt.setText(message);

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmListener.onConfirmClick(dialog, v.getRootView());
                }
            });

            if(cancelListener == null) {
                cancelBtn.setVisibility(View.GONE);
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch(Exception e) {
            Logger.log(e, "");
        }
        // The caller receives the same Dialog instance the buttons dismiss, so it can close it
        // from outside, for example after a login attempt.
        return dialog;
    }

    /**
     * Custom dialog with a literal title and resource button labels that accepts layouts with or
     * without a separate title view.
     */
    public static void showCustomDialogTextResButtons(Activity activity, View alertView,
                                                 String title, int message, int cancel,
                                                 final View.OnClickListener confirmListener,
                                                 final View.OnClickListener cancelListener) {

        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_custom, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int)screenW.get() - PageUtil.dpToPx(activity, 40), LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView alertTitle = (TextView) alertView.findViewById(com.facebook.R.id.title);
            View alertTitleHr = (View)alertView.findViewById(R.id.title_hr);
            TextView alertTitle2 = (TextView) alertView.findViewById(R.id.content);
            View alertTitleHr2 = (View)alertView.findViewById(R.id.content_hr);

            // When the layout has no title view, the content label and its rule get the red color
            // instead; with a title view, the title and its rule are colored and the content is
            // left as it is.
            if(alertTitle == null) {
                if (alertTitle2 != null)
                    alertTitle2.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
                if (alertTitleHr2 != null)
                    alertTitleHr2.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            } else {
                alertTitle.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
                if (alertTitleHr != null)
                    alertTitleHr.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            }

            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            confirmBtn.setText(message);
            cancelBtn.setText(cancel);

            // The title text always goes into the content view, whichever branch colored the views
            // above, so the layout must contain a content view.
            alertTitle2.setText(title);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();
                }
            });

            if(cancelListener == null) {
                cancelBtn.setVisibility(View.GONE);
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates: 40 dp at density
     * 2.625 gives 105.0, so 105 px; 142 dp at the same density gives 372.75, returned as 372.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Confirm/cancel alert dialog; the check listener is not used
     */
    public static void showConfirmCancelCheckDialog(Context c, View v, String title, String message, DialogInterface.OnClickListener onPositive,
                                               DialogInterface.OnClickListener onNeutral, CompoundButton.OnCheckedChangeListener checkListener) {
        // Builds the same two-button dialog as showConfirmCancelDialog: null or empty texts are
        // skipped and the cancel button appears only with onNeutral.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            if(v != null)
                dialog.setView(v);

            if(title != null && !title.isEmpty())
                dialog.setTitle(title);

            if(message != null && !message.isEmpty())
                dialog.setMessage(message);

            dialog.setPositiveButton(c.getResources().getString(R.string.confirm), onPositive);
            if(onNeutral != null)
                dialog.setNegativeButton(c.getResources().getString(R.string.cancel), onNeutral);


            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Show custom layout with checkbox label
     */
    public static void showCustomDialogWithCheckBox(Activity activity, View alertView,
                                                           String message,
                                                           final View.OnClickListener confirmListener,
                                                           final View.OnClickListener cancelListener,
                                                           CompoundButton.OnCheckedChangeListener checkListener) {

        // Inflates alert_dialog_custom_2 by default; that layout must contain the chk_next_show
        // checkbox as well as the content, confirm and cancel views, or a NullPointerException
        // stops the setup.
        if(alertView == null)
            alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_custom_2, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(alertView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Height is 24 % of the screen height, computed in float: a screenH of 2000 gives
            // 480.0, so 480 px; width follows the usual screen-minus-40-dp rule.
            dialog.getWindow().setLayout((int)screenW.get() - PageUtil.dpToPx(activity, 40), (int) ((int)screenH.get() * 0.24f));

            TextView contentTxt = (TextView) alertView.findViewById(R.id.content);
            CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.chk_next_show);
            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            // Button labels here are always the confirm and cancel string resources, whatever the
            // layout holds.
            confirmBtn.setText(R.string.confirm);
            cancelBtn.setText(R.string.cancel);

            contentTxt.setText(message);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();


                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();

                }
            });

            // The caller's checkbox listener receives every change of the box while the dialog is
            // open; passing null leaves the box without a listener.
            checkBox.setOnCheckedChangeListener(checkListener);

            dialog.show();

        } catch(Exception e) {
        }
    }

    //The buttons don't close the dialog by themselves; the given listeners decide
    public static void showViewDialogConfirmButtons(Context c, View v, int title, String message, final View.OnClickListener confirmListener,
                                               final View.OnClickListener cancelListener) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            dialog.setView(v);

            dialog.setTitle(title);

            if(message != null && !message.isEmpty())
                dialog.setMessage(message);

            // Null listeners still make the builder create both buttons; their real click handlers
            // are attached once the dialog is shown.
            dialog.setPositiveButton(c.getResources().getString(R.string.confirm), null);
            dialog.setNegativeButton(c.getResources().getString(R.string.cancel), null);

            dialog.setCancelable(false);

            final AlertDialog alert = dialog.create();
            // setOnClickListener on the Button replaces the dialog's own click handling, which is
            // what normally dismisses an AlertDialog after a button click, so the dialog stays
            // open until a listener closes it; a null listener makes that button do nothing.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

                    btnPositive.setOnClickListener(confirmListener);
                    btnNegative.setOnClickListener(cancelListener);
                }
            });

            alert.show();
            // The colors are set right after show(), since show() has created the buttons by then,
            // independent of when the show listener above runs.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch(Exception e) {
        }
    }

    /**
     * Hands the dialog and both buttons to the listener once the dialog is shown
     */
    public static void showDialogWithPermanentAlert(Context context, View v, int title, String message, PageUtil.OnPermanentAlertListener listener) {
        // The listener type is PageUtil.OnPermanentAlertListener rather than the nested interface
        // of the same name below. Until the listener sets its own click handlers, the buttons keep
        // the default behavior and close the dialog when clicked.
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setView(v);

            dialog.setTitle(title);

            if(message != null && !message.isEmpty())
                dialog.setMessage(message);

            dialog.setPositiveButton(context.getResources().getString(R.string.confirm), null);
            dialog.setNegativeButton(context.getResources().getString(R.string.cancel), null);

            dialog.setCancelable(false);

            final AlertDialog alert = dialog.create();
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                    // The listener gets the DialogInterface so it can dismiss the dialog itself,
                    // plus both buttons so it can set their handlers or state.
                    listener.onShow(dialogInterface, btnPositive, btnNegative);
                }
            });

            alert.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(context, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(context, R.color.alertText));
        } catch(Exception e) {
        }
    }

    /**
     * Custom html alert; line breaks in the message become <br>
     */
    public static void showHtmlAlert(Context c, String alertTitle, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Inflation and setText run before the try, so a failure there, such as a layout without
        // the message view, reaches the caller instead of the log.
        View v = LayoutInflater.from(c).inflate(R.layout.html_alert_view, null);
        HTMLTextView text = v.findViewById(com.facebook.R.id.message);

        if(message != null) {
            // Trims first, then turns each line break into <br>: "a\r\nb\n" becomes "a\r\nb" after
            // trim and "a<br>b" after the replacement.
            message = message.trim().replaceAll("(\r\n|\r|\n|\n\r)", "<br>");
            text.setText(message);
        }

        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(c);
            dialog.setView(v);
            dialog.setTitle(alertTitle);

            // The confirm button is always added; the cancel button only when negativeListener is
            // not null, and the dialog cannot be cancelled with back press.
            dialog.setPositiveButton(c.getResources().getString(R.string.confirm), positiveListener);

            if(negativeListener != null)
                dialog.setNegativeButton(c.getResources().getString(R.string.cancel), negativeListener);

            dialog.setCancelable(false);

            AlertDialog alert = dialog.show();
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PageUtil.getColorCompat(c, R.color.alertText));
        } catch(Exception e) {
        }
    }

    /**
     * Custom dialog with an html text label; the cancel button is hidden without a cancel listener
     */
    public static void showWebAlert(final Activity activity, String alertTitle, String message, final View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // Inflates alert_web every time, with no caller-supplied view; the content view is cast to
        // HTMLTextView, so the layout must use that type for R.id.content.
        View vAlertW = LayoutInflater.from(activity).inflate(R.layout.alert_web, null);

        CallByRef screenW = new CallByRef(0);
        CallByRef screenH = new CallByRef(0);

        PageUtil.getScreenSize(activity, screenW, screenH);

        try {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(vAlertW);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int)screenW.get() - PageUtil.dpToPx(activity, 40), LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView alertTitleT = (TextView) vAlertW.findViewById(com.facebook.R.id.title);
            View alertTitleHr = (View)vAlertW.findViewById(R.id.title_hr);

            if(alertTitleT != null)
                alertTitleT.setTextColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));
            if(alertTitleHr != null)
                alertTitleHr.setBackgroundColor(PageUtil.getColorCompat(activity, R.color.colorRed_9));

            TextView text = (HTMLTextView) vAlertW.findViewById(R.id.content);
            final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm);
            final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);

            // Visibility is set both ways explicitly, so the cancel button shows exactly when a
            // cancel listener is given, whatever the layout declares.
            if(cancelListener == null)
                cancelBtn.setVisibility(View.GONE);
            else
                cancelBtn.setVisibility(View.VISIBLE);

            // A null title or message leaves the layout's own text in place; only given texts
            // overwrite it, with line breaks in the message turned into <br> as in showHtmlAlert.
            if(alertTitle != null)
                alertTitleT.setText(alertTitle);
            if(message != null) {
                message = message.trim().replaceAll("(\r\n|\r|\n|\n\r)", "<br>");
                text.setText(message);
            }

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener != null)
                        confirmListener.onClick(v);
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener != null)
                        cancelListener.onClick(v);
                    dialog.dismiss();
                }
            });

            // Not cancelable, so back press does not close it and only the two buttons dismiss it.
            dialog.setCancelable(false);

            dialog.show();
        } catch(Exception e) {
            Logger.log(e, "");
        }
    }

    /**
     * Nested listener with the same shape as the one showDialogWithPermanentAlert takes from
     * PageUtil: it receives the dialog and its confirm and cancel buttons once shown.
     */
    public interface OnPermanentAlertListener {
        public void onShow(DialogInterface dialog, Button btnConfirm, Button btnCancel);
    }

    /**
     * Callback for the confirm button of the picker dialogs: i is the button value the dialog
     * reports (DialogInterface.BUTTON_POSITIVE), and the date is read from picker, whose month is
     * 0-based.
     */
    public interface OnDatePickerListener {
        public void onPosClick(DialogInterface di, int i, DatePicker picker);
    }

    /**
     * Date picker dialog; non-numeric year, month or day fall back to today's date
     */
    public static void showDatePickerDialog(Context context, String year, String month, String day, @Nullable final DatePickerDialog.OnDateSetListener onDateSetListener) {
        // Each part falls back to the current date separately, so a valid year with an empty month
        // uses today's month in that year.
        Date dateInfo = new Date();
        int iYear = AppUtils.isNumeric(year) ? Integer.parseInt(year) : (TimeUtil.getYear(dateInfo));
        // The 1 is subtracted from both sources because DatePickerDialog takes 0-based months: a
        // month of "3" becomes 2, March; the fallback from TimeUtil.getMonth is shifted the same
        // way.
        int iMon = (AppUtils.isNumeric(month) ? Integer.parseInt(month) : (TimeUtil.getMonth(dateInfo))) - 1;
        int iDay = AppUtils.isNumeric(day) ? Integer.parseInt(day) : (TimeUtil.getDayOfMonth(dateInfo));
        // A null onDateSetListener is allowed; the dialog still opens and its buttons just close
        // it without a callback.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, onDateSetListener, iYear, iMon, iDay);
        datePickerDialog.show();
    }

    /**
     * Date picker without calendar view; the confirm button passes the picker to the listener
     */
    public static void showDatePickerWithCallback(Context context, String year, String month, String day, @Nullable final DatePicker.OnDateChangedListener onDateChangedListener,
                                                  final OnDatePickerListener listener) {
        Date dateInfo = new Date();
        int iYear = AppUtils.isNumeric(year) ? Integer.parseInt(year) : (TimeUtil.getYear(dateInfo));
        int iMon = (AppUtils.isNumeric(month) ? Integer.parseInt(month) : (TimeUtil.getMonth(dateInfo))) - 1;
        int iDay = AppUtils.isNumeric(day) ? Integer.parseInt(day) : (TimeUtil.getDayOfMonth(dateInfo));

        // Uses the platform android.app.AlertDialog builder rather than the AppCompat one used
        // elsewhere, and applies no button recoloring.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_datepicker, null);
        final DatePicker picker = (DatePicker) view.findViewById(R.id.date_picker);
        //hide cal view
        picker.setCalendarViewShown(false);
        // init sets the starting date with the 0-based month computed above and registers the
        // optional change listener, which fires on every change before confirm is pressed.
        picker.init(iYear, iMon, iDay, onDateChangedListener);
        builder.setView(view);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // listener is called without a null check, so callers must pass one; the dialog
                // closes by itself after the listener returns.
                listener.onPosClick(dialog, id, picker);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // cancel() rather than dismiss() would also trigger an OnCancelListener, though
                // none is set on this dialog.
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Date picker without calendar view, started at the given year, month and day
     */
    public static void showDatePickerResCallback(Context context, int year, int month, int day, @Nullable final DatePicker.OnDateChangedListener onDateChangedListener,
                                                  final OnDatePickerListener listener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_datepicker, null);
        final DatePicker picker = (DatePicker) view.findViewById(R.id.date_picker);
        //hide cal view
        picker.setCalendarViewShown(false);
        // Values are passed straight through, so month must already be 0-based (0 is January),
        // unlike the String overload that subtracts 1 from the caller's month.
        picker.init(year, month, day, onDateChangedListener);
        builder.setView(view);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onPosClick(dialog, id, picker);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }




}
