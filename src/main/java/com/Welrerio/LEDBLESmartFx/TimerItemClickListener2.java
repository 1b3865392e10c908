/*
 * List item click handler that looks up the tapped timer by position and shows a two-entry menu,
 * with Edit as code 1 and Delete as code 2, anchored to the activity's root layout.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;
import android.widget.AdapterView;

import com.Welrerio.LEDBLESmartFx.Data.CDTimer;
import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.model.Item;

import java.util.ArrayList;

final class TimerItemClickListener2 implements AdapterView.OnItemClickListener {
    final TimerListActivityRFStar activity;

    TimerItemClickListener2(TimerListActivityRFStar timerListActivityRFStar) {
        this.activity = timerListActivityRFStar;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        CDTimer timer = this.activity.adapter.getTimer(pos);
        ArrayList menuItems = new ArrayList();
        menuItems.add(new Item(1, this.activity.getString(R.string.TIMER_Item_Edit)));
        menuItems.add(new Item(2, this.activity.getString(R.string.TIMER_Item_Delete)));
        // The menu gets this listener as its parent so that its selection handler can reach the
        // activity, and a new menu is built on each click with that row's timer.
        ItemMenu itemMenu = new TimerItemMenu2(this, this.activity.self, timer);
        itemMenu.setItems(menuItems);
        itemMenu.show(this.activity.rootLayout);
    }
}
