/*
 * Makes the LogSupport helpers reachable as Logger from this package.
 */
package app.util.log.core;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
