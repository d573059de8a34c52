/*
 * Performs an HTTP GET on an AsyncTask worker, parses the JSON body into one resultClass object
 * and reports it, with the URL and raw body, to a listener on the UI thread. Every outcome yields
 * an object: doInBackground starts from a failure result built by getApiFailJson, returns a
 * no-network failure when the connection code marks a transport error, and substitutes a failure
 * carrying the error text when parsing or status-setting throws. STATUS and MESSAGE of a parsed
 * result are set from the HTTP code rather than taken from the body. Messages come from string
 * resources, so context must be set.
 */
package com.galdador.oner.async.extra;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.common.HttpRequests;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.base.BaseModel;
import com.galdador.oner.base.intra.BaseParam;
import com.galdador.oner.base.extra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.ConnStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.common.model.ConnRst;
import com.util.gson.NullStringToEmptyAdapterFactory;

public class ApiGetTask<SubBaseParam extends BaseParam, SubBaseRtn extends BaseRtn> extends AsyncTask<String, Void, SubBaseRtn> {
    public interface ApiAsyncTaskListener{
        public void onApiAsyncTaskCompleted(String url,String response,BaseRtn rtn);
    }
    public interface ApiAsyncTaskCusListener{
        public BaseRtn onApiAsyncTaskDoInBackground();
        public void onApiAsyncTaskCompleted(String url,String response,BaseRtn rtn);
    }
    public String tag="ApiGetTask";
    /**
     * Must be a BaseRtn subtype Gson can build from JSON, because every failure result is a plain
     * BaseRtn reserialised into this type.
     */
    public Class<SubBaseRtn> resultClass;

    public ProgressDialog progressDialog;
    public ApiAsyncTaskListener listener;
    public ApiAsyncTaskCusListener cusListener;
    public Context context;
    public String baseUrl="";
    public String url="";
    public ConnRst connRst;

    public ApiGetTask(Class<SubBaseRtn> resultClass,ApiAsyncTaskListener listener)
    {
        this.resultClass=resultClass;
        this.listener=listener;
    }

    public ApiGetTask(ProgressDialog progressDialog, Context context, String baseUrl, Class<SubBaseRtn> resultClass, ApiAsyncTaskListener listener)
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

    @Override
    public SubBaseRtn doInBackground(String... strings) {
        String parameter=strings[0];
        url=baseUrl;
        if(!parameter.isEmpty()){
            url=url+"?"+parameter;
        }

        Gson gson =   new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SubBaseRtn>()).create();
        // Failure result prepared up front so rtn is non-null even if no branch below replaces it;
        // context.getString needs the context that only the dialog constructor sets.
        SubBaseRtn rtn = gson.fromJson(getApiFailJson(context.getString(R.string.sys_error)), resultClass);

        if(cusListener!=null){
            // The listener supplies a ready model instead of a network call; it is round-tripped
            // through JSON so its fields land in resultClass, and a null model makes getJSON
            // throw, falling back to a system-error result.
            BaseModel json=cusListener.onApiAsyncTaskDoInBackground();
            try {
                rtn= gson.fromJson(json.getJSON(), resultClass);
            }catch (Exception e){
                e.printStackTrace();
                rtn= gson.fromJson(getApiFailJson(context.getString(R.string.sys_error)), resultClass);
            }
        }else{
            // Only this path assigns connRst, which onPostExecute reads afterwards.
            connRst= HttpRequests.get(context,url);
            String tt2=connRst.getStrInputStream()+"<<<";
            String s2=connRst.getResponseCode()+"<<<";
            // These codes mean no real HTTP response arrived, so a no-network failure is returned
            // without attempting to parse.
            if(connRst.getResponseCode()==ConnStatus.Timeout.getVal()||connRst.getResponseCode()==ConnStatus.Cancellation.getVal()||connRst.getResponseCode()==ConnStatus.Execution.getVal()||connRst.getResponseCode()==ConnStatus.Interrupted.getVal()||connRst.getResponseCode()==ConnStatus.NoValidResponseCode.getVal()){
                SubBaseRtn response= gson.fromJson(getApiFailJson(context.getString(R.string.no_network)), resultClass);
                return response;
            }{
                try {
                    rtn= gson.fromJson(connRst.getStrInputStream(), resultClass);
                    // A body that parses is marked Success when the HTTP code is 2xx, overriding
                    // the status the server sent, and Fail otherwise. An empty body makes fromJson
                    // return null, so setSTATUS throws and the catch produces a fail result.
                    if(connRst.getResponseCode()<200||connRst.getResponseCode()>=300){
                        rtn.setSTATUS(ApiStatus.Fail.getVal());
                        rtn.setMESSAGE(context.getString(R.string.sys_error));
                    }else{
                        rtn.setSTATUS(ApiStatus.Success.getVal());
                        rtn.setMESSAGE(context.getString(R.string.success));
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
     * Builds the JSON of a plain BaseRtn with STATUS Fail and the given message; callers parse it
     * into resultClass so the failure has the caller's type.
     */
    private String getApiFailJson(String msg)
    {
        BaseRtn res=new BaseRtn();
        res.setSTATUS(ApiStatus.Fail.getVal());
        res.setMESSAGE(msg);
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
        // The raw body goes to the listener next to the result, so it sees what the server sent
        // even when a failure result replaced the parsed one.
        String res= connRst.getStrInputStream();
        if (listener != null) {
            listener.onApiAsyncTaskCompleted(url,res,rtn);
        }
        if (cusListener != null) {
            cusListener.onApiAsyncTaskCompleted(url,res,rtn);
        }
    }
}
