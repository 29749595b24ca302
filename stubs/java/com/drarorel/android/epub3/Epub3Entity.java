// Stand-in for the native EPUB 3 engine: opens the EPUB zip (container, package file, spine).
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarorel.android.component.EpubBase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the EPUB 3 engine (native, can't be had). A book is opened from its zip:
 * META-INF/container.xml names the package file (OPF), whose spine gives the chapters in reading
 * order. The zip is unpacked into the cache so EpubReaderActivity can show each chapter, with its
 * images and styles, in a WebView. No DRM: keys are ignored and the rights error is always 0.
 */
public class Epub3Entity extends EpubBase {
	private File cacheRoot = new File(System.getProperty("java.io.tmpdir"));

	/** An opened book: its title and the unpacked chapter files in spine order. */
	static final class Book {
		final File dir;
		final String title;
		final ArrayList<String> chapters = new ArrayList<String>();

		Book(File dir, String title) {
			this.dir = dir;
			this.title = title;
		}
	}

	public Epub3Entity() {
		super();
	}

	@Override
	public void init(Context context, List<String> fontDirs, int logLevel) {
		cacheRoot = context.getCacheDir();
	}

	@Override
	public void setKey(byte[] key) {
	}

	@Override
	public void enableDefaultHyperlinkColor(boolean enable) {
	}

	private static Document parse(ZipFile zip, String name) throws Exception {
		ZipEntry e = zip.getEntry(name);
		if (e == null)
			throw new java.io.FileNotFoundException(name);
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		try (InputStream in = zip.getInputStream(e)) {
			return f.newDocumentBuilder().parse(in);
		}
	}

	@Override
	public Object open(String path) {
		try (ZipFile zip = new ZipFile(path)) {
			Element root = (Element) parse(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0);
			String opfPath = root.getAttribute("full-path");
			Document opf = parse(zip, opfPath);
			String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";

			NodeList titles = opf.getElementsByTagNameNS("*", "title");
			File dir = new File(cacheRoot, "epub-" + Integer.toHexString(path.hashCode()));
			Book book = new Book(dir, titles.getLength() > 0 ? titles.item(0).getTextContent().trim() : "");

			Map<String, String> manifest = new HashMap<String, String>();
			NodeList items = opf.getElementsByTagNameNS("*", "item");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				manifest.put(item.getAttribute("id"), item.getAttribute("href"));
			}
			NodeList refs = opf.getElementsByTagNameNS("*", "itemref");
			for (int i = 0; i < refs.getLength(); i++) {
				String href = manifest.get(((Element) refs.item(i)).getAttribute("idref"));
				if (href != null)
					book.chapters.add(new File(dir, base + URLDecoder.decode(href, "UTF-8")).getAbsolutePath());
			}
			if (book.chapters.isEmpty())
				return null;
			unpack(zip, dir);
			return book;
		} catch (Exception e) {
			return null;
		}
	}

	private static void unpack(ZipFile zip, File dir) throws java.io.IOException {
		byte[] buf = new byte[8192];
		for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
			ZipEntry e = en.nextElement();
			if (e.isDirectory() || e.getName().contains(".."))
				continue;
			File out = new File(dir, e.getName());
			out.getParentFile().mkdirs();
			try (InputStream in = zip.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
				int n;
				while ((n = in.read(buf)) > 0)
					os.write(buf, 0, n);
			}
		}
	}

	@Override
	public void close(Object book) {
		if (book instanceof Book)
			delete(((Book) book).dir);
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	@Override
	public boolean bookIsOk(Object book) {
		return book instanceof Book && !((Book) book).chapters.isEmpty();
	}

	@Override
	public int getRightsErrorCode(Object book) {
		return 0;
	}

	/** No thumbnail cache in the stand-in: nothing is made. */
	@Override
	public boolean createThumbnail(String path, int width, int height, String key) {
		return false;
	}

	@Override
	public Intent newIntent(Activity activity, Object book, String notePath) {
		Book b = (Book) book;
		return new Intent(activity, EpubReaderActivity.class)
				.putExtra("BookTitle", b.title)
				.putStringArrayListExtra("Chapters", b.chapters);
	}

	@Override
	public Intent newIntentEx(Activity activity, Object book, String notePath, String yFile, Object extra) {
		return newIntent(activity, book, notePath);
	}
}
