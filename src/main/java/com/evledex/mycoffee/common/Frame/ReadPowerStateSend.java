/*
 * Holds one fixed read request built at construction; the bytes are sent as written, because no
 * checksum is computed here.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class ReadPowerStateSend implements ISendable {
    private byte[] send;

    @Override
    public byte[] parse() {
        return this.send;
    }

    /**
     * The new array replaces the frame without any checksum recomputation.
     */
    @Override
    public void setSendByte(byte[] sendBytes) {
        this.send = sendBytes;
    }

    public ReadPowerStateSend() {
        this.send = HexUtil.hexStringToBytes("68 00 00 00 01 06 6f 16 0d 0a", " ");
    }
}
