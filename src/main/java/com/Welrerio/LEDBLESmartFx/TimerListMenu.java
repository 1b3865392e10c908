/*
 * Add menu for the timer list that routes the chosen item code to the activity's static add
 * helpers.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.model.Item;

final class TimerListMenu extends ItemMenu {
    final TimerListActivity activity;

    TimerListMenu(TimerListActivity timerListActivity, Context context) {
        super(context);
        // The activity is kept so that each static helper can be handed the screen that showed
        // this menu.
        this.activity = timerListActivity;
    }

    @Override
    public final void onItemSelected(int pos, Item item) {
        // Code 0 adds a timer; codes 1 and 2 open the sunrise (0) and sunset (1) editors; other codes
        // do nothing.
        if (item.code == 0) {
            TimerListActivity.addTimer(this.activity);
        } else if (item.code == 1) {
            TimerListActivity.addSunModeTimer(this.activity, 0);
        } else if (item.code == 2) {
            TimerListActivity.addSunModeTimer(this.activity, 1);
        }
    }
}
