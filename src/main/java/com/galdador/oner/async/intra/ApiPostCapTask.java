/*
 * Posts a request off the main thread and parses the JSON reply into a caller-chosen subtype of
 * BaseCapRtn, whose status and message accessors are upper-case. doInBackground sends prefix and
 * the first argument through HttpRequests.post, then maps transport failures and unparseable
 * replies to Fail results from buildErrorJson. onPostExecute passes the URL, the raw body and the
 * result to each listener that is set. A cusListener set before execute supplies the result
 * instead of the network.
 */
package com.galdador.oner.async.intra;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.common.HttpRequests;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.base.BaseModel;
import com.galdador.oner.base.intra.BaseCapRtn;
import com.galdador.oner.base.intra.BaseParam;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.ConnStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.common.model.ConnRst;
import com.util.gson.NullStringToEmptyAdapterFactory;

/**
 * execute must be given the POST parameter as its first argument. SubBaseRtn is built from
 * rtnClass for both replies and errors.
 */
public class ApiPostCapTask<SubBaseParam extends BaseParam, SubBaseRtn extends BaseCapRtn> extends AsyncTask<String, Void, SubBaseRtn> {
    public String tag = "ApiPostTask";

    // for progressDialog
    public ProgressDialog progressDialog;
    public Context context;
    public String url = "";
    public String prefix = "";
    public Class<SubBaseRtn> rtnClass;
    /**
     * This stays null when cusListener supplies the result, which is why onPostExecute checks it.
     */
    public ConnRst connResult;

    // listener
    public ApiAsyncTaskListener listener;
    public ApiAsyncProgTaskListener progListener;

    public ApiPostCapTask(Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener listener) {
        this.rtnClass = rtnClass;
        this.listener = listener;
    }
    /**
     * The dialog is shown at construction, and a failure in show is swallowed so the task is still
     * built. doInBackground needs context for string resources.
     */
    public ApiPostCapTask(ProgressDialog progressDialog, Context context, String prefix, Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener listener) {
        this(rtnClass, listener);
        this.progressDialog = progressDialog;
        this.context = context;
        this.prefix = prefix;
        try {
            if (this.progressDialog != null) this.progressDialog.show();
        } catch(Exception e) {

        }
    }

    public ApiPostCapTask(Class<SubBaseRtn> rtnClass, ApiAsyncProgTaskListener progListener) {
        this.rtnClass = rtnClass;
        this.progListener = progListener;
    }
    /**
     * this(rtnClass, listener) picks the progListener constructor by static type, so only
     * progListener is set.
     */
    public ApiPostCapTask(ProgressDialog progressDialog, Context context, String prefix, Class<SubBaseRtn> rtnClass, ApiAsyncProgTaskListener listener) {
        this(rtnClass, listener);
        this.progressDialog = progressDialog;
        this.context = context;
        this.prefix = prefix;
        try {
            if (this.progressDialog != null) this.progressDialog.show();
        } catch(Exception e) {

        }
    }

    /**
     * Builds a Fail reply with the upper-case setters of BaseCapRtn and returns it as JSON, so it
     * parses into rtnClass like a server reply.
     */
    private String buildErrorJson(String message) {
        BaseCapRtn ret = new BaseCapRtn();
        ret.setSTATUS(ApiStatus.Fail.getVal());
        ret.setMESSAGE(message);
        return ret.getJSON();
    }

    /**
     * Assign before execute. When set, the request is skipped and this listener produces and
     * receives the result.
     */
    public ApiAsyncTaskCusListener cusListener;

    @Override
    public SubBaseRtn doInBackground(String... strings) {
        String param = strings[0];
        // url is only reported to listeners. The request itself uses prefix and param separately,
        // for example prefix "P" and param "a=1" post "a=1" to P, while listeners see "P&a=1".
        url = prefix +"&"+ param;

        SubBaseRtn result;
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SubBaseRtn>())
                .create();
        // Starts from a generic Fail so that a result exists before either branch runs.
        result = gson.fromJson(buildErrorJson(context.getString(R.string.sys_error)), rtnClass);

        if (cusListener != null) {
            // The listener's object is converted to rtnClass through JSON. A null return or a
            // failed conversion leaves a generic Fail.
            BaseModel subRtn = cusListener.onApiAsyncTaskDoInBackground();
            try {
                result = gson.fromJson(subRtn.getJSON(), rtnClass);
            } catch (Exception e) {
                e.printStackTrace();
                result = gson.fromJson(buildErrorJson(context.getString(R.string.sys_error)), rtnClass);
            }
        } else {
            connResult = HttpRequests.post(context, prefix, param);
            String responseText = connResult.getStrInputStream()+"<<<";
            String responseCodeText = connResult.getResponseCode()+"<<<";
            // This loop runs once. It returns early on transport failure and breaks after parsing.
            do {
                // These connection statuses mean no network. Any other code, including HTTP
                // errors, goes on to body parsing.
                if(connResult.getResponseCode() == ConnStatus.Timeout.getVal() ||
                        connResult.getResponseCode() == ConnStatus.Cancellation.getVal() ||
                        connResult.getResponseCode() == ConnStatus.Execution.getVal() ||
                        connResult.getResponseCode() == ConnStatus.Interrupted.getVal() ||
                        connResult.getResponseCode() == ConnStatus.NoValidResponseCode.getVal()
                ) {
                    result = gson.fromJson(buildErrorJson(context.getString(R.string.no_network)), rtnClass);
                    return result;
                }
                try {
                    // An empty message is replaced so callers always get text. A null parse
                    // result, for example from an empty body, throws on getMESSAGE and falls into
                    // the catch.
                    result = gson.fromJson(connResult.getStrInputStream(), rtnClass);
                    if (result.getMESSAGE().isEmpty()) result.setMESSAGE(context.getString(R.string.sys_error) + ": No message field from server!");
                } catch (Exception e) {
                    e.printStackTrace();
                    String exceptionText = "" + e;
                    // Production shows only the generic text. Other builds append the raw body and
                    // the exception message.
                    result = gson.fromJson(
                            buildErrorJson( (Api.useProduction)
                                            ? context.getString(R.string.sys_error)
                                            : context.getString(R.string.sys_error) + "\n" + connResult.getStrInputStream() + "\n" + e.getMessage()
                            )
                            , rtnClass);

                }
                break;
            } while(true);
        }

        return result;
    }

    public interface ApiAsyncTaskListener {
        void onApiAsyncTaskCompleted(String api, String inputStream, BaseCapRtn result);
    }

    public interface ApiAsyncProgTaskListener {
        void onApiAsyncTaskCompleted(ProgressDialog progressDialog, String api, String inputStream, BaseCapRtn result);
    }

    public interface ApiAsyncTaskCusListener {
        void onApiAsyncTaskCompleted(String api, String inputStream, BaseCapRtn result);
        BaseCapRtn onApiAsyncTaskDoInBackground();
    }

    @Override
    public void onPostExecute(SubBaseRtn baseRtn){
        super.onPostExecute(baseRtn);

        try {
            if (baseRtn != null) {
                String json = baseRtn.getJSON()+"<<";
            }
            // The dialog is dismissed here only when the plain listener is set. With progListener
            // it stays open and is handed over for the caller to close.
            if (listener != null && (progressDialog != null && progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // no connection is made when the custom listener supplies the result
        String inputStream = connResult != null ? connResult.getStrInputStream() : null;
        if (listener != null) listener.onApiAsyncTaskCompleted(url, inputStream, baseRtn);
        // Each listener that is set gets the same url, raw body and result. The body is null on
        // the cusListener path.
        if (progListener != null) progListener.onApiAsyncTaskCompleted(progressDialog, url, inputStream, baseRtn);
        if (cusListener != null) cusListener.onApiAsyncTaskCompleted(url, inputStream, baseRtn);
    }
}
