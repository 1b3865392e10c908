package com.Welrerio.LEDBLESmartFx.adapter;

import com.Welrerio.LEDBLESmartFx.Data.DeviceInfo;

/**
 * The edit, select and delete buttons of one row of the custom-mode list.
 */
public interface ItemActionListener {
    void onItemEdit(DeviceInfo deviceinfo);

    void onItemSelect(DeviceInfo deviceinfo);

    void onItemDelete(DeviceInfo deviceinfo);
}
