/*
 * Posts a request off the main thread and parses the JSON reply into a caller-chosen subtype of
 * BaseRtn. doInBackground sends prefix and the first argument through HttpRequests.post, then
 * turns transport failures and unparseable replies into Fail results from buildErrorJson.
 * onPostExecute hands the URL, the raw body and the result to every listener that is set. The
 * AlertDialog is neither shown nor dismissed by this class, and is only passed on to progListener.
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
import com.util.common.model.ConnRst;
import com.util.gson.NullStringToEmptyAdapterFactory;

/**
 * execute must be given the POST parameter as its first argument. Replies and errors alike are
 * built as rtnClass instances.
 */
public class ApiPostTask<SubBaseParam extends BaseParam, SubBaseRtn extends BaseRtn> extends AsyncTask<String, Void, SubBaseRtn> {
    public String tag = "ApiPostTask";

    // for progressDialog
    public AlertDialog dialog;
    public Context context;
    public String url = "";
    public String prefix = "";
    public Class<SubBaseRtn> rtnClass;
    /**
     * This stays null when cusListener supplies the result, and onPostExecute checks for that
     * before reading the body.
     */
    public ConnRst connResult;

    // listener
    public ApiAsyncTaskListener listener;
    public ApiAsyncProgTaskListener progListener;

    public ApiPostTask(Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener listener) {
        this.rtnClass = rtnClass;
        this.listener = listener;
    }
    /**
     * The dialog is only stored. doInBackground reads string resources from context, so a
     * constructor that sets it must be used before execute.
     */
    public ApiPostTask(AlertDialog dialog, Context context, String prefix, Class<SubBaseRtn> rtnClass, ApiAsyncTaskListener listener) {
        this(rtnClass, listener);
        this.dialog = dialog;
        this.context = context;
        this.prefix = prefix;
    }

    public ApiPostTask(Class<SubBaseRtn> rtnClass, ApiAsyncProgTaskListener progListener) {
        this.rtnClass = rtnClass;
        this.progListener = progListener;
    }
    /**
     * this(rtnClass, listener) resolves to the progListener overload by static type, so listener
     * stays null.
     */
    public ApiPostTask(AlertDialog dialog, Context context, String prefix, Class<SubBaseRtn> rtnClass, ApiAsyncProgTaskListener listener) {
        this(rtnClass, listener);
        this.dialog = dialog;
        this.context = context;
        this.prefix = prefix;
    }

    /**
     * Builds a Fail reply as JSON so that it parses into rtnClass just like a server response.
     */
    private String buildErrorJson(String message) {
        BaseRtn ret = new BaseRtn();
        ret.setStatus(ApiStatus.Fail.getVal());
        ret.setMessage(message);
        return ret.getJSON();
    }

    /**
     * Set this before execute to skip the request. Its doInBackground callback then supplies the
     * result, and it is notified on completion.
     */
    public ApiAsyncTaskCusListener cusListener;

    @Override
    public SubBaseRtn doInBackground(String... strings) {
        String param = strings[0];
        // url is passed only to listeners, as prefix, "&" and the parameter. The POST below sends
        // prefix and param as separate arguments.
        url = prefix +"&"+ param;

        SubBaseRtn result;
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SubBaseRtn>())
                .create();
        // Starts from a generic Fail so that a result exists before either branch runs.
        result = gson.fromJson(buildErrorJson(context.getString(R.string.sys_error)), rtnClass);

        if (cusListener != null) {
            // The listener's BaseRtn is round-tripped through JSON to become rtnClass. A null
            // return or a failed conversion keeps a generic Fail.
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
            // This loop runs once. Transport failures return early, and the break ends it after
            // parsing.
            do {
                // Only these connection statuses count as no network. Other codes, including HTTP
                // errors, fall through to body parsing.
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
                    // An empty message is filled in so callers always have text. A null parse
                    // result, for example from an empty body, throws on getMessage and is handled
                    // by the catch.
                    result = gson.fromJson(connResult.getStrInputStream(), rtnClass);
                    if (result.getMessage().isEmpty()) result.setMessage(context.getString(R.string.sys_error) + ": No message field from server!");
                } catch (Exception e) {
                    e.printStackTrace();
                    String exceptionText = "" + e;
                    // Production shows only the generic text. Other builds add the raw body and
                    // the exception message for diagnosis.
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

    public interface ApiAsyncProgTaskListener {
        void onApiAsyncTaskCompleted(AlertDialog dialog, String api, String inputStream, BaseRtn result);
    }

    public interface ApiAsyncTaskCusListener {
        void onApiAsyncTaskCompleted(String api, String inputStream, BaseRtn result);
        BaseRtn onApiAsyncTaskDoInBackground();
    }

    @Override
    public void onPostExecute(SubBaseRtn baseRtn){
        super.onPostExecute(baseRtn);

        // Exceptions here are logged so that the listener calls below still run.
        try {
            if (baseRtn != null) {
                String json = baseRtn.getJSON()+"<<";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // no connection is made when the custom listener supplies the result
        String inputStream = connResult != null ? connResult.getStrInputStream() : null;
        if (listener != null) listener.onApiAsyncTaskCompleted(url, inputStream, baseRtn);
        // progListener receives the stored dialog, still in whatever state the caller left it,
        // since nothing here closes it.
        if (progListener != null) progListener.onApiAsyncTaskCompleted(dialog, url, inputStream, baseRtn);
        if (cusListener != null) cusListener.onApiAsyncTaskCompleted(url, inputStream, baseRtn);
    }
}
