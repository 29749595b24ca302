/*
 * Opens or creates the collect_data database and defines its single collectinfo table. The table
 * has an autoincrement id plus nineteen columns that match the LocalSQLInfo fields.
 * LocalDataKeeper uses the one-argument constructor, so it always gets this name and version 1.
 */
package com.drarorel.industry.common.sqlite;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * collect数据库
 */
public class LocalSQLiteHelper extends SQLiteOpenHelper {

    private static final String mDatabasename = "collect_data";
    /**
     * Null makes SQLite return its default cursor type.
     */
    private static SQLiteDatabase.CursorFactory mFactory = null;
    /**
     * Raising this would trigger onUpgrade, which does nothing, so the table would keep its
     * version 1 columns.
     */
    private static final int mVersion = 1;
    /**
     * Concatenated straight into SQL by LocalDataKeeper.
     */
    public static final String TABLE_NAME = "collectinfo";

    public LocalSQLiteHelper(Context context) {
        super(context, mDatabasename, mFactory, mVersion);
    }

    public LocalSQLiteHelper(Context context, String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
    }

    public LocalSQLiteHelper(Context context, String name, final SQLiteDatabase.CursorFactory factory, final int version, final DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. id gives the insertion order that
        // getTypeCount and getNoUserLocalInfo sort by.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
                "IndustryCode VARCHAR, ProductCode VARCHAR, FileName VARCHAR, TableName VARCHAR, DiscNo VARCHAR, " +
                "Title VARCHAR, Author VARCHAR, AuthorCode VARCHAR, Institution VARCHAR, DocSource VARCHAR, " +
                "Year VARCHAR, Issue VARCHAR, CitedCnt int, DownloadCnt int, PubDate VARCHAR, ResourceType VARCHAR, " +
                "CreateDate VARCHAR, userID VARCHAR, typeId VARCHAR )");
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
