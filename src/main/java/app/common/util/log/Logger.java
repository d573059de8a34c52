/*
 * Gives this package a Logger that inherits every LogSupport helper unchanged.
 */
package app.common.util.log;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
