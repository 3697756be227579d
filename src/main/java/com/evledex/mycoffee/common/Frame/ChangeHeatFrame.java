/*
 * Builds a write frame whose data byte at index 6 is the given index, then recomputes the checksum
 * over it.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class ChangeHeatFrame implements ISendable {
    private byte[] send;
    public ChangeHeatFrame(int index) {
        this.send = HexUtil.hexStringToBytes("68 01 00 00 02 00 00 6f 16 0D 0A", " ");
        // The cast keeps only the low 8 bits, so 257 is sent as 1.
        send[6] = (byte) index;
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
