/*
 * Provides the LogSupport helpers under this package's Logger name.
 */
package app.lib.text.log;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
