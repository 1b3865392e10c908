/*
 * Forwards every byte array this BLE callback receives to the music fragment's deviceAddress
 * through the ConnectionManager singleton.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.COMM.BleCallback;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;

final class MusicDataListener extends BleCallback {
    final LEDMusicFragment fragment;

    MusicDataListener(LEDMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataReceived(byte[] bytes) {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // With no manager instance, the data is dropped.
        if (connectionManager != null) {
            connectionManager.sendTo(fragment.deviceAddress, bytes);
        }
    }
}
