/*
 * Adds red, green, blue and white channel values to DeviceState, each 0 until set.
 */
package com.Welrerio.LEDBLESmartFx.model;

import java.io.Serializable;

public final class LedColor extends DeviceState implements Serializable {
    int red;
    int green;
    int blue;
    int white;

    public final int getBlue() {
        return this.blue;
    }

    public final void setBlue(int value) {
        this.blue = value;
    }

    public final int getWhite() {
        return this.white;
    }

    public final void setWhite(int value) {
        this.white = value;
    }

    public final void setRed(int value) {
        this.red = value;
    }

    public final void setGreen(int value) {
        this.green = value;
    }
}
