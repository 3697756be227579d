/*
 * Sends no pulse (heartbeat) packets and takes its connect timeout and byte order from fixed
 * values here, where OkSocket's manager runs a pulse manager and reads those settings from its
 * options.
 */
package com.xuhao.android.libsocket.sdk.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for OkSocket's connection manager (not served here): a TCP client on java.net.Socket.
 * connect() opens the socket on a thread of its own, which then reads: it takes the header
 * protocol's header length, then the body length it reads from the header, and hands header and
 * body on as one frame. A writer thread writes queued sendables in pieces of the write package
 * size. Events go, on the main thread, to the receivers registered when they are delivered; an
 * Exception passed with one is never null. It never reconnects on its own.
 */
public class SocketConnectionManager implements IConnectionManager {
    private static final String TAG = "OkSocket";
    private static final int CONNECT_TIMEOUT_MILLIS = 5000;
    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_RESPONSE = "action_read_response";
    public static final String ACTION_WRITE_RESPONSE = "action_write_response";
    public static final String ACTION_READ_THREAD_START = "action_read_thread_start";
    public static final String ACTION_READ_THREAD_SHUTDOWN = "action_read_thread_shutdown";
    public static final String ACTION_WRITE_THREAD_START = "action_write_thread_start";
    public static final String ACTION_WRITE_THREAD_SHUTDOWN = "action_write_thread_shutdown";

    private final ConnectionInfo info;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private volatile OkSocketOptions options = new OkSocketOptions.Builder().build();
    /**
     * The connection being opened or open; null before connect() and after it closed.
     */
    private Connection current;

    public SocketConnectionManager(ConnectionInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public synchronized void connect() {
        if (current != null) {
            return;
        }
        current = new Connection();
        current.start();
    }

    @Override
    public void disconnect() {
        Connection connection;
        synchronized (this) {
            connection = current;
            current = null;
        }
        if (connection != null) {
            connection.close(new IOException("disconnected by the app"));
        }
    }

    @Override
    public synchronized boolean isConnect() {
        return current != null && current.connected;
    }

    @Override
    public void send(ISendable sendable) {
        Connection connection;
        synchronized (this) {
            connection = current;
        }
        if (connection == null || !connection.connected) {
            log("not connected, dropped a write to " + info);
            return;
        }
        connection.queue.offer(sendable);
    }

    @Override
    public IConnectionManager registerReceiver(SocketActionAdapter adapter) {
        if (!receivers.contains(adapter)) {
            receivers.add(adapter);
        }
        return this;
    }

    @Override
    public IConnectionManager unRegisterReceiver(SocketActionAdapter adapter) {
        receivers.remove(adapter);
        return this;
    }

    private interface Delivery {
        void to(SocketActionAdapter receiver);
    }

    private void post(final Delivery delivery) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : receivers) {
                    delivery.to(receiver);
                }
            }
        });
    }

    private static void log(String msg) {
        if (OkSocket.isDebug()) {
            Log.i(TAG, msg);
        }
    }

    private class Connection {
        private final Socket socket = new Socket();
        private final LinkedBlockingQueue<ISendable> queue = new LinkedBlockingQueue<>();
        /**
         * Held while a frame is written and its write response posted, and while a read response
         * is posted, so a reply is never delivered before the write it answers.
         */
        private final Object deliverLock = new Object();
        private volatile boolean connected;
        private boolean closed;
        private Thread writer;

        void start() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connectAndRead();
                }
            }, "OkSocket reader " + info).start();
        }

        private void connectAndRead() {
            try {
                socket.setTcpNoDelay(true);
                socket.connect(new InetSocketAddress(info.getIp(), info.getPort()), CONNECT_TIMEOUT_MILLIS);
            } catch (final IOException e) {
                if (markClosed()) {
                    log("connection to " + info + " failed: " + e);
                    closeSocket();
                    forget();
                    post(new Delivery() {
                        @Override
                        public void to(SocketActionAdapter receiver) {
                            receiver.onSocketConnectionFailed(context, info, ACTION_CONNECTION_FAILED, e);
                        }
                    });
                }
                return;
            }
            synchronized (this) {
                if (closed) {
                    closeSocket();
                    return;
                }
                connected = true;
                writer = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        write();
                    }
                }, "OkSocket writer " + info);
            }
            log("connected to " + info);
            post(new Delivery() {
                @Override
                public void to(SocketActionAdapter receiver) {
                    receiver.onSocketConnectionSuccess(context, info, ACTION_CONNECTION_SUCCESS);
                }
            });
            postThreadStart(ACTION_READ_THREAD_START);
            postThreadStart(ACTION_WRITE_THREAD_START);
            writer.start();
            read();
        }

        private void read() {
            try {
                InputStream in = socket.getInputStream();
                while (true) {
                    IHeaderProtocol protocol = options.getHeaderProtocol();
                    byte[] head = new byte[protocol.getHeaderLength()];
                    readFully(in, head);
                    // The header is always read big-endian and the body length is used with no
                    // size cap, where OkSocket applies its options' read byte order and maximum
                    // read size; a negative length throws and the catch below closes the
                    // connection.
                    byte[] body = new byte[protocol.getBodyLength(head, ByteOrder.BIG_ENDIAN)];
                    readFully(in, body);
                    final OriginalData data = new OriginalData(head, body);
                    synchronized (deliverLock) {
                        post(new Delivery() {
                            @Override
                            public void to(SocketActionAdapter receiver) {
                                receiver.onSocketReadResponse(context, info, ACTION_READ_RESPONSE, data);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                close(e);
            }
        }

        private void readFully(InputStream in, byte[] buffer) throws IOException {
            int off = 0;
            while (off < buffer.length) {
                int n = in.read(buffer, off, buffer.length - off);
                if (n < 0) {
                    throw new EOFException("connection closed by the peer");
                }
                off += n;
            }
        }

        private void write() {
            try {
                OutputStream out = socket.getOutputStream();
                // A close before this thread started could not interrupt it.
                while (!socket.isClosed()) {
                    final ISendable sendable = queue.take();
                    byte[] bytes = sendable.parse();
                    int piece = Math.max(1, options.getWritePackageBytes());
                    synchronized (deliverLock) {
                        for (int off = 0; off < bytes.length; off += piece) {
                            out.write(bytes, off, Math.min(piece, bytes.length - off));
                            out.flush();
                        }
                        post(new Delivery() {
                            @Override
                            public void to(SocketActionAdapter receiver) {
                                receiver.onSocketWriteResponse(context, info, ACTION_WRITE_RESPONSE, sendable);
                            }
                        });
                    }
                }
            } catch (InterruptedException e) {
                // closed
            } catch (IOException e) {
                close(e);
            }
        }

        private synchronized boolean markClosed() {
            if (closed) {
                return false;
            }
            closed = true;
            return true;
        }

        private void closeSocket() {
            try {
                socket.close();
            } catch (IOException e) {
                log("close: " + e);
            }
        }

        /**
         * Closes once: ends both threads and, if the connection was open, posts the disconnection
         * and the shutdown of both threads with e.
         */
        void close(final Exception e) {
            if (!markClosed()) {
                return;
            }
            boolean wasConnected = connected;
            connected = false;
            closeSocket();
            Thread writerThread;
            synchronized (this) {
                writerThread = writer;
            }
            if (writerThread != null) {
                writerThread.interrupt();
            }
            forget();
            if (!wasConnected) {
                return;
            }
            log("disconnected from " + info + ": " + e);
            post(new Delivery() {
                @Override
                public void to(SocketActionAdapter receiver) {
                    receiver.onSocketDisconnection(context, info, ACTION_DISCONNECTION, e);
                }
            });
            postThreadShutdown(ACTION_READ_THREAD_SHUTDOWN, e);
            postThreadShutdown(ACTION_WRITE_THREAD_SHUTDOWN, e);
        }

        /**
         * After a failed connect or a close, connect() opens a new connection.
         */
        private void forget() {
            synchronized (SocketConnectionManager.this) {
                if (current == this) {
                    current = null;
                }
            }
        }

        private void postThreadStart(final String action) {
            post(new Delivery() {
                @Override
                public void to(SocketActionAdapter receiver) {
                    receiver.onSocketIOThreadStart(context, action);
                }
            });
        }

        private void postThreadShutdown(final String action, final Exception e) {
            post(new Delivery() {
                @Override
                public void to(SocketActionAdapter receiver) {
                    receiver.onSocketIOThreadShutdown(context, action, e);
                }
            });
        }
    }
}
