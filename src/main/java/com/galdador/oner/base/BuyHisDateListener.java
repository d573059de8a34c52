/*
 * Receives the outcome of the ReflectiveTask started by BuyHisApiCallback and moves it onto the
 * host activity's UI thread by posting BuyHisDateCompleteRunnable or BuyHisDateFailedRunnable.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnBuyHis_orderDate;

public class BuyHisDateListener implements TaskListener<Void>
{
    public final BuyHisApiCallback callback;
    /**
     * The parsed server reply, which the complete runnable later reads through this field.
     */
    public final RtnBuyHis_orderDate date;

    public BuyHisDateListener(BuyHisApiCallback callback, RtnBuyHis_orderDate date)
    {
        this.callback = callback;
        this.date = date;
    }


    @Override public void onTaskComplete(Void param)
    {
        callback.listener.hostActivity.runOnUiThread(new BuyHisDateCompleteRunnable(BuyHisDateListener.this));
    }
    @Override public void onTaskFailed()
    {
        callback.listener.hostActivity.runOnUiThread(new BuyHisDateFailedRunnable(BuyHisDateListener.this));
    }
}
