/*
 * Defines the one callback through which a store version check reports its result for one
 * installed package: the store's version, its date or an error marker, and whether an update is
 * available.
 */
package com.symedor.appupdateuninstaller.update;

import android.content.pm.PackageInfo;

public interface VersionCallback {
    /**
     * @param packageInfo     the installed package that was checked
     * @param latestVersion   the store's version; "0" when the store gives none, "" when the store
     *                        could not say
     * @param dateOrError     the store's last-updated date ("dd MMMM yyyy"), or "NetworkError" when
     *                        the store could not be reached, or "Unpublished" when it has no such app
     * @param updateAvailable true when the store has a newer version than the installed one
     */
    void versionCall(PackageInfo packageInfo, String latestVersion, String dateOrError, boolean updateAvailable);
}
