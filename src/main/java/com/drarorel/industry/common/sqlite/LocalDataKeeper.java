/*
 * Stores and reads saved paper records in the collectinfo table, one row per LocalSQLInfo. Each
 * method gets a database from the shared LocalSQLiteHelper and keeps the handle in the db field.
 * It then runs one query, insert, update or delete, and most methods close the handle before
 * returning. Saving and updating are both upserts: a lookup on userID, FileName and typeId decides
 * between update and insert, and any exception leads to a retry through saveLocalInfo. The
 * doSaveTimes field, shared by both methods, counts those retries. Readers copy each column back
 * by name into a new LocalSQLInfo. The delete methods differ in which of userID, FileName, typeId
 * and IndustryCode they filter on.
 */
package com.drarorel.industry.common.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 数据库管理类
 * 包含以下几个方法:<br>
 * <code>saveLocalInfo(LocalSQLInfo localSQLInfo)</code>插入数据<br>
 * <code>updateLocalInfo(LocalSQLInfo localSQLInfo)</code>更新数据<br>
 * <code>deleteLocalInfo(String userID, String FileName, String typeId, String industCode)</code>删除数据<br>
 * <code>deleteAllLocalInfo()</code>删除所有数据
 *
 */
public class LocalDataKeeper {

    /**
     * Created once per keeper; every method gets its database through this helper, so all of them
     * work on the same collect_data file.
     */
    private LocalSQLiteHelper dbhelper;
    /**
     * Shared handle that every method overwrites with a fresh getWritableDatabase result before
     * using it, so two calls running at once on one keeper would share it.
     */
    private SQLiteDatabase db;


    /**
     * SQLiteOpenHelper does not open or create the database until getWritableDatabase is called,
     * so constructing a keeper does no disk work.
     */
    public LocalDataKeeper(Context context) {
        dbhelper = new LocalSQLiteHelper(context);
    }

    /**
     * 保存数据，已存在则更新，失败时最多重试5次
     *
     * @param localSQLInfo 实现类
     */
    public void saveLocalInfo(LocalSQLInfo localSQLInfo) {
        // All 19 data columns go into the values; id is left out so SQLite assigns it on insert
        // and keeps it unchanged on update.
        ContentValues values = new ContentValues();
        values.put("IndustryCode", localSQLInfo.getIndustryCode());
        values.put("ProductCode", localSQLInfo.getProductCode());
        values.put("FileName", localSQLInfo.getFileName());
        values.put("TableName", localSQLInfo.getTableName());
        values.put("DiscNo", localSQLInfo.getDiscNo());
        values.put("Title", localSQLInfo.getTitle());
        values.put("Author", localSQLInfo.getAuthor());
        values.put("AuthorCode", localSQLInfo.getAuthorCode());
        values.put("Institution", localSQLInfo.getInstitution());
        values.put("DocSource", localSQLInfo.getDocSource());
        values.put("Year", localSQLInfo.getYear());
        values.put("Issue", localSQLInfo.getIssue());
        values.put("CitedCnt", localSQLInfo.getCitedCnt());
        values.put("DownloadCnt", localSQLInfo.getDownloadCnt());
        values.put("PubDate", localSQLInfo.getPubDate());
        values.put("ResourceType", localSQLInfo.getResourceType());
        values.put("CreateDate", localSQLInfo.getCreateDate());
        values.put("userID", localSQLInfo.getUserID());
        values.put("typeId", localSQLInfo.getTypeId());
        Cursor cursor = null;
        try {
            db = dbhelper.getWritableDatabase();
            //多用户多批次的保存
            cursor = db.rawQuery("SELECT * from " + LocalSQLiteHelper.TABLE_NAME + " WHERE userID = ? AND FileName = ? AND typeId = ? ", new String[]{localSQLInfo.getUserID(), localSQLInfo.getFileName(), localSQLInfo.getTypeId()});
            if (cursor.moveToNext()) {
                // Overwrites every column of each row that matches the three keys, including
                // IndustryCode and CreateDate.
                db.update(LocalSQLiteHelper.TABLE_NAME, values, "userID = ? AND FileName = ? AND typeId = ? ", new String[]{localSQLInfo.getUserID(), localSQLInfo.getFileName(), localSQLInfo.getTypeId()});
            } else {
                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a
                // failed insert does not reach the retry path.
                db.insert(LocalSQLiteHelper.TABLE_NAME, null, values);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            // Trace: attempt 1 fails, counter becomes 1 and attempt 2 runs; after attempt 5 fails
            // the counter reaches 5 and is reset. That makes five tries in all, each with the same
            // input.
            doSaveTimes++;
            if (doSaveTimes < 5) {
                saveLocalInfo(localSQLInfo);
            } else {
                doSaveTimes = 0;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        }
        // Reached after success and also after a nested retry returns, so the next save or update
        // always starts counting from zero.
        doSaveTimes = 0;
    }

    /**
     * One counter serves both saveLocalInfo and updateLocalInfo on this instance; it is not per
     * call or per thread.
     */
    private int doSaveTimes = 0;

    /**
     * Returns null when no row matches. There is no ORDER BY, so with several rows for the user
     * and batch it returns whichever row SQLite yields first.
     */
    public LocalSQLInfo getLocalInfo(String userID, String typeId) {
        db = dbhelper.getWritableDatabase();
        LocalSQLInfo l = null;
        // getColumnIndex below returns -1 for a missing column, and getString(-1) then throws. The
        // column names must therefore match the CREATE TABLE in LocalSQLiteHelper exactly.
        Cursor cursor = db.rawQuery("SELECT * from " + LocalSQLiteHelper.TABLE_NAME + " WHERE userID = ? AND typeId = ? ", new String[]{userID, typeId});
        if (cursor.moveToNext()) {
            l = new LocalSQLInfo();
            l.setIndustryCode(cursor.getString(cursor.getColumnIndex("IndustryCode")));
            l.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
            l.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
            l.setTableName(cursor.getString(cursor.getColumnIndex("TableName")));
            l.setDiscNo(cursor.getString(cursor.getColumnIndex("DiscNo")));
            l.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            l.setAuthor(cursor.getString(cursor.getColumnIndex("Author")));
            l.setAuthorCode(cursor.getString(cursor.getColumnIndex("AuthorCode")));
            l.setInstitution(cursor.getString(cursor.getColumnIndex("Institution")));
            l.setDocSource(cursor.getString(cursor.getColumnIndex("DocSource")));
            l.setYear(cursor.getString(cursor.getColumnIndex("Year")));
            l.setIssue(cursor.getString(cursor.getColumnIndex("Issue")));
            l.setCitedCnt(cursor.getInt(cursor.getColumnIndex("CitedCnt")));
            l.setDownloadCnt(cursor.getInt(cursor.getColumnIndex("DownloadCnt")));
            l.setPubDate(cursor.getString(cursor.getColumnIndex("PubDate")));
            l.setResourceType(cursor.getString(cursor.getColumnIndex("ResourceType")));
            l.setCreateDate(cursor.getString(cursor.getColumnIndex("CreateDate")));
            l.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            l.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
        }
        cursor.close();
        db.close();
        return l;
    }

    /**
     * 获得全部数据
     *
     * @return
     */
    public ArrayList<LocalSQLInfo> getAllLocalInfo() {
        // Returns an empty list for an empty table and never returns null; rows of every user,
        // batch and industry are included.
        ArrayList<LocalSQLInfo> localSQLInfoArrayList = new ArrayList<LocalSQLInfo>();
        db = dbhelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from " + LocalSQLiteHelper.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            LocalSQLInfo l = new LocalSQLInfo();
            l.setIndustryCode(cursor.getString(cursor.getColumnIndex("IndustryCode")));
            l.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
            l.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
            l.setTableName(cursor.getString(cursor.getColumnIndex("TableName")));
            l.setDiscNo(cursor.getString(cursor.getColumnIndex("DiscNo")));
            l.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            l.setAuthor(cursor.getString(cursor.getColumnIndex("Author")));
            l.setAuthorCode(cursor.getString(cursor.getColumnIndex("AuthorCode")));
            l.setInstitution(cursor.getString(cursor.getColumnIndex("Institution")));
            l.setDocSource(cursor.getString(cursor.getColumnIndex("DocSource")));
            l.setYear(cursor.getString(cursor.getColumnIndex("Year")));
            l.setIssue(cursor.getString(cursor.getColumnIndex("Issue")));
            l.setCitedCnt(cursor.getInt(cursor.getColumnIndex("CitedCnt")));
            l.setDownloadCnt(cursor.getInt(cursor.getColumnIndex("DownloadCnt")));
            l.setPubDate(cursor.getString(cursor.getColumnIndex("PubDate")));
            l.setResourceType(cursor.getString(cursor.getColumnIndex("ResourceType")));
            l.setCreateDate(cursor.getString(cursor.getColumnIndex("CreateDate")));
            l.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            l.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
            localSQLInfoArrayList.add(l);
        }
        cursor.close();
        db.close();
        return localSQLInfoArrayList;
    }

    /**
     * 查询当前批次行数
     *
     * @param userId      用户id
     * @param typeId      收藏批次id
     * @param industCode  行业代码
     * @return
     */
    public int getTypeCount(String userId, String typeId,String industCode) {

        // String.valueOf on a null String yields the text "null", so a null argument matches only
        // rows that store that text, not SQL NULL rows.
        db = dbhelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * from " + LocalSQLiteHelper.TABLE_NAME +
                " WHERE userID = ? AND typeId = ? AND IndustryCode = ? order by id desc",
                new String[]{String.valueOf(userId), String.valueOf(typeId), String.valueOf(industCode)});
        cursor.moveToNext();
        // getCount gives the total number of matched rows whatever the cursor position, so the
        // count does not depend on the move or sort before it. This method leaves db open after
        // returning.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 获得未登录用户(userID为0)当前批次的全部数据
     *
     * @return
     */
    public ArrayList<LocalSQLInfo> getNoUserLocalInfo(String typeId,String industCode) {
        ArrayList<LocalSQLInfo> localSQLInfoArrayList = new ArrayList<>();
        db = dbhelper.getWritableDatabase();
        try {
            // userID is fixed to the literal '0', so only rows saved for the not-logged-in user
            // come back. They are ordered by id descending, which puts the most recently inserted
            // rows first.
            Cursor cursor = db.rawQuery("SELECT * from " + LocalSQLiteHelper.TABLE_NAME +
                    " WHERE userID = '0' AND typeId = ? AND IndustryCode = ? order by id desc",
                    new String[]{String.valueOf(typeId), String.valueOf(industCode)});
            while (cursor.moveToNext()) {
                LocalSQLInfo l = new LocalSQLInfo();
                l.setIndustryCode(cursor.getString(cursor.getColumnIndex("IndustryCode")));
                l.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                l.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                l.setTableName(cursor.getString(cursor.getColumnIndex("TableName")));
                l.setDiscNo(cursor.getString(cursor.getColumnIndex("DiscNo")));
                l.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                l.setAuthor(cursor.getString(cursor.getColumnIndex("Author")));
                l.setAuthorCode(cursor.getString(cursor.getColumnIndex("AuthorCode")));
                l.setInstitution(cursor.getString(cursor.getColumnIndex("Institution")));
                l.setDocSource(cursor.getString(cursor.getColumnIndex("DocSource")));
                l.setYear(cursor.getString(cursor.getColumnIndex("Year")));
                l.setIssue(cursor.getString(cursor.getColumnIndex("Issue")));
                l.setCitedCnt(cursor.getInt(cursor.getColumnIndex("CitedCnt")));
                l.setDownloadCnt(cursor.getInt(cursor.getColumnIndex("DownloadCnt")));
                l.setPubDate(cursor.getString(cursor.getColumnIndex("PubDate")));
                l.setResourceType(cursor.getString(cursor.getColumnIndex("ResourceType")));
                l.setCreateDate(cursor.getString(cursor.getColumnIndex("CreateDate")));
                l.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                l.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
                localSQLInfoArrayList.add(l);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return localSQLInfoArrayList;
    }

    /**
     * Builds values including userID and typeId, then looks up rows by user, FileName and batch.
     * The update narrows to the matching FileName.
     */
    public void updateLocalInfo(LocalSQLInfo localSQLInfo) {
        ContentValues values = new ContentValues();
        values.put("IndustryCode", localSQLInfo.getIndustryCode());
        values.put("ProductCode", localSQLInfo.getProductCode());
        values.put("FileName", localSQLInfo.getFileName());
        values.put("TableName", localSQLInfo.getTableName());
        values.put("DiscNo", localSQLInfo.getDiscNo());
        values.put("Title", localSQLInfo.getTitle());
        values.put("Author", localSQLInfo.getAuthor());
        values.put("AuthorCode", localSQLInfo.getAuthorCode());
        values.put("Institution", localSQLInfo.getInstitution());
        values.put("DocSource", localSQLInfo.getDocSource());
        values.put("Year", localSQLInfo.getYear());
        values.put("Issue", localSQLInfo.getIssue());
        values.put("CitedCnt", localSQLInfo.getCitedCnt());
        values.put("DownloadCnt", localSQLInfo.getDownloadCnt());
        values.put("PubDate", localSQLInfo.getPubDate());
        values.put("ResourceType", localSQLInfo.getResourceType());
        values.put("CreateDate", localSQLInfo.getCreateDate());
        values.put("userID", localSQLInfo.getUserID());
        values.put("typeId", localSQLInfo.getTypeId());
        Cursor cursor = null;
        try {
            db = dbhelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT * from " + LocalSQLiteHelper.TABLE_NAME + " WHERE userID = ? AND FileName = ? AND typeId = ? ", new String[]{localSQLInfo.getUserID(), localSQLInfo.getFileName(), localSQLInfo.getTypeId()});
            if (cursor.moveToNext()) {
                db.update(LocalSQLiteHelper.TABLE_NAME, values, "userID = ? AND FileName = ? AND typeId = ? ", new String[]{localSQLInfo.getUserID(), localSQLInfo.getFileName(), localSQLInfo.getTypeId()});
            } else {
                db.insert(LocalSQLiteHelper.TABLE_NAME, null, values);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            // Shares the counter with saveLocalInfo, and the retry goes through saveLocalInfo,
            // whose own success or give-up resets the counter to zero.
            doSaveTimes++;
            if (doSaveTimes < 5) {
                saveLocalInfo(localSQLInfo);
            } else {
                doSaveTimes = 0;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        }
        doSaveTimes = 0;
    }

    /**
     * 删除某条数据(除去)
     *
     * @param userID     用户ID
     * @param FileName   论文ID
     * @param typeId     收藏批次ID
     * @param industCode 行业代码
     */
    public void deleteLocalInfo(String userID, String FileName,String typeId,String industCode) {
        db = dbhelper.getWritableDatabase();
        // Unlike the save lookup, this also requires IndustryCode to match, so a row saved under
        // another industry code stays in place.
        db.delete(LocalSQLiteHelper.TABLE_NAME, "userID = ? AND FileName = ? AND typeId = ? AND IndustryCode = ? ", new String[]{userID, FileName,typeId,industCode});
        db.close();
    }

    /**
     * 删除此用户的当前批次数据
     *
     * @param userID 用户id
     * @param typeId 收藏批次id
     * @param industCode  行业代码
     */
    public void deleteTypeLocalInfo(String userID, String typeId,String industCode) {
        db = dbhelper.getWritableDatabase();
        // Clears one batch for one user and one industry; rows of the same batch under other
        // industry codes remain.
        db.delete(LocalSQLiteHelper.TABLE_NAME, "userID = ? AND typeId = ? AND IndustryCode = ? ", new String[]{userID, typeId,industCode});
        db.close();
    }

    /**
     * 按论文ID删除此用户的数据
     *
     * @param userID     用户信息
     * @param collectIds 收藏批次id
     * @param ids        论文ids
     */
    public void deleteUserSelectLocalInfo(String userID, String collectIds, String ids) {
        db = dbhelper.getWritableDatabase();
        // The condition binds only userID and ids, so the file is removed from every batch of that
        // user. ids is compared as one whole value: passing "a,b" removes only a FileName stored
        // as exactly "a,b".
        db.delete(LocalSQLiteHelper.TABLE_NAME, "userID = ? AND FileName = ? ", new String[]{userID, ids});
        db.close();
    }
    /**
     * 清除此用户所有数据
     *
     * @param userID 用户ID
     */
    public void deleteNoUserLocalInfo(String userID) {
        db = dbhelper.getWritableDatabase();
        // Removes every row of the given user across all batches and industries; passing "0"
        // clears the rows that getNoUserLocalInfo reads.
        db.delete(LocalSQLiteHelper.TABLE_NAME, "userID = ?", new String[]{userID});
        db.close();
    }

    /**
     * 清除所有数据
     */
    public void deleteAllLocalInfo() {
        db = dbhelper.getWritableDatabase();
        // A null where clause deletes every row but keeps the table. The AUTOINCREMENT sequence is
        // not reset, so new ids continue past the old highest one.
        db.delete(LocalSQLiteHelper.TABLE_NAME, null, null);
        db.close();
    }

    /**
     * 判断是否存在,此方法可以放在存储方法的外边，用于提示用户是否已经收藏
     *
     * @param userID   用户ID
     * @param FileName 论文ID
     * @param typeId   收藏批次ID
     * @return T/F
     */
    public boolean isExist(String userID, String FileName,String typeId) {
        db = dbhelper.getWritableDatabase();
        // Uses the same three-key match as the save lookup, so a true result means a save with
        // these keys would update rather than insert. This method returns without closing the
        // cursor or db.
        Cursor cursor = db.rawQuery("SELECT * from " + LocalSQLiteHelper.TABLE_NAME + " WHERE userID = ? AND FileName = ? AND typeId = ? ", new String[]{userID, FileName,typeId});
        boolean isExist = false;
        if (cursor.moveToNext()) {
            isExist = true;
        }
        return isExist;
    }

}
