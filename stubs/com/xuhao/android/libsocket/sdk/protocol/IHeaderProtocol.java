package com.xuhao.android.libsocket.sdk.protocol;

import java.nio.ByteOrder;

/**
 * Stand-in for OkSocket's IHeaderProtocol (not served here): the reader takes getHeaderLength()
 * bytes, then getBodyLength(header, order) more, and hands both on as one frame.
 */
public interface IHeaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
