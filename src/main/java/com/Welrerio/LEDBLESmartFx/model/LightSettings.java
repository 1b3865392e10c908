/*
 * DeviceState plus a mask and mode and colour indexes. The index setters and getModeIndex can be
 * overridden, and ExtendedLightSettings redirects them to its own fields.
 */
package com.Welrerio.LEDBLESmartFx.model;

import java.io.Serializable;

public class LightSettings extends DeviceState implements Serializable {
    int mask = 31;
    /**
     * Both indexes start at -1 and the mask at 31.
     */
    int modeIndex = -1;
    int colorIndex = -1;

    public int getModeIndex() {
        return this.modeIndex;
    }

    public void setMask(int value) {
        this.mask = value;
    }

    public void setModeIndex(int value) {
        this.modeIndex = value;
    }

    public void setColorIndex(int value) {
        this.colorIndex = value;
    }
}
