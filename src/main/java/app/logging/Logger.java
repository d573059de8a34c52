/*
 * Offers every LogSupport helper as Logger within app.logging.
 */
package app.logging;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
