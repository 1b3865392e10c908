package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.model.Item;

final class TimerListMenu extends ItemMenu {
    final TimerListActivity activity;

    TimerListMenu(TimerListActivity timerListActivity, Context context) {
        super(context);
        this.activity = timerListActivity;
    }

    @Override
    public final void onItemSelected(int pos, Item item) {
        // Code 0 adds a timer; codes 1 and 2 pass states 0 and 1 to changeTimerState; other codes
        // do nothing.
        if (item.code == 0) {
            this.activity.addTimer();
        } else if (item.code == 1) {
            this.activity.changeTimerState(0);
        } else if (item.code == 2) {
            this.activity.changeTimerState(1);
        }
    }
}
