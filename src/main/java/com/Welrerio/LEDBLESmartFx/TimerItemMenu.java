package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.model.Item;
import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;

final class TimerItemMenu extends ItemMenu {

    final TimerItemClickListener listener;
    private final TimerDetailItem item;

    TimerItemMenu(TimerItemClickListener self,Context context,TimerDetailItem item)
    {
        super(context);
        listener = self;
        this.item=item;
    }

    @Override
    public void onItemSelected(int dataPosition, Item menuItem) {
        // Code 1 edits, code 2 deletes, and other codes are ignored. Effect types -95 and -94 open
        // the sun sensor editor with 0 and 1. All others use editTimer.
        if(menuItem.code == 1)
        {
            //修改该条目,传入数据
            if(item.effectType == -95)
                TimerListActivity.editSunModeTimer(listener.activity.self, item, 0);
            else if(item.effectType == -94)
                TimerListActivity.editSunModeTimer(listener.activity.self, item, 1);
            else
                TimerListActivity.editTimer(listener.activity.self, item);        }
        else if(menuItem.code == 2)
        {
            //删除该条目
            TimerListActivity.confirmDeleteTimer(listener.activity, item);
        }
    }
}
