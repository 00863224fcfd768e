/*
 * Gathers exception throwing behind one static helper, which always throws IllegalStateException
 * with the caller's message.
 */
package com.obnezo.teachassistant.ui.socket.util;

/**
 * 抛出异常统一调用类。
 */
public class ExceptionThrower {
    final ExceptionThrower self = this;

    /**
     * 抛出非法状态异常。
     * 
     * @param message 异常提示信息。
     */
    public static void throwIllegalStateException(String message) {
        throw new IllegalStateException(message);
    }
}
