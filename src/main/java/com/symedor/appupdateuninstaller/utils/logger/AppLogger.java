/*
 * Passes each tag and message unchanged to Log.d.
 */
package com.symedor.appupdateuninstaller.utils.logger;

import android.util.Log;

/**
 * The app's debug log, one line per call under the given tag.
 */
public class AppLogger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
