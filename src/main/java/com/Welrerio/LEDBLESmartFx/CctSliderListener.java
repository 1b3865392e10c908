/*
 * Turns a CCT picker position into warm and cold shares and stores them on the fragment. It then
 * repaints and sends them, with the brightness bar's percentage as a 0 to 1 factor.
 */
package com.Welrerio.LEDBLESmartFx;

final class CctSliderListener implements com.Welrerio.LEDBLESmartFx.View.OnPositionChangeListener {

    final LEDCCT_ALLFragment fragment;

    CctSliderListener(LEDCCT_ALLFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositionChange(int position) {
        float cold;
        float warm;
        float folded;
        // Positions above 180 mirror back around 180, so 270 folds to 90, giving cold 0.5 and warm
        // 0.5, while 180 gives cold 1 and warm 0.
        if (position > 180) {
            folded = 180 - (position - 180);
            cold = folded / 180.0F;
            warm = 1.0F - cold;

        } else {
            folded = position;
            cold = folded / 180.0F;
            warm = 1.0F - cold;
        }
        fragment.warmValue = warm;
        fragment.coldValue = cold;
        // Bar progress 75 becomes brightness 0.75.
        float brightness = fragment.brightnessBar.getProgress() / 100.0F;
        fragment.updateColor(fragment.warmValue, fragment.coldValue, brightness);
        LEDCCT_ALLFragment.sendColor(fragment, fragment.warmValue, fragment.coldValue, brightness);
    }
}
