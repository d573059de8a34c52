/*
 * Runs a caller-supplied computation on an AsyncTask worker thread and hands its typed result back
 * on the UI thread. doInBackground first builds a default result by parsing BaseRtn's JSON into
 * resultClass with Gson, then lets whichever listener is set replace it. onPostExecute closes the
 * optional progress dialog and passes the result on. Constructors that take a dialog show it as
 * soon as the task is built, before execute is called.
 */
package com.galdador.oner.async;

import android.content.Context;
import android.os.AsyncTask;

import app.widget2.FrameProgressDialog;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.gson.NullStringToEmptyAdapterFactory;

public class CusAsyncTask<T> extends AsyncTask<String, Void, T> {
    public String tag="CusAsyncTask";
    /**
     * Target type for the default result; when null, doInBackground starts from null instead.
     */
    public Class<T> resultClass;
    public FrameProgressDialog progressDialog;
    public Context context;
    /**
     * Each constructor sets only one of listener and progListener; if both were assigned,
     * progListener's result wins in doInBackground and both are notified.
     */
    public CusAsyncTask.TaskListener<T> listener;
    public CusAsyncTask.ProgTaskListener<T> progListener;

    public CusAsyncTask(Class<T> resultClass,TaskListener listener)
    {
        this.resultClass=resultClass;
        this.listener=listener;
    }

    public CusAsyncTask(Class<T> resultClass,ProgTaskListener listener)
    {
        this.resultClass=resultClass;
        this.progListener=listener;
    }

    public CusAsyncTask(FrameProgressDialog progressDialog,Context context, Class<T> resultClass,TaskListener listener)
    {
        this(resultClass,listener);
        this.progressDialog=progressDialog;
        this.context=context;
        // Any exception from show is swallowed, so building the task never fails because of the
        // dialog.
        try {
            if (this.progressDialog!=null) {
                this.progressDialog.show();
            }
        }catch (Exception e){
        }
    }
    public CusAsyncTask(FrameProgressDialog progressDialog,Context context, Class<T> resultClass,ProgTaskListener listener)
    {
        this(resultClass,listener);
        this.progressDialog=progressDialog;
        this.context=context;
        try {
            if (this.progressDialog!=null) {
                this.progressDialog.show();
            }
        }catch (Exception e){

        }
    }

    private String getDefaultJson()
    {
        BaseRtn baseRtn= new BaseRtn();
        return baseRtn.getJSON();
    }

    @Override
    public T doInBackground(String... strings) {
        Gson gson =   new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<T>()).create();
        T res=null;
        if (resultClass!=null) {
            // This default survives only when neither listener is set, since either listener's
            // result overwrites it below.
            res = gson.fromJson(getDefaultJson(), resultClass);
        }
        if(listener!=null)
        {
            res=listener.onTaskDoInBackground();
        }
        if(progListener!=null)
        {
            res=progListener.onTaskDoInBackground();
        }
        return res;
    }

    @Override
    public void onPostExecute( T res) {
        super.onPostExecute(res);
        try {
            // Only the TaskListener variant dismisses the dialog here; a ProgTaskListener receives
            // the dialog in onTaskCompleted and is left to close it.
            if (listener!=null&&progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onTaskCompleted(res);
        }
        if (progListener != null) {
            progListener.onTaskCompleted(progressDialog,res);
        }
    }

    public interface TaskListener<T> {
        public T onTaskDoInBackground();
        public void onTaskCompleted(T t);
    }
    public interface ProgTaskListener<T> {
        public T onTaskDoInBackground();
        public void onTaskCompleted(FrameProgressDialog progressDialog,T t);
    }
}
