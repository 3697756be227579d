/*
 * Encodes and decodes the device's byte frames. A frame holds a control code at index 1, a count
 * at index 2, and a 16-bit length field that setDataAreaUTF8 writes to indices 3 and 4. A
 * data-type byte sits at index 5, data starts at index 6, and a checksum follows with three more
 * bytes after it. Decoders call getDataType, which validates the checksum through
 * getDateAndTailLength and getCs, then cut the data with getDataArea and unpack it; most report
 * failure as null or -1. Builders write their bytes first and call setCS last, so the checksum
 * covers the final contents.
 */
package com.evledex.mycoffee.common.Frame;

import com.evledex.mycoffee.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

public class FrameUtils {
    /**
     * Data-type codes matched against the unsigned byte at index 5; each resolver accepts only its
     * own code.
     */
    public static final int TYPE_FRAME_HEATING_SWITCH = 0;
    public static final int TYPE_FRAME_COOLING_SWITCH = 1;
    public static final int TYPE_FRAME_TEMPERATURE_NORMAL = 2;
    public static final int TYPE_FRAME_TEMPERATURE_WARNING = 3;
    public static final int TYPE_FRAME_TEMPERATURES_COUNT = 4;
    public static final int TYPE_FRAME_TEMPERATURES_IN_FRAME = 5;
    public static final int TYPE_FRAME_POWER_STATE = 6;
    public static final int TYPE_FRAME_TIMER_STATE = 16;
    public static final int TYPE_FRAME_TIMER_VALUE = 17;
    public static final int TYPE_FRAME_PSW = 33;
    public static final int TYPE_FRAME_SSID = 32;
    public static final int TEMPERATURES_PER_FRAME_SIZE_MAX = 126;

    /**
     * Frame classes that getFrameType picks from bits of the control code.
     */
    public static final int FRAME_CMD_READ_RETURN = 18;
    public static final int FRAME_CMD = 19;
    public static final int FRAME_CMD_WRITE_RETURN = 20;
    public static final int INDEX_OF_CONTROL_CODE = 1;
    /**
     * Returned by getDataType in place of a type when the checksum fails; every type code is
     * non-negative, so -2 never passes a resolver's type test.
     */
    public static final int FRAME_CS_ERROR = -2;
    public static final int INDEX_OF_DATA_TYPE = 5;
    public static final int INDEX_OF_CS_FROM_END = 3;
    public static final int INDEX_OF_COUNT = 2;

    /**
     * 获取数据类型
     *
     * @param responseFrame
     * @return int: -2==校验错误
     */
    public static int getDataType(byte[] responseFrame) {
        // A null frame, one too short to hold the type byte, or a checksum mismatch all give -2.
        if (!checkCS(responseFrame))
            return FRAME_CS_ERROR;
        // Masked so types 128–255 come back positive rather than as negative bytes.
        return 0xff & responseFrame[INDEX_OF_DATA_TYPE];
    }

    /**
     * 获取控制码
     *
     * @param responseFrame
     * @return
     */
    public static byte getControlCode(byte[] responseFrame) {
        return responseFrame[INDEX_OF_CONTROL_CODE];
    }

    /**
     * 获取帧类别
     *
     * @param responseFrame
     * @return
     */
    public static int getFrameType(byte[] responseFrame) {
        // High bit clear means a command; high bit set with bit 0 set means a write reply;
        // otherwise a read reply. For example, 0x81 gives FRAME_CMD_WRITE_RETURN.
        if ((responseFrame[INDEX_OF_CONTROL_CODE] & 0x80) == 0)
            return FRAME_CMD;
        if ((responseFrame[INDEX_OF_CONTROL_CODE] & 0x01) == 1)
            return FRAME_CMD_WRITE_RETURN;
        return FRAME_CMD_READ_RETURN;

    }

    /**
     * 获取读数据帧的改变控制码、更新校验码后得到的命令帧！可用来直接发送
     *
     * @param responseFrame
     * @return
     */
    public static byte[] getCmdReturnFrame(byte[] responseFrame) {
        // Changes the passed array in place; the mirror flips bit 7, so 0x00 becomes 0x80.
        responseFrame[INDEX_OF_CONTROL_CODE] = getControlCodeMirror(responseFrame[INDEX_OF_CONTROL_CODE]);
        // Recomputed after the control code changes because the sum includes index 1.
        byte cs = getCs(responseFrame);
        responseFrame[responseFrame.length - 1 - INDEX_OF_CS_FROM_END] = cs;
        return responseFrame;
    }

    /**
     * 解析4个温度
     *
     * @param responseFrame
     * @return {@link null}==无效
     */
    public static float[] resoleTemp(byte[] responseFrame) {
        // A checksum failure makes getDataType return -2, so such frames also fail this test.
        if (getDataType(responseFrame) != TYPE_FRAME_TEMPERATURE_NORMAL)
            return null;
        byte[] data = getDataArea(responseFrame);
        if (data == null)
            return null;
        return getCommonTemps(data);
    }

    /**
     * 从数据域获取4个温度
     *
     * @param data
     * @return {@link null}==无效
     */
    private static float[] getCommonTemps(byte[] data) {
        // Anything other than exactly 8 bytes gives null.
        if (data.length != 8)
            return null;
        float[] temps = new float[4];
        for (int i = 0; i < 8; i+=2) {
            // Each value is an unsigned big-endian 16-bit count of tenths: 0x01 0x2C is 300,
            // giving 30.0.
            int value = (0xff & data[i]) << 8;
            value += 0xff & data[i + 1];
            temps[i / 2] = (float) value / 10f;
        }
        return temps;
    }

    /**
     * 解析时间状态
     * @return
     */
    public static int resoleTimerState(byte[] responseFrame) {
        // Gives -1 for a wrong type, a bad checksum, or data that is not exactly one byte;
        // otherwise it gives the byte as 0–255.
        if (getDataType(responseFrame) != TYPE_FRAME_TIMER_STATE)
            return -1;
        byte[] data = getDataArea(responseFrame);
        if (data == null || data.length != 1)
            return -1;
        return data[0]&0xff;
    }
    /**
     * 解析电源状态
     *
     * @param responseFrame
     * @return
     */
    public static int resolePowerState(byte[] responseFrame) {
        if (getDataType(responseFrame) != TYPE_FRAME_POWER_STATE)
            return -1;
        byte[] data = getDataArea(responseFrame);
        if (data == null || data.length != 1)
            return -1;
        return data[0]&0xff;
    }

    /**
     * Same checks and result range as resoleTimerState, for the heating type.
     */
    public static int resoleHeatState(byte[] responseFrame) {
        if (getDataType(responseFrame) != TYPE_FRAME_HEATING_SWITCH)
            return -1;
        byte[] data = getDataArea(responseFrame);
        if (data == null || data.length != 1)
            return -1;
        return data[0]&0xff;
    }

    /**
     * 解析制冷状态
     *
     * @param responseFrame
     * @return int[2] 1=打开 0=关闭 -1=无效
     */
    public static int[] resoleCoolingState(byte[] responseFrame) {
        if (getDataType(responseFrame) != TYPE_FRAME_COOLING_SWITCH)
            return null;
        byte[] data = getDataArea(responseFrame);
        // A wrong type gives null, but the right type with malformed data gives {-1,-1}; a data
        // byte above 3 also leaves both at -1.
        int[] states = new int[]{-1, -1};
        if (data == null || data.length != 1)
            return states;
        // Bit 1 goes to states[0] and bit 0 to states[1], the inverse of ChangeCoolingStateFrame's
        // state[0]*2+state[1].
        switch (data[0]&0xff){
            case 0:
                states[0]=0;states[1]=0;
                break;
            case 1:
                states[0]=0;states[1]=1;
                break;
            case 2:
                states[0]=1;states[1]=0;
                break;
            case 3:
                states[0]=1;states[1]=1;
                break;
        }
        return states;
    }

    public static int resoleTimeNum(byte[] responseFrame) {
        if (getDataType(responseFrame) != TYPE_FRAME_TIMER_VALUE)
            return -1;
        byte[] data = getDataArea(responseFrame);
        if (data == null || data.length != 2)
            return 555;
        // Big-endian unsigned: 0x00 0x3C gives 60.
        return ((data[0]&0xff) << 8)+(data[1]&0xff);
    }

    public static float resoleWarningTemp(byte[] responseFrame) {
        // Reads two data bytes as tenths: 0x01 0x5E is 350, giving 35.0.
        byte[] data = getDataArea(responseFrame);
        if(data == null || data.length!=2)
            return -1;
        return (((data[0]&0xff) << 8)+(data[1]&0xff)) /10f;
    }

    /**
     * 解析温度总个数
     *
     * @param responseFrame
     * @return 0位是总个数,1位是每帧温度个数
     */
    public static int[] resoleTempsCount(byte[] responseFrame) {
        if (getDataType(responseFrame) != TYPE_FRAME_TEMPERATURES_COUNT)
            return null;
        byte[] data = getDataArea(responseFrame);
        if (data == null || data.length != 3)
            return null;

        // The first two bytes form a big-endian total and the third is a per-frame count, so 0x01
        // 0x02 0x7E gives {258, 126}.
        return new int[]{(data[0]&0xff)<<8|(data[1]&0xff),data[2]&0xff};
    }

    /**
     * 获取温度队列
     * @param responseFrame
     * @return List<float[]> 每四个温度一组
     */
    public static List<float[]> resolePerTempsInMachine(byte[] responseFrame) {
        if (getDataType(responseFrame) != TYPE_FRAME_TEMPERATURES_IN_FRAME)
            return null;
        byte[] data = getDataArea(responseFrame);
        if(data == null)
            return null;
        // Bytes beyond a multiple of 8 are dropped, so 17 data bytes yield two groups; each slice
        // is exactly 8 bytes, so getCommonTemps never returns null here.
        int count=data.length/8;//4个温度，8字节
        List<float[]> list = new LinkedList<>();
        for (int i = 0; i < count; i++) {

            byte[] device=new byte[8];
            System.arraycopy(data,i*8,device,0,8);
            list.add(getCommonTemps(device));
        }
        return list;
    }

    private static byte[] getDataArea(byte[] responseFrame) {
        if (responseFrame == null || responseFrame.length <= INDEX_OF_DATA_TYPE)
            return null;
        // The length field counts the type byte plus the data, so the data is field minus 1 bytes
        // starting at index 6. For example, field 2 gives datalength 6 and one data byte. A field
        // of 0 or 1, or data running past the array, gives null.
        int datalength = getDateAndTailLength(responseFrame);
        if (datalength <= 5 || 6 + (datalength - 5) > responseFrame.length)
            return null;
        byte[] dataR = new byte[datalength - 5];
        System.arraycopy(responseFrame, 6, dataR, 0, dataR.length);
        return dataR;
    }

    private static boolean checkCS(byte[] responseFrame) {
        if (responseFrame == null || responseFrame.length <= INDEX_OF_DATA_TYPE)
            return false;
        // The checksum index is field+5, right after the last data byte; field 2 puts it at index
        // 7, summing indices 0–6.
        int csIndex = getDateAndTailLength(responseFrame) - 4 + 5;
        if (csIndex >= responseFrame.length)
            return false;
        return getCs(responseFrame) == responseFrame[csIndex];
    }

    /**
     * 获取校验值
     * @param responseFrame
     * @return
     */
    public static byte getCs(byte[] responseFrame) {
        // Sums unsigned bytes from index 0 up to, but not including, field+5, capped at the array
        // length, and keeps the low 8 bits. The checksum byte and everything after it are left out
        // of the sum.
        byte[] bufCs = new byte[Math.min(getDateAndTailLength(responseFrame) - 4 + 5, responseFrame.length)];
        System.arraycopy(responseFrame, 0, bufCs, 0, bufCs.length);
        int sum = 0;
        for (byte b : bufCs) {
            sum += 0xff & b;
        }
        return (byte) (sum & 0xff);
    }

    /**
     * 获取正文和帧尾的帧长度
     *
     * @param responseFrame
     * @return int 获取正文和帧尾的长度
     */
    public static int getDateAndTailLength(byte[] responseFrame) {
        // Parses characters 6–8 and 8–10 of HexUtil.formatHexString's text as high and low base-16
        // values, then adds 4; "00" and "02" give 6. Text shorter than 10 characters makes
        // substring throw, and non-hex characters make parseInt throw NumberFormatException.
        String frameString = HexUtil.formatHexString(responseFrame);
        String hexLen = frameString.substring(6, 8);
        String hexLenTwo = frameString.substring(8, 10);
        int thousands = Integer.parseInt(hexLen, 16);
        int hundreds = Integer.parseInt(hexLenTwo, 16);
        return thousands * 256 + hundreds + 4;
    }

    public static byte[] addFrameCount(byte[] baseFrame, int count) {
        // Keeps only the low 8 bits of count, so 300 becomes 44, then refreshes the checksum
        // because the sum covers index 2.
        baseFrame[FrameUtils.INDEX_OF_COUNT] = (byte) (count&0xff);
        byte cs = getCs(baseFrame);
        baseFrame[baseFrame.length - 1 - INDEX_OF_CS_FROM_END] = cs;
        return baseFrame;
    }

    public static void setCS(byte[] sendFrame) {
        // Writes to four bytes from the end, so it assumes exactly three bytes follow the checksum
        // and must run after every earlier byte is final.
        byte cs = getCs(sendFrame);
        sendFrame[sendFrame.length - 1 - INDEX_OF_CS_FROM_END] = cs;
    }

    /**
     * 将一个int整数转换为2byte长度的byte[]数组
     * @param number
     * @return
     */
    public static byte[] toByteArray(int number) {
        // Values above 65535 become 0xFF 0xFF; otherwise the high byte comes first, so 300 becomes
        // 0x01, 0x2C.
        if(number>65535)
            number=65535;
        // 将int数据转换为占两个字节的byte数组
        byte[] result = new byte[2];
        result[0] = (byte) (number / 256);// 取最高8位放到0下标
        result[1] = (byte) (number % 256);// 取最低8位放到1下标
        return result;
    }

    /**
     * 将信息以utf-8字符串格式写入数据域
     * @param sendframe
     * @param data
     * @return
     */
    public static byte[] setDataAreaUTF8(byte[] sendframe, String data) {

        // The old data area is replaced by these bytes, while the header, the type byte and the
        // four bytes from the checksum onward are kept.
        byte[] dataByte = data.getBytes(StandardCharsets.UTF_8);
        // Old data size is the length field minus 1; field 4 means 3 old data bytes.
        int length_NoNeedDataTail = getDateAndTailLength(sendframe) - 4 - 1;//去除正文域，得到除尾数据之外不需要复制的数据的长度
        // For example, a 13-byte frame with field 4 and a 5-byte string gives 13-3+5 = 15 bytes.
        int length_of_Sendframe_New = sendframe.length - length_NoNeedDataTail + dataByte.length;
        byte[] newFrame = new byte[length_of_Sendframe_New];
        System.arraycopy(sendframe, 0, newFrame, 0, INDEX_OF_DATA_TYPE + 1);
        System.arraycopy(dataByte, 0, newFrame, INDEX_OF_DATA_TYPE + 1, dataByte.length);
        // Copies the checksum byte and the three after it from their old position, index 6 plus
        // the old data size.
        System.arraycopy(sendframe, length_NoNeedDataTail+INDEX_OF_DATA_TYPE + 1, newFrame, dataByte.length + INDEX_OF_DATA_TYPE + 1, 4);
        // The new field is the string's byte count plus 1 for the type byte, low byte at index 4
        // and high at index 3; 5 bytes gives 0x00 0x06.
        newFrame[INDEX_OF_DATA_TYPE - 1] = (byte) ((dataByte.length + 1) % 256);
        newFrame[INDEX_OF_DATA_TYPE - 2] = (byte) ((dataByte.length + 1) / 256);
        // Runs last because both the length field and the data changed.
        setCS(newFrame);
        return newFrame;
    }

    /**
     * Adding 128 and truncating flips bit 7: 0x01 becomes 0x81 and 0x81 becomes 0x01.
     */
    public static byte getControlCodeMirror(byte controlCode) {
       return (byte)(128+controlCode);
    }
}
