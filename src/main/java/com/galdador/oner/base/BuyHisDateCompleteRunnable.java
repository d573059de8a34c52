/*
 * Runs on the UI thread after the order-date task succeeds. It round-trips the stored reply
 * through Gson to read it as a BuyHisOrderDateItem, then passes its data to the view's buy or rent
 * callback, unless the cancel flag has been set.
 */
package com.galdador.oner.base;

import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.google.gson.Gson;

public class BuyHisDateCompleteRunnable implements Runnable
{
    public final BuyHisDateListener listener;

    public BuyHisDateCompleteRunnable(BuyHisDateListener listener)
    {
        this.listener = listener;
    }


    @Override public void run()
    {
        Gson gson = new Gson();
        // Serializing and then parsing copies the reply's fields into BuyHisOrderDateItem wherever
        // their JSON names match.
        String json = gson.toJson(listener.date);

        // 解包
        BuyHisOrderDateItem buyHisDateItem = gson.fromJson(json, BuyHisOrderDateItem.class);
        // The flag is checked again here, after the task ran, so a cancel set in the meantime
        // stops delivery to the view.
        if ( (Boolean) listener.callback.listener.ref.get() )
            return;

        // Every rentStatus other than Buy goes to the rent callback.
        if ( listener.callback.listener.rentStatus == RentStatus.Buy )
            listener.callback.listener.view.onDwnDataComplete_buy(buyHisDateItem.getData(), listener.callback.listener.fragment);
        else
            listener.callback.listener.view.onDwnDataComplete_rent(buyHisDateItem.getData(), listener.callback.listener.fragment);
    }
}
