/*
 * Inherits LogSupport and adds concat(text, value), which logs through debug.
 */
package app.support.base.log;

import app.log.LogSupport;

public class Logger extends LogSupport {

    public static void concat(String text, String value) { debug(text, value); }
}
