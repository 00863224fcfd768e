/*
 * A mutable holder for the host, port and connect timeout that SocketClient.connect() reads each
 * time it starts a connection.
 */
package com.obnezo.teachassistant.ui.socket;

/**
 * Where the PC listens, and how long a connect may take (milliseconds).
 */
public class SocketClientAddress {

    private String remoteIP;
    private int remotePort;
    /**
     * In milliseconds, so 10000 allows 10 seconds. The host stays null and the port 0 until they
     * are set.
     */
    private int connectionTimeout = 10000;

    public String getRemoteIP() {
        return remoteIP;
    }

    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }
}
