/*
 * Returns the three values given at construction unchanged, and toString lists all three.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

/**
 * Stand-in for EspTouch's result (not served here): success, cancelled, and the device's address.
 */
class EsptouchResult implements IEsptouchResult {
    private final boolean suc;
    private final boolean cancelled;
    private final InetAddress inetAddress;

    EsptouchResult(boolean suc, boolean cancelled, InetAddress inetAddress) {
        this.suc = suc;
        this.cancelled = cancelled;
        this.inetAddress = inetAddress;
    }

    @Override
    public boolean isSuc() {
        return suc;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public InetAddress getInetAddress() {
        return inetAddress;
    }

    @Override
    public String toString() {
        return "EsptouchResult{suc=" + suc + ", cancelled=" + cancelled + ", address=" + inetAddress + "}";
    }
}
