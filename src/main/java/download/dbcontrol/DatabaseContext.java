/*
 * Wraps a Context so that database files live under a "CNKIFile/down" folder in the app's external
 * files directory. getDatabasePath builds that path and creates the folder and an empty file if
 * they are missing. Both openOrCreateDatabase overrides open the resulting file directly.
 */
package download.dbcontrol;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {


        String state = Environment.getExternalStorageState();
        // Returns null when external storage is not mounted, before any directory is touched.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {

            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");

            return null;

        }
        //先获取到保存数据库的路径
        String sysDir = this.getExternalFilesDir(null).toString();
        String dbPath = sysDir + "/CNKIFile";
        String down = dbPath + "/down";
        // For a name of "tasks.db", the path is <external files dir>/CNKIFile/down/tasks.db.
        dbPath = down + "/" + name;
        File dir = new File(down);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File dbDir = new File(dbPath);
        boolean flag = false;
        // A missing file is created empty, and an existing file is reused. Null is returned if
        // creation fails or throws.
        if(!dbDir.exists()){
            try {
                flag = dbDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            flag = true;
        }
        if(flag){
            return dbDir;
        }else{
            return null;
        }

    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode and factory arguments are not used, and the database opens with a null cursor
        // factory.
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        return result;
    }
}
