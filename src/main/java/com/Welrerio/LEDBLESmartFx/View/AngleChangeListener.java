/*
 * Callback a ColorTempWheel calls on every touch down, move and lift.
 */
package com.Welrerio.LEDBLESmartFx.View;

/**
 * Told the wheel angle (0..359) each time the user turns a ColorTempWheel.
 */
public interface AngleChangeListener {
    void onAngleChanged(int angle);
}
