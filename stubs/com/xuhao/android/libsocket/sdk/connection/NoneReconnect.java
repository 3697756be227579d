package com.xuhao.android.libsocket.sdk.connection;

/**
 * Stand-in for OkSocket's NoneReconnect (not served here): the reconnection policy that never
 * reconnects. The stand-in connection never reconnects on its own, so this only names the choice.
 */
public class NoneReconnect {
}
