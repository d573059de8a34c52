/*
 * Sends the top-up verification for an in-app purchase once an auth string is ready.
 * onTaskComplete reads buy_id from the purchase's payload JSON and fills a ParamTopup with it,
 * stored account data, the purchase's generated JSON and device details. It posts the request on
 * an ApiPostThread whose reply goes to TopupApiCallback, then waits for that thread to end. If the
 * auth step fails, onTaskFailed reports SysTimeErr to the top-up listener instead.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import com.util.iab.Purchase;
import app.util.text.log.Logger;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.BuyErr;
import com.galdador.oner.enums.BuyType;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.interfaces.IabTaskListener;
import com.galdador.oner.interfaces.IabTopupTaskListener;
import com.galdador.oner.model.IabPayload;
import com.galdador.oner.model.param.ParamTopup;
import com.galdador.oner.model.rtn.RtnTopup;
import com.google.gson.Gson;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class TopupVerifyListener implements IabTaskListener<String>
{
    public final BaseTaskActivity activity;
    /**
     * Receives the final outcome, either from TopupApiCallback or from onTaskFailed in this class.
     */
    public final IabTopupTaskListener topupListener;
    /**
     * Supplies the payload JSON, the generated JSON and the tag; the tag also travels with the
     * request parameters.
     */
    public final Purchase purchase;
    public final Activity hostActivity;

    public TopupVerifyListener(BaseTaskActivity activity, IabTopupTaskListener topupListener, Purchase purchase, Activity hostActivity)
    {
        this.activity = activity;
        this.topupListener = topupListener;
        this.purchase = purchase;
        this.hostActivity = hostActivity;
    }


    @Override
    public void onTaskComplete(String auth)
    {
        Logger.logStart("exeIabVerifyPayload getSystimeByThread onTaskComplete ").append(purchase.getTag()).toString();

        Gson gson = new Gson();
        // The payload must be JSON with a buy_id field; a null or empty payload gives a null pl,
        // and reading pl.buy_id then throws NullPointerException.
        IabPayload pl = gson.fromJson(purchase.getPayloadJson(), IabPayload.class);

        ParamTopup topup = new ParamTopup();

        topup.setAuth(auth);
        topup.setAuth_type(SysPrefer.getAuthType(activity.getContext()));
        topup.setAccount(SysPrefer.getAccount(activity.getContext()));
        topup.setGid(SysPrefer.getGid(activity.getContext()));
        topup.setMember_token(SysPrefer.getMemberToken(activity.getContext()));

        topup.setBuy_id(pl.buy_id);
        // The buy type is sent as the decimal text of the value of BuyType.Topup.
        topup.setBuy_type(String.valueOf(BuyType.Topup.getVal()));
        topup.setGoogle_gen_json(purchase.getGoogleGenJson());
        topup.setLang(SettLang.getName(SysPrefer.getSettLang(activity.getContext())));
        topup.setMobile_type(PageUtil.getEncodedDeviceName());
        topup.setOs_ver(Build.VERSION.RELEASE);
        topup.setApi_ver("1.0");
        topup.setApp_ver(PageUtil.getVersionName(activity.getContext()));

        String requestLog = "http: " + topup.getJSON();
        String tokenLog = "http: " + purchase.getPurchaseToken();

        // The thread returned by execute is the one joined below.
        Thread apiPostThread = new
                ApiPostThread<>(
                activity.getProgDialog(), hostActivity,
                Api.getBuyMat0402Url(activity.getContext()), RtnTopup.class,
                new TopupApiCallback(this))
                .setParams(new BaseIptParam(topup.getJSON()).getIptParam(), purchase.getTag())
                .execute();

        try
        {
            // join blocks the calling thread until the posting thread ends, so onTaskComplete
            // returns only after the request is finished.
            apiPostThread.join();
        }
        catch (InterruptedException e)
        {
            // On interrupt the stack trace is printed and the method returns without waiting any
            // longer.
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskFailed(String purchaseTag, String msg)
    {
        // Whatever the cause of the failure, the listener receives BuyErr.SysTimeErr together with
        // the given message.
        topupListener.onTaskFailed(BuyErr.SysTimeErr.getVal(), msg);
        String failLog = "exeIabVerifyPayload getSystimeByThread onTaskFailed " + purchase.getTag();
    }
}
