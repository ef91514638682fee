/*
 * Reads and writes the app-record table through the handle DbHelper opens. Callers insert rows
 * with all fields as strings. Rows are read back as AppModel objects, and either one row is
 * deleted by Id or all rows are deleted.
 */
package com.symedor.appupdateuninstaller.datalayers.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symedor.appupdateuninstaller.datalayers.model.AppModel;

import java.util.ArrayList;

public class TableAppUpdateData extends DbHelper {

    public TableAppUpdateData(Context context) {
        super(context);
    }


    /**
     * Dates arrive as strings here, but getUpdateData parses them with Long.parseLong, so they
     * must be decimal numbers.
     */
    public void insertIntoTable(String appName, String packageName, String SourceDir, String Version, String updateVersion, String installedDate, String updateDate) {
        ContentValues cv = new ContentValues();
        cv.put(clmAppName, appName);
        cv.put(clmPackageName, packageName);
        cv.put(clmSourcedir, SourceDir);
        cv.put(clmVersion, Version);
        cv.put(clmUpdateVersion, updateVersion);
        cv.put(clminstalledDate, installedDate);
        cv.put(clmUpdateDate, updateDate);
        sqLiteDatabase.insert(tableName, null, cv);
    }

    public ArrayList<AppModel> getUpdateData() {
        ArrayList<AppModel> updateList = new ArrayList<AppModel>();

        String sql = "select * from " + tableName;
        // This call returns the helper's already-open database, the same one the sqLiteDatabase
        // field holds.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor mCursor = sqLiteDatabase.rawQuery(sql, null);

        // Walk from the last row back so the newest entries come first.
        if (mCursor.moveToLast()) {
            do {
                AppModel appModel = new AppModel();
                appModel.setId(mCursor.getInt(mCursor.getColumnIndex(clmId)));
                appModel.setAppName(mCursor.getString(mCursor.getColumnIndex(clmAppName)));
                appModel.setPackageName(mCursor.getString(mCursor.getColumnIndex(clmPackageName)));
                appModel.setSourceDir(mCursor.getString(mCursor.getColumnIndex(clmSourcedir)));
                appModel.setVersion(mCursor.getString(mCursor.getColumnIndex(clmVersion)));
                appModel.setNewUpdate(mCursor.getString(mCursor.getColumnIndex(clmUpdateVersion)));
                // A null or non-numeric date string throws NumberFormatException here and aborts
                // the whole read; for example "12345" becomes 12345L.
                appModel.setInstallDate(Long.parseLong(mCursor.getString(mCursor.getColumnIndex(clminstalledDate))));
                appModel.setUpdateDate(Long.parseLong(mCursor.getString(mCursor.getColumnIndex(clmUpdateDate))));

                updateList.add(appModel);
            } while (mCursor.moveToPrevious());

        }
        // The cursor is closed only on this normal path; an exception inside the loop skips it.
        mCursor.close();

        return updateList;
    }

    /**
     * The Id is bound as a string argument; SQLite's integer affinity on the Id column makes "5"
     * match the row with Id 5.
     */
    public void deleterecord(String SetId) {
        String[] WhereArgs = {SetId};
        sqLiteDatabase.delete(tableName, clmId + "=?", WhereArgs);
    }

    /**
     * This removes the rows but keeps the table, and AUTOINCREMENT still never reuses earlier Ids.
     */
    public void deleteAll() {
        String sql = "delete from " + tableName;
        sqLiteDatabase.execSQL(sql);

    }
}
