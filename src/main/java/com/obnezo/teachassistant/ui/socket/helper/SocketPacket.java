/*
 * Wraps the bytes of one outgoing frame; the array is stored and returned as given, so later
 * changes to it show through.
 */
package com.obnezo.teachassistant.ui.socket.helper;

/**
 * One frame to send, already framed by TransUtil.
 */
public class SocketPacket {

    private final byte[] data;

    public SocketPacket(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
