/*
 * Sets up the CAJ reader library and opens documents with it, then starts the reader screen that
 * fits the opened object. initReader configures CAJReaderManager.Instance() with a log directory,
 * a fonts directory and a page-image cache, which openFile and the handler then use. openFile
 * gives the library an OpenListener whose success and failure callbacks post messages to handler,
 * which starts the epub, doc or page reader, or closes the object and shows a toast. mContext and
 * mTitle are shared state: the handler reads whatever the latest getInstence and openFile calls
 * left there.
 */
package com.drarorel.industry.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.os.EnvironmentCompat;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.epub3.Epub3Entity;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReaderUtils {

	private static final String TAG = "ReaderUtils";
	private Activity mContext;
	/**
	 * Message codes read by handleMessage; START_READER_ACTIVITY and OPEN_FAILED hold different
	 * values so the switch can tell an opened file from a failed one.
	 */
	private static final int START_READER_ACTIVITY = 0X01;
	private static final int OPEN_FAILED = 0X02;
	public CAJObject curHandle;
	private static final int SELECTFILE_RESULT_CODE = 0X02;
	/**
	 * Title shown by the reader; openFile sets it and the handler reads it later, so if openFile
	 * runs again before the first result arrives, the first reader gets the newer title.
	 */
	private String mTitle="";
	private static ReaderUtils readerUtils;
	/**
	 * One shared instance; each call makes the given Activity the one the reader is started from.
	 */
	public static ReaderUtils getInstence(Activity context){
		if(readerUtils==null){
			synchronized (ReaderUtils.class) {
				if(readerUtils==null){
					readerUtils = new ReaderUtils(context);
				}
			}
		}
		// Runs on every call, not only on creation, so toasts and reader activities use the
		// Activity from the latest call.
		readerUtils.mContext = context;
		return readerUtils;
	}
	public ReaderUtils(Activity context){
		mContext = context;
	}

	 public void initReader() {//初始化 Reader
		String FONT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        //日志目录及日志文件
        File logDir = new File(Environment.getExternalStorageDirectory(), "CAJReaderTest");
        if(!logDir.exists()) {
            logDir.mkdir();
        }
        File driverPath = new File(logDir, "main.log");
        Log.d(TAG, "dir " + logDir.getAbsolutePath());
		CAJReaderManager.SetMaxScale((float) 0.6);
        new Epub3Entity();
        new CAJReaderManager();
        // One font directory, the external storage path plus "/fonts"; when that path is null,
        // init gets null instead of an array.
        String[] fontsDirs=new String[1];
        if(FONT_PATH!=null){
       		fontsDirs[0]=FONT_PATH+"/fonts";
       	}else fontsDirs=null;
        // The application context is passed rather than the Activity in mContext, so the library
        // is not tied to one screen.
        CAJReaderManager.Instance().init(mContext.getApplicationContext(), logDir.getAbsolutePath(), driverPath.getAbsolutePath(), 0, fontsDirs);
		// Page images are cached on disk under a "pageimage" directory that
		// CacheQueue.getDiskCacheDir resolves from the application context.
		CAJReaderManager.SetPageImageCache(
				209715200L,
				200L,
				CacheQueue.getDiskCacheDir(mContext.getApplicationContext(), "pageimage").getAbsolutePath(),
				500 * 1024 * 1024L, 1000L);
	 }
	 
    /**
     * Walks StorageManager.getVolumeList through reflection and returns the path of the first
     * volume that is both removable and mounted.
     */
    String getSDCard(Context context) {
        StorageManager mStorageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeList = mStorageManager.getClass().getMethod(
                    "getVolumeList");
            Class<?> storageVolumeClazz = Class
                    .forName("android.os.storage.StorageVolume");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Method getState = null;
            // StorageVolume.getState is looked up only above API 19; at 19 the state comes from
            // Environment.getStorageState, and below it removable volumes use EnvironmentCompat
            // while fixed ones count as mounted.
            if(Build.VERSION.SDK_INT > 19){
                getState = storageVolumeClazz.getMethod("getState");
            }
            Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                String state = null;
                if(null != getState){
                    state = (String) getState.invoke(storageVolumeElement);
                }else{
                    if(Build.VERSION.SDK_INT >= 19){
                        //4.4
                        state = Environment.getStorageState(new File(path));
                    }else{
                        if(removable){
                            state = EnvironmentCompat.getStorageState(new File(path));
                        }else{
                            state = Environment.MEDIA_MOUNTED;
                        }
                        Log.e("TAG","externalStorageDirectory=="+Environment.getExternalStorageDirectory());
                    }
                }
                // Example: a built-in volume with removable false is skipped, as is an SD card
                // that is not mounted, and the loop moves on.
                if(removable && Environment.MEDIA_MOUNTED.equals(state)){
                    return path;
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
		}
        // Reached when no volume qualifies or a reflective call throws; the last two exception
        // types are dropped without a log.
        return null;
    }
	  /**
	   * The result reaches handler as a message, and progressdialog is dismissed on failure, on
	   * success, on download completion and already on the first download progress report.
	   */
	  public void openFile(String filePath, String title, Dialog progressdialog) {
		mTitle = title;
			Toast.makeText(mContext,"正在打开文件",Toast.LENGTH_SHORT).show();
			CAJReaderManager.Instance().open(filePath, new OpenListener() {
						@Override
						public void onBeforeOpen(String fileName) {
							Log.d(TAG, "before open " + fileName);
						}
						@Override
						public void onOpenFailed(final CAJObject cajobj) {
							if (cajobj!=null){
								Log.d(TAG, "onOpenFailed " + cajobj.getFileName() + " with " + cajobj.getErrorCode());
							}
							// cajobj may be null here; the message is still sent and the handler
							// passes it on to close.
							handler.sendMessage(handler.obtainMessage(OPEN_FAILED, cajobj));
							if (progressdialog!=null) progressdialog.dismiss();
						}
						@Override
						public void onOpenSuccess(CAJObject cajobj) {
							Log.d(TAG, "onOpenSuccess " + cajobj.getFileName());
							handler.sendMessage(handler.obtainMessage(START_READER_ACTIVITY, cajobj));
							if (progressdialog!=null) progressdialog.dismiss();
						}
						@Override
						public void onDownloadComplete(CAJObject cajobj) {
							Log.d(TAG, "onDownloadComplete " + cajobj.getFileName());
							if (progressdialog!=null) progressdialog.dismiss();
						}
						@Override
						public void onDownload(CAJObject cajobj, int downloadSize, int totalSize) {
							Log.d(TAG, "onDownload "+downloadSize+"/" + totalSize  + " "+cajobj.getFileName());
							if (progressdialog!=null) progressdialog.dismiss();
						}
						});
	}
	/**
	 * 处理打开结果：成功时启动阅读界面，失败时关闭对象并提示。
	 */
	public Handler handler  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_READER_ACTIVITY:
				curHandle = (CAJObject) msg.obj;
				if (curHandle.isEpub()) {
					// Bookmarks sit beside the file under its name plus a suffix, e.g. book.epub
					// gives book.epub.bookmark.
					String BOOKMARK_PATH = curHandle.getFileName() + ".bookmark";
					CAJReaderManager.Instance().startEpubReaderActivity(mContext, curHandle, mTitle, true, BOOKMARK_PATH, true, 0);
				}else if (curHandle.isDoc()) {
					CAJReaderManager.Instance().startDocReaderActivity(mContext, curHandle, mTitle, null, 0);
				}else{
					// Page and mode the reader kept for this file when it was last left (PageRender.saveReadState).
					SharedPreferences last = mContext.getSharedPreferences("PageRender", Context.MODE_PRIVATE);
					// Notes are kept at getPathName() plus ".note.xml"; a file with no saved state
					// opens at page 0 in mode 1, the getInt defaults.
					CAJReaderManager.Instance().startReaderActivity(mContext, curHandle, mTitle, true, curHandle.getPathName() + ".note.xml",
							last.getInt(curHandle.getFileName() + "#LastReadPage", 0), last.getInt(curHandle.getFileName() + "#LastPageMode", 1), true, 0);
				}
				break;
			case OPEN_FAILED:
				CAJReaderManager.Instance().close((CAJObject) msg.obj);
				Toast.makeText(mContext, "打开文件失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
