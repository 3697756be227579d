package com.espressif.iot.esptouch;

import java.net.InetAddress;

/**
 * Stand-in for EspTouch's IEsptouchResult (not served here): one device that took the Wi-Fi
 * credentials (its address), or a failed or cancelled run.
 */
public interface IEsptouchResult {
    boolean isSuc();

    boolean isCancelled();

    InetAddress getInetAddress();
}
