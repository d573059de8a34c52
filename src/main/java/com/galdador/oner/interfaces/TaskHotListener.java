/*
 * Task result delivering the day, week and month data together, or failure.
 */
package com.galdador.oner.interfaces;

public interface TaskHotListener<A, B, C> {
    void onTaskComplete(A day, B week, C month);
    void onTaskFailed();
}
