/*
 * Builds a write frame holding the given value at index 6, keeping only its low 8 bits, then
 * recomputes the checksum.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class SettingTimerFrame implements ISendable {
    private byte[] send;

    public SettingTimerFrame(int i) {
        this.send = HexUtil.hexStringToBytes("68 01 00 00 02 10 01 00 16 0D 0A", " ");
        send[6] = (byte) i;
        // Must follow the write to index 6 because the checksum sums that byte.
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
