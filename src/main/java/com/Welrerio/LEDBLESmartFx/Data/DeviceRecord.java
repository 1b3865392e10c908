/*
 * Plain holder filled by DeviceRecordStore; setLabel is the only way to change it from outside the
 * package.
 */
package com.Welrerio.LEDBLESmartFx.Data;

/**
 * One saved device, a row of the GroupDevice table keyed by the device address. deviceName is
 * the name the user gave it, localName the name it advertises, groupUniID the group it belongs to
 * and ledVersionNum its firmware version. alias is that group's name, read along with the row.
 */
public class DeviceRecord {
    String uniId;
    int deviceType;
    String deviceName;
    String groupUniId;
    int ledVersionNum;
    String localName;
    String alias;

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns localName, the advertised name, not deviceName; getLabel is the one that gives
     * deviceName.
     */
    public String getName() {
        return localName;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * The index is the firmware version number.
     */
    public int getIndex() {
        return ledVersionNum;
    }

    public String getLabel() {
        return getDeviceName();
    }

    public void setLabel(String label) {
        deviceName = label;
    }
}
