package com.symedor.appupdateuninstaller.utils;

import com.symedor.appupdateuninstaller.datalayers.model.Consent;

public class AppConstants {

    /**
     * Set by SystemUtils.getScreenSize. Both stay 0 until then, and dialogs sized from screenWidth
     * would be 0 wide.
     */
    public static int screenWidth;
    public static int screenHeight;
    //file names
    static String adDataFileName = "adDataFile";

    public static String appDataFileSentKey = "appDataFileSent";
    public static String lastAppVersionKey = "lastAppVersion";
    public static String launchedFromNotifKey = "launchedFromNotif";

    public static String updateCheckReceiverAction = "UPDATE_CHECK_RECEIVER";


    public static Consent consent=null;

    /**
     * Where the store's details pages, the consent server and the ad server are reached. Each is a
     * setting, read when first needed: the system properties appupdateuninstaller.store, .consent
     * and .ads override these defaults.
     */
    public static String storeDetailsUrl() {
        return System.getProperty("appupdateuninstaller.store", "https://play.google.com/store/apps/details?id=");
    }

    public static String consentServerUrl() {
        return System.getProperty("appupdateuninstaller.consent", "http://consent.example:8081/");
    }

    public static String adServerUrl() {
        return System.getProperty("appupdateuninstaller.ads", "http://ads.example/");
    }

}
