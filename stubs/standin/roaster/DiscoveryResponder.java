package standin.roaster;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the plain stand-in for the Wi-Fi roaster: the one UDP listener on port 17888 (wildcard
 * address, so the search broadcast 127.0.0.255 reaches it on loopback) shared by every roaster of
 * this process. Each datagram goes to every running roaster, which answers from its own address.
 */
final class DiscoveryResponder {
    static final int PORT = 17888;

    private static final List<Roaster> sRoasters = new CopyOnWriteArrayList<>();
    private static DatagramSocket sSocket;

    private DiscoveryResponder() {
    }

    static synchronized void add(Roaster roaster) throws IOException {
        if (sSocket == null) {
            final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(PORT));
            sSocket = socket;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    listen(socket);
                }
            }, "roaster discovery " + PORT);
            thread.setDaemon(true);
            thread.start();
        }
        sRoasters.add(roaster);
    }

    static synchronized void remove(Roaster roaster) {
        sRoasters.remove(roaster);
        if (sRoasters.isEmpty() && sSocket != null) {
            sSocket.close();
            sSocket = null;
        }
    }

    private static void listen(DatagramSocket socket) {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                SocketAddress from = packet.getSocketAddress();
                for (Roaster roaster : sRoasters) {
                    roaster.onDatagram(data, from);
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    Roaster.log("discovery: " + e);
                }
            }
        }
    }
}
