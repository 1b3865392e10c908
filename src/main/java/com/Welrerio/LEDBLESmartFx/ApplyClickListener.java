/*
 * Click handler that passes the edit screen's current selectedEffect to saveEffect on the
 * activity's self reference.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {

    final TimerEditActivity activity;
    ApplyClickListener(TimerEditActivity self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.self.saveEffect(activity.selectedEffect);
    }
}
