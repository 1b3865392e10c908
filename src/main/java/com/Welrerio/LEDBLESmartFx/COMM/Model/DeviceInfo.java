/*
 * Plain data holder for one scanned or saved light device: its address, names, type, list
 * position, colour channel order and signal strength. The public static constants name mode,
 * speed, brightness and colour-order codes. They are not final, so any code can reassign them.
 * getName and getColorOrderName turn an absent or unknown value into a usable string; the other
 * accessors return the stored field as is.
 */
package com.Welrerio.LEDBLESmartFx.COMM.Model;

import java.io.Serializable;

public final class DeviceInfo implements Serializable {
    public static int DEFAULT_TYPE = 0;
    public static int MODE_BREATH = 20;
    public static int MODE_FADE = 21;
    public static int MODE_JUMP = 22;
    public static int SPEED_FAST = 4;
    public static int SPEED_MEDIUM = 3;
    public static int BRIGHTNESS_MAX = 50;
    public static int MODE_STROBE = 34;
    public static int MODE_SCENE = 18;
    public static int MODE_STATIC = 2;
    public static int MODE_ONE = 1;
    public static int MODE_SEVENTEEN = 17;
    public static int MODE_MUSIC = 33;
    public static int MODE_LAST = 36;
    public static int MODE_ELEVEN = 11;
    public static int ORDER_RGB = 1;
    public static int ORDER_RBG = 2;
    public static int ORDER_GRB = 3;
    public static int ORDER_GBR = 4;
    public static int ORDER_BRG = 5;
    public static int ORDER_BGR = 6;
    /**
     * Copies SPEED_MEDIUM (3) once, at class initialisation. A later change to SPEED_MEDIUM does
     * not reach DEFAULT_SPEED.
     */
    public static int DEFAULT_SPEED = SPEED_MEDIUM;
    String address;
    String alias;
    String deviceName;
    String name;
    /**
     * type and colorOrder start from the static defaults as they stand when the object is built,
     * so DEFAULT_TYPE 0 and ORDER_RGB 1 unless those statics were reassigned first.
     */
    int type = DEFAULT_TYPE;
    public boolean selected = false;
    private String remark = "";
    int index = 0;
    int colorOrder = ORDER_RGB;
    int rssi;

    /**
     * Only name is null-guarded: a name never set comes back as "", while getAlias, getDeviceName
     * and getAddress can return null.
     */
    public final String getName() {
        return this.name == null ? "" : this.name;
    }

    /**
     * Compares colorOrder against the six ORDER_ codes, 1 to 6, in turn. Any other value falls
     * through to "RGB", e.g. 0 or 7, so an unknown order reads the same as ORDER_RGB.
     */
    public final String getColorOrderName() {
        return this.colorOrder == ORDER_RGB ? "RGB" : this.colorOrder == ORDER_RBG ? "RBG" : this.colorOrder == ORDER_GRB ? "GRB" : this.colorOrder == ORDER_GBR ? "GBR" : this.colorOrder == ORDER_BRG ? "BRG" : this.colorOrder == ORDER_BGR ? "BGR" : "RGB";
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    public final void setAlias(String str) {
        this.alias = str;
    }

    public final void setDeviceName(String str) {
        this.deviceName = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setType(int i) {
        this.type = i;
    }

    public final void setAddress(String str) {
        this.address = str;
    }

    public final void setRssi(int i) {
        this.rssi = i;
    }

    public final int getRssi() {
        return this.rssi;
    }

    public final int getType() {
        return this.type;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getAlias() {
        return this.alias;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }
}
