/*
 * Snaps the bulb fragment to full warm white at full brightness: the warm/cool pair becomes 1/0,
 * the wheel moves to 0 degrees, and the values go to the preview and then applyColorTemp.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class BulbWarmClickListener implements View.OnClickListener {
    final LEDCCT_BulbFragment fragment;

    BulbWarmClickListener(LEDCCT_BulbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.warmLevel = 1.0F;
        fragment.coolLevel = 0.0F;
        fragment.colorTempWheel.setAngle(0);
        fragment.updateColorPreview(fragment.warmLevel, fragment.coolLevel, 1.0F);
        LEDCCT_BulbFragment.applyColorTemp(fragment, fragment.warmLevel, fragment.coolLevel, 1.0F);
    }
}
