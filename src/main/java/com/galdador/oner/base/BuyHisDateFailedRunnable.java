/*
 * Runs on the UI thread when the order-date task fails: it closes the progress dialog and tells
 * the view, using the buy callback for RentStatus.Buy and the rent callback for every other
 * status.
 */
package com.galdador.oner.base;

import com.galdador.oner.enums.RentStatus;

public class BuyHisDateFailedRunnable implements Runnable
{
    public final BuyHisDateListener listener;

    public BuyHisDateFailedRunnable(BuyHisDateListener listener)
    {
        this.listener = listener;
    }


    @Override public void run()
    {
        listener.callback.listener.activity.dismissProgDialog();
        if ( listener.callback.listener.rentStatus == RentStatus.Buy )
            listener.callback.listener.view.onDwnDataFailed_buy();
        else
            listener.callback.listener.view.onDwnDataFailed_rent();
    }
}
