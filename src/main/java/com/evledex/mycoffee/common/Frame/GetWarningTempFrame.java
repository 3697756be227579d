/*
 * Builds a fixed read request from a template and fills its checksum with setCS at construction;
 * parse returns that same array on every call.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class GetWarningTempFrame implements ISendable {
    private byte[] send;

    public GetWarningTempFrame() {
        this.send = HexUtil.hexStringToBytes("68 00 00 00 01 03 68 16 0D 0A", " ");
        FrameUtils.setCS(this.send);
    }

    @Override
    public byte[] parse() {
        return this.send;
    }

    @Override
    public void setSendByte(byte[] sendBytes) {
        this.send = sendBytes;
    }
}
