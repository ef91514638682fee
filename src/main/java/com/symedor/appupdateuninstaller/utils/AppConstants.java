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

}
