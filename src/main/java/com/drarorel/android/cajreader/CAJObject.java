/*
 * Wraps one opened document, which is backed by one of three things depending on the constructor:
 * a native file handle with its error object, an EPUB book object, or a Word-to-HTML converter.
 * Page, text and catalogue calls forward the native file handle to ReaderExLib. The drawing,
 * image, search, catalogue, text-info and selection calls hold fileLock around the native call, so
 * only one thread at a time is inside them. An optional auto-XML handle set by OpenXML is attached
 * to the file handle and used by DrawPageSlice2 and GetPageSize1. close releases the native
 * handles under the lock, then releases the book. Equality and hashing both go by the file handle.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.doc.DocToHtmlConverter;
import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CAJObject implements Serializable {
    /**
     * A value of 0 means there is no native document. The size, download and open checks all treat
     * 0 as closed or empty.
     */
    protected long fileHandle	= 0;
    protected long errorHandle	= 0;
    /**
     * Stays 0 until OpenXML succeeds, and isAutoXMLOpened reports exactly this condition.
     */
    protected long autoXmlHandle = 0;
    private boolean netFile = false;
    /**
     * lock and unlock are public, so callers can hold this lock across several calls. Because it
     * is reentrant, a thread that holds it can still call the locking methods here.
     */
    Lock fileLock = new ReentrantLock();
    /**
     * Cache for getFileSize, where 0 means "not read yet". A document whose reported size is 0 is
     * therefore queried again on every call.
     */
    private int fileSize = 0;
    
    /**
     * Equals fileName, except for net files opened with a non-zero handle, where the native
     * library supplies the path.
     */
    private String pathName;
    private String 	fileName;
    private Object book = null;
    /**
     * One-way flag: setSendCompleteMessaeg sets it, and nothing in this class clears it.
     */
    private boolean	sendCompleteMessage = false;
    private OpenListener	openListener = null;
    private DocToHtmlConverter wordUtil = null;
    
    /**
     * For a net file whose handle is 0, pathName keeps the URL-style name, because the native
     * lookup is skipped.
     */
    public CAJObject(String fileName, long fileHandle, long errorHandle) {
        this.fileHandle = fileHandle;
        this.errorHandle = errorHandle;
        this.fileName = fileName;
        this.pathName = fileName;
        if (fileName.startsWith("cnki://") || fileName.startsWith("CNKI://")
                || fileName.startsWith("http://") || fileName.startsWith("HTTP://")) {
            this.netFile = true;
            if (fileHandle != 0) {
                this.pathName = getPathByHandle(fileHandle);
            }
        }
    }
    
    public CAJObject(String fileName, Object book) {
        this.fileName = fileName;
        this.pathName = fileName;
        this.book = book;
    }
    
	public CAJObject(String fileName, DocToHtmlConverter wordUtil) {
		this.fileName = fileName;
        this.pathName = fileName;
        this.wordUtil = wordUtil;
	}

    private long getAutoXmlHandle() {
        return autoXmlHandle;
    }
    
    /**
     * Reads info item 13 for the handle and decodes its bytes as UTF-8. Returns null when the
     * handle is 0 or when decoding throws.
     */
    public static String getPathByHandle(long fileHandle) {
        String name = null;
        if (fileHandle == 0) {
            return null;
        }
        byte[] path = ReaderExLib.GetDocInfoEx(fileHandle, 13);
        try {
            name = new String(path, 0, path.length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return name;
    }
    
    public PixmapObject DrawPageSlice1(int pageNum, int left, int top, int sliceWidth, int sliceHeight, int width, int height, int rotate, int mark) {
        // The lock is released in finally, so an exception thrown by the library still frees it.
        // The other locked methods follow the same pattern.
        this.lock();
        try {
            int min1 = 0, min2 = 0;
            return ReaderExLib.DrawPageSlice1(getFileHandle(), pageNum, left, top, sliceWidth, sliceHeight, width, height, rotate, min1, min2, mark);
        } finally {
            this.unlock();
        }
    }
    
    public PixmapObject DrawPageSlice2(int pageNum, int left, int top, int sliceWidth, int sliceHeight, int width, int height, int rotate, int mark) {
        this.lock();
        try {
            int min1 = 0, min2 = 0;
            // Also passes the auto-XML handle, which is 0 until OpenXML has succeeded.
            return ReaderExLib.DrawPageSlice2(getFileHandle(), getAutoXmlHandle(), pageNum, left, top, sliceWidth, sliceHeight, width, height, rotate, min1, min2, mark);
        } finally {
            this.unlock();
        }
    }
    
    public byte[] FindAll(String text, TextFindListener lis) {
        this.lock();
        try {
            return ReaderExLib.FindAll(getFileHandle(), text, lis);
        } finally {
            this.unlock();
        }
    }

    public byte[] GetCatalogXML() {
        this.lock();
        try {
            return ReaderExLib.GetCatalogXML(getFileHandle());
        } finally {
            this.unlock();
        }
    }
    
    /**
     * Unlike the drawing calls, this call and GetPageSize, PreparePage and IsFileComplete run
     * without fileLock.
     */
    public int GetPageCount() {
        return ReaderExLib.GetPageCount(getFileHandle());
    }
    
    public PixmapObject GetPageImage(int pageNum, int width, int height) {
        this.lock();
        int min = 0;
        try {
            return ReaderExLib.GetPageImage(getFileHandle(), pageNum, min, width, height);
        } finally {
            this.unlock();
        }
    }

    public PixmapObject GetPageImage2(int pageNum, int width, int height) {
        this.lock();
        try {
            return ReaderExLib.GetPageImage2(getFileHandle(), pageNum, width, height);
        } finally {
            this.unlock();
        }
    }    

    public int[] GetPageSize(int pageNum) {
        return ReaderExLib.GetPageSize(getFileHandle(), pageNum);
    }
    
    public int[] GetPageSize1(int pageNum) {
        return ReaderExLib.GetPageSize1(getAutoXmlHandle(), pageNum);
    }
    
    public PageTextObject GetTextInfo(int pageNum) {
        this.lock();
        try {
            return ReaderExLib.GetTextInfo(getFileHandle(), pageNum);
        } finally {
            this.unlock();
        }
    }
    
    public boolean IsFileComplete() {
        return ReaderExLib.IsFileComplete(getFileHandle());
    }

    /**
     * On success the new XML handle is attached to the file handle with SetAutoXML. On failure
     * autoXmlHandle becomes 0, replacing any handle opened earlier.
     */
    public boolean OpenXML(String xmlName) {
        this.autoXmlHandle = ReaderExLib.OpenXML(xmlName);
        if (this.autoXmlHandle != 0) {
            ReaderExLib.SetAutoXML(getFileHandle(), this.autoXmlHandle);
        }
        return this.autoXmlHandle != 0;
    }
    
    public int PreparePage(int pageNum, boolean finished) {
        return ReaderExLib.PreparePage(getFileHandle(), pageNum, finished);
    }
    
    public int PreparePageImage(int pageNum, int width, int height, boolean finished) {
        int min = 0;
        return ReaderExLib.PreparePageImage(getFileHandle(), pageNum, min, width, height, finished);
    }

    public int PreparePageImage2(int pageNum, int width, int height, boolean finished) {
        return ReaderExLib.PreparePageImage2(getFileHandle(), pageNum, width, height, finished);
    }
    
    public SelectTextObject SelectTextEx(int startPage, int startX, int startY, int endPage, int endY, int width) {
        this.lock();
        try {
            return ReaderExLib.SelectTextEx(getFileHandle(), startPage, startX, startY, endPage, endY, width);
        } finally {
            this.unlock();
        }
    }
    
    /**
     * The native handles are released while the lock is held, so no locked drawing call can be
     * running at the same time. Zeroing the handles makes a repeated close skip both releases. The
     * book is closed only after unlock.
     */
    public void close() {
        this.lock();
        if (fileHandle != 0) {
            ReaderExLib.CloseEx(fileHandle, 1);
            fileHandle = 0;
        }
        if (errorHandle != 0) {
            ReaderExLib.ReleaseErrorObject(errorHandle);
            errorHandle = 0;
        }
        this.unlock();
        if (book != null) {
            // If EpubBase has no instance, the book is not closed through it, but the reference is
            // still dropped.
            if (EpubBase.getInstance() != null)
                EpubBase.getInstance().close(book);
            book = null;
        }
        wordUtil = null;
    }
    
    /**
     * Equality compares file handles only. Every book-backed or Word-backed object keeps handle 0,
     * so all of them compare equal to one another.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            long other = ((CAJObject)o).getFileHandle();
            return other == getFileHandle();
        }
    }
    
    public Object getBook() {
        return book;
    }
    
    
    /**
     * Returns 0 when the document is closed. Otherwise it reads info item 11 under the lock and
     * decodes it at offset 0 with GeneralUtil.byte2int. Unlike getFileSize, the value is not
     * cached.
     */
    public int getCurSize() {
        if (getFileHandle() == 0)
            return 0;
        
        int s = 0;
        this.lock();
        byte[] r = ReaderExLib.GetDocInfoEx(getFileHandle(), 11);
        if (r != null) {
            s = GeneralUtil.byte2int(r, 0);
        }
        this.unlock();
        return s;
    }
    
    /**
     * Checks the native error object first, then the book's rights error code, and returns 0 when
     * neither exists.
     */
    public int getErrorCode() {
        if (errorHandle != 0) {
            return ReaderExLib.GetErrorCode(errorHandle);
        } else if(book != null) {
            return EpubBase.getInstance().getRightsErrorCode(book);
        } else {
            return 0;
        }
    }
    
    public long getErrorHandle() {
        return errorHandle;
    }

    public long getFileHandle() {
        return fileHandle;
    }
    
    public String getFileName() {
        return fileName;
    }
    
    /**
     * On the first call with an open file, reads info item 10 under the lock and caches the result
     * in fileSize.
     */
    public int getFileSize() {
        if (getFileHandle() == 0)
            return 0;
        
        if (fileSize == 0) {
            this.lock();
            byte[] r = ReaderExLib.GetDocInfoEx(getFileHandle(), 10);
            if (r != null) {
                fileSize = GeneralUtil.byte2int(r, 0);
            }
            this.unlock();
        }
        return fileSize;
    }
    
    /**
     * Returns the last path segment of fileName; for example, "/sdcard/a/b.caj" gives "b.caj".
     */
    public String getName() {
        java.io.File file = new java.io.File(fileName);
        return file.getName();
    }
    
    public OpenListener getOpenListener() {
        return openListener;
    }
    
    public String getPathName() {
        return pathName;
    }

	public DocToHtmlConverter getWordUtil() {
		return wordUtil;
	}

	/**
	 * Truncates the 64-bit handle to an int, which stays consistent with equals comparing handles.
	 */
	@Override
    public int hashCode() {
        return (int)getFileHandle();
    }
    
    public boolean isAutoXMLOpened() {
        return autoXmlHandle != 0;
    }
    
	public boolean isDoc() {
		return wordUtil != null;
	}
    
    /**
     * Local files and net files with handle 0 count as complete. Only an open net file is checked
     * with the native library.
     */
    public boolean isDownloadComplete() {
        if (!isNetFile()) {
            return true;
        }
        
        if (getFileHandle() == 0)
            return true;
        
        return ReaderExLib.IsFileComplete(getFileHandle());
    }

    public boolean isEpub() {
        return this.book != null;
    }

    public boolean isNetFile() {
        return this.netFile;
    }
    
    /**
     * The object counts as open when any one backing is live: a non-zero handle, a book that
     * EpubBase accepts, or a converter that has loaded.
     */
    public boolean isOpened() {
        if  (fileHandle != 0)
            return true;
        if ((book != null)&&EpubBase.getInstance().bookIsOk(book))
            return true;
        if (wordUtil != null && wordUtil.isLoaded())
        	return true;
        return false;
    }
    
    public boolean isSendComplleteMessage() {
        return sendCompleteMessage;
    }
    
    /**
     * Each lock call must be matched by an unlock on the same thread, as ReentrantLock requires.
     */
    public void lock() {
        this.fileLock.lock();
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    public void setSendCompleteMessaeg() {
        this.sendCompleteMessage = true;
    }
    
    public void unlock() {
        this.fileLock.unlock();
    }
}
