/*
 * Fetches a JSON list by HTTP GET on an AsyncTask worker and delivers the parsed items, the
 * request URL and the raw body to a listener on the UI thread. doInBackground joins baseUrl with
 * the query string passed as the first execute argument, calls HttpRequests.get, and parses the
 * body with JsonUtil into resultClass items unless the connection code marks a transport failure.
 * The ConnRst is kept in a field because onPostExecute reads its raw body again. Setting
 * cusListener switches to a path that skips the request and parses whatever connRst already holds.
 */
package com.galdador.oner.async.extra;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.common.HttpRequests;
import app.lib.json.JsonUtil;

import com.galdador.oner.base.intra.BaseParam;
import com.galdador.oner.base.extra.BaseRtn;
import com.galdador.oner.enums.ConnStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.common.model.ConnRst;
import com.util.gson.NullStringToEmptyAdapterFactory;

import java.util.ArrayList;
import java.util.List;

public class ApiGetListTask<SubBaseParam extends BaseParam, SubBaseRtn extends BaseRtn> extends AsyncTask<String, Void, List<SubBaseRtn>> {
    public interface ApiAsyncTaskListener{
        public void onApiAsyncTaskCompleted(String url,String response, List<BaseRtn> rtn);
    }
    public interface ApiAsyncTaskCusListener{
        public BaseRtn onApiAsyncTaskDoInBackground();
        public void onApiAsyncTaskCompleted(String url,String response,List<BaseRtn> rtn);
    }
    public String tag="ApiGetListTask";
    public Class<SubBaseRtn> resultClass;

    public ProgressDialog progressDialog;
    public ApiAsyncTaskListener listener;
    public ApiAsyncTaskCusListener cusListener;
    public Context context;
    public String baseUrl="";
    public String url="";
    /**
     * Assigned by doInBackground on the GET path and read on the UI thread in onPostExecute; the
     * cusListener path does not assign it.
     */
    public ConnRst connRst;

    public ApiGetListTask(Class<SubBaseRtn> resultClass,ApiAsyncTaskListener listener)
    {
        this.resultClass=resultClass;
        this.listener=listener;
    }

    public ApiGetListTask(ProgressDialog progressDialog,Context context,String baseUrl, Class<SubBaseRtn> resultClass,ApiAsyncTaskListener listener)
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
    public List<SubBaseRtn> doInBackground(String... strings) {
        // execute needs at least one argument; an empty string sends baseUrl with no query, while
        // base "/items" and "id=3" give "/items?id=3".
        String parameter=strings[0];
        url=baseUrl;
        if(!parameter.isEmpty()){
            url=url+"?"+parameter;
        }

        Gson gson =   new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<SubBaseRtn>()).create();
        // A raw List so whatever JsonUtil.parse returns can be assigned; it stays empty when the
        // request fails or parsing throws.
        List rtn = new ArrayList<SubBaseRtn>();

        if(cusListener!=null){
            // The returned BaseRtn is discarded; the list comes only from the body already held in
            // connRst.
            cusListener.onApiAsyncTaskDoInBackground();
            try {
                rtn = JsonUtil.parse(connRst.getStrInputStream(), resultClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            connRst= HttpRequests.get(context,url);
            String tt2=connRst.getStrInputStream()+"<<<";
            String s2=connRst.getResponseCode()+"<<<";
            // These ConnStatus codes mark a request that produced no real HTTP response; the empty
            // list is returned, so by the list alone a failed request looks like an empty result.
            if(connRst.getResponseCode()==ConnStatus.Timeout.getVal()||connRst.getResponseCode()==ConnStatus.Cancellation.getVal()||connRst.getResponseCode()==ConnStatus.Execution.getVal()||connRst.getResponseCode()==ConnStatus.Interrupted.getVal()||connRst.getResponseCode()==ConnStatus.NoValidResponseCode.getVal()){
                return rtn;
            }{
                try {
                    // Parsing is attempted whatever the HTTP status is, so an error body that
                    // parses as the item type still yields items.
                    rtn = JsonUtil.parse(connRst.getStrInputStream(), resultClass);
                }catch (Exception e){
                    e.printStackTrace();
                    String a="";
                    a=a+e;
                }
            }
        }
        return rtn;
    }

    @Override
    public void onPostExecute(List<SubBaseRtn> rtn) {
        super.onPostExecute(rtn);
        try {
            if (rtn!=null && !rtn.isEmpty()) {
                String dd= rtn.get(0).getJSON()+"<<";
            }
            if (progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The raw body is passed alongside the list, so a listener can inspect a response that
        // failed to parse.
        String res= connRst.getStrInputStream();
        if (listener != null) {
            // The raw cast is needed because List<SubBaseRtn> is not a List<BaseRtn> in Java
            // generics.
            listener.onApiAsyncTaskCompleted(url,res,(List) rtn);
        }
        if (cusListener != null) {
            cusListener.onApiAsyncTaskCompleted(url,res,(List) rtn);
        }
    }
}
