/*
 * Keeps rendered page images in two levels: an in-memory list of CachedPage entries and a
 * DiskLruCache of PNG bitmaps written through EncryptOutputStream and read through
 * DecryptInputStream. The disk cache opens on a background task, and disk lookups wait on
 * diskCacheLock until it finishes. objectForPage checks memory first, newest entry first, then the
 * disk, where a hit registers an empty entry and a task loads its bitmap before asking PageRender
 * to redraw the page. addObject takes the cacheObjects lock and then diskCacheLock when it writes
 * to disk.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.utils.DecryptInputStream;
import com.drarorel.android.cajreader.utils.EncryptOutputStream;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheQueue {
	private DiskLruCache diskCache;
	private final Object diskCacheLock = new Object();
	private boolean diskCacheLoading = true; // 磁盘缓存是否仍在打开中
	public static int CACHE_TIME = 1500;
	/**
	 * 100 MiB, i.e. 104,857,600 bytes, passed as the disk cache's maximum size.
	 */
	public static int DISK_CACHE_SIZE = 100 * 1024 * 1024;
	public static boolean enableDiskCache = true;
	List<CachedPage> cacheObjects = new ArrayList<CachedPage>();
	static public int maxCacheObj = 500;//最大缓存数500

	class LoadDiskBitmapTask extends AsyncTask<CachedPage, Void,CachedPage >
	{
		@Override
		protected CachedPage doInBackground(CachedPage... param) {
			CachedPage cachedPageObj = param[0];
			// The entry may have been evicted between objectForPage and this task running; its
			// bitmap is then not loaded.
			if (!inCacheQueue(cachedPageObj))//不在缓存中，返回
			{
				return cachedPageObj;
			}
			Bitmap bitmap = getBitmapFromDiskCache(cachedPageObj.diskKey);//从硬盘中获取bmp
			if(bitmap!=null)
			    Log.d("CacheQueue", "getBitmapFromDiskCache success");
			// A null bitmap is stored too when the disk read fails or memory is short;
			// onPostExecute then skips the redraw.
			cachedPageObj.pixmap.setBitmap(bitmap);
			return cachedPageObj;
		}
		@Override
		protected void onPostExecute(final CachedPage cachedPageObj)
		{
			if (cachedPageObj.pixmap.getBitmap() != null)//从硬盘中取出绘制
			{
				PageRender.UpdatePage(cachedPageObj.page);
			}
		}
	}
	
	public CacheQueue(Context context) {
		super();
		File cacheDir = getDiskCacheDir(context,"thumbnails");
		new OpenDiskCacheTask().execute(cacheDir);
	}

	class OpenDiskCacheTask extends AsyncTask<File, Void, Void> {
		@Override
		protected Void doInBackground(File... params) {
			synchronized (diskCacheLock) {
				File cacheDir = params[0];
				try {
					// One value per entry, which is why reads and writes use stream index 0.
					diskCache = DiskLruCache.open(cacheDir, 2, 1, DISK_CACHE_SIZE);
				} catch (IOException e) {
					e.printStackTrace();

				}
				// Cleared even if open failed, so waiting readers wake and then see a null
				// diskCache.
				diskCacheLoading = false;
				diskCacheLock.notifyAll();
			}
			return null;
		}
	}

	
	public static File getDiskCacheDir(Context context, String uniqueName) {
		final File cacheDir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cacheDir = context.getExternalCacheDir();//sd未移除
		} else {
			cacheDir = context.getCacheDir();
		}

		// 外部缓存目录不可用时使用内部缓存目录
		File file = cacheDir == null ? context.getCacheDir() : cacheDir;
		return new File(file.getPath() + File.separator + uniqueName);
	}

	public void addBitmapToCache(final String key, final Bitmap bitmap) {
		if(!enableDiskCache)
			return;
		// Add to disk cache
		synchronized (diskCacheLock) {
			try {
				// Keys already on disk are not rewritten, and while the cache is still opening
				// diskCache is null and the bitmap is not stored.
				if (diskCache != null && diskCache.get(key) == null) {
					DiskLruCache.Editor editor = diskCache.edit(key);
					if (editor != null) {
	                    OutputStream out = editor.newOutputStream(0);

	                    EncryptOutputStream encryptOut = new EncryptOutputStream(out);
					    try {
					        bitmap.compress(Bitmap.CompressFormat.PNG, 100,
								encryptOut);
					        encryptOut.close();
					        out.close();
					    } catch (IOException e) {
					        // Abort discards the partial entry; the rethrow lands in the outer
					        // catch, which prints it.
					        editor.abort();
					        throw e;
					    }
						editor.commit();
					}
					diskCache.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void addObject(CachedPage obj) {
		synchronized (cacheObjects) {
			cacheObjects.add(obj);
			if(obj.pixmap.getKey() != null)
				addBitmapToCache(obj.pixmap.getKey(), obj.pixmap.getBitmap());
			if (cacheObjects.size()>maxCacheObj)
			{
				// Scans from the oldest entry and evicts only the first one whose page is out of
				// view, at most one per call; the loop stops before the last index, so the entry
				// just added is never removed. If every page is in view or PageRender has no
				// instance, nothing is evicted.
				for (int i=0; i<cacheObjects.size()-1; i++)
				{
					CachedPage temp = cacheObjects.get(i);

					//就是说要根据当前视图处于哪一页来判断要换入和换出
					if (PageRender.Instance() != null && !PageRender.Instance().pageInView(temp.page))
					{
						temp.pixmap.recycle();
						cacheObjects.remove(i);
						break;
					}
				}
			}
		}
	}

	public boolean bitmapInDiskCache(final String key) {
		synchronized (diskCacheLock) {
			// 等待磁盘缓存打开完成
			while (diskCacheLoading) {
				try {
					// Interrupts are ignored and the wait resumes until the open task clears
					// diskCacheLoading.
					diskCacheLock.wait();
				} catch (InterruptedException e) {
				}
			}
			if (diskCache != null) {
				try {
					DiskLruCache.Snapshot snapshot = diskCache.get(key);
					if (snapshot != null)
					{
						snapshot.close();
						return true;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}



	public Bitmap getBitmapFromDiskCache(final String key) {
		synchronized (diskCacheLock) {
			// 等待磁盘缓存打开完成
			while (diskCacheLoading) {
				try {
					diskCacheLock.wait();
				} catch (InterruptedException e) {
				}
			}
			if (diskCache != null) {
				try {

					DiskLruCache.Snapshot snapshot = diskCache.get(key);
					if (snapshot == null)
						return null;
					long availMem = GeneralUtil.getAvailMem();
					BitmapFactory.Options o = new BitmapFactory.Options();
					// The first pass decodes only the dimensions, to check memory before
					// allocating pixels.
					o.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(new DecryptInputStream(snapshot.getInputStream(0)), null, o);
					snapshot.close();
					if (o.outHeight <= 0)
						return null;
					// Assumes 4 bytes per pixel, e.g. 1000 x 1400 needs 5,600,000 bytes.
					long needMem = o.outWidth * 4 * o.outHeight;
					Log.d("CacheQueue", "availmem" + "=" + availMem + ", need=" + needMem);
					if(availMem < needMem)
					{
						// When memory is short, PageRender's cache is cleared and null is
						// returned, leaving this page unloaded for now.
						PageRender.Instance().clearCache();
						return null;
					}

					// The first snapshot's stream was consumed by the bounds pass, so a fresh
					// snapshot is opened for the real decode.
					DiskLruCache.Snapshot snapshot2 = diskCache.get(key);
					InputStream inputStream = snapshot2.getInputStream(0);

					DecryptInputStream decryptIn = new DecryptInputStream(inputStream);
					o.inPurgeable = true;
					o.inJustDecodeBounds = false;

					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(decryptIn, null, o);
					} finally {
						snapshot2.close();
					}

					return bitmap;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	public boolean inCacheQueue(CachedPage object)
	{
		synchronized (cacheObjects)
		{
			return cacheObjects.contains(object);
		}
	}
	public CachedPage objectForPage(int page, float scale, boolean bFullPage)
	{
		synchronized (cacheObjects) {
			CachedPage obj;
			// Newest entries are checked first; scale is not compared, so any cached entry for the
			// page with the same fullPage flag matches.
			for (int i=cacheObjects.size()-1; i>=0; i--)
			{
				obj = cacheObjects.get(i);
				if (obj != null && obj.page == page && obj.fullPage == bFullPage)
				{
					return obj;
				}

			}
		}
		if(enableDiskCache && PageRender.Instance() != null && PageRender.Instance().getFileObject() != null)
		{
			// The disk key is built from file path, page and the scale as a whole percentage, e.g.
			// scale 1.25 gives 125.
			String hashKey = GeneralUtil.getHashKey(PageRender.Instance().getFileObject().getPathName(), page,(int) (100*scale));
			if(bitmapInDiskCache(hashKey))//二级缓存，查找硬盘
			{
				Log.d("CacheQueue","in disk cache "+page+", "+scale);
				CachedPage obj = new CachedPage();
				obj.scale = scale;
				obj.page = page;
				obj.status = 1;
				// Disk hits are registered with the requested fullPage flag and status 1; the bitmap
				// arrives later via LoadDiskBitmapTask.
				obj.fullPage = bFullPage;
				obj.pixmap = new PixmapObject();
				obj.diskKey=hashKey;
				addObject(obj);//内存列表中增加一个cache
				new LoadDiskBitmapTask().execute(obj);

				return obj;
			}
		}


		return null;
	}
	
	public void clear(int first, int last) {
		synchronized (cacheObjects) {
			int i = 0;
			// The index advances only when nothing is removed, because removal shifts the next
			// entry into slot i; pages first through last inclusive are kept.
			while(i < cacheObjects.size()) {
				CachedPage obj = cacheObjects.get(i);
				if(obj.page < first || obj.page > last){
					obj.pixmap.recycle();
					cacheObjects.remove(i);
				}
				else i+=1;
			}
		}
	}

	public void clearAll() {
		synchronized (cacheObjects) {
			while(cacheObjects.size() > 0) {
				cacheObjects.get(0).pixmap.recycle();
				cacheObjects.remove(0);
			}
		}
	}
	
	public void setMaxCacheObj(int max) {
		// Doubles the request with a floor of 3, e.g. 1 becomes 3 and 10 becomes 20; the field is
		// static, so all queues share it.
		maxCacheObj = 2*max;
		if (maxCacheObj < 3) maxCacheObj = 3;
	}
}
