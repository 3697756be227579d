/*
 * Builds a write frame whose data area becomes the UTF-8 bytes of the given text; setDataAreaUTF8
 * resizes the frame and rewrites its length field and checksum.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class SendPswFrame implements ISendable {
    private byte[] send;

    public SendPswFrame(String pswStr) {
        this.send = HexUtil.hexStringToBytes("68 01   00   0004  21   03 02 01   6f  16 0D 0A", " ");
        // setDataAreaUTF8 returns a new, resized array, so the result has to be stored back into
        // send.
        send = FrameUtils.setDataAreaUTF8(this.send, pswStr);
    }

    @Override
    public byte[] parse() {
        return this.send;
    }

    @Override
    public void setSendByte(byte[] sendBytes) {
        this.send = sendBytes;
    }

    /**
     * Gives the current frame as hex text through HexUtil.formatHexString.
     */
    public String getFrameStr() {
        return HexUtil.formatHexString(this.send, true);
    }
}
