/*
 * Plain holder with no setters, whose package-private fields can only be set from this package.
 * getLabel returns the same groupName as getName, and getDevices returns the list itself, so
 * changing that list changes the group.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import java.util.ArrayList;

/**
 * A group of devices, a row of the GroupInfo table keyed by uniId. devices holds the group's
 * members as DeviceInfo, read from the GroupDevice rows that name this group.
 */
public class DeviceGroup {
    String uniId;
    String groupName;
    String imageName;
    int deviceType;
    boolean isExpanded;
    ArrayList devices = new ArrayList();

    public String getName() {
        return groupName;
    }

    public String getKey() {
        return uniId;
    }

    public String getLabel() {
        return getName();
    }

    public ArrayList getDevices() {
        return devices;
    }
}
