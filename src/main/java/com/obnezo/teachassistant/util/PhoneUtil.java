/*
 * Converts between int and 4-byte arrays for frame headers, and reads screen density and width.
 */
package com.obnezo.teachassistant.util;

import android.content.Context;

public class PhoneUtil {

    /** The frame length header: four bytes, low byte first. */
    public static byte[] int2byte(int value) {
        // For example, 300 gives the bytes 2C 01 00 00.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** Reads four bytes high byte first; SocketResponsePacket reverses the header before calling it. */
    public static int byte2int(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public static int dipToPixel(float dip, Context context) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 200 dip at density 1.5 gives
        // 300 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
