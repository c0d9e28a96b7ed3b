/*
 * Version check response with one object1 holding a version code, download address, prompt text
 * and force flag, all strings. Because versionCode is text, comparing it with the installed
 * version needs parsing first, since "10" sorts before "9" as strings.
 */
package com.bellalor.recruitment.domain;

/**
 * 描述:版本更新信息
 */
public class VersionCheckResultBean {
    private Object1Bean object1;

    public Object1Bean getObject1() {
        return object1;
    }

    public static class Object1Bean {
        private String versionCode;
        private String appDownloadUrl;
        private String upgradePrompt;
        /*"1"为强制更新*/
        private String appForce;

        public String getVersionCode() {
            return versionCode;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public String getUpgradePrompt() {
            return upgradePrompt;
        }

        public String getAppForce() {
            return appForce;
        }
    }
}
