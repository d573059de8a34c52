/*
 * Exposes LogSupport's helpers under this package's Logger name.
 */
package app.util.text.log;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
