/*
 * Holds the controllers in one list guarded by the class lock. The first put starts a single
 * daemon thread that, every 50 ms, copies that list and the adapter's scan callbacks and delivers
 * one result per pair, and clear stops it.
 */
package com.Welrerio.LEDBLESmartFx.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The air around the stand-in LED controllers (devices these machines lack): puts controllers on
 * Robolectric's Bluetooth adapter and, while the app scans, advertises each one with its name and
 * RSSI every 50 ms from a background thread, as a phone's scanner reports them.
 */
public final class LedAir {
    /** An RGB controller on the BleConnection path and a colour-temperature one on the ProtocolConnection path. */
    public static final String RGB_ADDRESS = "C4:BE:84:00:00:01", CCT_ADDRESS = "C4:BE:84:00:00:02";
    private static final List<LedController> controllers = new ArrayList<LedController>();
    private static Thread advertiser;

    public static synchronized LedController put(String name, String address, int type, int version, int rssi) {
        LedController controller = new LedController(name, address, type, version, rssi);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(controller::attach);
        controllers.add(controller);
        if (advertiser == null) {
            advertiser = new Thread(LedAir::advertise, "air");
            advertiser.setDaemon(true);
            advertiser.start();
        }
        return controller;
    }

    /** Type 21 (RGB) named LEDBLE, version 7; type 34 (colour temperature) under another name, version 4. */
    public static void putDefaults() {
        put("LEDBLE-RGB01", RGB_ADDRESS, 21, 7, -58);
        put("CT-Lamp02", CCT_ADDRESS, 34, 4, -71);
    }

    public static synchronized LedController get(String address) {
        for (LedController controller : controllers) {
            if (controller.address.equals(address)) {
                return controller;
            }
        }
        return null;
    }

    /** Takes every controller off the air; call it after each test. */
    public static synchronized void clear() {
        for (LedController controller : controllers) {
            controller.stop();
        }
        controllers.clear();
        if (advertiser != null) {
            advertiser.interrupt();
            advertiser = null;
        }
    }

    private static void advertise() {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        try {
            while (!Thread.currentThread().isInterrupted()) {
                List<BluetoothAdapter.LeScanCallback> listeners;
                List<LedController> onAir;
                synchronized (LedAir.class) {
                    onAir = new ArrayList<LedController>(controllers);
                }
                try {
                    listeners = new ArrayList<BluetoothAdapter.LeScanCallback>(adapter.getLeScanCallbacks());
                } catch (RuntimeException scanChanging) {
                    listeners = new ArrayList<BluetoothAdapter.LeScanCallback>();
                }
                for (BluetoothAdapter.LeScanCallback listener : listeners) {
                    for (LedController controller : onAir) {
                        listener.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(controller.address), controller.rssi, record(controller.name));
                    }
                }
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
        }
    }

    /** Lets the given phone time pass on the main looper, 50 ms of it per 10 ms of real time, so the radio keeps up. */
    public static void pass(long millis) {
        passUntil(() -> false, millis);
    }

    /** As pass, but stops early once done holds. */
    public static void passUntil(BooleanSupplier done, long millis) {
        for (long passed = 0; passed < millis && !done.getAsBoolean(); passed += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    // Advertising data: flags, then the complete local name.
    private static byte[] record(String name) {
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[5 + text.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (text.length + 1);
        record[4] = 0x09;
        System.arraycopy(text, 0, record, 5, text.length);
        return record;
    }
}
