package com.evledex.mycoffee.search;

import android.os.Looper;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.common.EventBus.ConnectEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.Frame.FrameUtils;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.search.Service.SocketTcpService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SocketTcpService against a device of the test's own on loopback: an unanswered request is resent
 * every 3 s and the connection dropped at 12 s; frames that answer nothing drop it after four in a
 * row, while a device command is acknowledged and breaks the streak.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketTcpServiceTest {
    private ServerSocket server;
    private volatile Socket device;
    /** Every frame the app wrote to the device, in order. */
    private final List<byte[]> received = new CopyOnWriteArrayList<>();
    private final List<ConnectEvent> events = new CopyOnWriteArrayList<>();
    private volatile boolean closedByApp;

    /** Hears the connection events the service posts. */
    public class Listener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onConnect(ConnectEvent event) {
            events.add(event);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::serve, "test device");
        accept.setDaemon(true);
        accept.start();
        EventBusUtil.register(listener);
        SocketTcpService.getInstance().connect(new Device("127.0.0.1", "TEST0001", 0, server.getLocalPort()));
        // Connected once the app has heard of it (the sticky success event), as its screens do.
        runApp(5000, () -> !events.isEmpty() && device != null);
        assertTrue(events.get(0).result);
        events.clear();
    }

    @After
    public void tearDown() throws IOException {
        EventBusUtil.unregister(listener);
        SocketTcpService.getInstance().destroyConnect();
        server.close();
    }

    private void serve() {
        try {
            device = server.accept();
            DataInputStream in = new DataInputStream(device.getInputStream());
            while (true) {
                byte[] frame = new byte[5];
                in.readFully(frame);
                int length = ((frame[3] & 0xff) << 8) | (frame[4] & 0xff);
                byte[] whole = new byte[5 + length + 4];
                System.arraycopy(frame, 0, whole, 0, 5);
                in.readFully(whole, 5, length + 4);
                received.add(whole);
            }
        } catch (IOException e) {
            closedByApp = true;
        }
    }

    /** A device frame: no CR LF after 0x16. */
    private void deviceSends(int control, int type, int... data) throws IOException {
        byte[] f = new byte[data.length + 10];
        f[0] = 0x68;
        f[1] = (byte) control;
        f[4] = (byte) (data.length + 1);
        f[5] = (byte) type;
        for (int i = 0; i < data.length; i++) f[6 + i] = (byte) data[i];
        f[data.length + 7] = 0x16;
        // setCS places the checksum as in a frame that ends 16 0D 0A; the device sends no 0D 0A.
        FrameUtils.setCS(f);
        OutputStream out = device.getOutputStream();
        out.write(f, 0, f.length - 2);
        out.flush();
    }

    /** Runs the app's clock in small steps, letting the socket threads keep up. */
    private static void runApp(long appMillis, BooleanSupplier until) throws InterruptedException {
        for (long t = 0; t < appMillis && !until.getAsBoolean(); t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private List<byte[]> framesOfType(int type) {
        List<byte[]> frames = new ArrayList<>();
        for (byte[] f : received) if ((f[5] & 0xff) == type) frames.add(f);
        return frames;
    }

    /** The app's acknowledgement of the device's 0x02 command, or null. */
    private byte[] ack() {
        for (byte[] f : framesOfType(0x02)) if ((f[1] & 0xff) == 0x81) return f;
        return null;
    }

    @Test
    public void anUnansweredRequestIsResentEveryThreeSecondsAndTheConnectionDroppedAtTwelve() throws Exception {
        SocketTcpService.getInstance().queryTempCounts();
        runApp(8500, () -> false);
        assertEquals("sent at 0, 3 and 6 s", 3, framesOfType(0x04).size());
        runApp(3000, () -> false);
        List<byte[]> sent = framesOfType(0x04);
        assertEquals("sent at 0, 3, 6 and 9 s", 4, sent.size());
        assertTrue(SocketTcpService.getInstance().isConnect());
        assertEquals(Collections.emptyList(), events);
        Set<Byte> counts = new HashSet<>();
        for (byte[] f : sent) {
            assertEquals(0x00, f[1]);
            assertEquals(FrameUtils.getCs(f), f[f.length - 4]);
            counts.add(f[2]);
        }
        assertEquals("each resend has a count of its own", 4, counts.size());

        // At 12 s, still unanswered: the connection is dropped.
        runApp(3000, () -> !events.isEmpty() && closedByApp);
        assertEquals(1, events.size());
        assertFalse(events.get(0).result);
        assertFalse(SocketTcpService.getInstance().isConnect());
        assertTrue(closedByApp);
    }

    @Test
    public void fourRepliesToNothingInARowDropTheConnectionAndADeviceCommandIsAcknowledged() throws Exception {
        // Stored-temperature groups, which the app has not asked for.
        for (int i = 0; i < 3; i++) deviceSends(0x80, 0x05, 0, 250, 0, 250, 0, 250, 0, 250);
        // The device's own command: acknowledged with 0x81, and the streak of unknown frames starts again.
        deviceSends(0x01, 0x02, 0);
        runApp(2000, () -> ack() != null);
        byte[] ack = ack();
        assertEquals(FrameUtils.getCs(ack), ack[ack.length - 4]);
        for (int i = 0; i < 3; i++) deviceSends(0x80, 0x05, 0, 250, 0, 250, 0, 250, 0, 250);
        runApp(1000, () -> false);
        assertTrue(SocketTcpService.getInstance().isConnect());
        assertEquals(Collections.emptyList(), events);

        deviceSends(0x81, 0x06, 0xff);
        runApp(2000, () -> !events.isEmpty() && closedByApp);
        assertEquals(1, events.size());
        assertFalse(events.get(0).result);
        assertFalse(SocketTcpService.getInstance().isConnect());
    }
}
