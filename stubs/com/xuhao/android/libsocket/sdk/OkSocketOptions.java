/*
 * Carries only the reconnection policy, write piece size and header protocol, where OkSocket's
 * options also hold byte orders, read sizes, timeouts and pulse settings.
 */
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.connection.NoneReconnect;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.nio.ByteOrder;

/**
 * Stand-in for OkSocket's OkSocketOptions (not served here): the options of one connection, built
 * with Builder. Without a header protocol the reader cuts frames by a 4-byte big-endian body length.
 */
public class OkSocketOptions {
    private NoneReconnect reconnectionManager;
    private int writePackageBytes;
    private IHeaderProtocol headerProtocol;

    private OkSocketOptions() {
    }

    public NoneReconnect getReconnectionManager() {
        return reconnectionManager;
    }

    public int getWritePackageBytes() {
        return writePackageBytes;
    }

    public IHeaderProtocol getHeaderProtocol() {
        return headerProtocol;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder() {
            // NoneReconnect is the default here, where OkSocket's default options use a reconnect
            // manager that reconnects after a drop.
            options.reconnectionManager = new NoneReconnect();
            options.writePackageBytes = 100;
            options.headerProtocol = new IHeaderProtocol() {
                @Override
                public int getHeaderLength() {
                    return 4;
                }

                @Override
                public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                    return java.nio.ByteBuffer.wrap(header).order(byteOrder).getInt();
                }
            };
        }

        public Builder(OkSocketOptions base) {
            options.reconnectionManager = base.reconnectionManager;
            options.writePackageBytes = base.writePackageBytes;
            options.headerProtocol = base.headerProtocol;
        }

        public Builder setReconnectionManager(NoneReconnect reconnectionManager) {
            options.reconnectionManager = reconnectionManager;
            return this;
        }

        public Builder setWritePackageBytes(int writePackageBytes) {
            options.writePackageBytes = writePackageBytes;
            return this;
        }

        public Builder setHeaderProtocol(IHeaderProtocol headerProtocol) {
            options.headerProtocol = headerProtocol;
            return this;
        }

        public OkSocketOptions build() {
            OkSocketOptions built = new OkSocketOptions();
            built.reconnectionManager = options.reconnectionManager;
            built.writePackageBytes = options.writePackageBytes;
            built.headerProtocol = options.headerProtocol;
            return built;
        }
    }
}
