package com.Welrerio.LEDBLESmartFx.Data;

/**
 * Plain data holder; status starts at 0 and enabled at false. Getters exist only for name,
 * address, imageName, updateTime and enabled.
 */
public class DeviceInfo2 {
    private String uniId;
    private String parentId;
    private String name;
    private String address;
    private String imageName;
    private int status = 0;
    private long createTime;
    private long updateTime;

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
}
