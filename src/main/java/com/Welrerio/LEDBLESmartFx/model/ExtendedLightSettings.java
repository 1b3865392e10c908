/*
 * LightSettings variant that adds a level plus red, blue and white values, and keeps its own
 * copies of the mask, mode index and colour index. Its overrides read and write mask2, modeIndex2
 * and colorIndex2, so values set through them never reach the inherited fields.
 */
package com.Welrerio.LEDBLESmartFx.model;

import java.io.Serializable;

public final class ExtendedLightSettings extends LightSettings implements Serializable {
    /**
     * Same starting values as LightSettings: mask 31, both indexes -1.
     */
    int mask2 = 31;
    int modeIndex2 = -1;
    int colorIndex2 = -1;
    int level = 0;
    int red;
    int blue;
    int white;

    /**
     * Returns what setModeIndex stored in this class, not LightSettings' modeIndex.
     */
    @Override
    public final int getModeIndex() {
        return this.modeIndex2;
    }

    @Override
    public final void setMask(int value) {
        this.mask2 = value;
    }

    @Override
    public final void setModeIndex(int value) {
        this.modeIndex2 = value;
    }

    @Override
    public final void setColorIndex(int value) {
        this.colorIndex2 = value;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public final void setRed(int value) {
        this.red = value;
    }

    public final void setBlue(int value) {
        this.blue = value;
    }

    public final void setWhite(int value) {
        this.white = value;
    }
}
