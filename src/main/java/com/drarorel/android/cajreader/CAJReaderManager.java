/*
 * Keeps the reader's single process-wide manager. It sets up the native reader library and the
 * EPUB engine, opens documents on one background thread, and tracks every opened document in a map
 * keyed by the requested path. It also hands opened documents to the reader activities. Callers
 * must call init first: it extracts the bundled font resources and starts a timer that posts a
 * handler message every 500 ms and reports download progress for network files on every third
 * tick. shutdown later cancels that timer and closes everything. Static helpers configure page
 * caches, keys and thumbnails without needing an instance, and note edits collect in a change map
 * that callers read and clear.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.drarorel.android.cajreader.doc.WordToHtmlConverter;
import com.drarorel.android.cajreader.note.AnnotationObject;
import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cajreader.utils.DownloadUtility;
import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.Manager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Extends Manager and overrides its toolbar resource getters and setStatus; the last instance
 * constructed becomes the one returned by Instance().
 */
public class CAJReaderManager extends Manager {

    /**
     * Opened documents, keyed by the path string given to open. Reads and writes go through
     * mapLock because the open thread, the timer thread and callers all touch this map.
     */
    Map<String, Object> openedObjects = new HashMap<String, Object>();
    private Lock mapLock = new ReentrantLock();
    private static CAJReaderManager instance;

    /**
     * These five draw-cache settings remember the last SetPageImageCache arguments, so
     * ResetPageImageCache can re-enable the cache with the same values after wiping its directory.
     */
    private static long drawCacheMemSize = 0;
    private static long drawCacheDiskSize = 0;
    private static String drawCachePath;
    private static long drawCacheMaxFileSize = 0;
    private static long drawCacheMaxTotal = 0;

    /**
     * Set in init and used by getDocCacheFile, so it is null until init runs.
     */
    private File externalCacheDir;

    private DownloadUtility downloader = new DownloadUtility();
    /**
     * Toolbar and menu resource ids returned by the getters; the Alt arrays are chosen when night
     * is true.
     */
    private int[] topToolbarResid;
    private int[] bottomToolbarResid;
    private int[] bottomToolbarResid1;
    private int[] bottomToolbarResid2;
    private int[] moreMenuResid;
    private int[] topToolbarResidAlt;
    private int[] bottomToolbarResidAlt;
    private int[] bottomToolbarResid1Alt;
    private int[] bottomToolbarResid2Alt;
    private int[] moreMenuResidAlt;
    /**
     * Created in init and cancelled in shutdown, so shutdown needs init to have run first.
     */
    Timer timer;

    /**
     * Binder to AutoXMLService. getAutoXML binds and waits for it, and shutdown unbinds only when
     * it is non-null.
     */
    IAutoXMLService autoXMLBinder;
    /**
     * Document handed to the most recent start*Activity call; onReaderActivityResult clears it.
     */
    CAJObject curOpenedObject = null;

    private ServiceConnection autoXMLConnection = new ManagerServiceConnection(this);
    /**
     * Registered with the native library in init and released in shutdown; native notifications
     * reach a ReaderMessageReceiver built with this manager.
     */
    ReaderMessageObj notifyMessageCallback = new ReaderMessageObj(new ReaderMessageReceiver(this));

    public CAJReaderManager() {
        instance = this;
    }

    /**
     * Calls gc, then refuses when available memory is below width times height times four; for
     * example, 300 by 400 needs 480000. Otherwise the EPUB engine renders the thumbnail under key,
     * and the method returns false when no engine exists.
     */
    public static boolean CreateEpubThumbnail(String pathName, int width, int height, String key) {
        Runtime.getRuntime().gc();
        long availmem = GeneralUtil.getAvailMem();
        long need = width * 4 * height;

        Log.d("CAJReaderManager", "availmem=" + availmem + ", need=" + need);
        Log.d("CAJReaderManager", "width=" + width + ", height=" + height);
        if (availmem < need)
            return false;
        if (EpubBase.getInstance() != null)
            return EpubBase.getInstance().createThumbnail(pathName, width, height, key);
        return false;
    }

    /**
     * Opens the document, renders page 1 scaled from its page size, and writes it as a PNG to
     * szOutFileName. The width and height arguments only choose the open path; they are then
     * recomputed as page size times scale times dpi divided by 7200. For example, a page width of
     * 60000 with scale 1 and dpi 96 gives 800. Returns true once the output file has been created
     * and closed; memory and I/O errors are logged and give false.
     */
    public static boolean CreateFileThumbnail(String szName, int width, int height,
                                              String szPassword, float scale, int dpi, String szOutFileName) {
        boolean result = false;
        FileOutputStream out;
        try {
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            long availmem = GeneralUtil.getAvailMem();
            CAJObject cajObject;


            // The password open needs a nonzero width and height and a non-null password; anything
            // else falls back to the plain open.
            if (width != 0 && height != 0 && szPassword != null)
                cajObject = ReaderExLib.OpenExPwd(szName, width, height, szPassword, false);
            else
                cajObject = ReaderExLib.OpenEx(szName, false);
            long handle = 0;
            if (cajObject == null)
                return false;
            if (cajObject.isOpened()) {
                handle = cajObject.getFileHandle();
                int[] pageSize = ReaderExLib.GetPageSize(handle, 1);
                width = (int) (pageSize[0] * scale * dpi / 7200.0f);
                height = (int) (pageSize[1] * scale * dpi / 7200.0f);
                // Rendering goes ahead only when available memory exceeds this estimate; otherwise
                // the document is closed without output and false is returned.
                long need = width * 4 * height;

                Log.d("CAJReaderManager", "availmem=" + availmem + ", need=" + need);
                Log.d("CAJReaderManager", "width=" + width + ", height=" + height);
                if (availmem > need) {
                    // The zoom argument is scale times 100, so scale 1.0 passes 100, and the slice
                    // covers the whole computed width and height from the top left.
                    PixmapObject pixmapObj = ReaderExLib.DrawPageSlice1(handle, 1, 0, 0, (int) (100 * scale), 0, 0, width, height, (int) 0, (int) 0, dpi);
                    if (pixmapObj != null && szOutFileName != null && !szOutFileName.isEmpty()) {
                        out = new FileOutputStream(szOutFileName);
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        if (pixmapObj.getBitmapNoMemCheck() != null) {
                            pixmapObj.getBitmapNoMemCheck().compress(Bitmap.CompressFormat.PNG, 100, os);
                            os.writeTo(out);
                        }
                        out.close();
                        result = true;
                    }
                }
                // Closed whether or not a thumbnail was written; this line is only reached when
                // the open succeeded.
                cajObject.close();
            }
        } catch (OutOfMemoryError e) {
            Log.d("CAJReaderManager", "OutOfMemoryError");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Delegates to the native library with the context, the URL and a request id chosen by the
     * caller.
     */
    public static String CreateRequest(Context context, String strPdfUrl, long requestId) {
        return ReaderExLib.CreateRequest(context, strPdfUrl, requestId);
    }

    public static CAJReaderManager Instance() {
        return instance;
    }

    /**
     * Clears the native image cache. When a disk cache path was configured, it also deletes that
     * directory and re-enables the draw cache with the remembered settings.
     */
    public static void ResetPageImageCache() {
        ReaderExLib.ResetImageCache();
        if (drawCachePath != null) {
            deleteRecursively(new File(drawCachePath));
            ReaderExLib.EnableDrawCache(drawCacheMemSize, drawCacheDiskSize, drawCachePath,
                    1, drawCacheMaxFileSize, drawCacheMaxTotal);
        }
    }

    public static void SetBaseFont(String szDir, int nFontLoaderFlag) {
        ReaderExLib.SetBaseFontEx(szDir, nFontLoaderFlag);
    }

    /**
     * Accepts only a non-empty key of exactly 32 characters; a 31-character key, for example,
     * returns false and sets nothing. The key goes to the native library and, as bytes in the
     * platform default charset, to the EPUB engine when one exists.
     */
    public static boolean SetKey(String key) {
        if (!TextUtils.isEmpty(key) && key.length() == 32) {
            ReaderExLib.SetKey(key);
            if (EpubBase.getInstance() != null)
                EpubBase.getInstance().setKey(key.getBytes());
            return true;
        }
        return false;
    }

    /**
     * Stored in a static field of PageRender, so it applies process-wide.
     */
    public static void SetMaxScale(float fMaxScale) {
        PageRender.maxScale = fMaxScale;
    }

    /**
     * Writes straight into CacheQueue's static limits; a later SetPageImageCache call may override
     * maxCacheObj.
     */
    public static void SetPageCache(int iMaxCacheObj, int iDiskCacheSize, int iCacheTime) {
        CacheQueue.maxCacheObj = iMaxCacheObj;
        CacheQueue.DISK_CACHE_SIZE = iDiskCacheSize;
        CacheQueue.CACHE_TIME = iCacheTime;
    }

    /**
     * Remembers every argument for ResetPageImageCache, then enables the native draw cache. When
     * both the memory and disk sizes are positive, the page view switches to cached images:
     * CacheQueue's own disk cache is turned off and its object count is fixed at 10, replacing any
     * SetPageCache value.
     */
    public static void SetPageImageCache(long memSize, long diskSize, String diskDir, long maxSize, long maxTotal) {
        drawCacheMaxTotal = maxTotal;
        drawCacheMaxFileSize = maxSize;
        drawCachePath = diskDir;
        drawCacheDiskSize = diskSize;
        drawCacheMemSize = memSize;
        ReaderExLib.EnableDrawCache(memSize, diskSize, diskDir, 1, maxSize, maxTotal);
        if (memSize > 0 && diskSize > 0) {
            CacheQueue.enableDiskCache = false;
            CacheQueue.maxCacheObj = 10;
            PageRender.mUsePageCacheImage = true;
        }
    }

    /**
     * Scans the opened map linearly under mapLock. object is reset to null after each non-matching
     * entry, so null comes back when no document has that handle.
     */
    CAJObject getObjectByHandle(long handle) {
        CAJObject object = null;
        mapLock.lock();
        for (Map.Entry<String, Object> entry : openedObjects.entrySet()) {
            object = (CAJObject) entry.getValue();
            if (object.getFileHandle() == handle) {
                break;
            }
            object = null;
        }
        mapLock.unlock();
        return object;
    }

    /**
     * Re-extracts the bundled resource archive into the private data dir when the Resource folder
     * is missing, when the saved version is older than the app's versionCode, or when a required
     * font file is missing or empty. If the package lookup fails, versionCode stays 0. Must run
     * before ReaderExLib.Init, which init points at the same data dir.
     */
    private void extractResources(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        File target = new File(context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath() + "/Resource");
        // Short-circuits: when the folder is missing, the version and file checks are skipped, so
        // resourcesExist only runs once the folder exists.
        boolean extract = !target.exists()
                || needsResourceUpdate(context, versionCode)
                || !resourcesExist(target);
        if (extract) {
            // The old folder is removed first so no stale files survive the new extraction.
            deleteRecursively(target);
            Resources res = context.getResources();
            AssetFileDescriptor afd = res.openRawResourceFd(R.raw.resource);
            try {
                FileInputStream in = afd.createInputStream();
                File f = new File(context.getDir("tmp", Context.MODE_PRIVATE), "resource.zip");
                FileOutputStream out = new FileOutputStream(f);
                // The buffer is sized to the raw resource's full length and filled in one read,
                // then written to tmp/resource.zip.
                byte[] buf = new byte[(int) afd.getLength()];
                in.read(buf);
                out.write(buf);
                in.close();
                out.close();
                // Only entries under Resource/ in the archive are unpacked, into data/Resource.
                ReaderExLib.UnZip(f.getAbsolutePath(), "Resource/", context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath() + "/Resource");
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            // Recording the version lets later starts with the same versionCode skip extraction
            // while the files stay present.
            saveResourceVersion(context, versionCode);
        }
    }

    /**
     * Closes the object only after its download has finished; null objects and incomplete
     * downloads are left open.
     */
    void closeIfDownloaded(CAJObject object) {
        if (object == null)
            return;

        if (object.isDownloadComplete()) {
            close(object);
        }
    }

    /**
     * Deletes depth first because File.delete fails on a directory that still has children. A
     * plain file is simply deleted, and a missing path is ignored.
     */
    private static void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null)
                for (File file : files)
                    deleteRecursively(file);
        }
        dir.delete();
    }

    /**
     * Map writes go through mapLock so the worker thread does not race with lookups from callers
     * and the timer.
     */
    private void putObject(String pathName, CAJObject object) {
        mapLock.lock();
        openedObjects.put(pathName, object);
        mapLock.unlock();
    }

    /**
     * Returns false only when res.ver exists and its first line parses to a number at least
     * versionCode; stored 12 against versionCode 13, for example, gives true. A missing, empty,
     * unreadable or non-numeric file also gives true.
     */
    private boolean needsResourceUpdate(Context context, int versionCode) {
        File verFile = new File(context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath() + "/res.ver");
        if (!verFile.exists())
            return true;

        try {
            FileReader reader = new FileReader(verFile);
            BufferedReader buffer = new BufferedReader(reader);
            String ver = buffer.readLine();
            buffer.close();
            reader.close();
            if (!TextUtils.isEmpty(ver) && Integer.parseInt(ver) >= versionCode)
                return false;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Closes every CAJObject in the map, skipping nulls and values of other types, then empties
     * the map; shutdown calls it.
     */
    private void closeAllObjects() {
        Object obj;
        for (Map.Entry<String, Object> entry : openedObjects.entrySet()) {
            obj = entry.getValue();
            if (obj == null || !CAJObject.class.isInstance(obj))
                continue;

            ((CAJObject) obj).close();
        }
        openedObjects.clear();
    }

    /**
     * Writes versionCode as decimal text, the format needsResourceUpdate reads back. Failures are
     * ignored, which leaves res.ver old or missing, so the next start extracts again.
     */
    private void saveResourceVersion(Context context, int versionCode) {
        File verFile = new File(context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath() + "/res.ver");
        try {
            FileWriter writer = new FileWriter(verFile);
            BufferedWriter buffer = new BufferedWriter(writer);
            String str = Integer.toString(versionCode);
            buffer.write(str, 0, str.length());
            buffer.close();
            writer.close();
        }
        catch (IOException e) {
        }
    }

    /**
     * Files that must exist and be non-empty in the Resource folder for extraction to be skipped.
     */
    private String[] fontFiles = new String[]{"Adobe-CNS1.bin", "Adobe-GB1.bin", "Adobe-Japan1.bin", "Adobe-Korea1.bin", "fonts.bin"};

    /**
     * Each listed file must be present and non-empty, and so must cajfonts/HGHT_CNKI.ttf; any gap
     * returns false and triggers a fresh extraction.
     */
    private boolean resourcesExist(File resDir) {
        List<String> files = Arrays.asList(resDir.list());
        for (String file : fontFiles) {
            if (!files.contains(file))
                return false;
            if (new File(resDir, file).length() == 0)
                return false;
        }
        File htFile = new File(resDir, "cajfonts/HGHT_CNKI.ttf");
        return htFile.exists() && htFile.length() != 0;
    }

    /**
     * Runs on the timer thread every third tick. It reports only opened network documents that are
     * not EPUB and have a listener. An unfinished download gets onDownload with the total and
     * current size each time. A finished one gets onDownloadComplete once, guarded by the object's
     * sent flag, which it shares with the open thread. Exceptions are caught so a listener error
     * cannot end the Timer's thread, and the lock is released in finally.
     */
    final void notifyDownloadProgress() {
        mapLock.lock();
        try {
            Object obj;
            for (Map.Entry<String, Object> entry : openedObjects.entrySet()) {
                obj = entry.getValue();
                if (obj == null || !CAJObject.class.isInstance(obj))
                    continue;

                CAJObject oobj = (CAJObject) obj;
                if (!oobj.isNetFile() || oobj.isEpub() || !oobj.isOpened() || oobj.getOpenListener() == null)
                    continue;

                if (oobj.isDownloadComplete()) {
                    if (!oobj.isSendComplleteMessage()) {
                        oobj.setSendCompleteMessaeg();
                        oobj.getOpenListener().onDownloadComplete(oobj);
                    }
                }
                else {
                    int contentSize = oobj.getFileSize();
                    int curSize = oobj.getCurSize();
                    oobj.getOpenListener().onDownload(oobj, contentSize, curSize);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            mapLock.unlock();
        }
    }

    /**
     * Maps a note item id to its pending change type; getNoteChangeList exposes it and
     * clearNoteChanges empties it.
     */
    private final HashMap<String, String> noteChangeList = new HashMap<String, String>();

    void clearNoteChanges() {
        noteChangeList.clear();
    }

    /**
     * Keeps one pending change per item. The first change is stored as given, and a later
     * non-delete change leaves the earlier one in place. A delete after "add" drops the entry so
     * the two cancel out, while a delete after anything else replaces the entry with "delete". For
     * example, add then update keeps add, and update then delete stores delete.
     */
    void recordNoteChange(String itemId, String changeType) {
        String tmp = noteChangeList.get(itemId);
        if (tmp != null) {
            if (changeType.equals("delete")) {
                if (tmp.equals("add")) {
                    noteChangeList.remove(itemId);
                    return;
                }
                else
                    noteChangeList.remove(itemId);
            }
            else
                return;
        }
        noteChangeList.put(itemId, changeType);
    }

    /**
     * Removes the entry keyed by the object's file name under the lock, then closes the object;
     * null is ignored.
     */
    public void close(CAJObject object) {
        if (object != null) {
            String fileName = object.getFileName();
            mapLock.lock();
            openedObjects.remove(fileName);
            mapLock.unlock();
            object.close();
        }
    }

    /**
     * Posting to messageHandler makes the close run on the handler's thread rather than the
     * caller's.
     */
    public void closeFile(CAJObject object) {
        if (object != null && CAJObject.class.isInstance(object)) {
            // the actual close is done by the message handler
            messageHandler.sendMessage(messageHandler.obtainMessage(3, object));
        }
    }

    public DownloadUtility.DownloadJob downloadEpub(String strUrl, String cacheDir, boolean createGlobalCache,
                                                    DownloadUtility.DownloadListener listener) {
        return downloader.downloadEpub(strUrl, cacheDir, createGlobalCache, listener);
    }

    public DownloadUtility.DownloadJob downloadToFile(String strUrl, String savePath, String token,
                                                      boolean canResume, final DownloadUtility.DownloadListener listener) {
        return downloader.downloadToFile(strUrl, savePath, token, canResume, listener);
    }

    public DownloadUtility.DownloadJob downloadToStream(String strUrl, final DownloadUtility.DownloadListener listener) {
        return downloader.downloadToStream(strUrl, listener);
    }

    public void enableDefaultHyperlinkColor(boolean enable) {
        if (EpubBase.getInstance() != null)
            EpubBase.getInstance().enableDefaultHyperlinkColor(enable);
    }

    /**
     * Makes sure AutoXMLService is bound, then asks it to produce the auto XML for pathname into
     * path. When the service is not running or no binder is held, it binds and polls every 50 ms
     * until both hold, so the call blocks until the connection sets autoXMLBinder. A
     * RemoteException gives false.
     */
    public boolean getAutoXML(Context context, String pathname, String path) {
        String sN = AutoXMLService.class.getName();

        if (!GeneralUtil.isServiceRunning(context, sN) || autoXMLBinder == null) {
            autoXMLBinder = null;
            context.bindService(new Intent(context, AutoXMLService.class), autoXMLConnection,
                    Context.BIND_AUTO_CREATE);
            while (!GeneralUtil.isServiceRunning(context, sN) || autoXMLBinder == null) {
                try {
                    Thread.sleep(50);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (autoXMLBinder != null) {
            try {
                return autoXMLBinder.getAutoXML(pathname, path);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int[] getBottomToolbarResid(boolean night) {
        return night ? bottomToolbarResidAlt : bottomToolbarResid;
    }

    @Override
    public int[] getBottomToolbarResid1(boolean night) {
        return night ? bottomToolbarResid1Alt : bottomToolbarResid1;
    }

    @Override
    public int[] getBottomToolbarResid2(boolean night) {
        return night ? bottomToolbarResid2Alt : bottomToolbarResid2;
    }

    public CAJObject getCurOpenedHandle() {
        return curOpenedObject;
    }

    /**
     * Passed to WordToHtmlConverter by the open thread for .doc and .docx files.
     */
    public File getDocCacheFile() {
        return new File(externalCacheDir, "word2html");	
    }

    @Override
    public int[] getMoreMenuResid(boolean night) {
        return night ? moreMenuResidAlt : moreMenuResid;
    }

    public HashMap<String, String> getNoteChangeList() {
        return noteChangeList;
    }

    public CAJObject getObjectFromFileName(String pathName) {
        CAJObject h = null;
        CAJObject tmp;
        mapLock.lock();
        try {
            if (pathName.startsWith("http://") || pathName.startsWith("HTTP://") ||
                    pathName.startsWith("cnki://") || pathName.startsWith("CNKI://"))
                h = (CAJObject) openedObjects.get(pathName);
            else {
                for (Map.Entry<String, Object> entry : openedObjects.entrySet()) {
                    tmp = (CAJObject) entry.getValue();
                    if (tmp.getPathName().compareTo(pathName) == 0) {
                        h = tmp;
                        break;
                    }
                }
            }
            return h;
        } finally {
            mapLock.unlock();
        }
    }

    @Override
    public int[] getTopToolbarResid(boolean night) {
        return night ? topToolbarResidAlt : topToolbarResid;
    }

    /**
     * Order matters: the message callback and icons are set up first, resources are extracted
     * before the native Init that reads them from the data dir, and the timer starts last. The
     * font search path is the caller's list followed by /system/fonts; {"/sdcard/fonts"}, for
     * example, becomes {"/sdcard/fonts", "/system/fonts"}. The same list goes to the EPUB engine.
     * Always returns true.
     */
    public boolean init(Context context, String homePath, String logFile, int logLevel, String[] fontPathList) {
        ResourceConfig.init(context, homePath);
        externalCacheDir = context.getExternalCacheDir();

        ReaderExLib.SetNotifyMessageCallback(notifyMessageCallback);

        Resources res = context.getResources();
        Bookmark.icon = BitmapFactory.decodeResource(res, R.drawable.bookmark);
        AnnotationObject.icon = BitmapFactory.decodeResource(res, R.drawable.annotation);

        long start = System.currentTimeMillis();
        extractResources(context);//check resource update
        long end = System.currentTimeMillis();
        // Logs how many milliseconds the resource check and extraction took.
        Log.d("CAJReaderManager", "updateRes" + (end - start));

        if (logFile != null)
            ReaderExLib.SetLogPath(logFile, logLevel);
        List<String> lFontPaths = new ArrayList<String>();
        if (fontPathList != null)
            lFontPaths.addAll(Arrays.asList(fontPathList));
        lFontPaths.add("/system/fonts");

        String[] ttffonts = new String[lFontPaths.size()];
        lFontPaths.toArray(ttffonts);

        ReaderExLib.Init(context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath(),
                ttffonts, context.getDir("tmp", Context.MODE_PRIVATE).getAbsolutePath());
        ReaderExLib.SetSysMetrics("DocumentPath", homePath);

        if (EpubBase.getInstance() != null)
            EpubBase.getInstance().init(context, lFontPaths, logLevel);

        timer = new Timer();
        // The first tick comes after one second, then one every 500 ms; see timerTask.
        timer.schedule(timerTask, 1000, 500);
        return true;
    }

    public void notifyDataSetInvalidated() {
        if (dataSetListener != null)
            dataSetListener.invalidate();
    }

    public void onReaderActivityResult(int requestCode, Intent data) {
        curOpenedObject = null;
    }

    /**
     * A document already tracked is reported at once on the caller's thread, as success or failure
     * by its opened state. Otherwise the request is queued to the single worker thread, which
     * starts on first use. A nonzero width and height plus a password make the worker use the
     * password open.
     */
    public void open(String pathName, int width, int height, String password, OpenListener openListener) {
        CAJObject object = getObjectFromFileName(pathName);
        if (object != null) {
            if (object.isOpened())
                openListener.onOpenSuccess(object);
            else
                openListener.onOpenFailed(object);
            return;
        }

        if (openThread == null) {
            openThread = new OpenQueueThread();
            openThread.start();
        }

        openThread.enqueue(pathName, width, height, password, openListener);
    }

    /**
     * Ignores a null or empty path and a missing listener, then behaves like the other open with
     * no size or password.
     */
    public void open(String pathName, OpenListener openListener) {
        if (pathName == null || pathName.length() == 0 || openListener == null)
            return;
        CAJObject object = getObjectFromFileName(pathName);
        if (object != null) {
            if (object.isOpened())
                openListener.onOpenSuccess(object);
            else
                openListener.onOpenFailed(object);
            return;
        }

        if (openThread == null) {
            openThread = new OpenQueueThread();
            openThread.start();
        }

        openThread.enqueue(pathName, openListener);
    }

    public void setCustomToolbarListener(CustomToolbarListener listener) {
        customToolbarListener = listener;
    }

    public void setDataSetListener(DataSetListener listener) {
        dataSetListener = listener;
    }

    public void setDocumentPath(String szHomePath) {
        ReaderExLib.SetSysMetrics("DocumentPath", szHomePath);
    }

    @Override
    public void setStatus(View proView) {
        if (customToolbarListener != null)
            customToolbarListener.setButtonStatus(proView);
    }

    /**
     * Always returns false, and no toolbar ids are stored.
     */
    public boolean setupReaderToolbar(CUSTOM_TOOLBAR_RES which, int[] ids) {
        return false;
    }

    /**
     * Stops the timer first so no more progress callbacks or handler posts arrive. It then closes
     * the documents, stops downloads, releases the callback and shuts the native library down, and
     * unbinds the auto XML service only when a binder is held.
     */
    public void shutdown(Context context) {
        timer.cancel();
        closeAllObjects();
        downloader.stopAll();
        ReaderExLib.ReleaseNotifyMessageCallback(notifyMessageCallback);
        ReaderExLib.Shutdown();
        if (autoXMLBinder != null)
            context.getApplicationContext().unbindService(autoXMLConnection);
    }

    /**
     * Records any opened object as current. For Word documents it opens WebViewActivity on the
     * converted cover file path; other types start nothing.
     */
    public void startDocReaderActivity(Activity activity, CAJObject object,
                                       String title, String fileID, int requestCode) {
        if (object == null || !object.isOpened())
            return;
        curOpenedObject = object;
        if (object.isDoc()) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("Title", title);
            intent.putExtra("FileID", fileID);
            intent.putExtra("Url", "file:///" + object.getWordUtil()._coverFilePath);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Sets curOpenedObject for any opened object but launches the EPUB engine's activity only for
     * EPUB documents, which needs an EpubBase instance. showWinSize is sent as BlockIntoStandby.
     */
    public void startEpubReaderActivity(Activity activity, CAJObject object,
                                        String title, boolean enableNote, String notePath, boolean showWinSize, int requestCode) {
        if (object == null || !object.isOpened())
            return;
        curOpenedObject = object;
        if (object.isEpub()) {
            Intent intent = EpubBase.getInstance().newIntent(activity, object.getBook(), notePath);
            intent.putExtra("Title", title);
            intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath", notePath);
            intent.putExtra("BlockIntoStandby", showWinSize);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Adds the last read paragraph and the file id to the EPUB launch extras.
     */
    public void startEpubReaderActivity1(Activity activity, CAJObject object,
                                         String title, String fileID, boolean enableNote, String notePath,
                                         int lastReadPara, boolean blockIntoStandby, int requestCode) {
        if (object == null || !object.isOpened())
            return;
        curOpenedObject = object;
        if (object.isEpub()) {
            Intent intent = EpubBase.getInstance().newIntent(activity, object.getBook(), notePath);
            intent.putExtra("Title", title);
            intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath", notePath);
            intent.putExtra("LastReadPara", lastReadPara);
            intent.putExtra("BlockIntoStandby", blockIntoStandby);
            intent.putExtra("FileID", fileID);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Builds the intent with newIntentEx, forwarding yFile and object2 to the EPUB engine.
     */
    public void startEpubReaderActivity2(Activity activity, CAJObject object,
                                         String title, String fileID, boolean enableNote, String notePath,
                                         String yFile, Object object2, int requestCode) {
        if (object == null || !object.isOpened())
            return;
        curOpenedObject = object;
        if (object.isEpub()) {
            Intent intent = EpubBase.getInstance().newIntentEx(activity, object.getBook(),
                    notePath, yFile, object2);
            intent.putExtra("Title", title);
            intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath", notePath);
            intent.putExtra("FileID", fileID);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Launches PageRender for every non-EPUB document, passing the last page and page mode to
     * resume at.
     */
    public void startReaderActivity(Activity activity, CAJObject object,
                                    String title, boolean enableNote, String notePath,
                                    int lastReadPage, int lastPageMode, boolean blockIntoStandby, int requestCode) {
        if (object == null || !object.isOpened())
            return;
        curOpenedObject = object;
        if (!object.isEpub()) {
            Intent intent = new Intent(activity, PageRender.class);
            intent.putExtra("Title", title);
            intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath", notePath);
            intent.putExtra("LastReadPage", lastReadPage);
            intent.putExtra("LastPageMode", lastPageMode);
            intent.putExtra("BlockIntoStandby", blockIntoStandby);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as startReaderActivity, plus the AutoXML and FileID extras.
     */
    public void startReaderActivity1(Activity activity, CAJObject object,
                                     String title, String fileID, boolean enableNote, String notePath,
                                     String autoXML, int lastReadPage, int lastPageMode, boolean blockIntoStandby, int requestCode) {
        if (object == null || !object.isOpened())
            return;
        curOpenedObject = object;
        if (!object.isEpub()) {
            Intent intent = new Intent(activity, PageRender.class);
            intent.putExtra("Title", title);
            intent.putExtra("EnableNote", enableNote);
            intent.putExtra("NotePath", notePath);
            intent.putExtra("AutoXML", autoXML);
            intent.putExtra("LastReadPage", lastReadPage);
            intent.putExtra("LastPageMode", lastPageMode);
            intent.putExtra("BlockIntoStandby", blockIntoStandby);
            intent.putExtra("FileID", fileID);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Tick count that timerTask uses to report progress every third tick; only the Timer's thread
     * writes it.
     */
    int counter = 0;

    /**
     * Runs on the Timer's thread. Ticks 0, 3, 6 and so on report download progress, which is every
     * 1.5 s. Every tick also posts message 1 to messageHandler so its work runs on the handler's
     * thread.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (counter++ % 3 == 0)
                notifyDownloadProgress();
            messageHandler.sendMessage(messageHandler.obtainMessage(1));
        }
    };

    Handler messageHandler = new ManagerHandler(this);
    private CustomToolbarListener customToolbarListener;
    private DataSetListener dataSetListener;

    /**
     * Created lazily by open and never replaced, so all open requests run one at a time in arrival
     * order.
     */
    private OpenQueueThread openThread = null;

    /**
     * Single consumer of a FIFO of open requests. Callers enqueue under queueLock and then notify
     * monitor. When the queue is empty, the thread rechecks it while holding monitor before
     * waiting. A request added just after that check still wakes the thread, because wakeUp needs
     * the monitor, which the thread holds until wait releases it.
     */
    private class OpenQueueThread extends Thread {
        private Lock queueLock = new ReentrantLock();
        private boolean stopped;
        private Object monitor = new Object();
        private boolean started = false;
        private boolean waiting = false;

        public void wakeUp() {
            synchronized (monitor) {
                monitor.notify();
            }
        }

        public void enqueue(String pathName, int width, int height, String password, OpenListener openListener) {
            queueLock.lock();
            requestQueue.add(new OpenRequest(pathName, width, height, password, openListener));
            queueLock.unlock();
            wakeUp();
        }

        public void enqueue(String pathName, OpenListener openListener) {
            queueLock.lock();
            requestQueue.add(new OpenRequest(pathName, 0, 0, null, openListener));
            queueLock.unlock();
            wakeUp();
        }

        @Override
        public void run() {
            // For each request: report onBeforeOpen, rewrite the scheme to http:, pick the opener
            // by extension, store any resulting object, then report the outcome.
            while (!stopped) {
                queueLock.lock();
                OpenRequest req = requestQueue.poll();
                queueLock.unlock();
                if (req == null) {
                    if (stopped)
                        return;

                    synchronized (monitor) {
                        try {
                            queueLock.lock();
                            boolean empty = requestQueue.isEmpty();
                            queueLock.unlock();
                            waiting = true;
                            if (empty)
                                monitor.wait();
                            waiting = false;
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
                if (req.getListener() != null)
                    req.getListener().onBeforeOpen(req.getPath());

                CAJObject object = null;
                String path = req.getPath();
                // replace changes every occurrence in the string, not only the prefix, and both
                // the lower-case and upper-case forms map to http:.
                path = path.replace("cnki:", "http:");
                path = path.replace("CNKI:", "http:");
                // Extensions match only in all-lower or all-upper case, so a name ending in .Docx
                // goes to the native opener.
                if (path.endsWith(".doc") || path.endsWith(".DOC") || path.endsWith(".docx") || path.endsWith(".DOCX")) {
                    WordToHtmlConverter wordUtil = new WordToHtmlConverter(path, getDocCacheFile());
                    object = new CAJObject(path, wordUtil);
                }
                else if (path.endsWith(".epub") || path.endsWith(".EPUB")) {
                    if (EpubBase.getInstance() != null) {
                        Object epubBook = EpubBase.getInstance().open(path);
                        if (epubBook != null)
                            object = new CAJObject(path, epubBook);
                    }
                }
                else if (req.getWidth() != 0 && req.getHeight() != 0 && req.getPassword() != null)
                    object = ReaderExLib.OpenExPwd(path, req.getWidth(), req.getHeight(), req.getPassword(), true);
                else
                    object = ReaderExLib.OpenEx(path, true);

                // Stored under the request's original path, before the scheme rewrite, which is
                // the key getObjectFromFileName looks up for URL paths. Objects that failed to
                // open are stored too, so a later open of the same path reports failure at once.
                if (object != null)
                    putObject(req.getPath(), object);

                // A null object means the opener returned nothing, and the listener receives that
                // null.
                if (object == null || !object.isOpened()) {
                    if (req.getListener() != null)
                        req.getListener().onOpenFailed(object);
                }
                else {
                    object.setOpenListener(req.getListener());
                    if (object.getOpenListener() != null) {
                        object.getOpenListener().onOpenSuccess(object);
                        // When the document is already fully downloaded at open time, the
                        // completion is sent here, and the shared flag stops
                        // notifyDownloadProgress from sending it again.
                        if (object.isDownloadComplete() && !object.isSendComplleteMessage()) {
                            object.setSendCompleteMessaeg();
                            object.getOpenListener().onDownloadComplete(object);
                        }
                    }
                }

                if (stopped)
                    return;
            }
        }

        @Override
        public void start() {
            // Marks the thread as started before it runs.
            started = true;
            super.start();
        }

        private Queue<OpenRequest> requestQueue = new LinkedList<OpenRequest>();

        /**
         * Holds one open call; a width and height of 0 with a null password mean a plain open.
         */
        private class OpenRequest {
            private String path;
            private OpenListener listener;
            private int width, height;
            private String password;

            public OpenRequest(String path, int width, int height, String password, OpenListener listener) {
                this.path = path;
                this.width = width;
                this.height = height;
                this.password = password;
                this.listener = listener;
            }

            public int getHeight() {
                return height;
            }

            public int getWidth() {
                return width;
            }

            public String getPath() {
                return path;
            }

            public OpenListener getListener() {
                return listener;
            }

            public String getPassword() {
                return password;
            }
        }
    }

    /**
     * setStatus forwards the view to this listener when one is set.
     */
    public interface CustomToolbarListener {
        public void setButtonStatus(View proView);
    }

    /**
     * notifyDataSetInvalidated calls this listener when one is set.
     */
    public interface DataSetListener {
        public void invalidate();
    }

    /**
     * Names the toolbar or menu that setupReaderToolbar is asked to configure.
     */
    public static enum CUSTOM_TOOLBAR_RES {
        TOP_TOOLBAR, BOTTOM_TOOLBAR, BOTTOM_TOOLBAR1, BOTTOM_TOOLBAR2, MENU_MORE, EPUB_TOP_TOOLBAR, EPUB_BOTTOM_TOOLBAR, EPUB_BOTTOM_TOOLBAR1,
        EPUB_BOTTOM_TOOLBAR2, EPUB_MENU_MORE;
    }
}
