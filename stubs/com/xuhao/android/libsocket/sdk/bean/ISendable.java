package com.xuhao.android.libsocket.sdk.bean;

/**
 * Stand-in for OkSocket's ISendable (not served here): the bytes one write puts on the socket.
 */
public interface ISendable {
    byte[] parse();

    void setSendByte(byte[] sendBytes);
}
