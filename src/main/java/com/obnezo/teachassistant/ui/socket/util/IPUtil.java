/*
 * Static network helpers that keep no state and can be called in any order. One walks every
 * network interface and returns the first non-loopback address of the requested family. The other
 * asks the Wi-Fi service whether Wi-Fi is enabled and has an address.
 */
package com.obnezo.teachassistant.ui.socket.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * IP、Wifi操作辅助函数集合。
 */
public class IPUtil {
    final IPUtil self = this;

    /**
     * Get IP address from first non-localhost interface
     * 
     * @param useIPv4 true=return ipv4, false=return ipv6
     * @return address or empty string
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Any exception while enumerating is swallowed, so both a failure and no matching
            // address give the empty string.
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> addrs = Collections.list(networkInterface.getInetAddresses());

                for (InetAddress addresse : addrs) {
                    if (!addresse.isLoopbackAddress()) {
                        String sAddr = addresse.getHostAddress();

                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // For "fe80::1%wlan0", delim is 7, which gives "FE80::1";
                                // upper-casing normalizes the hex digits.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim)
                                        .toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return "";
    }

    /**
     * 检查当前是否处于WIFI网络下。
     * 
     * @param activitiy 主界面对象。
     * @return true, 是WIFI网络。或false。
     */
    public static boolean checkWifi(Activity activitiy) {
        WifiManager mWifiManager = (WifiManager) activitiy.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();
        // A missing connection info is treated like address 0, so Wi-Fi that is enabled but not
        // connected returns false.
        int ipAddress = (info == null ? 0 : info.getIpAddress());
        if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
            System.out.println("**** WIFI is on");
            return true;
        }
        System.out.println("**** WIFI is off");
        return false;
    }
}
