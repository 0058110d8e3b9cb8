/*
 * Mutable holder for one record of an app name, package name, integer path, device id, OS version,
 * device model, integer custom-setting value, date and version string. Every String setter trims
 * surrounding whitespace and passes null through, so the stored strings never carry leading or
 * trailing blanks, while the Integer and Date fields are stored unchanged.
 */
package com.velletro.polaris.gameturbo.entity;

import java.util.Date;

public class RunRecord {
    private Integer runId;

    private String runAppname;

    private String runPackagename;

    /**
     * Integer wrapper, so an unset path reads as null rather than 0, and callers that unbox it
     * must handle that.
     */
    private Integer runPath;

    private String runDeviceId;

    private String runOsVersion;

    private String runDeviceModel;

    private Integer runUseCustomsetting;

    /**
     * The Date passed in is kept by reference and returned as the same object, so edits made on
     * either side show in both.
     */
    private Date runInDate;

    private String runGtversion;

    public Integer getRunId() {
        return runId;
    }

    public void setRunId(Integer runId) {
        this.runId = runId;
    }

    public String getRunAppname() {
        return runAppname;
    }

    public void setRunAppname(String runAppname) {
        this.runAppname = runAppname == null ? null : runAppname.trim();
    }

    public String getRunPackagename() {
        return runPackagename;
    }

    public void setRunPackagename(String runPackagename) {
        this.runPackagename = runPackagename == null ? null : runPackagename.trim();
    }

    public Integer getRunPath() {
        return runPath;
    }

    public void setRunPath(Integer runPath) {
        this.runPath = runPath;
    }

    public String getRunDeviceId() {
        return runDeviceId;
    }

    public void setRunDeviceId(String runDeviceId) {
        // Trimming only removes the ends: " abc123 " is stored as "abc123", while inner spaces
        // stay.
        this.runDeviceId = runDeviceId == null ? null : runDeviceId.trim();
    }

    public String getRunOsVersion() {
        return runOsVersion;
    }

    public void setRunOsVersion(String runOsVersion) {
        this.runOsVersion = runOsVersion == null ? null : runOsVersion.trim();
    }

    public String getRunDeviceModel() {
        return runDeviceModel;
    }

    public void setRunDeviceModel(String runDeviceModel) {
        this.runDeviceModel = runDeviceModel == null ? null : runDeviceModel.trim();
    }

    public Integer getRunUseCustomsetting() {
        return runUseCustomsetting;
    }

    public void setRunUseCustomsetting(Integer runUseCustomsetting) {
        this.runUseCustomsetting = runUseCustomsetting;
    }

    public Date getRunInDate() {
        return runInDate;
    }

    public void setRunInDate(Date runInDate) {
        this.runInDate = runInDate;
    }

    public String getRunGtversion() {
        return runGtversion;
    }

    public void setRunGtversion(String runGtversion) {
        this.runGtversion = runGtversion == null ? null : runGtversion.trim();
    }
}
