/*
 * Failure counterpart of the buy/rent load runnable. The same two-level choice, restore flag then
 * Buy or not, picks one of four failure callbacks, and the dialog is dismissed afterwards.
 */
package com.galdador.oner.base;

import com.galdador.oner.enums.RentStatus;

public class RentHisLoadFailRunnable implements Runnable {
    public final BuyRentHisLoadListener listener;

    public RentHisLoadFailRunnable(BuyRentHisLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.restore) {
            // Anything other than RentStatus.Buy, including null, falls to the rent callback.
            if (listener.rentStatus == RentStatus.Buy) {
                listener.view.onRestoreDataFailed_buy();
            } else {
                listener.view.onRestoreDataFailed_rent();
            }
        } else {
            if (listener.rentStatus == RentStatus.Buy) {
                listener.view.onLoadDataFailed_buy();
            } else {
                listener.view.onLoadDataFailed_rent();
            }
        }
        listener.activity.dismissProgDialog();
    }
}
