/*
 * Posts a request off the main thread and hands back the raw response bytes instead of parsed
 * JSON. doInBackground builds the URL from prefix and the first argument, sends it through
 * HttpRequests.postBytes, and returns an empty array on transport failure. onPostExecute closes a
 * showing dialog and notifies whichever listener the chosen constructor set. The dialog is never
 * shown here, so callers show it themselves.
 */
package com.galdador.oner.async.intra;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import app.common.HttpRequests;

import com.galdador.oner.base.intra.BaseParam;
import com.galdador.oner.enums.ConnStatus;
import com.util.common.model.ConnRst;

/**
 * Type parameter SubBaseParam is not used by any member shown.
 */
public class ApiPostByteTask<SubBaseParam extends BaseParam> extends AsyncTask<String, Void, byte[]> {
    public String tag = "ApiPostByteTask";

    // for progressDialog
    public AlertDialog dialog;
    public Activity activity;
    public String url = "";
    public String prefix = "";
    /**
     * Holds the reply code and bytes of the last request. It is set on every doInBackground run.
     */
    public ConnRst connResult;

    // listener
    public ApiAsyncTaskListener listener;
    /**
     * Receives the dialog as well as the bytes, for callers that want it after the task ends.
     */
    public ApiAsyncProgTaskListener progListener;

    public ApiPostByteTask(ApiAsyncTaskListener listener) {
        this.listener = listener;
    }
    public ApiPostByteTask(AlertDialog dialog, Activity activity, String prefix, ApiAsyncTaskListener listener) {
        this(listener);
        this.dialog = dialog;
        this.activity = activity;
        this.prefix = prefix;
    }

    public ApiPostByteTask(ApiAsyncProgTaskListener progListener) {
        this.progListener = progListener;
    }
    /**
     * this(listener) resolves by static type to the progListener constructor, so only progListener
     * is set here and listener stays null.
     */
    public ApiPostByteTask(AlertDialog dialog, Activity activity, String prefix, ApiAsyncProgTaskListener listener) {
        this(listener);
        this.dialog = dialog;
        this.activity = activity;
        this.prefix = prefix;
    }



    @Override
    public byte[] doInBackground(String... strings) {
        String param = strings[0];
        // The URL is prefix, "&" and the parameter, and the parameter is also sent to postBytes as
        // a separate argument.
        url = prefix +"&"+ param;

        byte[] result;

        // activity is passed as the context, so the dialog constructors are the ones to use before
        // execute.
        connResult = HttpRequests.postBytes(activity, url, param);
        String responseCodeText = connResult.getResponseCode()+"<<<";
        // This loop runs once. It returns early on transport failure and otherwise breaks after
        // reading the bytes.
        do {
            if(connResult.getResponseCode() == ConnStatus.Timeout.getVal() ||
                    connResult.getResponseCode() == ConnStatus.Cancellation.getVal() ||
                    connResult.getResponseCode() == ConnStatus.Execution.getVal() ||
                    connResult.getResponseCode() == ConnStatus.Interrupted.getVal() ||
                    connResult.getResponseCode() == ConnStatus.NoValidResponseCode.getVal()
            ) {
                // Transport failures give a zero-length array, so listeners can test the length to
                // tell them apart from data.
                result = new byte[0];
                return result;
            }

            result = connResult.getInputStream();
            break;
        } while(true);

        return result;
    }

    public interface ApiAsyncTaskListener {
        void onApiAsyncTaskCompleted(String api, byte[] result);
    }

    public interface ApiAsyncProgTaskListener {
        void onApiAsyncTaskCompleted(AlertDialog progressDialog, String api, byte[] result);
    }

    @Override
    public void onPostExecute(byte[] baseRtn){
        super.onPostExecute(baseRtn);

        try {
            if (baseRtn != null) {
                String lengthText = baseRtn.length+"<<";
            }
            // Only a dialog that is still showing is dismissed. Exceptions are logged so the
            // listeners below still run.
            if ((dialog != null && dialog.isShowing())) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) listener.onApiAsyncTaskCompleted(url, baseRtn);
        // progListener is handed the already dismissed dialog together with the URL and bytes.
        if (progListener != null) progListener.onApiAsyncTaskCompleted(dialog, url, baseRtn);
    }
}
