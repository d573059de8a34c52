/*
 * Top-up result: the purchase and a message, or a purchase tag and a message on failure.
 */
package com.galdador.oner.interfaces;

public interface IabTopupTaskListener<A, B> {
    void onTaskComplete(A purchase, B msg);
    void onTaskFailed(String purchaseTag, String msg);
}
