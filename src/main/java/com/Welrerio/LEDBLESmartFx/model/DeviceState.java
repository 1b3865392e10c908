/*
 * Serializable holder for a device's enabled flag, reversed flag, mode, counter and speed, with
 * mode and speed starting from DeviceInfo's defaults. LightSettings and LedColor extend it, so
 * these fields travel with those objects.
 */
package com.Welrerio.LEDBLESmartFx.model;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

import java.io.Serializable;

public class DeviceState implements Serializable {
    boolean enabled = false;
    boolean reversed = false;
    int defaultMode = DeviceInfo.DEFAULT_TYPE;
    /**
     * Starts at 0 and changes only through setCounter.
     */
    int counter = 0;
    int defaultSpeed = DeviceInfo.DEFAULT_SPEED;

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final void setReversed(boolean value) {
        this.reversed = value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getDefaultMode() {
        return this.defaultMode;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final void setDefaultMode(int value) {
        this.defaultMode = value;
    }

    public final void setCounter(int value) {
        this.counter = value;
    }
}
