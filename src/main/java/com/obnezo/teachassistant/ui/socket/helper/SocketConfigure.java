/*
 * Holds socket settings: a charset name for string packets, a packet helper and a heartbeat
 * helper. Each setter returns the same instance, so calls can be chained. The helper setters store
 * the result of the argument's copy() rather than the argument itself.
 */
package com.obnezo.teachassistant.ui.socket.helper;

/**
 * socket逻辑帮助配置类
 */
public class SocketConfigure {

    final SocketConfigure self = this;
    private String charsetName;
    private SocketPacketHelper socketPacketHelper;
    private HeartBeatHelper heartBeatHelper;

    /**
     * 配置字符串封包编码
     */
    public SocketConfigure setCharsetName(String charsetName) {
        self.charsetName = charsetName;
        return self;
    }

    /**
     * 获取字符串封包编码
     */
    public String getCharsetName() {
        // Falls back to UTF-8 on the first read when no charset was set, and stores it so later
        // reads return the same value.
        if (self.charsetName == null) {
            self.charsetName = "UTF-8";
        }
        return self.charsetName;
    }

    /**
     * 配置封包逻辑帮助
     */
    public SocketConfigure setSocketPacketHelper(SocketPacketHelper socketPacketHelper) {
        // Calls copy() on the argument, so passing null throws NullPointerException.
        self.socketPacketHelper = socketPacketHelper.copy();
        return self;
    }

    /**
     * 获取封包逻辑帮助
     */
    public SocketPacketHelper getSocketPacketHelper() {
        return self.socketPacketHelper;
    }

    /**
     * 配置心跳包逻辑帮助
     */
    public SocketConfigure setHeartBeatHelper(HeartBeatHelper heartBeatHelper) {
        self.heartBeatHelper = heartBeatHelper.copy();
        return self;
    }

    /**
     * 获取心跳包逻辑帮助
     */
    public HeartBeatHelper getHeartBeatHelper() {
        return self.heartBeatHelper;
    }
}
