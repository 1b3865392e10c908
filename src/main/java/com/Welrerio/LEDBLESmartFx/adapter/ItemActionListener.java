/*
 * Callbacks for the three buttons of a custom-mode row; each receives the mode that row showed
 * when it was drawn.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import com.Welrerio.LEDBLESmartFx.Data.DeviceInfo;

/**
 * The edit, select and delete buttons of one row of the custom-mode list.
 */
public interface ItemActionListener {
    void onItemEdit(DeviceInfo mode);

    void onItemSelect(DeviceInfo mode);

    void onItemDelete(DeviceInfo mode);
}
