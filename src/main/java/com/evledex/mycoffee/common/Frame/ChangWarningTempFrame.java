/*
 * Builds a write frame from a fixed template, puts a two-byte value into it and fills in the
 * checksum, then exposes the bytes through the socket library's ISendable.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class ChangWarningTempFrame implements ISendable {
    private byte[] send;

    public ChangWarningTempFrame(int warningTemp_int) {
        this.send = HexUtil.hexStringToBytes("68 01 00 00 03  03 02 11  68 16 0d 0a", " ");
        // toByteArray puts the high byte first and clamps above 65535, so 350 becomes 0x01, 0x5E
        // at indices 6 and 7.
        byte[] data = FrameUtils.toByteArray(warningTemp_int);
        send[6]=data[0];
        send[7]=data[1];
        // Runs after the value is written because the checksum sums those bytes.
        FrameUtils.setCS(send);
    }

    @Override
    public byte[] parse() {
        return this.send;
    }

    @Override
    public void setSendByte(byte[] sendBytes) {
        this.send=sendBytes;
    }
}
