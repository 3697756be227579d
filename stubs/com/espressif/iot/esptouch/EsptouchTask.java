package com.espressif.iot.esptouch;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for EspTouch's EsptouchTask (not served here): hands the SSID, BSSID and password to
 * the device over UDP on the discovery address and returns the devices that answer.
 *
 * Datagram (UDP port 17888, the discovery port; sent to the target address, by default the
 * broadcast address of the phone's Wi-Fi network: its IP with the last octet 255), resent every
 * 2 s for up to 10 s:
 *   "ESPTOUCH" (8 ASCII bytes), then three fields, each one length byte followed by that many
 *   bytes: SSID (UTF-8), BSSID (6 bytes, or none), password (UTF-8).
 * A device that takes them answers from its own address with "ESPTOUCHOK" followed by its 8-char
 * sn (ASCII); the answer's source address is the result's InetAddress.
 */
public class EsptouchTask implements IEsptouchTask {
    private static final String TAG = "EsptouchTask";
    public static final int PORT = 17888;
    public static final String REQUEST_MAGIC = "ESPTOUCH";
    public static final String REPLY_MAGIC = "ESPTOUCHOK";
    private static final int RESEND_MILLIS = 2000;
    private static final int TIMEOUT_MILLIS = 10000;

    private final byte[] ssid;
    private final byte[] bssid;
    private final byte[] password;
    private final InetAddress targetAddress;
    private final Context context;
    private volatile IEsptouchListener listener;
    private volatile boolean interrupted;
    private DatagramSocket socket;

    /**
     * @param targetAddress where the datagram goes; null for the broadcast address of the phone's
     *                      Wi-Fi network, read from context's WifiManager.
     */
    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, InetAddress targetAddress, Context context) {
        this.ssid = apSsid;
        this.bssid = apBssid == null ? new byte[0] : apBssid;
        this.password = apPassword;
        this.targetAddress = targetAddress;
        this.context = context;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        Set<InetAddress> answered = new HashSet<>();
        try {
            DatagramSocket datagramSocket = new DatagramSocket();
            synchronized (this) {
                socket = datagramSocket;
            }
            InetAddress target = targetAddress != null ? targetAddress : wifiBroadcastAddress();
            byte[] request = buildRequest();
            byte[] buffer = new byte[64];
            long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
            while (!interrupted && results.size() < expectTaskResultCount && System.currentTimeMillis() < end) {
                Log.i(TAG, "sending credentials to " + target.getHostAddress() + ":" + PORT);
                datagramSocket.send(new DatagramPacket(request, request.length, target, PORT));
                long resendAt = Math.min(end, System.currentTimeMillis() + RESEND_MILLIS);
                try {
                    long wait;
                    while (results.size() < expectTaskResultCount
                            && (wait = resendAt - System.currentTimeMillis()) > 0) {
                        datagramSocket.setSoTimeout((int) wait);
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        datagramSocket.receive(packet);
                        String reply = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                        if (!reply.startsWith(REPLY_MAGIC) || !answered.add(packet.getAddress())) {
                            continue;
                        }
                        // Named by its own address text, so getHostName() does no lookup.
                        InetAddress device = InetAddress.getByAddress(packet.getAddress().getHostAddress(),
                                packet.getAddress().getAddress());
                        Log.i(TAG, "device " + reply.substring(REPLY_MAGIC.length()) + " answered from " + device.getHostAddress());
                        IEsptouchResult result = new EsptouchResult(true, false, device);
                        results.add(result);
                        IEsptouchListener l = listener;
                        if (l != null) {
                            l.onEsptouchResultAdded(result);
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // resend
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "ended: " + e);
        } finally {
            synchronized (this) {
                if (socket != null) {
                    socket.close();
                }
            }
        }
        if (results.isEmpty()) {
            results.add(new EsptouchResult(false, interrupted, null));
        }
        return results;
    }

    @Override
    public void interrupt() {
        interrupted = true;
        synchronized (this) {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private InetAddress wifiBroadcastAddress() throws IOException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return InetAddress.getByName((ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + ".255");
    }

    private byte[] buildRequest() {
        byte[] magic = REQUEST_MAGIC.getBytes(StandardCharsets.US_ASCII);
        byte[] request = new byte[magic.length + 3 + ssid.length + bssid.length + password.length];
        System.arraycopy(magic, 0, request, 0, magic.length);
        int off = magic.length;
        for (byte[] field : new byte[][]{ssid, bssid, password}) {
            request[off++] = (byte) field.length;
            System.arraycopy(field, 0, request, off, field.length);
            off += field.length;
        }
        return request;
    }
}
