/*
 * Builds a read request that names a start position and a group count, then writes the checksum
 * directly at four bytes from the end.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class ReadTempsInFrame implements ISendable {
    private byte[] send;
    private int frameLength = 14;
    private int start;
    private int groups;

    public ReadTempsInFrame(int start, int groups) {
        this.start = start;
        this.groups = groups;
        this.send = HexUtil.hexStringToBytes("68 00 00 00 04 05 0010 20 6D 16 0D 0A", " ");
        // intToByte2 supplies the two bytes of start for indices 6 and 7, and only the low 8 bits
        // of groups go to index 8.
        send[6] = HexUtil.intToByte2(start)[0];
        send[7] = HexUtil.intToByte2(start)[1];
        send[8] = (byte) groups;
        // Same position setCS would use; it is computed after indices 6–8 are set because the sum
        // covers them.
        byte cs = FrameUtils.getCs(send);
        send[send.length - 1 - 3] = cs;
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
