/*
 * Seek bar listener for the custom edit mode that shows the brightness shifted up by one and
 * applies the effect only when the drag ends.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.SeekBar;

final class CustomBrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CustomEditModeActivity activity;
    CustomBrightnessSeekListener(CustomEditModeActivity self)
    {
        activity=self;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //这里虽然是实时的改变，但仅更新UI，不直接发送控制器命令
        activity.valueText.setText(String.valueOf(seekBar.getProgress() +1));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Progress 0 shows as "1", so a bar running 0..99 reads 1..100. Because
        // updateCurrentEffect is called only here, one drag gives a single effect update.
        activity.valueText.setText(String.valueOf(seekBar.getProgress() +1));
        activity.updateCurrentEffect();
    }
}
