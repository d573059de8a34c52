/*
 * Empty subclass of LogSupport; every member comes from LogSupport.
 */
package lib.log;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
