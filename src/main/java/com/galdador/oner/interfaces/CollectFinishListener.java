/*
 * Completion callback for a collect task, reporting success or failure without data.
 */
package com.galdador.oner.interfaces;

public interface CollectFinishListener {
    void onTaskComplete();
    void onTaskFailed();
}
