package com.Welrerio.LEDBLESmartFx;

import android.view.View;

/**
 * Click handler that closes the timer edit screen by calling finish on the activity's self
 * reference.
 */
final class CancelClickListener implements View.OnClickListener {

    final TimerEditActivity activity;
    CancelClickListener(TimerEditActivity self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.self.finish();
    }
}
