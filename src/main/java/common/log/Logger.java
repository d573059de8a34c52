/*
 * Empty subclass of LogSupport; every member comes from LogSupport.
 */
package common.log;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
