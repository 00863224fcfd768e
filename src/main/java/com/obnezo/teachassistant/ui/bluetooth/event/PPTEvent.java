/*
 * An immutable EventBus message that pairs an int type code with a string parameter.
 */
package com.obnezo.teachassistant.ui.bluetooth.event;

/**
 * EventBus message to MainActivity: what to show or do (a type code) and its parameter.
 */
public class PPTEvent {

    private final int type;
    private final String parameter;

    public PPTEvent(int type, String parameter) {
        this.type = type;
        this.parameter = parameter;
    }

    public int getType() {
        return type;
    }

    public String getParameter() {
        return parameter;
    }
}
