/*
 * Mutable holder for one entry's app name, package name, device id, OS version, device model, an
 * integer add type, a date and a version string. Every String setter trims surrounding whitespace
 * and passes null through, so the stored strings never carry leading or trailing blanks, while the
 * Integer and Date values are kept exactly as given, null included.
 */
package com.velletro.polaris.gameturbo.entity;

import java.util.Date;

public class ListEntry {
    private Integer listId;

    private String listAppname;

    private String listPackagename;

    private String listDeviceId;

    private String listOsVersion;

    private String listDeviceModel;

    private Integer listAddtype;

    /**
     * Holds the caller's Date object itself, and the getter hands back that same object, so
     * changing it outside also changes this entry.
     */
    private Date listInDate;

    private String listGtversion;

    public Integer getListId() {
        return listId;
    }

    public void setListId(Integer listId) {
        this.listId = listId;
    }

    public String getListAppname() {
        return listAppname;
    }

    public void setListAppname(String listAppname) {
        // Trimming only touches the ends: "  My Game " becomes "My Game", and an all-blank name
        // becomes the empty string rather than null.
        this.listAppname = listAppname == null ? null : listAppname.trim();
    }

    public String getListPackagename() {
        return listPackagename;
    }

    public void setListPackagename(String listPackagename) {
        this.listPackagename = listPackagename == null ? null : listPackagename.trim();
    }

    public String getListDeviceId() {
        return listDeviceId;
    }

    public void setListDeviceId(String listDeviceId) {
        this.listDeviceId = listDeviceId == null ? null : listDeviceId.trim();
    }

    public String getListOsVersion() {
        return listOsVersion;
    }

    public void setListOsVersion(String listOsVersion) {
        this.listOsVersion = listOsVersion == null ? null : listOsVersion.trim();
    }

    public String getListDeviceModel() {
        return listDeviceModel;
    }

    public void setListDeviceModel(String listDeviceModel) {
        this.listDeviceModel = listDeviceModel == null ? null : listDeviceModel.trim();
    }

    public Integer getListAddtype() {
        return listAddtype;
    }

    public void setListAddtype(Integer listAddtype) {
        this.listAddtype = listAddtype;
    }

    public Date getListInDate() {
        return listInDate;
    }

    public void setListInDate(Date listInDate) {
        this.listInDate = listInDate;
    }

    public String getListGtversion() {
        return listGtversion;
    }

    public void setListGtversion(String listGtversion) {
        this.listGtversion = listGtversion == null ? null : listGtversion.trim();
    }
}
