/*
 * Creates the SQLite file searchsqlite.db at version 1 with one table, records, holding an
 * autoincrement integer id and a name column declared varchar(200).
 */
package com.drarorel.industry.home.searchsqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//创建数据库方法（创建RecordSQLiteOpenHelper的对象）
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static String name = "searchsqlite.db";//数据库名称
    private static Integer version = 1;//数据库版本

    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    //创建数据库
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file does not yet exist, so editing
        // this statement does not change databases already created.
        db.execSQL("create table records(" + "id integer primary key autoincrement," + "name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
