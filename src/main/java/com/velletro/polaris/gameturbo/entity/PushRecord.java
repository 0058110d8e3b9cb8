/*
 * Mutable holder pairing a push id and a device id with an integer platform, a platform id and a
 * login flag. String setters trim surrounding whitespace and keep null as null, while the Integer
 * and Boolean values are stored as given.
 */
package com.velletro.polaris.gameturbo.entity;

public class PushRecord {
    private Integer pushNo;

    private String pushId;

    private String deviceId;

    private Integer platform;

    private String platformId;

    /**
     * A Boolean rather than a boolean, so it has three states: true, false, or null when never
     * set.
     */
    private Boolean platformLogin;

    public Integer getPushNo() {
        return pushNo;
    }

    public void setPushNo(Integer pushNo) {
        this.pushNo = pushNo;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId == null ? null : pushId.trim();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? null : deviceId.trim();
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId == null ? null : platformId.trim();
    }

    public Boolean getPlatformLogin() {
        return platformLogin;
    }

    public void setPlatformLogin(Boolean platformLogin) {
        this.platformLogin = platformLogin;
    }
}
