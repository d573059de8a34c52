/*
 * Fetches an app's Play Store details page in the background, extracts its current version, and
 * reports the result to a listener on the main thread. The constructor shows the optional progress
 * dialog at once. doInBackground fills the latestVersion field. onPostExecute dismisses the dialog
 * and calls onAppVerGetSucc with a non-empty result, or onAppVerGetFail otherwise. Text next to a
 * "Current Version" label is tried first; a scan of the whole page replaces it when it is not a
 * three-part dotted version.
 */
package com.util.sys;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.common.AppUtils;
import app.log.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import org.jsoup.nodes.Document;

public class AppVer extends AsyncTask<String, String, String> {

    public String latestVersion="";
    public String packageName ="";
    public ProgressDialog progressDialog;
    public OnAppVerListener listener;

    public AppVer(ProgressDialog progressDialog, String packageName, OnAppVerListener listener){
        this.progressDialog = progressDialog;
        this.packageName = packageName;
        this.listener = listener;

        // Any exception from showing the dialog is swallowed, so construction still succeeds.
        try {
            if (this.progressDialog!=null)
                this.progressDialog.show();
        }catch (Exception ignored){}
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public String doInBackground(String... v) {
        // Logger helpers build the URL from the store prefix, the package name and an "&hl=en"
        // suffix; the task's own arguments are ignored.
        String urlUrl = Logger.buildUrl(Logger.prefixUrl("https://play.google.com/store/apps/details?id="), packageName, "&hl=en");
        Document doc=null;
        try {
            doc = Jsoup
                    .connect(urlUrl)
                    .timeout(6000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();
            if (doc!=null) {
                // For each matching label, every sibling's text is written in turn, so the last
                // sibling wins.
                for (Element element : doc.getElementsContainingOwnText("Current Version")) {
                    if (element.siblingElements() != null) {
                        for (Element sub : element.siblingElements()) {
                            latestVersion = sub.text();
                        }
                    }
                }
            }
            // The page scan runs when the text is non-empty but has no dot (e.g. "Varies with
            // device") or does not split into exactly three parts (e.g. "4.2"). "4.2.1" is kept,
            // and an empty result stays empty.
            if (!latestVersion.isEmpty() && !latestVersion.contains(".")){
                searchVersionInDocument(doc);
            }
            else if (!latestVersion.isEmpty() && latestVersion.contains(".") && latestVersion.split("\\.").length!=3){
                searchVersionInDocument(doc);
            }

        } catch (Exception e) {
            e.printStackTrace();
            String errorText = "" + e;
            // If the connection itself failed, doc is still null and the scan does nothing.
            searchVersionInDocument(doc);
        }
        String resultText = latestVersion + "<<";

        return latestVersion;
    }

    /**
     * Keeps the last own text, in document order, made of three dot-separated parts that all pass
     * AppUtils.isNumeric. If nothing matches, latestVersion keeps its earlier value.
     */
    private void searchVersionInDocument(Document doc) {
        if (doc!=null){
            try {
                for (Element element : doc.body().select("*")) {
                    String versionInfo = element.ownText();
                    if (versionInfo.contains(".")){
                        String subStr[] = versionInfo.split("\\.");
                        if (subStr.length == 3 && AppUtils.isNumeric(subStr[0]) && AppUtils.isNumeric(subStr[1]) && AppUtils.isNumeric(subStr[2])){
                            latestVersion = versionInfo;
                        }
                    }
                }
            }catch (Exception e){
                Logger.logError(e, "");
            }
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);

        try {
            if (progressDialog!=null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or "" result counts as failure; either callback is skipped when no listener was
        // given.
        if (result!=null && !result.isEmpty()){
            if (listener!=null)
                listener.onAppVerGetSucc(result);
        }else{
            if (listener!=null)
                listener.onAppVerGetFail();
        }
    }

    public interface OnAppVerListener{
        public void onAppVerGetFail();
        public void onAppVerGetSucc(String newVer);
    }

}
