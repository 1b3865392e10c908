/*
 * Popup list specialised to Item. Rows show each item's label, and the subclass still decides what
 * a pick does.
 */
package com.Welrerio.LEDBLESmartFx.UserControl;

import android.content.Context;

import com.Welrerio.LEDBLESmartFx.model.Item;

/**
 * A popup list of menu items, each shown by its label; onItemSelected reads the picked item's code.
 */
public abstract class ItemMenu extends PopupList<Item>
{
    public ItemMenu(Context context)
    {
        super(context);
    }

    @Override
    protected String getLabel(Item item)
    {
        return item.label;
    }
}
