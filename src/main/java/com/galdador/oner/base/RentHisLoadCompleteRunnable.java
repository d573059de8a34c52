/*
 * Gives a loaded buy or rent history list to the view on the UI thread. One of four callbacks is
 * chosen by the restore flag and by whether rentStatus is Buy.
 */
package com.galdador.oner.base;

import com.galdador.oner.enums.RentStatus;

import java.util.List;

public class RentHisLoadCompleteRunnable implements Runnable {
    public final BuyRentHisLoadListener listener;
    public final List beanList;

    public RentHisLoadCompleteRunnable(BuyRentHisLoadListener listener, List beanList) {
        this.listener = listener;
        this.beanList = beanList;
    }

    @Override
    public void run() {
        // For example, restore true with Buy calls onRestoreDataComplete_buy. Restore false with
        // any non-Buy status, including null, calls onLoadDataComplete_rent.
        if (listener.restore) {
            if (listener.rentStatus == RentStatus.Buy) {
                listener.view.onRestoreDataComplete_buy(beanList, listener.fragment);
            } else {
                listener.view.onRestoreDataComplete_rent(beanList, listener.fragment);
            }
        } else {
            if (listener.rentStatus == RentStatus.Buy) {
                listener.view.onLoadDataComplete_buy(beanList, listener.fragment);
            } else {
                listener.view.onLoadDataComplete_rent(beanList, listener.fragment);
            }
        }
        // The dialog is closed after whichever callback ran.
        listener.activity.dismissProgDialog();
    }
}
