package com.app.vivopay.Main;

/**
 * Plain holder for app update details. The version code is kept as a String, so comparing versions
 * needs parsing first.
 */
public class UpdateApkInfo {
    private String AppName;
    private String VersionCode;
    private String VersionName;
    private String Description;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
