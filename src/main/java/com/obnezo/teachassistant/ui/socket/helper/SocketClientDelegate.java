/*
 * Callbacks that a screen implements to follow the PC link: the link coming up, the link going
 * down, and each decoded response packet, each call passing the client that raised it.
 */
package com.obnezo.teachassistant.ui.socket.helper;

import com.obnezo.teachassistant.ui.socket.SocketClient;

/**
 * What a screen hears from the link to the PC; every call arrives on the main thread.
 */
public interface SocketClientDelegate {
    void onConnected(SocketClient client);

    void onDisconnected(SocketClient client);

    void onResponse(SocketClient client, SocketResponsePacket responsePacket);
}
