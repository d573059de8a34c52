/*
 * Empty subclass of LogSupport; every member comes from LogSupport.
 */
package lib.text;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
