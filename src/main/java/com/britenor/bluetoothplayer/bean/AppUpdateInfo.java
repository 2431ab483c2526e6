/*
 * Holds the update answer as one nested data object with four string fields: build version, build
 * version number, update description and download URL. Plain getters and setters let the JSON
 * reader fill each field by name.
 */
package com.britenor.bluetoothplayer.bean;

import java.io.Serializable;

/**
 * App update answer, read by fastjson; Serializable because it travels in intents.
 */
public class AppUpdateInfo implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must be Serializable too. Serializing AppUpdateInfo writes this field, and a
     * non-serializable value would make it throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String buildVersion;
        private String buildVersionNo;
        private String buildUpdateDescription;
        private String downloadURL;

        public String getBuildVersion() {
            return buildVersion;
        }

        public void setBuildVersion(String buildVersion) {
            this.buildVersion = buildVersion;
        }

        public String getBuildVersionNo() {
            return buildVersionNo;
        }

        public void setBuildVersionNo(String buildVersionNo) {
            this.buildVersionNo = buildVersionNo;
        }

        public String getBuildUpdateDescription() {
            return buildUpdateDescription;
        }

        public void setBuildUpdateDescription(String buildUpdateDescription) {
            this.buildUpdateDescription = buildUpdateDescription;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public void setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
        }
    }
}
