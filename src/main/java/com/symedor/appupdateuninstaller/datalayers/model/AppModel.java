/*
 * Mutable row model built from an installed package's details; the list adapter binds its name,
 * icon, version and update date, and the two comparators order lists of rows.
 */
package com.symedor.appupdateuninstaller.datalayers.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

/**
 * One installed app, as the lists and the update table show it.
 */
public class AppModel {
    /**
     * Public as well as behind getters; updateItem looks the package up by this name, and a row
     * stays in the list only while that lookup succeeds.
     */
    public String packageName;
    /**
     * The adapter reads this when binding but never writes it, so after scrolling a row shows
     * whatever the onItemChecked handling stored here.
     */
    public boolean isSelected;
    private int id;
    private String appName;
    private String sourceDir;
    private String version;
    private String newUpdate;
    private Drawable icon;
    private long installDate;
    /**
     * In milliseconds, the unit of PackageInfo.lastUpdateTime; the adapter formats it and
     * sortByappUpdateDate orders rows by it.
     */
    private long updateDate;

    /**
     * By name, ignoring case. The lists hold AppModel rows among other objects, hence Object.
     */
    public static Comparator<Object> sortByAppName = (first, second) ->
            ((AppModel) first).appName.compareToIgnoreCase(((AppModel) second).appName);

    /**
     * Most recently updated first.
     */
    public static Comparator<Object> sortByappUpdateDate = (first, second) ->
            Long.compare(((AppModel) second).updateDate, ((AppModel) first).updateDate);

    /**
     * Leaves every field at its default, so appName stays null until set, and sorting such a row
     * by name throws.
     */
    public AppModel() {
    }

    /**
     * id, newUpdate and isSelected keep their defaults (0, null, false), so a new row starts
     * unticked.
     */
    public AppModel(String appName, Drawable icon, String packageName, String sourceDir, String version, long installDate, long updateDate) {
        this.appName = appName;
        this.icon = icon;
        this.packageName = packageName;
        this.sourceDir = sourceDir;
        this.version = version;
        this.installDate = installDate;
        this.updateDate = updateDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNewUpdate(String newUpdate) {
        this.newUpdate = newUpdate;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getInstallDate() {
        return installDate;
    }

    public void setInstallDate(long installDate) {
        this.installDate = installDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
