/*
 * Exposes every LogSupport helper under this package's Logger name, unchanged.
 */
package app.support.internal.log;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
