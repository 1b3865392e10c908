/*
 * Click handler that finishes the held edit activity, so the screen closes without calling its
 * save method; the clicked view is ignored.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class CustomEditCancelListener implements View.OnClickListener {
    final CustomEditModeActivity activity;

    CustomEditCancelListener(CustomEditModeActivity customEditModeActivity) {
        this.activity = customEditModeActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
