/*
 * Menu for one timer, built by TimerItemClickListener2: code 1 edits the held timer and code 2
 * asks to confirm its deletion, both reaching the activity through the parent listener; other
 * codes do nothing.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.Data.CDTimer;
import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.model.Item;

final class TimerItemMenu2 extends ItemMenu {
    final TimerItemClickListener2 parent;
    private final CDTimer timer;

    TimerItemMenu2(TimerItemClickListener2 timerItemClickListener2, Context context, CDTimer timer) {
        super(context);
        this.parent = timerItemClickListener2;
        this.timer = timer;
    }

    @Override
    public final void onItemSelected(int pos, Item item) {
        if (item.code == 1) {
            TimerListActivityRFStar.editTimer(this.parent.activity, this.timer);
        } else if (item.code == 2) {
            // Deletion goes through a confirmation step rather than removing the timer directly.
            TimerListActivityRFStar.confirmDeleteTimer(this.parent.activity, this.timer);
        }
    }
}
