/*
 * Forwards the connectivity check to AppUtils, so both answer the same way.
 */
package app.device.network;

import android.content.Context;

import app.common.AppUtils;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        return AppUtils.isNetworkConnected(context);
    }
}
