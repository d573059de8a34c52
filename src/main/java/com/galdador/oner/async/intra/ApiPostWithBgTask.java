/*
 * Does the same request-and-parse work as the thread version, but through AsyncTask:
 * doInBackground builds the typed reply off the main thread and onPostExecute hands it to the
 * listeners on the UI thread. The request body arrives as the first argument to execute().
 * requestKey and connResult are set in the background step and read in the completion step.
 * Timeouts, unparsable bodies and listener failures are turned into a Fail-status object from
 * buildErrorJson instead of being thrown.
 */
package com.galdador.oner.async.intra;

import android.content.Context;
import android.os.AsyncTask;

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

public class ApiPostWithBgTask <SubBaseParam extends BaseParam, SubBaseRtn extends BaseRtn> extends AsyncTask<String, Void, SubBaseRtn>{
    public AlertDialog dialog;
    public Context context;
    public String tag = "ApiPostTask", baseUrl = "", requestKey = "";
    public Class<SubBaseRtn> rtnClass;
    public ApiAsyncTaskListener taskListener;
    public ApiAsyncProgTaskListener progListener;
    public ApiAsyncTaskCusListener cusListener;
    public ConnRst connResult;

    @Override
    public SubBaseRtn doInBackground(String... params) {
        // Only the first argument is used; execute() with no arguments throws here.
        String reqParam = params[0];
        // Key format is baseUrl, '&', then the body, e.g. base and a=1 give base&a=1.
        requestKey = baseUrl + "&" + reqParam;
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SubBaseRtn>()).create();
        // context must be set, which only the five-argument constructors do; otherwise this line
        // throws before any listener is reached.
        SubBaseRtn result = gson.fromJson(buildErrorJson(context.getString(R.string.sys_error)), rtnClass);
        if (cusListener != null) {
            BaseModel baseModel = cusListener.onApiAsyncTaskDoInBackground();
            try {
                // A null model, or one whose JSON does not fit rtnClass, ends in the generic
                // failure.
                result = gson.fromJson(baseModel.getJSON(), rtnClass);
            } catch (Exception e) {
                e.printStackTrace();
                result = gson.fromJson(buildErrorJson(context.getString(R.string.sys_error)), rtnClass);
            }
        } else {

            connResult = HttpRequests.post(context, baseUrl, reqParam);
            String inputlog = connResult.getStrInputStream() + "<<<", respCodeLog = connResult.getResponseCode() + "<<<";

            // Unlike the thread version, an interrupted request counts as a network failure here
            // and still reaches the listeners.
            if (connResult.getResponseCode() == ConnStatus.Timeout.getVal() || connResult.getResponseCode() == ConnStatus.Cancellation.getVal() ||
                    connResult.getResponseCode() == ConnStatus.Execution.getVal() || connResult.getResponseCode() == ConnStatus.Interrupted.getVal() || connResult.getResponseCode() == ConnStatus.NoValidResponseCode.getVal()) {

                result = gson.fromJson(buildErrorJson(context.getString(R.string.no_network)), rtnClass);
            } else {
                try {
                    result = gson.fromJson(connResult.getStrInputStream(), rtnClass);
                    // Any exception in parsing or in this check, such as from the null that Gson
                    // returns for an empty body, lands in the catch below.
                    if (result.getMessage().isEmpty())
                        result.setMessage(context.getString(R.string.sys_error) + ": No message field from server!");
                } catch (Exception e) {
                    e.printStackTrace();
                    String err = "" + e;
                    String msg = context.getString(R.string.sys_error);
                    // Outside production the message gains the raw body and the exception text.
                    if (!Api.useProduction)
                        msg = new StringBuilder(msg).append("\n").append(connResult.getStrInputStream()).append("\n").append(e.getMessage()).toString();
                    result = gson.fromJson(buildErrorJson(msg), rtnClass);
                }
            }
        }
        // AsyncTask passes this return value to onPostExecute on the UI thread.
        return result;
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
     * Leaves context and baseUrl unset; assign them before execute().
     */
    public ApiPostWithBgTask(Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener taskListener) {

        this.rtnClass = rtnClass;
        this.taskListener = taskListener;
    }

    public ApiPostWithBgTask(Class<SubBaseRtn> rtnClass, ApiAsyncProgTaskListener progListener) {
        this.rtnClass = rtnClass;
        this.progListener = progListener;
    }

    public ApiPostWithBgTask(AlertDialog dialog, Context context, String baseUrl, Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener taskListener) {
        this(rtnClass, taskListener);
        this.dialog = dialog;
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public ApiPostWithBgTask(AlertDialog dialog, Context context, String baseUrl, Class<SubBaseRtn> rtnClass, ApiAsyncProgTaskListener progListener) {
        this(rtnClass, progListener);
        this.dialog = dialog;
        this.context = context;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onPostExecute(SubBaseRtn result) {
        super.onPostExecute(result);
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
     * Fail-status reply stamped with the current time, serialized so doInBackground can parse it
     * into rtnClass like a server reply.
     */
    private String buildErrorJson(String msg){
        BaseRtn rtn = new BaseRtn();
        rtn.setStatus(ApiStatus.Fail.getVal());
        rtn.setMessage(msg);
        rtn.setSys_time(TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", new Date()));
        return rtn.getJSON();
    }
}
