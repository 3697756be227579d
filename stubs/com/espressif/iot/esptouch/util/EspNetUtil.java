package com.espressif.iot.esptouch.util;

/**
 * Stand-in for EspTouch's EspNetUtil (not served here): a BSSID such as "aa:bb:cc:dd:ee:ff" to its
 * six bytes. A missing BSSID gives no bytes.
 */
public class EspNetUtil {
    public static byte[] parseBssid2bytes(String bssid) {
        if (bssid == null) {
            return new byte[0];
        }
        String[] parts = bssid.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
