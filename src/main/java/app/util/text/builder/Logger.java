/*
 * Gives this package a Logger carrying all LogSupport helpers.
 */
package app.util.text.builder;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
