/*
 * Handles touches on the tab activity's help mask and consumes every one of them; only presses
 * count, and each is timed against lastHelpToastTime stored on the activity.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class HelpTouchListener implements View.OnTouchListener {
    final LEDControlTabFragmentActivityBase activity;

    HelpTouchListener(LEDControlTabFragmentActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // First tap shows a hint; a second tap within 10 seconds closes the help mask
            if (System.currentTimeMillis() - activity.lastHelpToastTime > 10000L) {
                // The hint text comes from a string resource, shown with the owner activity as
                // context.
                Toast.makeText(activity.ownerActivity, (String) activity.ownerActivity.getText(R.string.TabView_Help_mark_close), Toast.LENGTH_SHORT).show();
                // Stamping the time opens the 10 second window; a press 10.5 seconds later shows
                // the toast again instead of hiding the mask.
                activity.lastHelpToastTime = System.currentTimeMillis();
            } else {
                activity.helpMaskView.setVisibility(View.GONE);
            }
        }
        // Returning true consumes presses, moves and releases alike.
        return true;
    }
}
