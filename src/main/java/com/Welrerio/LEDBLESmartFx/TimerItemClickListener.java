/*
 * Opens an edit-or-delete menu for the tapped row of the timer list, anchored to the activity's
 * root layout.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;
import android.widget.AdapterView;

import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.model.Item;
import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;

import java.util.ArrayList;

final class TimerItemClickListener implements AdapterView.OnItemClickListener {

    final TimerListActivity activity;
    TimerItemClickListener(TimerListActivity self)
    {
        activity=self;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        //显示选项菜单
        TimerDetailItem item = activity.adapter.getTimerItem(pos);

        // Codes 1 and 2 must match the edit and delete checks in TimerItemMenu.onItemSelected.
        ArrayList<Item> menuItems = new ArrayList<>();
        menuItems.add(new Item(1, activity.getString(R.string.TIMER_Item_Edit)));
        menuItems.add(new Item(2, activity.getString(R.string.TIMER_Item_Delete)));
        // Built with the activity's self reference as the context, and the list is filled in
        // before the menu is shown.
        ItemMenu menu=new TimerItemMenu(this, activity.self, item);
        menu.setItems(menuItems);
        //显示到指定位置
        menu.showAt(activity.rootLayout);
    }
}
