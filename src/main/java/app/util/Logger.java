/*
 * Offers every LogSupport helper to app.util under the Logger name.
 */
package app.util;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
