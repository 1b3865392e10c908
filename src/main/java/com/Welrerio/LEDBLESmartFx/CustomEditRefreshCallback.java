/*
 * Adapts the custom ClickCallback interface to the activity's refreshMode, so a click from that
 * control triggers the same refresh as a radio-group change.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.View.ClickCallback;

final class CustomEditRefreshCallback implements ClickCallback {
    final CustomEditModeActivity activity;

    CustomEditRefreshCallback(CustomEditModeActivity customEditModeActivity) {
        this.activity = customEditModeActivity;
    }

    @Override
    public final void onClick() {
        this.activity.refreshMode();
    }
}
