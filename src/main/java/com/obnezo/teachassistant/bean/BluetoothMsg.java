/*
 * A plain holder for one Bluetooth device's display name and address.
 */
package com.obnezo.teachassistant.bean;

/**
 * A Bluetooth device row: its name and address; a blank row has neither.
 */
public class BluetoothMsg {

    /**
     * Starts as an empty string rather than null, so a blank row needs no null checks.
     */
    private String name = "";
    private String macAdress = "";

    public BluetoothMsg() {
    }

    public BluetoothMsg(String name, String macAdress) {
        this.name = name;
        this.macAdress = macAdress;
    }

    public String getName() {
        return name;
    }

    public String getMacAdress() {
        return macAdress;
    }
}
