/*
 * Provides a constant read request taken directly from its template; since setCS is never called,
 * the template's checksum byte has to stay consistent with its other bytes.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class ReadTempCommonSend implements ISendable{
    private byte[] sendByte;

    public ReadTempCommonSend() {
        this.sendByte = HexUtil.hexStringToBytes("68 00 00 00 01 02 6B 16 0D 0A", " ");
    }

    /**
     * Every call returns the same array instance rather than a copy.
     */
    @Override
    public byte[] parse() {
        return this.sendByte;
    }

    @Override
    public void setSendByte(byte[] sendBytes) {
        this.sendByte = sendBytes;
    }
}
