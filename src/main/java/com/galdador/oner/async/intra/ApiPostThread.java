/*
 * Posts a request on a background thread and delivers a typed reply to listeners on the activity's
 * UI thread. run() either asks the custom listener for a model or posts baseUrl and params through
 * HttpRequests, then turns the outcome into rtnClass with Gson. Failures become a Fail-status
 * object from buildErrorJson rather than an exception. The result, requestKey and connResult
 * fields are written on the worker thread and read in dispatchResult after runOnUiThread. Callers
 * set activity, baseUrl and params (through a constructor and setParams) before execute(), because
 * run() quits silently when activity is null.
 */
package com.galdador.oner.async.intra;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.common.HttpRequests;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.base.BaseModel;
import com.galdador.oner.base.intra.BaseParam;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.ConnStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.common.TimeUtil;
import com.util.common.model.ConnRst;
import com.util.gson.NullStringToEmptyAdapterFactory;

import java.util.Date;

public class ApiPostThread <SubBaseParam extends BaseParam, SubBaseRtn extends BaseRtn> extends Thread {
    public AlertDialog dialog;
    public Activity activity;
    public String tag = "ApiPostThread", baseUrl = "", params = "", extraParams = "",
            requestKey = "";
    public Class<SubBaseRtn> rtnClass;
    public ApiAsyncTaskListener taskListener;
    public ApiAsyncProgTaskListener progListener;
    public ApiAsyncTaskCusListener cusListener;
    public SubBaseRtn result;
    public ConnRst connResult;

    @Override
    public void run() {
        System.gc();
        // Without an activity there is no way to read strings or reach the UI thread, so the
        // thread ends with no callback at all.
        if (activity == null) return;
        // requestKey is baseUrl and params joined by '&', e.g. base and a=1 give base&a=1, so
        // listeners can tell requests apart.
        requestKey = baseUrl + "&" + params;
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SubBaseRtn>()).create();
        // Pre-filled with a generic failure so that result holds a value even if a later step does
        // not replace it.
        result = gson.fromJson(buildErrorJson(activity.getString(R.string.sys_error)), rtnClass);
        if (cusListener != null) {
            BaseModel baseModel = cusListener.onApiAsyncTaskDoInBackground();
            try {
                // A null model from the listener throws here and also ends in the generic failure.
                result = gson.fromJson(baseModel.getJSON(), rtnClass);
            } catch (Exception e) {
                e.printStackTrace();
                result = gson.fromJson(buildErrorJson(activity.getString(R.string.sys_error)), rtnClass);
            }

        } else {
            connResult = HttpRequests.post(activity, baseUrl, params);
            if (!Api.useProduction) {
                String inputlog = connResult.getStrInputStream() + "<<<", respCodeLog = connResult.getResponseCode() + "<<<";
            }
            // interrupted: stop without notifying the listeners
            if (connResult.getResponseCode() == ConnStatus.Interrupted.getVal())
                return;
            // These transport outcomes mean no usable response arrived, so the user sees the
            // no-network text instead of a parse error.
            if (connResult.getResponseCode() == ConnStatus.Timeout.getVal() || connResult.getResponseCode() == ConnStatus.Cancellation.getVal() ||
                    connResult.getResponseCode() == ConnStatus.Execution.getVal() || connResult.getResponseCode() == ConnStatus.NoValidResponseCode.getVal()) {
                result = gson.fromJson(buildErrorJson(activity.getString(R.string.no_network)), rtnClass);
                // Dispatched here and returned early so the listeners are called once, not again
                // by the dispatch at the end of run().
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchResult(ApiPostThread.this.result);
                    }
                });
                return;
            } else {
                try {
                    result = gson.fromJson(connResult.getStrInputStream(), rtnClass);
                    // Any exception in parsing or in this check, including from the null that Gson
                    // returns for an empty body, falls to the catch below.
                    if (result.getMessage().isEmpty())
                        result.setMessage(activity.getString(R.string.sys_error) + ": No message field from server!");
                } catch (Exception e) {
                    e.printStackTrace();
                    String err = "" + e;
                    String msg = activity.getString(R.string.sys_error);
                    // Outside production the failure message also carries the raw body and the
                    // exception text, showing what failed to parse.
                    if (!Api.useProduction)
                        msg = new StringBuilder(msg).append("\n").append(connResult.getStrInputStream()).append("\n").append(e.getMessage()).toString();
                    result = gson.fromJson(buildErrorJson(msg), rtnClass);
                }
            }
        }
        System.gc();
        // Listeners are called on the UI thread, where they may touch views or the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchResult(ApiPostThread.this.result);
            }
        });
    }



    /**
     * The request body comes from the first argument and an optional second one goes into
     * extraParams; calling with no arguments throws ArrayIndexOutOfBoundsException.
     */
    public ApiPostThread<SubBaseParam, SubBaseRtn> setParams(String... params){
        this.params = params[0];
        if (params.length > 1) this.extraParams = params[1];
        return this;
    }

    /**
     * Starts run() on this thread and returns itself for chaining; as with any Thread, starting
     * twice throws IllegalThreadStateException.
     */
    public ApiPostThread<SubBaseParam, SubBaseRtn> execute(){
        super.start();
        return this;
    }

    public interface ApiAsyncTaskListener {
        public void onApiAsyncTaskCompleted(String requestKey, String json, BaseRtn rtn);
    }

    public interface ApiAsyncProgTaskListener {
        public void onApiAsyncTaskCompleted(AlertDialog dialog, String requestKey, String json, BaseRtn rtn);
    }

    public interface ApiAsyncTaskCusListener {
        public BaseRtn onApiAsyncTaskDoInBackground();
        public void onApiAsyncTaskCompleted(String requestKey, String json, BaseRtn rtn);
    }

    /**
     * Leaves activity and baseUrl unset, so the caller must assign those fields before execute()
     * or run() returns at once.
     */
    public ApiPostThread(Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener taskListener) {
        this.rtnClass = rtnClass;
        this.taskListener = taskListener;
    }

    public ApiPostThread(Class<SubBaseRtn> rtnClass, ApiAsyncProgTaskListener progListener) {
        this.rtnClass = rtnClass;
        this.progListener = progListener;
    }

    public ApiPostThread(AlertDialog dialog, Activity activity, String baseUrl, Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener taskListener) {
        this(rtnClass, taskListener);
        this.dialog = dialog;
        this.activity = activity;
        this.baseUrl = baseUrl;
    }

    public ApiPostThread(AlertDialog dialog, Activity activity, String baseUrl, Class<SubBaseRtn> rtnClass, ApiAsyncProgTaskListener progListener) {
        this(rtnClass, progListener);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        this.dialog = dialog;
        this.activity = activity;
        this.baseUrl = baseUrl;
    }



    /**
     * Calls every listener that is set, in the order task, progress, custom, passing the raw
     * server body beside the parsed object.
     */
    public void dispatchResult(SubBaseRtn result) {
        if (result == null) {}
        else try { String strJson = result.getJSON() + "<<"; } catch (Exception e) { e.printStackTrace(); }
        // no connection is made when a custom listener supplies the result
        String rawJson = connResult != null ? connResult.getStrInputStream() : null;
        if (taskListener != null) taskListener.onApiAsyncTaskCompleted(requestKey, rawJson, result);
        if (progListener != null)
            progListener.onApiAsyncTaskCompleted(dialog, requestKey, rawJson, result);
        if (cusListener != null)
            cusListener.onApiAsyncTaskCompleted(requestKey, rawJson, result);
    }

    /**
     * Builds a Fail-status reply with the message and the current time formatted as yyyy/MM/dd
     * HH:mm:ss, then serializes it so it can be parsed into rtnClass like a server reply.
     */
    private String buildErrorJson(String msg){
        BaseRtn rtn = new BaseRtn();
        rtn.setStatus(ApiStatus.Fail.getVal());
        rtn.setMessage(msg);
        rtn.setSys_time(TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", new Date()));
        return rtn.getJSON();
    }
}
