// Stand-in for the native CAJ/PDF reader library (ReaderExLib), over Apache PDFBox.
package com.drarorel.android.cajreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the native CAJ/PDF reader library (libreaderex), which can't be had. Documents are
 * read as PDF whatever their name, with Apache PDFBox: page count and sizes, page images, text
 * with positions (search, selection) and the outline (contents). http(s) URLs are downloaded in
 * full before opening, so a net file is complete once open. Page units are 1/7200 inch
 * (PDF points x 100). Handles are plain numbers; 0 or an unknown handle is tolerated everywhere,
 * and the library keeps working after Shutdown.
 */
public class ReaderExLib {
	static final int ERR_NOT_FOUND = 1, ERR_OPEN = 2, ERR_PASSWORD = 3, ERR_DOWNLOAD = 4;

	private static final AtomicLong nextHandle = new AtomicLong(1);
	private static final Map<Long, Doc> docs = new ConcurrentHashMap<Long, Doc>();
	private static final Map<Long, Integer> errors = new ConcurrentHashMap<Long, Integer>();
	private static String tmpDir = System.getProperty("java.io.tmpdir");

	/** One character of page text, in PDF points from the page's top left. */
	static final class Ch {
		final char c;
		final float x, top, w, h;

		Ch(char c, float x, float top, float w, float h) {
			this.c = c;
			this.x = x;
			this.top = top;
			this.w = w;
			this.h = h;
		}
	}

	static final class Doc {
		final File file;
		final PDDocument pdf;
		final PDFRenderer renderer;
		final int[][] sizes;
		final Map<Integer, List<List<Ch>>> text = new HashMap<Integer, List<List<Ch>>>();

		Doc(File file, PDDocument pdf) {
			this.file = file;
			this.pdf = pdf;
			renderer = new PDFRenderer(pdf);
			sizes = new int[pdf.getNumberOfPages()][];
			for (int i = 0; i < sizes.length; i++) {
				PDPage p = pdf.getPage(i);
				PDRectangle box = p.getCropBox();
				int w = Math.round(box.getWidth() * 100), h = Math.round(box.getHeight() * 100);
				sizes[i] = p.getRotation() % 180 == 0 ? new int[]{w, h} : new int[]{h, w};
			}
		}

		boolean hasPage(int page) {
			return page >= 1 && page <= sizes.length;
		}

		/** The lines of a page's text, extracted once. */
		synchronized List<List<Ch>> lines(int page) throws IOException {
			List<List<Ch>> l = text.get(page);
			if (l == null) {
				LineStripper s = new LineStripper();
				s.setSortByPosition(true);
				s.setStartPage(page);
				s.setEndPage(page);
				s.getText(pdf);
				s.endLine();
				text.put(page, l = s.lines);
			}
			return l;
		}
	}

	/** Collects the characters of each text line with their positions. */
	static final class LineStripper extends PDFTextStripper {
		final List<List<Ch>> lines = new ArrayList<List<Ch>>();
		List<Ch> line = new ArrayList<Ch>();
		boolean space;

		@Override
		protected void writeString(String text, List<TextPosition> positions) {
			for (TextPosition tp : positions) {
				String u = tp.getUnicode();
				if (u == null || u.isEmpty())
					continue;
				// The box spans the font's ascent above the baseline and its descent below it.
				PDFontDescriptor fd = tp.getFont().getFontDescriptor();
				float size = tp.getFontSizeInPt();
				float ascent = fd != null && fd.getAscent() > 0 ? fd.getAscent() * size / 1000 : Math.max(tp.getHeightDir(), size);
				float descent = fd != null ? -fd.getDescent() * size / 1000 : 0;
				float h = ascent + descent;
				float top = tp.getYDirAdj() - ascent, w = tp.getWidthDirAdj() / u.length();
				if (space && !line.isEmpty()) {
					Ch last = line.get(line.size() - 1);
					line.add(new Ch(' ', last.x + last.w, last.top, Math.max(0, tp.getXDirAdj() - last.x - last.w), last.h));
				}
				space = false;
				for (int k = 0; k < u.length(); k++)
					line.add(new Ch(u.charAt(k), tp.getXDirAdj() + k * w, top, w, h));
			}
		}

		@Override
		protected void writeWordSeparator() {
			space = true;
		}

		@Override
		protected void writeLineSeparator() {
			endLine();
		}

		void endLine() {
			if (!line.isEmpty())
				lines.add(line);
			line = new ArrayList<Ch>();
			space = false;
		}
	}

	private static Doc doc(long h) {
		return h == 0 ? null : docs.get(h);
	}

	private static int units(float pt) {
		return Math.round(pt * 100);
	}

	// ---- library set-up ----

	public static void Init(String dataDir, String[] fontDirs, String tmp) {
		if (tmp != null)
			tmpDir = tmp;
	}

	/** Closes every open document; later opens work as before. */
	public static void Shutdown() {
		for (Long h : new ArrayList<Long>(docs.keySet()))
			CloseEx(h, 1);
		errors.clear();
	}

	/** Logging, fonts, keys and the engine's own draw cache have no counterpart in PDFBox. */
	public static void SetLogPath(String file, int level) {
	}

	public static void SetSysMetrics(String key, String value) {
	}

	public static void SetKey(String key) {
	}

	public static void SetBaseFontEx(String dir, int flag) {
	}

	public static void EnableDrawCache(long memSize, long diskSize, String dir, int flag, long maxFileSize, long maxTotal) {
	}

	public static void ResetImageCache() {
	}

	/** Everything is known at open, so the engine never has messages to send. */
	public static void SetNotifyMessageCallback(ReaderMessageObj obj) {
	}

	public static void ReleaseNotifyMessageCallback(ReaderMessageObj obj) {
	}

	/** There is no request builder for the server's PDF service in the stand-in. */
	public static String CreateRequest(Context context, String pdfUrl, long requestId) {
		return null;
	}

	/** Unpacks the entries under prefix into destDir, without the prefix. */
	public static void UnZip(String zip, String prefix, String destDir) {
		try (ZipFile zf = new ZipFile(zip)) {
			for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements(); ) {
				ZipEntry e = en.nextElement();
				String name = e.getName();
				if (!name.startsWith(prefix) || name.contains("..") || e.isDirectory())
					continue;
				File out = new File(destDir, name.substring(prefix.length()));
				out.getParentFile().mkdirs();
				try (InputStream in = zf.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
					copy(in, os);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}

	// ---- opening ----

	public static CAJObject OpenEx(String path, boolean forReading) {
		return open(path, null);
	}

	public static CAJObject OpenExPwd(String path, int width, int height, String password, boolean forReading) {
		return open(path, password);
	}

	private static CAJObject open(String path, String password) {
		File file;
		if (path.regionMatches(true, 0, "http://", 0, 7) || path.regionMatches(true, 0, "https://", 0, 8)) {
			file = new File(tmpDir, "net-" + Integer.toHexString(path.hashCode()) + ".pdf");
			if (!download(path, file))
				return failed(path, ERR_DOWNLOAD);
		} else {
			file = new File(path);
		}
		if (!file.isFile())
			return failed(path, ERR_NOT_FOUND);
		try {
			PDDocument pdf = password == null ? Loader.loadPDF(file) : Loader.loadPDF(file, password);
			long h = nextHandle.getAndIncrement();
			docs.put(h, new Doc(file, pdf));
			return new CAJObject(path, h, 0);
		} catch (InvalidPasswordException e) {
			return failed(path, ERR_PASSWORD);
		} catch (IOException e) {
			return failed(path, ERR_OPEN);
		}
	}

	private static CAJObject failed(String path, int code) {
		long e = nextHandle.getAndIncrement();
		errors.put(e, code);
		return new CAJObject(path, 0, e);
	}

	private static boolean download(String url, File file) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			file.getParentFile().mkdirs();
			try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				copy(in, out);
			}
			return true;
		} catch (IOException e) {
			file.delete();
			return false;
		}
	}

	public static void CloseEx(long h, int flag) {
		Doc d = h == 0 ? null : docs.remove(h);
		if (d != null) {
			synchronized (d) {
				try {
					d.pdf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static int GetErrorCode(long e) {
		Integer code = errors.get(e);
		return code == null ? 0 : code;
	}

	public static void ReleaseErrorObject(long e) {
		errors.remove(e);
	}

	// ---- document information ----

	public static int GetPageCount(long h) {
		Doc d = doc(h);
		return d == null ? 0 : d.sizes.length;
	}

	/** {width, height} in page units; {0, 0} for an unknown page. */
	public static int[] GetPageSize(long h, int page) {
		Doc d = doc(h);
		return d != null && d.hasPage(page) ? d.sizes[page - 1].clone() : new int[2];
	}

	/** Files are whole once open. */
	public static boolean IsFileComplete(long h) {
		return doc(h) != null;
	}

	/** 10: file size, 11: bytes downloaded (4 bytes, little-endian); 13: local path (UTF-8). */
	public static byte[] GetDocInfoEx(long h, int code) {
		Doc d = doc(h);
		if (d == null)
			return null;
		if (code == 13)
			return d.file.getAbsolutePath().getBytes(StandardCharsets.UTF_8);
		if (code == 10 || code == 11) {
			int n = (int) d.file.length();
			return new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)};
		}
		return null;
	}

	/** 3 = the page's data is there. */
	public static int PreparePage(long h, int page, boolean cache) {
		Doc d = doc(h);
		return d != null && d.hasPage(page) ? 3 : 0;
	}

	// ---- page images ----

	/** 5 = the page can be drawn; the image itself is made by GetPageImage. */
	public static int PreparePageImage(long h, int page, int zero, int zoomPercent, int dpi, boolean cache) {
		Doc d = doc(h);
		return d != null && d.hasPage(page) && zoomPercent > 0 ? 5 : 0;
	}

	public static PixmapObject GetPageImage(long h, int page, int zero, int zoomPercent, int dpi) {
		return render(doc(h), page, zoomPercent, dpi);
	}

	public static PixmapObject DrawPageSlice1(long h, int page, int r0, int r1, int zoomPercent, int sliceLeft,
											  int sliceTop, int width, int height, int r2, int r3, int dpi) {
		return render(doc(h), page, zoomPercent, dpi);
	}

	/** The whole page at zoomPercent and dpi, or null. */
	private static PixmapObject render(Doc d, int page, int zoomPercent, int dpi) {
		if (d == null || !d.hasPage(page) || zoomPercent <= 0 || dpi <= 0)
			return null;
		BufferedImage img;
		synchronized (d) {
			try {
				img = d.renderer.renderImage(page - 1, zoomPercent / 100f * dpi / 72f);
			} catch (IOException | RuntimeException e) {
				return null;
			}
		}
		int w = img.getWidth(), ht = img.getHeight();
		PixmapObject pm = new PixmapObject();
		pm.setBitmap(Bitmap.createBitmap(img.getRGB(0, 0, w, ht, null, 0, w), w, ht, Bitmap.Config.ARGB_8888));
		return pm;
	}

	// ---- AutoXML reflow: not available without the native engine ----

	public static long OpenXML(String xmlPath) {
		return 0;
	}

	public static void SetAutoXML(long h, long xmlHandle) {
	}

	public static boolean GetAutoXML(String cajPath, String xmlOut) {
		return false;
	}

	public static int[] GetPageSize1(long xmlHandle, int page) {
		return new int[2];
	}

	public static int PreparePageImage2(long h, int page, int zoomPercent, int dpi, boolean cache) {
		return 0;
	}

	public static PixmapObject GetPageImage2(long h, int page, int zoomPercent, int dpi) {
		return null;
	}

	public static PixmapObject DrawPageSlice2(long h, long xmlHandle, int page, int r0, int r1, int zoomPercent,
											  int sliceLeft, int sliceTop, int width, int height, int r2, int r3, int dpi) {
		return null;
	}

	// ---- text ----

	private static List<List<Ch>> lines(Doc d, int page) {
		if (d == null || !d.hasPage(page))
			return null;
		try {
			return d.lines(page);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** One AddLine per line (chars, height, top, width of the last char), then all x and text. */
	public static PageTextObject GetTextInfo(long h, int page) {
		List<List<Ch>> lines = lines(doc(h), page);
		if (lines == null)
			return null;
		PageTextObject pt = new PageTextObject(page);
		StringBuilder all = new StringBuilder();
		List<Integer> xs = new ArrayList<Integer>();
		for (List<Ch> line : lines) {
			float top = Float.MAX_VALUE, bottom = 0;
			for (Ch c : line) {
				top = Math.min(top, c.top);
				bottom = Math.max(bottom, c.top + c.h);
				all.append(c.c);
				xs.add(units(c.x));
			}
			pt.AddLine(line.size(), units(bottom - top), units(top), null, units(line.get(line.size() - 1).w), null);
		}
		int[] x = new int[xs.size()];
		for (int i = 0; i < x.length; i++)
			x[i] = xs.get(i);
		pt.AddLine(0, 0, 0, x, 0, all.toString());
		return pt;
	}

	/** Index of the line nearest to y (page units), then of the char nearest to x in it. */
	private static int[] nearest(List<List<Ch>> lines, int x, int y) {
		int li = 0;
		float best = Float.MAX_VALUE;
		for (int i = 0; i < lines.size(); i++) {
			Ch c = lines.get(i).get(0);
			float dy = y < units(c.top) ? units(c.top) - y : Math.max(0, y - units(c.top + c.h));
			if (dy < best) {
				best = dy;
				li = i;
			}
		}
		List<Ch> line = lines.get(li);
		int ci = line.size() - 1;
		for (int i = 0; i < line.size(); i++) {
			if (x < units(line.get(i).x + line.get(i).w)) {
				ci = i;
				break;
			}
		}
		return new int[]{li, ci};
	}

	/** The text between the anchor and the current point, all in page units. */
	public static SelectTextObject SelectTextEx(long h, int page, int curX, int curY, int anchorX, int anchorY, int mode) {
		List<List<Ch>> lines = lines(doc(h), page);
		SelectTextObject sel = new SelectTextObject();
		sel.Rects = new ArrayList<Rect>();
		if (lines == null || lines.isEmpty())
			return sel;
		int[] a = nearest(lines, anchorX, anchorY), b = nearest(lines, curX, curY);
		if (a[0] > b[0] || (a[0] == b[0] && a[1] > b[1])) {
			int[] t = a;
			a = b;
			b = t;
		}
		StringBuilder text = new StringBuilder();
		for (int li = a[0]; li <= b[0]; li++) {
			List<Ch> line = lines.get(li);
			int from = li == a[0] ? a[1] : 0, to = li == b[0] ? b[1] : line.size() - 1;
			if (li > a[0])
				text.append('\n');
			addRect(sel.Rects, line, from, to);
			for (int i = from; i <= to; i++)
				text.append(line.get(i).c);
			sel.Found += to - from + 1;
		}
		sel.FoundText = text.toString();
		return sel;
	}

	private static void addRect(List<Rect> rects, List<Ch> line, int from, int to) {
		float top = Float.MAX_VALUE, bottom = 0;
		for (int i = from; i <= to; i++) {
			top = Math.min(top, line.get(i).top);
			bottom = Math.max(bottom, line.get(i).top + line.get(i).h);
		}
		rects.add(new Rect(units(line.get(from).x), units(top), units(line.get(to).x + line.get(to).w), units(bottom)));
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Every case-insensitive occurrence of key, page by page, until lis.stop(). Each hit goes to
	 * lis.newResult as a snippet with the hit between &lt;H&gt; and &lt;/H&gt;; all hits come back as
	 * XML: results/result(page)/text + rect(l,t,r,b in page units).
	 */
	public static byte[] FindAll(long h, String key, TextFindListener lis) {
		Doc d = doc(h);
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><results>");
		for (int page = 1; d != null && key != null && !key.isEmpty() && page <= d.sizes.length; page++) {
			if (lis != null && lis.stop())
				break;
			List<List<Ch>> lines = lines(d, page);
			if (lines == null)
				continue;
			StringBuilder sb = new StringBuilder();
			List<int[]> where = new ArrayList<int[]>(); // line, char of each char of sb; null for line ends
			for (int li = 0; li < lines.size(); li++) {
				for (int ci = 0; ci < lines.get(li).size(); ci++) {
					sb.append(lines.get(li).get(ci).c);
					where.add(new int[]{li, ci});
				}
				sb.append('\n');
				where.add(null);
			}
			String text = sb.toString();
			for (int i = 0; i + key.length() <= text.length(); i++) {
				if (!text.regionMatches(true, i, key, 0, key.length()))
					continue;
				int end = i + key.length();
				String snippet = (text.substring(Math.max(0, i - 15), i) + "<H>" + text.substring(i, end) + "</H>"
						+ text.substring(end, Math.min(text.length(), end + 15))).replace('\n', ' ');
				if (lis != null)
					lis.newResult(snippet, page);
				out.append("<result page=\"").append(page).append("\"><text>").append(xml(snippet)).append("</text>");
				List<Rect> rects = new ArrayList<Rect>();
				for (int k = i; k < end; k++) {
					int[] s = where.get(k);
					if (s == null)
						continue;
					int e = s[1];
					while (k + 1 < end && where.get(k + 1) != null)
						e = where.get(++k)[1];
					addRect(rects, lines.get(s[0]), s[1], e);
				}
				for (Rect r : rects)
					out.append("<rect l=\"").append(r.left).append("\" t=\"").append(r.top)
							.append("\" r=\"").append(r.right).append("\" b=\"").append(r.bottom).append("\"/>");
				out.append("</result>");
			}
		}
		return out.append("</results>").toString().getBytes(StandardCharsets.UTF_8);
	}

	// ---- contents ----

	/** The PDF outline as items/item(name, dest page x y)/items…, or null without one. */
	public static byte[] GetCatalogXML(long h) {
		Doc d = doc(h);
		if (d == null)
			return null;
		synchronized (d) {
			PDDocumentOutline outline = d.pdf.getDocumentCatalog().getDocumentOutline();
			if (outline == null || !outline.hasChildren())
				return null;
			StringBuilder sb = new StringBuilder();
			try {
				appendItems(d, outline, sb);
			} catch (IOException e) {
				return null;
			}
			return sb.toString().getBytes(StandardCharsets.UTF_8);
		}
	}

	private static void appendItems(Doc d, PDOutlineNode node, StringBuilder sb) throws IOException {
		sb.append("<items>");
		for (PDOutlineItem item : node.children()) {
			PDPage target = item.findDestinationPage(d.pdf);
			int page = target == null ? 0 : d.pdf.getPages().indexOf(target) + 1;
			int y = 0;
			if (page > 0 && item.getDestination() instanceof PDPageXYZDestination) {
				int top = ((PDPageXYZDestination) item.getDestination()).getTop();
				if (top >= 0)
					y = Math.max(0, d.sizes[page - 1][1] - units(top - target.getCropBox().getLowerLeftY()));
			}
			sb.append("<item><name>").append(xml(item.getTitle() == null ? "" : item.getTitle()))
					.append("</name><dest type=\"0\" page=\"").append(page).append("\" x=\"0\" y=\"").append(y).append("\"/>");
			if (item.hasChildren())
				appendItems(d, item, sb);
			sb.append("</item>");
		}
		sb.append("</items>");
	}
}
