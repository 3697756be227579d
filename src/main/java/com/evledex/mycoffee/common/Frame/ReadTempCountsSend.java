/*
 * Wraps an unchanging read request; the template is used byte for byte with no checksum pass, so
 * any edit to it needs a matching checksum edit.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class ReadTempCountsSend implements ISendable{
    private byte[] send;

    public ReadTempCountsSend() {
        this.send = HexUtil.hexStringToBytes("68 00 00 00 01 04 6D 16 0D 0A", " ");
    }

    @Override
    public byte[] parse() {
        return this.send;
    }

    /**
     * Swaps in the given bytes as the frame; no checksum is recalculated.
     */
    @Override
    public void setSendByte(byte[] sendBytes) {
        this.send = sendBytes;
    }
}
