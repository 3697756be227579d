package com.xuhao.android.libsocket.sdk.bean;

/**
 * Stand-in for OkSocket's OriginalData (not served here): one frame cut by the header protocol,
 * header and body.
 */
public class OriginalData {
    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    /**
     * Header followed by body, in one new array.
     */
    public byte[] getOneFrame() {
        byte[] frame = new byte[headBytes.length + bodyBytes.length];
        System.arraycopy(headBytes, 0, frame, 0, headBytes.length);
        System.arraycopy(bodyBytes, 0, frame, headBytes.length, bodyBytes.length);
        return frame;
    }
}
