/*
 * Radio-group listener that calls the activity's refreshMode whenever the checked button changes;
 * neither the group nor the new checked id is passed on, so refreshMode must read the selection
 * itself.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.RadioGroup;

final class CustomEditModeListener implements RadioGroup.OnCheckedChangeListener {
    final CustomEditModeActivity activity;

    CustomEditModeListener(CustomEditModeActivity customEditModeActivity) {
        this.activity = customEditModeActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.activity.refreshMode();
    }
}
