/*
 * Click handler that copies the option checkbox state into the timer's every-day flag and notifies
 * observers.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class RFStarOptionClickListener implements View.OnClickListener {

    final TimerEditActivityRFStar activity;
    RFStarOptionClickListener(TimerEditActivityRFStar self)
    {
        activity=self;
    }
    @Override
    public void onClick(View view) {
        // The checkbox is read at click time, so the flag follows the state after the toggle.
        activity.timerItem.setEveryDay(activity.optionCheckBox.isChecked());
        activity.NotifyDataChanged(activity.timerItem);
    }
}
