/*
 * Downloads raw bytes by GET on a plain Thread rather than an AsyncTask and reports them to a
 * listener on the activity's UI thread. run fetches with a per-request timeout, then posts
 * notifyCompleted through runOnUiThread with the body bytes, or with an empty array when the
 * connection code marks a transport failure. notifyCompleted closes the optional dialog and
 * notifies whichever listener is set; the progress listener also receives the dialog. startAsync
 * starts the thread and returns the task for chaining.
 */
package com.galdador.oner.async.intra;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.common.HttpRequests;

import com.galdador.oner.api.Api;
import com.galdador.oner.enums.ConnStatus;
import com.util.common.model.ConnRst;

public class ApiGetByteTask extends Thread {
    public interface ApiAsyncTaskListener{
        public void onApiAsyncTaskCompleted(String requestUrl,byte[] responseStream);
    }
    public interface ApiAsyncProgTaskListener{
        public void onApiAsyncTaskCompleted(AlertDialog progressDialog,String requestUrl,byte[] responseStream);
    }
    public String tag="ApiPostByteTask";

    public AlertDialog dialog;
    public ApiAsyncTaskListener listener;
    public ApiAsyncProgTaskListener progListener;
    public Activity activity;
    public String url="";
    /**
     * Passed to getBytesTimed; stays 60 unless the constructor taking a progress listener and
     * timeout overrides it.
     */
    public int timeoutSec =60;
    public String requestUrl = "";

    /**
     * Written on the worker thread before the UI runnable is posted, and read inside that
     * runnable.
     */
    public ConnRst connRst;

    public ApiGetByteTask(ApiAsyncTaskListener listener)
    {
        this.listener=listener;
    }

    public ApiGetByteTask(ApiAsyncProgTaskListener listener)
    {
        this.progListener=listener;
    }

    public ApiGetByteTask(AlertDialog progressDialog, Activity activity,String url,ApiAsyncTaskListener listener)
    {
        this(listener);
        this.dialog=progressDialog;
        this.activity=activity;
        this.url=url;
    }

    public ApiGetByteTask(AlertDialog progressDialog, Activity activity,String url,int timeoutSec,ApiAsyncProgTaskListener listener)
    {
        this(listener);
        this.dialog=progressDialog;
        this.activity=activity;
        this.url=url;
        this.timeoutSec =timeoutSec;
    }

    @Override
    public void run() {
        System.gc();
        // Without an activity there is no UI thread to post to, so the thread ends and no listener
        // is called.
        if(activity==null)
            return;

        // Copied when run starts, so it reflects url as set before the thread was started.
        this.requestUrl =this.url;

        if(Api.useProduction) {
            this.connRst = HttpRequests.getBytesTimed(activity, this.requestUrl, this.timeoutSec);
        }else{
            connRst = HttpRequests.getBytesTimed(activity, this.requestUrl, this.timeoutSec);
        }
        String s2=connRst.getResponseCode()+"<<<";
        // Any code outside the five transport-failure codes counts as success, HTTP error codes
        // included, so an error body's bytes are delivered like data.
        if(connRst.getResponseCode()!=ConnStatus.Timeout.getVal()&&connRst.getResponseCode()!=ConnStatus.Cancellation.getVal()&&connRst.getResponseCode()!=ConnStatus.Execution.getVal()&&connRst.getResponseCode()!=ConnStatus.Interrupted.getVal()&&connRst.getResponseCode()!=ConnStatus.NoValidResponseCode.getVal()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyCompleted(connRst.getInputStream());
                }
            });
        }else{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty array rather than null, so listeners detect failure by a length of
                    // 0.
                    notifyCompleted(new byte[0]);
                }
            });
        }
    }

    /**
     * Thread.start executes run on a new thread; as with any Thread, starting the same task twice
     * throws IllegalThreadStateException.
     */
    public ApiGetByteTask startAsync() {
        super.start();
        return this;
    }

    /**
     * Must run on the UI thread because it dismisses the dialog; run posts it through
     * runOnUiThread for that reason.
     */
    public void notifyCompleted(byte[] rtn) {
        try {
            if (rtn!=null) {
                String dd= rtn.length+"<<";
            }
            if (dialog!=null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onApiAsyncTaskCompleted(this.requestUrl,rtn);
        }
        if (progListener != null) {
            progListener.onApiAsyncTaskCompleted(dialog,this.requestUrl, rtn);
        }
    }
}
