/*
 * Stored color entry tied to a parent by masterUniId; ModeColorItemDao fills its package-private
 * fields.
 */
package com.Welrerio.LEDBLESmartFx.Data;

public class ModeColorItem {
    String uniId;
    String masterUniId;
    int colorInt;
    int itemNo;

    public int getColorInt() {
        return colorInt;
    }

    public void setColorInt(int colorInt) {
        this.colorInt = colorInt;
    }
}
