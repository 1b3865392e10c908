/*
 * Bean with getters and setters and no logic of its own. CustomModeDao and CustomEditModeActivity
 * use the mode fields, while parentId, address, imageName, status and updateTime have no column in
 * the CustomMode row and are not saved there.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import java.util.ArrayList;

/**
 * Plain data holder for one custom mode (CustomMode row: uniId, name, createTime as recDate,
 * speed, runModeType) and its colours in order; status starts at 0 and enabled at false.
 */
public class DeviceInfo {
    private String uniId;
    private String parentId;
    private String name;
    private String address;
    private String imageName;
    private int status = 0;
    private long createTime;
    private long updateTime;
    /**
     * A speed on 1..CommandBuilder.MAX_SPEED, as the editor uses it; buildCustomMode sends 32
     * minus this value.
     */
    private int speed;
    /**
     * An index into CustomEditModeActivity.RUN_MODE_BUTTONS.
     */
    private int runModeType;
    /**
     * Starts empty rather than null, so a new mode has no colours and the editor sends nothing for
     * it.
     */
    private ArrayList<Integer> colors = new ArrayList<Integer>();

    boolean enabled = false;

    public String getName() {
        return name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAddress() {
        return address;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageName() {
        return imageName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getUniId() {
        return uniId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getRunModeType() {
        return runModeType;
    }

    public void setRunModeType(int runModeType) {
        this.runModeType = runModeType;
    }

    /**
     * Returns the list itself, so a caller that changes it changes this holder.
     */
    public ArrayList<Integer> getColors() {
        return colors;
    }

    /**
     * Keeps the given list, not a copy.
     */
    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }
}
