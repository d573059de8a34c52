/*
 * Generic task result: a typed value on success, nothing on failure.
 */
package com.galdador.oner.interfaces;

public interface TaskListener<T> {
    void onTaskComplete(T result);
    void onTaskFailed();
}
