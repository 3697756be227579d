/*
 * Issues random credentials that expire after one hour, records each security token with its
 * expiry, and stores objects by key, computing an uppercase MD5 ETag and a CRC-64 checksum on each
 * put.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/*
 * Part of the stand-in for the app's backend server (not reachable here), a small working
 * replacement on loopback: the image service's temporary credentials (the STS reply) and the
 * objects put with them (the OSS PutObject and GetObject), kept in memory.
 */
class ObjectStore {
    private static final String TAG = "BackendServer";
    private static final long CREDENTIAL_MS = 60 * 60 * 1000L;

    static class Stored {
        final byte[] bytes;
        final String contentType;
        final String etag;
        final long crc64;

        Stored(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = md5Hex(bytes);
            this.crc64 = crc64(bytes);
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** security token -> expiry (epoch ms). */
    private final Map<String, Long> securityTokens = new HashMap<>();
    private final Map<String, Stored> objects = new HashMap<>();

    private String randomText(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    /** Not wrapped in {errno, error, data}: the app reads statusCode and the three keys. */
    synchronized JsonObject issueCredentials() {
        long expires = System.currentTimeMillis() + CREDENTIAL_MS;
        String securityToken = randomText(24);
        securityTokens.put(securityToken, expires);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", 200);
        reply.addProperty("accessKeyId", "STS." + randomText(8));
        reply.addProperty("accessKeySecret", randomText(16));
        reply.addProperty("securityToken", securityToken);
        reply.addProperty("expiration", iso.format(new Date(expires)));
        return reply;
    }

    /**
     * Only the security token's presence and expiry are checked; the access key ID and secret
     * issued with it are never recorded, whereas real OSS verifies each request's signature made
     * with them.
     */
    synchronized boolean validToken(String securityToken) {
        Long expires = securityToken == null ? null : securityTokens.get(securityToken);
        return expires != null && expires > System.currentTimeMillis();
    }

    synchronized Stored put(String key, byte[] bytes, String contentType) {
        Stored stored = new Stored(bytes, contentType);
        objects.put(key, stored);
        System.out.println(TAG + ": stored object " + key + " (" + bytes.length + " bytes)");
        return stored;
    }

    synchronized Stored get(String key) {
        return objects.get(key);
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                s.append(String.format("%02X", x & 0xff));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 in its reflected form (the x-oss-hash-crc64ecma value). */
    static long crc64(byte[] bytes) {
        long crc = -1L;
        for (byte x : bytes) {
            crc ^= x & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
