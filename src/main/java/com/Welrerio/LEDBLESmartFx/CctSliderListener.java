package com.Welrerio.LEDBLESmartFx;

final class CctSliderListener implements com.Welrerio.LEDBLESmartFx.View.OnPositionChangeListener {

    final LEDCCT_ALLFragment fragment;

    CctSliderListener(LEDCCT_ALLFragment paramLEDCCT4Fragment) {
        this.fragment = paramLEDCCT4Fragment;
    }

    /**
     * The position folds at 180. Up to 180, cold is p/180; above it, cold is (360-p)/180. Warm is
     * always 1 - cold. So 90 and 270 both give 0.5/0.5, and 180 gives cold 1, warm 0. Brightness
     * is progress/100.
     */
    @Override
    public final void onPositionChange(int paramInt) {
        float f3;
        float f1;
        float f2;
        if (paramInt > 180) {
            f2 = 180 - (paramInt - 180);
            f3 = f2 / 180.0F;
            f1 = 1.0F - f3;

        } else {
            f2 = paramInt;
            f3 = f2 / 180.0F;
            f1 = 1.0F - f3;
        }
        fragment.warmValue = f1;
        fragment.coldValue = f3;
        float f4 = fragment.brightnessBar.getProgress() / 100.0F;
        fragment.updateColor(fragment.warmValue, fragment.coldValue, f4);
        LEDCCT_ALLFragment.sendColor(fragment, fragment.warmValue, fragment.coldValue, f4);
    }
}
