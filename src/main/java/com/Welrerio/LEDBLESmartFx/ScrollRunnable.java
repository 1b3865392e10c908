/*
 * Smoothly scrolls the tab strip to the activity's scrollTargetX at y 0, so the target must be set
 * before this runs.
 */
package com.Welrerio.LEDBLESmartFx;

final class ScrollRunnable implements Runnable {
    final LEDControlTabFragmentActivityBase activity;

    ScrollRunnable(LEDControlTabFragmentActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.tabScrollView.smoothScrollTo(activity.scrollTargetX, 0);
    }
}
