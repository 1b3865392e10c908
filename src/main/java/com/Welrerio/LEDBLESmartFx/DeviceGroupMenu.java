/*
 * Group-picker menu that adds the held device to the group carried as the selected item's payload.
 * A non-empty group is checked first: it must hold fewer than four devices, and its first device
 * must share the held device's type; either failure shows a message and stops. On success the
 * device's alias becomes the group name, the store records the membership under the group's key,
 * and the list is refreshed.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;
import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.model.Item;

final class DeviceGroupMenu extends ItemMenu {
    final DeviceListActivity activity;
    private final DeviceInfo device;

    DeviceGroupMenu(DeviceListActivity deviceListActivity, Context context, DeviceInfo info) {
        super(context);
        this.activity = deviceListActivity;
        this.device = info;
    }

    @Override
    public final void onItemSelected(int position, Item item) {
        DeviceGroup group = (DeviceGroup) item.payload;
        String name = group.getName();
        // An empty group has no first device to compare against, so it accepts a device of any
        // type.
        if (group.getDevices().size() > 0) {
            DeviceInfo firstDevice = (DeviceInfo) group.getDevices().get(0);
            // The limit is 4 both here and in the message's {Count} placeholder; for example, a
            // group with 3 devices accepts a fourth, but a group with 4 is refused.
            if (group.getDevices().size() >= 4) {
                String alternativeLabel = activity.getString(R.string.LIST_AddGroup_MaxCount_Note)
                        .replace("{GroupName}", group.getLabel())
                        .replace("{Count}", String.valueOf(4));
                activity.getBaseActivity().showMessage(activity.getString(R.string.LIST_Operation_failed), alternativeLabel);
                return;
            }
            if (firstDevice.getType() != device.getType()) {
                String label = activity.getString(R.string.LIST_Cannot_add_to_group_Title).replace("{GroupName}", group.getLabel());
                activity.getBaseActivity().showMessage(activity.getString(R.string.LIST_Cannot_add_to_group), label);
                return;
            }
        }
        device.setAlias(name);
        DeviceStore.addDeviceToGroup(device, group.getKey(), name, activity.self);
        activity.refresh();
    }
}
