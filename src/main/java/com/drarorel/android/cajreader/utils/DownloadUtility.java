/*
 * Runs each download on its own thread, either into a file (optionally resuming it) or into
 * memory. Running jobs are listed so stopAll can flag them. A job removes itself from the list
 * when it ends and then reports to its listener on the download thread.
 */
package com.drarorel.android.cajreader.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads on background threads for the reader; stopAll cancels whatever still runs.
 */
public class DownloadUtility {
	/**
	 * Shared between the caller's thread and every job thread, so all access locks on it.
	 */
	private final List<DownloadJob> jobs = new ArrayList<DownloadJob>();

	public interface DownloadListener {
		/** Called on the download thread when the job ends; job.ok tells whether it succeeded. */
		void onFinished(DownloadJob job);
	}

	/** One download into a file, or into memory (data) when file is null. */
	public class DownloadJob extends Thread {
		public final String url;
		public final File file;
		public byte[] data;
		public volatile boolean ok;
		final boolean resume;
		final DownloadListener listener;
		volatile boolean cancelled;

		DownloadJob(String url, File file, boolean resume, DownloadListener listener) {
			this.url = url;
			this.file = file;
			this.resume = resume;
			this.listener = listener;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				// Resuming asks the server only for the bytes after what the file already holds.
				boolean append = resume && file != null && file.exists();
				if (append)
					c.setRequestProperty("Range", "bytes=" + file.length() + "-");
				// Appending only happens if the server answered 206. Any other reply rewrites the
				// file from the start, so a server that ignores Range can't duplicate data.
				append &= c.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
				ByteArrayOutputStream mem = file == null ? new ByteArrayOutputStream() : null;
				if (file != null && file.getParentFile() != null)
					file.getParentFile().mkdirs();
				try (InputStream in = c.getInputStream();
					 OutputStream out = file == null ? mem : new FileOutputStream(file, append)) {
					byte[] buf = new byte[8192];
					int n;
					// Cancellation is checked only between 8 KB chunks; a read that is blocking
					// finishes first.
					while (!cancelled && (n = in.read(buf)) > 0)
						out.write(buf, 0, n);
				}
				if (mem != null)
					data = mem.toByteArray();
				// A cancelled job reports failure, even though its partial file or data stays
				// where it was.
				ok = !cancelled;
			} catch (Exception e) {
				ok = false;
			}
			// Removal comes before the callback, so a listener that starts a new download sees a
			// list without this job.
			synchronized (jobs) {
				jobs.remove(this);
			}
			// Runs on the download thread; a listener that touches views must switch threads
			// itself.
			if (listener != null)
				listener.onFinished(this);
		}
	}

	private DownloadJob start(String url, File file, boolean resume, DownloadListener listener) {
		DownloadJob job = new DownloadJob(url, file, resume, listener);
		// Added before start(), so a stopAll racing with the new thread still flags it.
		synchronized (jobs) {
			jobs.add(job);
		}
		job.start();
		return job;
	}

	/**
	 * Downloads the EPUB at url into cacheDir, named after the last part of the url. No caller
	 * exists; createGlobalCache (and downloadToFile's token) have no meaning here.
	 */
	public DownloadJob downloadEpub(String url, String cacheDir, boolean createGlobalCache, DownloadListener listener) {
		// The name is taken after the last '/' and cut at '?': a url ending in "/book.epub?t=1"
		// saves as "book.epub". No resume is attempted.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		return start(url, new File(cacheDir, q >= 0 ? name.substring(0, q) : name), false, listener);
	}

	public DownloadJob downloadToFile(String url, String savePath, String token, boolean canResume, DownloadListener listener) {
		return start(url, new File(savePath), canResume, listener);
	}

	public DownloadJob downloadToStream(String url, DownloadListener listener) {
		return start(url, null, false, listener);
	}

	/**
	 * Only sets flags: jobs end at their next chunk, still call their listeners, and report ok as
	 * false.
	 */
	public void stopAll() {
		synchronized (jobs) {
			for (DownloadJob job : jobs)
				job.cancelled = true;
			jobs.clear();
		}
	}
}
