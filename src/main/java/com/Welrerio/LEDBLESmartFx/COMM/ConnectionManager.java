/*
 * Keeps one shared registry of nearby LED controllers found by Bluetooth LE scanning, and routes
 * connect and send calls to them by address. init creates the single instance, resetting any
 * previous one, and getInstance returns it, or null until init has run. startScan registers a
 * ScanCallback, which records a DeviceInfo for each named address and passes each device to
 * ScanHandler, which creates the connection object. StopScanTask ends the scan five seconds later.
 * Observers hear of new devices through ScanHandler. deviceLock guards the map walks done by the
 * send, lookup and reset methods.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Common.App;
import com.ixreno.core.BleConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public final class ConnectionManager extends Observable {

    /**
     * Null until init runs. init replaces it under instanceLock, so a caller holding an older
     * reference keeps a manager whose maps reset() has emptied.
     */
    private static ConnectionManager instance;
    private static Object instanceLock = new Object();
    private static Object deviceLock = new Object();

    /**
     * Maps an address to the connection object created by ScanHandler, in discovery order. Entries
     * are added only by ScanHandler, and the map is emptied only by reset.
     */
    LinkedHashMap devicesByAddress;
    /**
     * Maps an address to the DeviceInfo that ScanCallback builds on the first sighting of a named
     * device. Keys are the exact strings from BluetoothDevice.getAddress().
     */
    HashMap infoByAddress;

    private BluetoothAdapter adapter;
    BluetoothAdapter.LeScanCallback scanCallback;
    ConnectionManager self;

    // Lets ScanHandler mark a change before it notifies the observers.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    public static ConnectionManager getInstance(){
        return instance;
    }

    /**
     * Resets the previous instance first, which stops its scan and disconnects each of its
     * connections. The new instance starts with empty maps and, being a new Observable, with no
     * observers, so observers must register again after each init.
     */
    public static ConnectionManager init(BluetoothAdapter adapter){

        synchronized (ConnectionManager.instanceLock) {
            if (instance != null) {
                instance.reset();
            }

            instance = new ConnectionManager();
            instance.adapter = adapter;
        }

        return instance;
    }

    /**
     * Returns the addresses not in requestedMacs whose connection is ready.
     */
    private ArrayList findOtherReady(List requestedMacs) {
        ArrayList res = new ArrayList();

        synchronized (deviceLock){
            Set<String> keys = devicesByAddress.keySet();
            for(String key : keys){
                if (requestedMacs.contains(key)) continue;
                BleConnection ble = (BleConnection)devicesByAddress.get(key);
                if(ble != null && ble.isReady()){
                    res.add(key);
                }
            }
        }
        return res;
    }

    /**
     * Adds the ready connections outside macs to the requested count. Above 4, every connection in
     * the map is disconnected, the requested ones included. Example: 3 requested and 2 others
     * ready gives 5, so all are disconnected; with 1 other ready the sum is 4 and nothing happens.
     */
    public final void disconnectExtras(List macs) {
        if ((findOtherReady(macs).size() + macs.size()) > 4) {
            synchronized (deviceLock) {
                Set<String> keys = devicesByAddress.keySet();
                for(String key : keys){
                    BleConnection ble = (BleConnection)devicesByAddress.get(key);
                    if (ble == null) continue;
                    ble.disconnect();
                }
            }
        }
    }

    /**
     * Returns true at once for a ready connection and false for an unknown address. Otherwise it
     * calls connect with an 8000 ms timeout up to three times. An attempt that leaves the link
     * connected but not ready is retried. A second attempt that finds the link not connected at
     * all ends the loop, so a device that never links gets two tries. Any exception also ends with
     * false.
     */
    public final boolean connectDevice(String mac){
        BleConnection ble = (BleConnection)devicesByAddress.get(mac);
        if(ble != null && ble.isReady()) return true;
        if(ble != null){
            int i = 0;
            while(i < 3){
                try {
                    String str = "ConnectionManager ConnectDeviceByUniIDSyna(i=" + i + ")  ----start";
                    boolean isReady = ble.connect(App.getInstance(), 8000);
                    str = "ConnectionManager ConnectDeviceByUniIDSyna(i=" + i + ")  ----end:" + isReady;
                    if(isReady)
                        return true;
                    if(ble.isConnected()){
                        str = "ConnectionManager ConnectDeviceByUniIDSyna(i=" + i + ")  ----connected but can not found server continue";
                    }
                    else {
                        str = "ConnectionManager ConnectDeviceByUniIDSyna(i=" + i + ")  ----can not connect continue";
                        if (i == 1) {
                            break;
                        }
                    }

                    i++;
                }catch (Exception e){
                    e.getMessage();
                    break;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * True only means a connection object exists for mac. The command goes to send without an
     * isReady check, unlike sendToAll.
     */
    public final boolean sendTo(String mac,byte[] command){
        synchronized (deviceLock) {
            BleConnection ble = (BleConnection) devicesByAddress.get(mac);
            if (ble != null) {
                ble.send(command);
                return true;
            }
            return false;
        }
    }

    /**
     * Connects in list order and returns false at the first failure, leaving later addresses
     * untried. An empty list returns true.
     */
    public final boolean connectAll(ArrayList macs){
        for (Object mac : macs) {
            boolean result = connectDevice((String) mac);
            if (!result) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keeps sending to each ready connection when others fail. The result is false if any address
     * is unknown or not ready.
     */
    public final boolean sendToAll(String[] macs, byte[] command){
        boolean res = true;

        synchronized (deviceLock) {
            for (String mac : macs) {
                BleConnection ble = (BleConnection) devicesByAddress.get(mac);
                if (ble != null && ble.isReady()) {
                    ble.send(command);
                } else {
                    res = false;
                }
            }
            return res;
        }
    }

    public final BleConnection getDevice(String mac){
        return (BleConnection)devicesByAddress.get(mac);
    }

    /**
     * The new Handler binds to the calling thread's Looper, so this must run on a thread that has
     * one. StopScanTask stops the scan 5000 ms later.
     */
    public final void startScan(){
        adapter.startLeScan(scanCallback);
        new Handler().postDelayed(new StopScanTask(this), 5000L);
    }

    /**
     * Unlike connectAll, this tries every address and ignores each result.
     */
    public final void connectAllList(ArrayList scanDeviceList){
        Iterator iterator = scanDeviceList.iterator();
        while (iterator.hasNext()) {
            String address = (String) iterator.next();
            connectDevice(address);
        }
    }

    /**
     * Works like sendToAll, but uses sendChunked when the stored DeviceInfo name starts with
     * LEDBLE and its index is 7 or more. Example: index 7 uses sendChunked, while index 6 or a
     * missing DeviceInfo uses send.
     */
    public final boolean sendToAllWithFix(String[] macs, byte[] command){
        boolean res = true;

        synchronized (deviceLock) {
            for (String mac : macs) {
                BleConnection connection = (BleConnection) devicesByAddress.get(mac);
                if (connection != null && connection.isReady()) {
                    DeviceInfo info = (DeviceInfo) infoByAddress.get(mac);
                    if (info == null || !info.getName().startsWith("LEDBLE") || info.getIndex() < 7) {
                        connection.send(command);
                    } else {
                        connection.sendChunked(command);
                    }
                } else {
                    res = false;
                }
            }
            return res;
        }
    }

    /**
     * Walks the values instead of looking up the key, so the address match ignores case. Returns
     * null when nothing matches.
     */
    public final DeviceInfo findInfoByAddress(String mac) {
        synchronized (deviceLock) {
            Iterator iterator = infoByAddress.values().iterator();
            while (iterator.hasNext()) {
                DeviceInfo current = (DeviceInfo) iterator.next();
                if (current.getAddress().equalsIgnoreCase(mac)) {
                    return current;
                }
            }
            return null;
        }
    }

    /**
     * Clears adapter after stopping, so a repeated call, such as StopScanTask firing after reset,
     * does nothing. Exceptions from the adapter are dropped.
     */
    public final void stopScan(){
        try{
            if(adapter != null){
                adapter.stopLeScan(scanCallback);
                adapter = null;
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns the map's live values view, not a copy. After reset, the view still reflects the
     * old, replaced map.
     */
    public final Collection getDeviceInfos(){
        return infoByAddress.values();
    }

    /**
     * Collects the addresses of infos whose type differs from DeviceInfo.DEFAULT_TYPE, in HashMap
     * order.
     */
    public final ArrayList getConnectedAddresses(){
        ArrayList connectedAddresses = new ArrayList();
        synchronized (deviceLock) {
            DeviceInfo current = null;
            Collection c = infoByAddress.values();
            for(Object o : c){
                current = (DeviceInfo)o;
                if (current.getType() != DeviceInfo.DEFAULT_TYPE) {
                    connectedAddresses.add(current.getAddress());
                }
            }
            return connectedAddresses;
        }
    }

    /**
     * Holds both the instance monitor and deviceLock. It stops the scan, disconnects each
     * connection, then swaps in new empty maps, so views and references taken earlier keep the old
     * contents.
     */
    public final synchronized void reset() {
        synchronized (deviceLock) {
            stopScan();
            if (devicesByAddress != null) {
                Collection c = devicesByAddress.values();
                for (Object o : c) {
                    BleConnection ble = (BleConnection) o;
                    ble.disconnect();
                }

                devicesByAddress = new LinkedHashMap();
                infoByAddress = new HashMap();
            }
        }
    }

    /**
     * Builds the ScanCallback here, and its ScanHandler uses Handler's no-argument constructor.
     * The manager must therefore be constructed on a Looper thread, and scan results are handled
     * on that thread.
     */
    public ConnectionManager() {
        devicesByAddress = new LinkedHashMap();
        infoByAddress = new HashMap();
        scanCallback = new ScanCallback(this);

        self = this;
    }

}
