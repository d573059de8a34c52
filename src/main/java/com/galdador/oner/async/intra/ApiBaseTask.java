/*
 * Posts a parameter object to an endpoint on an AsyncTask worker and turns the JSON reply into a
 * resultClass object for a listener on the UI thread. The first execute argument supplies the POST
 * body through getIptParam. doInBackground starts from a timestamped failure result and replaces
 * it with the parsed reply, a no-network failure on transport errors, or a failure carrying the
 * error text when parsing throws. A cusListener replaces the network call: it returns the model
 * itself and writes a request URL through a CallByRef, which ends up in requestUrl. Unlike the GET
 * tasks, the status fields the server sent are kept as parsed.
 */
package com.galdador.oner.async.intra;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.common.HttpRequests;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.base.BaseModel;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.ConnStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.common.CallByRef;
import com.util.common.TimeUtil;
import com.util.common.model.ConnRst;
import com.util.gson.NullStringToEmptyAdapterFactory;

import java.util.Date;

public class ApiBaseTask<SubBaseParam extends BaseIptParam, SubBaseRtn extends BaseRtn> extends AsyncTask<SubBaseParam, Void, SubBaseRtn> {
    public interface ApiAsyncTaskListener{
        public void onApiAsyncTaskCompleted(BaseRtn RequestRtn);
    }
    public interface ApiAsyncTaskCusListener{
        public BaseRtn onApiAsyncTaskDoInBackground(CallByRef<String> RequestUrl);
        public void onApiAsyncTaskCompleted(BaseRtn RequestRtn);
    }
    public String tag="ApiAsyncTask";
    public Class<SubBaseRtn> resultClass;

    public ProgressDialog progressDialog;
    public ApiAsyncTaskListener listener;
    public ApiAsyncTaskCusListener cusListener;
    public Context context;
    public String baseUrl="";
    /**
     * A record of the request: baseUrl joined to the parameters with "&" on the network path, or
     * whatever the cusListener wrote; the POST itself goes to baseUrl with the parameters as body.
     */
    public String requestUrl = "";

    public ApiBaseTask(Class<SubBaseRtn> resultClass,ApiAsyncTaskListener listener)
    {
        this.resultClass=resultClass;
        this.listener=listener;
    }

    public ApiBaseTask(Class<SubBaseRtn> resultClass,ApiAsyncTaskCusListener cusListener)
    {
        this.resultClass=resultClass;
        this.cusListener=cusListener;
    }

    public ApiBaseTask(ProgressDialog progressDialog, Context context, String baseUrl, Class<SubBaseRtn> resultClass, ApiAsyncTaskListener listener)
    {
        this(resultClass,listener);
        this.progressDialog=progressDialog;
        this.context=context;
        this.baseUrl=baseUrl;
        try {
            if (this.progressDialog!=null) {
                this.progressDialog.show();
            }
        }catch (Exception e){

        }
    }

    /**
     * Unlike the other dialog constructor, show is not wrapped in a try, so an exception from it
     * reaches the caller.
     */
    public ApiBaseTask(ProgressDialog progressDialog, Context context, Class<SubBaseRtn> resultClass, ApiAsyncTaskCusListener listener)
    {
        this(resultClass,listener);
        this.progressDialog=progressDialog;
        this.context=context;
        if(this.progressDialog!=null)
            progressDialog.show();
    }

    @Override
    public SubBaseRtn doInBackground(SubBaseParam... subBaseParams) {
        // execute must be given at least one parameter even when a cusListener is set; only the
        // first is used.
        SubBaseParam iptParam=subBaseParams[0];

        Gson gson =   new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SubBaseRtn>()).create();
        // context.getString needs a context, and only the constructors taking a dialog set one.
        SubBaseRtn rtn = gson.fromJson(getApiFailJson(context.getString(R.string.sys_error)), resultClass);

        if(cusListener!=null){
            // Starts empty, so requestUrl stays empty if the listener writes nothing into it.
            CallByRef<String> refToRequestUrl = new CallByRef<>("");
            BaseModel json=cusListener.onApiAsyncTaskDoInBackground(refToRequestUrl);
            this.requestUrl = (String)refToRequestUrl.get();
            try {
                // Round-tripping through JSON copies the listener's model into resultClass; a null
                // model makes getJSON throw and yields a system-error result.
                rtn= gson.fromJson(json.getJSON(), resultClass);
            }catch (Exception e){
                e.printStackTrace();
                rtn= gson.fromJson(getApiFailJson(context.getString(R.string.sys_error)), resultClass);
            }
        }else{
            // For example baseUrl "/login" and parameters "u=a" record "/login&u=a".
            this.requestUrl = baseUrl + "&" + iptParam.getIptParam();
            ConnRst connRst= HttpRequests.post(context,baseUrl,iptParam.getIptParam());
            String tt2=connRst.getStrInputStream()+"<<<";
            String s2=connRst.getResponseCode()+"<<<";
            // These codes mean no real HTTP response arrived, so a no-network failure is returned
            // without parsing.
            if(connRst.getResponseCode()==ConnStatus.Timeout.getVal()||connRst.getResponseCode()==ConnStatus.Cancellation.getVal()||connRst.getResponseCode()==ConnStatus.Execution.getVal()||connRst.getResponseCode()==ConnStatus.Interrupted.getVal()||connRst.getResponseCode()==ConnStatus.NoValidResponseCode.getVal()){
                SubBaseRtn response= gson.fromJson(getApiFailJson(context.getString(R.string.no_network)), resultClass);
                return response;
            }{
                try {
                    // An empty body makes fromJson return null without throwing; the prepared
                    // failure result is kept in that case.
                    SubBaseRtn parsed= gson.fromJson(connRst.getStrInputStream(), resultClass);
                    if (parsed!=null) {
                        rtn=parsed;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    String a="";
                    // Outside production the message also carries the raw body and the exception
                    // text, joined by newlines.
                    SubBaseRtn response= gson.fromJson(getApiFailJson(Api.useProduction?context.getString(R.string.sys_error):
                            context.getString(R.string.sys_error)+"\n"+connRst.getStrInputStream()+"\n"+e.getMessage()), resultClass);
                    a=a+e;
                    rtn=response;
                }
            }
        }
        return rtn;
    }

    /**
     * Builds the JSON of a plain BaseRtn with status Fail, the given message and sys_time set to
     * the current time as yyyy/MM/dd HH:mm:ss, so each failure records when it was built.
     */
    private String getApiFailJson(String msg)
    {
        BaseRtn res=new BaseRtn();
        res.setStatus(ApiStatus.Fail.getVal());
        res.setMessage(msg);
        res.setSys_time(TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss",new Date()));
        return res.getJSON();
    }

    @Override
    public void onPostExecute(SubBaseRtn rtn) {
        super.onPostExecute(rtn);
        try {
            if (rtn!=null) {
                String dd= rtn.getJSON()+"<<";
            }
            if (progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners receive only the result, not the URL or raw body; requestUrl can be read from
        // the task itself.
        if (listener != null) {
            listener.onApiAsyncTaskCompleted(rtn);
        }
        if (cusListener != null) {
            cusListener.onApiAsyncTaskCompleted(rtn);
        }
    }
}
