/*
 * Holds one promoted app as Gson fills it; the exit screen shows its name and logo and opens the
 * store address once the user confirms.
 */
package com.symedor.appupdateuninstaller.datalayers.model;

/**
 * One promoted app from the ad server.
 */
public class AdsOfThisCategory {
    private String appName;
    private String appLogo;
    private String playStoreUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
