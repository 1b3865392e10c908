/*
 * Reads Wi-Fi state through WifiManager. The connection info is captured once, at construction, so
 * the BSSID, SSID and IP getters report that snapshot, while isWifiEnabled asks the manager on
 * each call.
 */
package com.camera.palette;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiInfoReader {

    private WifiManager wifiManager;
    private WifiInfo wifiInfo;

    public WifiInfoReader(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
    }


    public final boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public final String getBssid() {
        // Gives "NULL" when no info was captured, but null when the BSSID itself is null; a value
        // wrapped in double quotes loses them.
        return wifiInfo == null ? "NULL" : (wifiInfo.getBSSID() == null ? null : (wifiInfo != null && wifiInfo.getBSSID().startsWith("\"") && wifiInfo.getBSSID().endsWith("\"") ? wifiInfo.getBSSID().substring(1, wifiInfo.getBSSID().length() - 1) : wifiInfo.getBSSID()));
    }

    public final String getSsid() {
        return wifiInfo == null ? "NULL" : (wifiInfo.getSSID() == null ? "NULL" : wifiInfo.getSSID().replace("\"", ""));
    }


    /**
     * Returns 0 when no info was captured; NumberUtils.intToIp turns the value into dotted form.
     */
    public final int getIpAddress() {
        return wifiInfo == null ? 0 : wifiInfo.getIpAddress();
    }
}
