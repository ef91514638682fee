/*
 * Each getInstance call builds a new wrapper, but every wrapper opens the same named private
 * preferences file through the application context, so all of them see the same flags.
 */
package com.symedor.appupdateuninstaller.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags (ad consent, non-personalised ads, EEA user, ads removed), kept in shared
 * preferences.
 */
public class AppPref {
    private static final String prefName = "AppPref";
    private final SharedPreferences preferences;

    private AppPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static AppPref getInstance(Context context) {
        return new AppPref(context);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
