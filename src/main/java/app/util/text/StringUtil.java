/*
 * Forwards the case-insensitive contains check to AppUtils with arguments unchanged.
 */
package app.util.text;

import app.common.AppUtils;

public class StringUtil {

    public static boolean containsIgnoreCase(String source, String dest) {
        return AppUtils.containsIgnoreCase(source, dest);
    }
}
