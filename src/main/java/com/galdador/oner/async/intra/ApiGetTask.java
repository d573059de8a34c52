/*
 * Runs one GET request off the main thread and turns the JSON reply into a Fail-or-result object
 * of the caller's chosen type. doInBackground joins prefix and the first argument into the URL,
 * maps transport failures and unparseable replies to Fail results built by buildErrorJson, and
 * returns the object. onPostExecute then closes the dialog and passes the URL, the raw body and
 * the result to the listeners. If cusListener is set before execute, its supplied object replaces
 * the network call.
 */
package com.galdador.oner.async.intra;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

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
import com.util.common.model.ConnRst;
import com.util.gson.NullStringToEmptyAdapterFactory;

/**
 * SubBaseRtn is the type the reply is parsed into through rtnClass. execute must be given the
 * query part as its first argument.
 */
public class ApiGetTask<SubBaseParam extends BaseParam, SubBaseRtn extends BaseRtn> extends AsyncTask<String, Void, SubBaseRtn> {
    public String tag = "ApiGetTask";

    public ProgressDialog progressDialog;
    public Context context;
    public String url = "";
    public String prefix = "";
    /**
     * Gson target class for both server replies and locally built error results, so callers always
     * receive one type.
     */
    public Class<SubBaseRtn> rtnClass;
    /**
     * Set only on the HTTP path. It stays null when cusListener supplies the result, which
     * onPostExecute checks before reading the body.
     */
    public ConnRst connResult;

    public ApiAsyncTaskListener listener;

    public ApiGetTask(Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener listener) {
        this.rtnClass = rtnClass;
        this.listener = listener;
    }
    /**
     * The dialog is shown at construction, and any exception from show is swallowed so the task is
     * still built. doInBackground reads string resources from context, so this is the constructor
     * to use before execute.
     */
    public ApiGetTask(ProgressDialog progressDialog, Context context, String prefix, Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener listener) {
        this(rtnClass, listener);

        this.progressDialog = progressDialog;
        this.context = context;
        this.prefix = prefix;

        try {
            if (this.progressDialog != null) this.progressDialog.show();
        } catch(Exception e) {}
    }
    /**
     * Builds a Fail reply as JSON text so it can be parsed into rtnClass exactly like a server
     * response.
     */
    private String buildErrorJson(String message) {
        BaseRtn ret = new BaseRtn();
        ret.setStatus(ApiStatus.Fail.getVal());
        ret.setMessage(message);
        return ret.getJSON();
    }

    /**
     * Assign before execute. When set, no request is made and this listener both produces and
     * receives the result.
     */
    public ApiAsyncTaskCusListener cusListener;

    @Override
    public SubBaseRtn doInBackground(String... strings) {
        // Only the first argument is used. For example, prefix "P" and param "id=3" give "P&id=3",
        // and an empty prefix gives "&id=3".
        String param = strings[0];
        url = prefix +"&"+ param;

        SubBaseRtn result;
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SubBaseRtn>())
                .create();
        // Starts from a generic Fail result so that a result exists before either branch runs.
        result = gson.fromJson(buildErrorJson(context.getString(R.string.sys_error)), rtnClass);

        if (cusListener != null) {
            // The listener's object is round-tripped through JSON to convert it to rtnClass. A
            // null object or a failed conversion leaves a generic Fail.
            BaseModel subRtn = cusListener.onApiAsyncTaskDoInBackground();
            try {
                result = gson.fromJson(subRtn.getJSON(), rtnClass);
            } catch (Exception e) {
                e.printStackTrace();
                result = gson.fromJson(buildErrorJson(context.getString(R.string.sys_error)), rtnClass);
            }
        } else {
            // The request goes to the joined URL, and the reply code and body are read from
            // connResult below.
            connResult = HttpRequests.get(context, url);
            String responseText = connResult.getStrInputStream()+"<<<";
            String responseCodeText = connResult.getResponseCode()+"<<<";
            // This loop runs once. The break at its end exits, and transport failures return early
            // from inside it.
            do {
                // Only these transport-level statuses count as no network. Any other code,
                // including HTTP error codes, falls through to parsing the body.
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
                    // An empty message is replaced so callers always have text to show. If parsing
                    // yields null, for example on an empty body, getMessage throws and the catch
                    // below builds the Fail result.
                    result = gson.fromJson(connResult.getStrInputStream(), rtnClass);
                    if (result.getMessage().isEmpty()) result.setMessage(context.getString(R.string.sys_error) + ": No message field from server!");
                } catch (Exception e) {
                    e.printStackTrace();
                    String exceptionText = "" + e;
                    // Production builds show only the generic text. Other builds append the raw
                    // body and the exception message to help diagnose bad replies.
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
        void onApiAsyncTaskCompleted(String api, String inputStream, BaseRtn result);
    }

    public interface ApiAsyncTaskCusListener {
        void onApiAsyncTaskCompleted(String api, String inputStream, BaseRtn result);
        BaseRtn onApiAsyncTaskDoInBackground();
    }

    @Override
    public void onPostExecute(SubBaseRtn baseRtn){
        super.onPostExecute(baseRtn);

        try {
            if (baseRtn != null) {
                String json = baseRtn.getJSON()+"<<";
            }
            // The dialog is closed before listeners run, so they see it already dismissed.
            if ((progressDialog != null && progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // no connection is made when the custom listener supplies the result
        String inputStream = connResult != null ? connResult.getStrInputStream() : null;
        // Both listeners get the same url, raw body and result. On the cusListener path the body
        // is null.
        if (listener != null) listener.onApiAsyncTaskCompleted(url, inputStream, baseRtn);
        if(cusListener != null) cusListener.onApiAsyncTaskCompleted(url, inputStream, baseRtn);
    }
}
