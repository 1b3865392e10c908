/*
 * Click handler that closes the timer list by finishing its host activity.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class ListCloseClickListener implements View.OnClickListener {

    final TimerListActivity activity;
    ListCloseClickListener(TimerListActivity self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        activity.getHostActivity().finish();
    }
}
