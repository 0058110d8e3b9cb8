/*
 * Mutable holder for an id, a package name and an app name; the two String setters trim
 * surrounding whitespace and keep null as null, while the Integer id is stored unchanged.
 */
package com.velletro.polaris.gameturbo.entity;

public class PackageRecord {
    private Integer packageId;

    private String packagename;

    private String appname;

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename == null ? null : packagename.trim();
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname == null ? null : appname.trim();
    }
}
