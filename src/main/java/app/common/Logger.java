/*
 * Makes the LogSupport helpers callable as Logger from app.common.
 */
package app.common;

import app.log.LogSupport;

public class Logger extends LogSupport {
}
