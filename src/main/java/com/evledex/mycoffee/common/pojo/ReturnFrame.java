/*
 * Pairs a control code and a data type byte with an optional outgoing sendable payload. One
 * constructor builds an outgoing frame with its payload, and the other reads the two codes from a
 * received byte array. Equality and hashing use only the two codes. So a frame parsed from
 * received bytes equals an outgoing one with the same codes, whatever the payload.
 */
package com.evledex.mycoffee.common.pojo;

import com.evledex.mycoffee.utils.HexUtil;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

public class ReturnFrame {
    private byte needControlCode;
    private byte needDataType;
    private ISendable sendBytes;

    public ReturnFrame(byte needControlCode, byte needDataType, ISendable sendBytes) {
        this.needControlCode = needControlCode;
        this.needDataType = needDataType;
        this.sendBytes = sendBytes;
    }
    /**
     * The array needs at least six bytes, because the control code is read from index 1 and the
     * data type from index 5. sendBytes stays null here.
     */
    public ReturnFrame(byte[] readBytes){
        needControlCode = readBytes[1];
        needDataType = readBytes[5];
    }

    public ISendable getSendAble() {
        return sendBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if (this == obj){
            return true;
        }
        if (this.getClass() != obj.getClass()){
            return false;
        }
        ReturnFrame other = (ReturnFrame)obj;
        if (needControlCode == other.needControlCode  && needDataType == other.needDataType){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = 17;

        // Masking with 0xFF treats each byte as unsigned, so 0x80 adds 128 rather than -128. The
        // hash is 31*(31*17+cc)+dt.
        hash = 31 * hash +(needControlCode & 0xFF) ;
        hash = 31 * hash +(needDataType& 0xFF);
        return hash;

    }

    @Override
    public String toString() {
        return "cc:"+ HexUtil.formatByteString(needControlCode) + "--dt:"+HexUtil.formatByteString(needDataType);
    }
}
