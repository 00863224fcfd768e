/*
 * Holds no heartbeat settings, so copy() just returns a new, empty instance with nothing to carry
 * over.
 */
package com.obnezo.teachassistant.ui.socket.helper;

/**
 * Heartbeat settings of the link. The PC's protocol has no heartbeat frame, so there is nothing to hold.
 */
public class HeartBeatHelper {

    public HeartBeatHelper copy() {
        return new HeartBeatHelper();
    }
}
