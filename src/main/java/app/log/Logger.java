/*
 * Gives the LogSupport helpers a Logger name within app.log itself.
 */
package app.log;

public class Logger extends LogSupport {
}
