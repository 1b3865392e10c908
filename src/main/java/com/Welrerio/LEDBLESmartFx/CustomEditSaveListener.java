/*
 * Click handler that forwards to the held activity's save method; the clicked view is ignored, and
 * this handler does not close the activity.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class CustomEditSaveListener implements View.OnClickListener {
    final CustomEditModeActivity activity;

    CustomEditSaveListener(CustomEditModeActivity customEditModeActivity) {
        this.activity = customEditModeActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.save();
    }
}
