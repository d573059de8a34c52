/*
 * Makes the LogSupport helpers available as Logger in this package.
 */
package app.support.debug.log;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
