/*
 * Forwards to DeviceInfo.getUuid, so both give the same UUID.
 */
package app.device.id;

import android.content.Context;

import app.common.DeviceInfo;

public class DeviceIdUtil {

    public static String getUuid(Context context) {
        return DeviceInfo.getUuid(context);
    }
}
