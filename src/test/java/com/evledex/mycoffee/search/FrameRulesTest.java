/*
 * Checks the roaster protocol's framing as the app's Frame classes produce and read it.
 * assertWellFormed takes apart any outgoing frame byte by byte, and onWire first stamps the count
 * the way SocketTcpService does, so each checksum covers the final bytes. Device frames are built
 * by hand with b, given 0D 0A by withCrLf, and given a checksum by setCS before FrameUtils types,
 * matches or decodes them.
 */
package com.evledex.mycoffee.search;

import com.evledex.mycoffee.common.Frame.ChangWarningTempFrame;
import com.evledex.mycoffee.common.Frame.ChangeCoolingStateFrame;
import com.evledex.mycoffee.common.Frame.ChangeHeatFrame;
import com.evledex.mycoffee.common.Frame.ChangePowerFrame;
import com.evledex.mycoffee.common.Frame.CmdSendReturn;
import com.evledex.mycoffee.common.Frame.FrameUtils;
import com.evledex.mycoffee.common.Frame.GetWarningTempFrame;
import com.evledex.mycoffee.common.Frame.ReadCoolingStateSend;
import com.evledex.mycoffee.common.Frame.ReadHeatStateSend;
import com.evledex.mycoffee.common.Frame.ReadPowerStateSend;
import com.evledex.mycoffee.common.Frame.ReadTempCommonSend;
import com.evledex.mycoffee.common.Frame.ReadTempCountsSend;
import com.evledex.mycoffee.common.Frame.ReadTempsInFrame;
import com.evledex.mycoffee.common.Frame.ReadTimerNum;
import com.evledex.mycoffee.common.Frame.ReadTimerStateSend;
import com.evledex.mycoffee.common.Frame.SendPswFrame;
import com.evledex.mycoffee.common.Frame.SendSsidFrame;
import com.evledex.mycoffee.common.Frame.SettingTimerFrame;
import com.evledex.mycoffee.common.pojo.ReturnFrame;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The frame rules of the roaster protocol as the app's own classes apply them: what goes on the
 * wire, how replies and device commands are told apart, checked and decoded.
 */
public class FrameRulesTest {

    /** 0x68, control, count, L (type + data), type, data, checksum of all earlier bytes, 16 0D 0A. */
    private static void assertWellFormed(String what, byte[] f, int control, int type, byte[] data) {
        assertEquals(what + " start", 0x68, f[0] & 0xff);
        assertEquals(what + " control", control, f[1] & 0xff);
        // Big-endian over bytes 3 and 4, counting the type byte plus data: the stored-temps
        // request with 3 data bytes gives 4.
        assertEquals(what + " length field", data.length + 1, ((f[3] & 0xff) << 8) | (f[4] & 0xff));
        // Six header bytes (start, control, count, two length bytes, type), the data, one checksum
        // byte and the three tail bytes: data plus 10.
        assertEquals(what + " size", data.length + 10, f.length);
        assertEquals(what + " type", type, f[5] & 0xff);
        assertArrayEquals(what + " data", data, Arrays.copyOfRange(f, 6, 6 + data.length));
        int sum = 0;
        // The low byte of the sum of every byte before the checksum, count included, which is why
        // frames are checked only after onWire stamps them.
        for (int i = 0; i < 6 + data.length; i++) sum += f[i] & 0xff;
        assertEquals(what + " checksum", (byte) sum, f[6 + data.length]);
        assertArrayEquals(what + " tail", new byte[]{0x16, 0x0D, 0x0A}, Arrays.copyOfRange(f, f.length - 3, f.length));
    }

    /** The frame as SocketTcpService puts it on the wire: stamped with its count. */
    private static byte[] onWire(ISendable frame, int count) {
        byte[] f = FrameUtils.addFrameCount(frame.parse(), count);
        // Only the low 8 bits fit in byte 2, so counts 255 and 0 are both valid stamps.
        assertEquals(count & 0xff, f[2] & 0xff);
        return f;
    }

    private static byte[] b(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    @Test
    public void everyRequestOfTheAppIsAWellFormedFrameWithReadOrWriteControl() {
        assertWellFormed("temps", onWire(new ReadTempCommonSend(), 1), 0x00, 0x02, b());
        assertWellFormed("power?", onWire(new ReadPowerStateSend(), 2), 0x00, 0x06, b());
        assertWellFormed("heat?", onWire(new ReadHeatStateSend(), 3), 0x00, 0x00, b());
        assertWellFormed("cooling?", onWire(new ReadCoolingStateSend(), 4), 0x00, 0x01, b());
        assertWellFormed("warning?", onWire(new GetWarningTempFrame(), 5), 0x00, 0x03, b());
        assertWellFormed("count?", onWire(new ReadTempCountsSend(), 6), 0x00, 0x04, b());
        assertWellFormed("timer?", onWire(new ReadTimerStateSend(), 7), 0x00, 0x10, b());
        assertWellFormed("seconds?", onWire(new ReadTimerNum(), 8), 0x00, 0x11, b());
        // 300 goes as the big-endian pair 01 2C (1 * 256 + 44), then 126 as one byte.
        assertWellFormed("stored", onWire(new ReadTempsInFrame(300, 126), 9), 0x00, 0x05, b(0x01, 0x2C, 126));
        assertWellFormed("power", onWire(new ChangePowerFrame(0xff), 10), 0x01, 0x06, b(0xff));
        assertWellFormed("heat", onWire(new ChangeHeatFrame(0x00), 11), 0x01, 0x00, b(0x00));
        assertWellFormed("cooling", onWire(new ChangeCoolingStateFrame(new int[]{1, 0}), 12), 0x01, 0x01, b(0x02));
        // 2205 is 0x089D: 8 * 256 + 157.
        assertWellFormed("warning", onWire(new ChangWarningTempFrame(2205), 13), 0x01, 0x03, b(0x08, 0x9D));
        assertWellFormed("timer", onWire(new SettingTimerFrame(2), 14), 0x01, 0x10, b(0x02));
        // Wi-Fi names and passwords go as UTF-8, the length field counting bytes, not characters.
        assertWellFormed("ssid", onWire(new SendSsidFrame("MyCoffeeWiFi"), 255), 0x01, 0x20,
                "MyCoffeeWiFi".getBytes(StandardCharsets.UTF_8));
        // Seven characters but eleven UTF-8 bytes (two 3-byte characters plus five ASCII), so the
        // length field must read 12.
        assertWellFormed("password", onWire(new SendPswFrame("咖啡-pass"), 0), 0x01, 0x21,
                "咖啡-pass".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void repliesAndDeviceCommandsAreToldApartByTheControlCodeAndMatchedOnControlAndType() {
        // A device frame ends at 0x16; the app reads the 5-byte header, then the body length the
        // header gives (type, data, checksum, 0x16), and appends 0D 0A itself.
        byte[] temps = b(0x68, 0x80, 0x07, 0x00, 0x09, 0x02, 0x01, 0x2C, 0x00, 0xFA, 0x03, 0xE8, 0x00, 0xFA, 0, 0x16);
        // The app appends CR LF after reading, so the frame under test looks as the app holds it;
        // setCS then fills the zero placeholder before 0x16.
        byte[] received = withCrLf(temps);
        FrameUtils.setCS(received);
        // With length field 9 the header yields 13 (type, 8 data, checksum, 0x16, CR LF); dropping
        // the CR LF leaves the 11 bytes after the header.
        assertEquals(received.length - 2 - 5, FrameUtils.getDateAndTailLength(Arrays.copyOf(received, 5)) - 2);
        assertEquals(FrameUtils.FRAME_CMD_READ_RETURN, FrameUtils.getFrameType(received));
        // Pairs 01 2C, 00 FA, 03 E8, 00 FA are 300, 250, 1000, 250 in tenths of a degree.
        assertArrayEquals(new float[]{30.0f, 25.0f, 100.0f, 25.0f}, FrameUtils.resoleTemp(received), 0.001f);

        // The reply to a request matches it on (control + 0x80, type), whatever its count.
        ReturnFrame pending = SocketTcpService.changeSendToReturn(new ReadTempCommonSend());
        // The request is sent with a count of its own while the reply carries 0x07, yet they
        // match.
        assertEquals(pending, new ReturnFrame(received));
        // 0x81 is write control 0x01 plus 0x80, the reply to a write; a bare 0x01 from the device
        // is a command.
        assertEquals(FrameUtils.FRAME_CMD_WRITE_RETURN, FrameUtils.getFrameType(b(0x68, 0x81, 0, 0, 1, 0x06)));
        assertEquals(FrameUtils.FRAME_CMD, FrameUtils.getFrameType(b(0x68, 0x01, 0, 0, 1, 0x10)));

        // A bad checksum makes the frame unreadable: no type, no values.
        received[received.length - 4]++;
        // Raising the checksum byte, which sits just before 16 0D 0A, must make the frame read as
        // a checksum error.
        assertEquals(FrameUtils.FRAME_CS_ERROR, FrameUtils.getDataType(received));
        assertNull(FrameUtils.resoleTemp(received));
        // Data of the wrong length is refused too.
        byte[] shortTemps = withCrLf(b(0x68, 0x80, 0x01, 0x00, 0x03, 0x02, 0x01, 0x2C, 0, 0x16));
        // The checksum is valid here, so only the length of 3 (type and a single value) can make
        // the decode give null.
        FrameUtils.setCS(shortTemps);
        assertNull(FrameUtils.resoleTemp(shortTemps));
    }

    @Test
    public void aDeviceCommandIsAcknowledgedWithItsControlCodePlus0x80AndAFreshChecksum() {
        byte[] command = withCrLf(b(0x68, 0x01, 0x05, 0x00, 0x02, 0x10, 0x00, 0, 0x16));
        FrameUtils.setCS(command);
        // A copy goes to the acknowledgement, so the timer state is later read from the command as
        // it was received.
        byte[] ack = new CmdSendReturn(command.clone()).parse();
        assertWellFormed("ack", ack, 0x81, 0x10, b(0x00));
        // The acknowledgement keeps the command's own count, 0x05.
        assertEquals(0x05, ack[2]);
        assertEquals(0, FrameUtils.resoleTimerState(command));
    }

    private static byte[] withCrLf(byte[] frame) {
        // Copies into a longer array, leaving the given frame as it was.
        byte[] f = Arrays.copyOf(frame, frame.length + 2);
        f[frame.length] = 0x0D;
        f[frame.length + 1] = 0x0A;
        return f;
    }
}
