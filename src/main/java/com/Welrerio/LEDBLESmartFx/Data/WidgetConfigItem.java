/*
 * Row of widget id, device address and row id; toString prints all three inside brackets.
 */
package com.Welrerio.LEDBLESmartFx.Data;

public class WidgetConfigItem {
    String uniId;
    int widgetId;
    String macAddress;

    @Override
    public String toString() {
        return "["+
                "uuId="+ uniId + ", "+
                "widgetId="+ widgetId + ", "+
                "mac="+ macAddress+"]";
    }
}
