/*
 * Single completion callback for a task with no failure path.
 */
package com.galdador.oner.interfaces;

public interface TaskNoErrListener {
    void onTaskComplte();
}
