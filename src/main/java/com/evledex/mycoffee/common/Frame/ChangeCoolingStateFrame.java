/*
 * Packs a two-flag cooling state into one data byte of a write frame, then recomputes the checksum
 * so it covers that byte.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class ChangeCoolingStateFrame implements ISendable{
    private byte[] send;
    public ChangeCoolingStateFrame(int[] state) {
        this.send = HexUtil.hexStringToBytes("68 01 00 00 02 01 00 6f 16 0D 0A", " ");
        // Packed as state[0]*2+state[1], so {1,0} gives 2 and {1,1} gives 3; resoleCoolingState
        // decodes the same mapping.
        int stateInt=state[0]*2+state[1];
        send[6] = (byte) stateInt;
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
