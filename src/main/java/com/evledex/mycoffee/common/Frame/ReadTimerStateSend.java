/*
 * Returns a preset read request as-is; no checksum is computed here, so template edits must also
 * update the checksum byte.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class ReadTimerStateSend implements ISendable {
    private byte[] send;

    public ReadTimerStateSend() {
        this.send = HexUtil.hexStringToBytes("68 00 00 00 01 10 79 16 0D 0A", " ");
    }

    @Override
    public byte[] parse() {
        return this.send;
    }

    /**
     * Overwrites the frame with the given bytes and leaves the checksum untouched.
     */
    @Override
    public void setSendByte(byte[] sendBytes) {
        this.send = sendBytes;
    }
}
