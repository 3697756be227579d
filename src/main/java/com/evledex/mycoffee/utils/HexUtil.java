package com.evledex.mycoffee.utils;

/**
 * Bytes to hex text and back, as the frame code uses them: two upper-case digits per byte.
 */
public class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    /**
     * With addSpace each byte is followed by a space, e.g. "68 00 01 ".
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(formatByteString(b));
            if (addSpace) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static String formatByteString(byte b) {
        return new String(new char[]{DIGITS[(b >> 4) & 0x0f], DIGITS[b & 0x0f]});
    }

    /**
     * Two hex digits per byte, either case; null for null text or an odd count of digits.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hexString.charAt(2 * i), 16);
            int low = Character.digit(hexString.charAt(2 * i + 1), 16);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Drops every separator first, so "68 01   00 0004" reads as 68 01 00 00 04.
     */
    public static byte[] hexStringToBytes(String hexString, String separator) {
        if (hexString == null) {
            return null;
        }
        return hexStringToBytes(hexString.replace(separator, ""));
    }

    /**
     * The low 16 bits of value, high byte first: 300 gives {0x01, 0x2C}.
     */
    public static byte[] intToByte2(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
