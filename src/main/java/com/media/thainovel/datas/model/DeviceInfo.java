/*
 * Mutable holder of device and environment details: network type, device id, model strings,
 * billing-client readiness, link values and puid. Each value is filled through its setter and read
 * back through the matching getter. No setter checks or transforms its input, so every string
 * stays null, and the flag false, until it is set.
 */
package com.media.thainovel.datas.model;

/**
 * 设备信息
 */
public class DeviceInfo {

    //网络类型
    private String networkStatus;
    //设备id
    private String deviceId;
    //billing是否初始化完毕
    private boolean isBillingClientInit;
    /**
     * Device model string, kept apart from androidModel, which holds the system information.
     */
    private String deviceModel;
    //系统信息
    private String androidModel;
    /**
     * Link values are stored as given; nothing here parses them.
     */
    private String deep_link;
    private String one_link;
    private String puid;

    public String getAndroidModel() {
        return androidModel;
    }

    public void setAndroidModel(String androidModel) {
        this.androidModel = androidModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    /**
     * Returns the flag stored by setBillingClientInit; it is false until that setter runs with
     * true.
     */
    public boolean isBillingClientInit() {
        return isBillingClientInit;
    }

    public void setBillingClientInit(boolean billingClientInit) {
        isBillingClientInit = billingClientInit;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeep_link() {
        return deep_link;
    }

    public void setDeep_link(String deep_link) {
        this.deep_link = deep_link;
    }

    public String getOne_link() {
        return one_link;
    }

    public void setOne_link(String one_link) {
        this.one_link = one_link;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }
}
