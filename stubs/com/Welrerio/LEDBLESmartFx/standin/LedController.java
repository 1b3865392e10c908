package com.Welrerio.LEDBLESmartFx.standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for one Bluetooth LE LED controller, a device these machines lack. It serves GATT on
 * Robolectric's Bluetooth shadows: FFE5/FFE9 takes commands, FFE0/FFE4 notifies replies in 20-byte
 * pieces, and a controller not named LEDBLE also serves FFF0 (FFF1 status, FFF2 power, FFF3 power
 * read) and FE00 (FE01 clock, FE03 alarm, FE05 repeat days, FE06 alarm info). It keeps power,
 * colour, mode, speed, clock and timers from the commands it receives and computes every reply
 * from them. Callbacks reach the app on the controller's own radio thread, as on a phone.
 */
public final class LedController {
    public final String name;
    public final String address;
    public final int type;
    public final int version;
    public final int rssi;
    public boolean power;
    public int mode = 0x25;
    public boolean running = true;
    public int speed = 16;
    public int red, green, blue, white;
    /** The six 14-byte timer slots, as the app last wrote them. */
    public byte[] timerSlots = emptySlots();
    /** FE03 alarms by slot id, FE05 repeat-day mask. */
    public final byte[][] alarms = new byte[6][];
    public int repeatDays;
    /** When set, the next reply loses its last byte on the air. */
    public volatile boolean interference;
    private long clockBase;
    private long clockSetAt;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private ExecutorService radio;

    LedController(String name, String address, int type, int version, int rssi) {
        this.name = name;
        this.address = address;
        this.type = type;
        this.version = version;
        this.rssi = rssi;
        // A controller fresh from power-up counts from 2000-01-01 00:00:00.
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2000, Calendar.JANUARY, 1);
        setClock(start);
    }

    static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private static byte[] emptySlots() {
        byte[] slots = new byte[84];
        for (int i = 0; i < slots.length; i += 14) {
            slots[i] = 0x0F;
            slots[i + 13] = 0x0F;
        }
        return slots;
    }

    public boolean servesProtocol() {
        return !name.startsWith("LEDBLE") && !name.startsWith("LEDBlue");
    }

    public synchronized Calendar clock() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(clockBase + System.currentTimeMillis() - clockSetAt);
        return calendar;
    }

    synchronized void setClock(Calendar calendar) {
        clockBase = calendar.getTimeInMillis();
        clockSetAt = System.currentTimeMillis();
    }

    /** Waits until the radio has handled everything the app sent so far. */
    public void settle() {
        try {
            radio().submit(() -> { }).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void stop() {
        if (radio != null) {
            radio.shutdownNow();
            radio = null;
        }
    }

    private synchronized ExecutorService radio() {
        if (radio == null) {
            radio = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "radio " + address);
                thread.setDaemon(true);
                return thread;
            });
        }
        return radio;
    }

    /** Called by the device shadow when the app opens a GATT client: serves it through a link. */
    void attach(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService write = service(gatt, "ffe5", "ffe9", BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        BluetoothGattService notify = service(gatt, "ffe0", "ffe4", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic notifyChar = notify.getCharacteristic(uuid("ffe4"));
        notifyChar.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        shadow.allowCharacteristicNotification(notifyChar);
        shadow.addDiscoverableService(write);
        shadow.addDiscoverableService(notify);
        if (servesProtocol()) {
            int readWrite = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE;
            shadow.addDiscoverableService(service(gatt, "fff0", "fff1", BluetoothGattCharacteristic.PROPERTY_WRITE, "fff2", BluetoothGattCharacteristic.PROPERTY_WRITE, "fff3", BluetoothGattCharacteristic.PROPERTY_READ));
            shadow.addDiscoverableService(service(gatt, "fe00", "fe01", readWrite, "fe03", BluetoothGattCharacteristic.PROPERTY_WRITE, "fe05", BluetoothGattCharacteristic.PROPERTY_WRITE, "fe06", BluetoothGattCharacteristic.PROPERTY_WRITE));
        }
        shadow.setGattCallback(new Link(shadow.getGattCallback(), notifyChar));
    }

    // Values start non-empty, because the shadow answers no read of an empty characteristic.
    private static BluetoothGattService service(BluetoothGatt gatt, String serviceId, Object... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid(serviceId), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < characteristics.length; i += 2) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid((String) characteristics[i]), (Integer) characteristics[i + 1], BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.setValue(new byte[1]);
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    private static String shortId(BluetoothGattCharacteristic characteristic) {
        return characteristic.getUuid().toString().substring(4, 8);
    }

    /** Takes written bytes; FFE9 writes may come in pieces and are joined into whole commands. */
    synchronized byte[] receive(String characteristic, byte[] value) {
        switch (characteristic) {
            case "ffe9":
                pending.write(value, 0, value.length);
                return command();
            case "fff2":
                power = value[0] == 63;
                return null;
            case "fe01":
                setClock(fromClockBytes(value));
                return null;
            case "fe03":
                alarms[value[0]] = value.clone();
                return null;
            case "fe05":
                repeatDays = value[1] & 0xff;
                return null;
            default:
                // FFF1 asks for a status refresh and FE06 for alarm info; neither changes state.
                return null;
        }
    }

    /** The value a read of FFF3 (power) or FE01 (clock) gives now. */
    synchronized byte[] read(String characteristic) {
        if (characteristic.equals("fff3")) {
            return new byte[]{(byte) (power ? 63 : 0)};
        }
        Calendar c = clock();
        int year = c.get(Calendar.YEAR);
        return new byte[]{(byte) c.get(Calendar.SECOND), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.DAY_OF_MONTH), (byte) (c.get(Calendar.MONTH) + 1), (byte) year, (byte) (year >> 8)};
    }

    private static Calendar fromClockBytes(byte[] b) {
        Calendar calendar = Calendar.getInstance();
        calendar.set((b[5] & 0xff) | (b[6] & 0xff) << 8, (b[4] & 0xff) - 1, b[3], b[2], b[1], b[0]);
        return calendar;
    }

    private static int commandLength(int first) {
        switch (first) {
            case 0xEF: case 0xCC: return 3;
            case 0x12: case 0x24: return 4;
            case 0x56: return 7;
            case 0x31: return 8;
            case 0x10: return 11;
            case 0x23: return 87;
            default: return 0;
        }
    }

    // Runs the first whole command in the buffer; an unknown first byte drops the buffer.
    private byte[] command() {
        byte[] buffer = pending.toByteArray();
        int length = commandLength(buffer[0] & 0xff);
        if (length == 0) {
            pending.reset();
            return null;
        }
        if (buffer.length < length) {
            return null;
        }
        pending.reset();
        pending.write(buffer, length, buffer.length - length);
        byte[] c = Arrays.copyOf(buffer, length);
        switch (c[0] & 0xff) {
            case 0xEF:
                return new byte[]{0x66, (byte) type, (byte) (power ? 0x23 : 0x24), (byte) mode, (byte) (running ? 0x21 : 0x20), (byte) speed, (byte) red, (byte) green, (byte) blue, (byte) white, (byte) version, (byte) 0x99};
            case 0xCC:
                power = c[1] == 0x23;
                return null;
            case 0x56:
            case 0x31:
                red = c[1] & 0xff;
                green = c[2] & 0xff;
                blue = c[3] & 0xff;
                mode = 0x41;
                return null;
            case 0x10:
                Calendar set = Calendar.getInstance();
                set.set(2000 + c[2], c[3] - 1, c[4], c[5], c[6], c[7]);
                setClock(set);
                return null;
            case 0x12:
                Calendar now = clock();
                int week = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                return new byte[]{0x13, 0x14, (byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND), (byte) week, 0x00, 0x31};
            case 0x24:
                byte[] table = new byte[87];
                table[0] = 0x25;
                System.arraycopy(timerSlots, 0, table, 1, 84);
                table[86] = 0x52;
                return table;
            default: // 0x23, the timer table
                timerSlots = Arrays.copyOfRange(c, 1, 85);
                return null;
        }
    }

    /** Stands between the app's callback and the shadow GATT, as the radio does on a phone. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notifyChar;

        Link(BluetoothGattCallback app, BluetoothGattCharacteristic notifyChar) {
            this.app = app;
            this.notifyChar = notifyChar;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            radio().execute(() -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            radio().execute(() -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            radio().execute(() -> app.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String id = shortId(characteristic);
            byte[] value = characteristic.getValue().clone();
            radio().execute(() -> {
                byte[] reply = receive(id, value);
                if (reply != null && interference) {
                    interference = false;
                    reply = Arrays.copyOf(reply, reply.length - 1);
                }
                for (int i = 0; reply != null && i < reply.length; i += 20) {
                    byte[] piece = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20));
                    notifyChar.setValue(piece);
                    app.onCharacteristicChanged(gatt, notifyChar, piece);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] ignored, int status) {
            radio().execute(() -> {
                byte[] value = read(shortId(characteristic));
                characteristic.setValue(value);
                app.onCharacteristicRead(gatt, characteristic, value, status);
            });
        }
    }
}
