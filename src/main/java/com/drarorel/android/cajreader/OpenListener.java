/*
 * Callbacks through which one open reports its start with the path, download progress and
 * completion, and success or failure.
 */
package com.drarorel.android.cajreader;

/**
 * Told how an open requested through CAJReaderManager.open goes, on the manager's open thread.
 */
public interface OpenListener {
	void onBeforeOpen(String path);

	void onOpenSuccess(CAJObject object);

	/** object may be null when nothing could be opened at all. */
	void onOpenFailed(CAJObject object);

	void onDownloadComplete(CAJObject object);

	void onDownload(CAJObject object, int total, int current);
}
