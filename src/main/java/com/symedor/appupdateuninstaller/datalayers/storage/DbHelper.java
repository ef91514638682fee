/*
 * SQLite helper for a single table of app records whose fields are all stored as text. The
 * database is opened for writing in the constructor. That open is what creates the table on a
 * fresh install.
 */
package com.symedor.appupdateuninstaller.datalayers.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    static final String dataBaseName = "AppData";
    static final int version = 1;
    static final String tableName = "TableApplication";
    static final String clmId = "Id";
    static final String clmAppName = "AppName";
    static final String clmPackageName = "PackageName";
    /**
     * This literal, spelling included, is the stored column name; changing it alters the schema
     * and needs a version bump.
     */
    static final String clmSourcedir = "SoourceDir";
    static final String clmVersion = "Version";
    static final String clmUpdateVersion = "UpdateVersion";
    static final String clminstalledDate = "installedDate";
    static final String clmUpdateDate = "UpdateDate";

    String createTableSql = new String();
    SQLiteDatabase sqLiteDatabase = null;

    public DbHelper(Context context) {
        super(context, dataBaseName, null, version);
        // Opening here runs onCreate on first use and caches the handle that subclasses write
        // through.
        sqLiteDatabase = getWritableDatabase();
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTableSql = "CREATE TABLE " + tableName + "(" + clmId + " integer primary key " +
                " autoincrement," + clmAppName + " text," + clmPackageName + " text," + clmSourcedir
                + " text," + clmVersion + " text," + clmUpdateVersion + " text," + clminstalledDate
                + " text," + clmUpdateDate + " text" + ")";
        sqLiteDatabase.execSQL(createTableSql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // Any version bump discards every stored row, because the table is dropped and rebuilt
        // empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(sqLiteDatabase);
    }
}
