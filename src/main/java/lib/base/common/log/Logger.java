/*
 * LogSupport subclass that adds one helper, returning a StringBuilder that starts with first
 * followed by second.
 */
package lib.base.common.log;

import app.log.LogSupport;

public class Logger extends LogSupport {

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
