/*
 * Runnable carrying a delay, set through a setter that returns the runnable itself.
 */
package com.galdador.oner.interfaces;

public interface PullRunnable extends Runnable {
    PullRunnable setDelayMs(int delayMs);
}
