/*
 * Billing task result: a typed value, or a status and a message on failure.
 */
package com.galdador.oner.interfaces;

public interface IabTaskListener<T> {
    void onTaskComplete(T result);
    void onTaskFailed(String status, String msg);
}
