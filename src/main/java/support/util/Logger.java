/*
 * Empty subclass of LogSupport; every member comes from LogSupport.
 */
package support.util;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
