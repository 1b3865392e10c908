/*
 * Callback a CctPicker calls on every touch down, move and lift.
 */
package com.Welrerio.LEDBLESmartFx.View;

/**
 * Told the slider position (0..360) each time the user moves a CctPicker.
 */
public interface OnPositionChangeListener {
    void onPositionChange(int position);
}
