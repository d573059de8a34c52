/*
 * Empty subclass of LogSupport; every member comes from LogSupport.
 */
package shared.core.common.log;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
