/*
 * Turns a received frame into an outgoing reply by flipping the high bit of its control code and
 * recomputing the checksum.
 */
package com.evledex.mycoffee.common.Frame;

import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class CmdSendReturn implements ISendable {
    private byte[] send;

    public CmdSendReturn(byte[] data) {
        // getCmdReturnFrame edits the passed array and returns that same array, so the caller's
        // buffer changes too.
        send = FrameUtils.getCmdReturnFrame(data);
    }

    @Override
    public byte[] parse() {
        return send;
    }

    @Override
    public void setSendByte(byte[] sendBytes) {
        this.send = sendBytes;
    }
}
