/*
 * Gives this package a Logger inheriting all LogSupport helpers.
 */
package app.util.debug.log;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
