/*
 * Stores search terms with a type tag in one SQLite table and answers existence checks, inserts,
 * deletes and newest-first queries against it. getInstence hands out one shared instance tied to
 * the application context, and each call reaches the database through the SQLiteOpenHelper, which
 * creates the table on first use. The table does not block duplicate rows, which is why hasData
 * exists to be checked before insertData.
 */
package com.drarorel.industry.order.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local search history, one list per type ("THEME", "DOWN", "PERIODICAL"), kept in SQLite.
 * Cursors expose "_id" and "name", newest first.
 */
public class SearchDataKeeper {
    private static SearchDataKeeper instance;
    private final Context context;
    private final HistorySQLiteHelper helper;

    private SearchDataKeeper(Context context) {
        this.context = context;
        helper = new HistorySQLiteHelper(context);
    }

    public static synchronized SearchDataKeeper getInstence(Context context) {
        // The stored context is always the application context, so the instance is rebuilt only if
        // that changes, and passing an activity does not keep the activity alive.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SearchDataKeeper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean hasData(String name, String type) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id from history where name = ? and type = ?", new String[]{name, type});
        // Only whether a row exists matters, and the cursor is closed before returning.
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }

    public void insertData(String name, String type) {
        helper.getWritableDatabase().execSQL("insert into history(name, type) values(?, ?)", new Object[]{name, type});
    }

    public void deleteOneData(String name, String type) {
        // Removes every row with that name and type, so duplicates go together.
        helper.getWritableDatabase().execSQL("delete from history where name = ? and type = ?", new Object[]{name, type});
    }

    public void deleteData(String type) {
        helper.getWritableDatabase().execSQL("delete from history where type = ?", new Object[]{type});
    }

    public Cursor queryData(String type) {
        // Autoincrement ids only grow, so descending id means newest first; the caller owns the
        // returned cursor and has to close it.
        return helper.getReadableDatabase().rawQuery("select id as _id, name from history where type = ? order by id desc", new String[]{type});
    }

    private static class HistorySQLiteHelper extends SQLiteOpenHelper {

        HistorySQLiteHelper(Context context) {
            super(context, "search_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table history(id integer primary key autoincrement, name varchar(200), type varchar(20))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
