/*
 * Task result: a typed value, or an error message on failure.
 */
package com.galdador.oner.interfaces;

public interface TaskErrListener<T> {
    void onTaskComplete(T result);
    void onTaskFailed(String errMsg);
}
