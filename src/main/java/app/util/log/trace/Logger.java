/*
 * Gives this package a Logger with every LogSupport helper unchanged.
 */
package app.util.log.trace;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
