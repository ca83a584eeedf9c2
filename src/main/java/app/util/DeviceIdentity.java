/*
 * Produces a stable hex id for the device, hashing ANDROID_ID on the first call and storing the
 * result through AccountStore; later calls return the stored value without hashing again.
 */
package app.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device identifier the backend counts devices by.
 */
public final class DeviceIdentity {
    private DeviceIdentity() {
    }

    /**
     * The SHA-256 (hex) of the system's ANDROID_ID, kept in "kids_identity" as deviceId; the
     * ANDROID_ID itself never leaves the phone. "" when the system gives no ANDROID_ID.
     */
    public static String deviceId(Context context) {
        String stored = AccountStore.getPreferences(context).getString("deviceId", "");
        if (stored != null && stored.length() != 0) {
            return stored;
        }
        String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            // Nothing is stored on this path, so a later call tries ANDROID_ID again.
            return "";
        }
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(androidId.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so this rethrow is not expected to run.
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            // %02x formats a Byte as its unsigned value, so -1 gives "ff"; the 32 digest bytes
            // make a 64-character id.
            sb.append(String.format("%02x", b));
        }
        String id = sb.toString();
        AccountStore.setDeviceId(context, id);
        return id;
    }
}
