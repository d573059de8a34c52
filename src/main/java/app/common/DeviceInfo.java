/*
 * Reads the device's ANDROID_ID and derives a stable UUID from it.
 */
package app.common;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // A UUID derived from the device id, so it stays the same for this device.
    public static String getUuid(Context context) {
        // nameUUIDFromBytes hashes the bytes into a version 3 UUID, so the same id always yields
        // the same UUID.
        return UUID.nameUUIDFromBytes(getDeviceId(context).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
