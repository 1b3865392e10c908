/*
 * Snaps the bulb fragment to full cool white at full brightness: the warm/cool pair becomes 0/1,
 * the wheel moves to 180 degrees, and the values go to the preview and then applyColorTemp.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class BulbCoolClickListener implements View.OnClickListener {
    final LEDCCT_BulbFragment fragment;

    BulbCoolClickListener(LEDCCT_BulbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.warmLevel = 0.0F;
        fragment.coolLevel = 1.0F;
        fragment.colorTempWheel.setAngle(180);
        fragment.updateColorPreview(fragment.warmLevel, fragment.coolLevel, 1.0F);
        LEDCCT_BulbFragment.applyColorTemp(fragment, fragment.warmLevel, fragment.coolLevel, 1.0F);
    }
}
