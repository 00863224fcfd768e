/*
 * An EventBus message wrapping one JSONObject; the object is held by reference, not copied.
 */
package com.obnezo.teachassistant.ui.bluetooth.event;

import org.json.JSONObject;

/**
 * EventBus message carrying one PPT page's JSON to PPTInfoFragment.
 */
public class PPTItemEvent {

    private final JSONObject message;

    public PPTItemEvent(JSONObject message) {
        this.message = message;
    }

    public JSONObject getMessage() {
        return message;
    }
}
