/*
 * Reads one length-prefixed frame at a time from a socket stream and keeps the 4-byte header in
 * front of the payload, so the caller gets the frame exactly as it was sent. A clean end of stream
 * before a frame begins yields null; an end inside a frame, or an impossible length, throws.
 */
package com.obnezo.teachassistant.ui.socket.helper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Cuts the incoming stream into frames: a 4-byte length, low byte first, then that many bytes.
 */
public class SocketPacketHelper {

    /** Frames larger than this are taken for a broken stream. */
    private static final int MAX_FRAME = 64 * 1024 * 1024;

    public SocketPacketHelper copy() {
        return new SocketPacketHelper();
    }

    /** The next whole frame, header included; null at the end of the stream. */
    public byte[] readFrame(InputStream in) throws IOException {
        // DataInputStream keeps no buffer of its own, so wrapping the stream anew on each call
        // reads nothing beyond this frame.
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[4];
        int first = data.read();
        if (first < 0) {
            return null;
        }
        header[0] = (byte) first;
        data.readFully(header, 1, 3);
        // The header is little-endian: bytes 10 00 00 00 give len 16 and a 20-byte frame. A set
        // top bit in header[3] makes len negative, which the check below rejects.
        int len = (header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16 | (header[3] & 0xff) << 24;
        if (len < 0 || len > MAX_FRAME) {
            throw new IOException("bad frame length " + len);
        }
        byte[] frame = new byte[4 + len];
        System.arraycopy(header, 0, frame, 0, 4);
        data.readFully(frame, 4, len);
        return frame;
    }
}
