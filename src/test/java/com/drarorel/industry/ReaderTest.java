/*
 * Exercises the reader end to end: opening, page turning, zoom, layout modes, contents, search,
 * print, share and keeping the read position. Tests run on a generated three-page PDF with an
 * outline, plus EPUB and Word files built as zips. Every test starts at openFile, which launches
 * the downloads search screen, opens the file through ReaderUtils and returns whichever activity
 * takes over. touch sends MotionEvents to the reader's window, and press clicks a view found by id
 * name among the shown windows, newest first; each is followed by a wait so posted work can
 * finish. ReaderNotesTest reuses these helpers.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.drarorel.android.cajreader.PagePrintAdapter;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.TextSearchActivity;
import com.drarorel.android.cajreader.WebViewActivity;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.epub3.EpubReaderActivity;
import com.drarorel.industry.common.utils.ReaderUtils;
import com.drarorel.industry.mine.SearchDownActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The document reader, opened through ReaderUtils as the app's screens open it. */
public class ReaderTest extends AppCase {
    /**
     * Page i holds TEXT[i], so "reactor" appears only on pages 2 and 3, which the search test
     * counts on.
     */
    static final String[] TEXT = {"Introduction", "The reactor core", "Cooling the reactor"};

    @Before
    public void storage() {
        Flow.storage();
    }

    /** A three-page PDF (".caj" as the downloads name it) with one outline entry per page. */
    static File pdf() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "JXXB202001001.caj");
        try (PDDocument doc = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            for (int i = 0; i < TEXT.length; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    // The baseline sits 700 pt from the bottom of the default Letter page.
                    cs.newLineAtOffset(72, 700);
                    cs.showText(TEXT[i]);
                    cs.endText();
                }
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle("Chapter " + (i + 1));
                // Each outline entry points at its own page, so entry index 2 leads to page 3.
                item.setDestination(page);
                outline.addLast(item);
            }
            doc.getDocumentCatalog().setDocumentOutline(outline);
            doc.save(f);
        }
        return f;
    }

    /** Opens the file from the downloads search screen (which sets the reader up), as its list does. */
    static Activity openFile(String path) {
        // The reader is started from this host, so Flow.current moves off host once the reader
        // opens.
        SearchDownActivity host = Flow.launch(SearchDownActivity.class, new Intent());
        // The second argument is the document name, which the print job later carries.
        ReaderUtils.getInstence(host).openFile(path, "JXXB202001001", null);
        // The wait lasts up to 5 s. If no reader opens, as for a missing file, the host is
        // returned.
        Flow.until(() -> Flow.current != host, 5000);
        return Flow.current;
    }

    /** The reader on the file, once the current page is drawn. */
    static PageRender open(File f) {
        PageRender r = (PageRender) openFile(f.getPath());
        // Fails the test if the current page image is not ready within 5 s.
        assertTrue(Flow.until(() -> drawn(r), 5000));
        return r;
    }

    static boolean drawn(PageRender r) {
        // A non-null image for the current page at its current scale marks the page as drawn.
        return r.getMyview().getPageImage(r.mCurPage, r.getPageScale(r.mCurPage), 1) != null;
    }

    static void touch(PageRender r, long down, int action, float x, float y) {
        // The event time is now, while down is the gesture's start time; a gesture's later events
        // reuse its first event's down time.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        r.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger tap at x,y of the screen; the reader waits out the double-tap time first. */
    static void tap(PageRender r, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(r, t, MotionEvent.ACTION_DOWN, x, y);
        touch(r, t, MotionEvent.ACTION_UP, x, y);
        Flow.settle(1500);
    }

    static int width() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    static int height() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    /** The shown view with that id in the reader's popups (toolbars, panels), newest first. */
    static View pop(PageRender r, String idName) {
        // Throwing rather than returning null makes a missing control fail the test at the lookup.
        View v = find(r, idName);
        if (v == null)
            throw new AssertionError("no " + idName);
        return v;
    }

    static View find(PageRender r, String idName) {
        // The id is resolved from its name at run time; getIdentifier gives 0 for an unknown name.
        int id = r.getResources().getIdentifier(idName, "id", r.getPackageName());
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(r.getWindowManager())).getViews();
        // Windows are scanned from the newest, so a popup over the reader wins, and views that are
        // not shown are skipped.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown())
                return v;
        }
        return null;
    }

    static void press(PageRender r, String idName) {
        pop(r, idName).performClick();
        // Waits 1.5 s so the click's posted work and animations can finish.
        Flow.settle(1500);
    }

    /** A tap in the middle shows the toolbars (and hides them when shown). */
    static void toolbar(PageRender r) {
        // A tap toggles the toolbars, so it is made only when they are hidden; a shown btn_catalog
        // means they are up.
        if (find(r, "btn_catalog") == null)
            tap(r, width() / 2f, height() / 2f);
    }

    static void singlePage(PageRender r) {
        toolbar(r);
        press(r, "btn_display_setting");
        press(r, "btn_read_mode1");
        assertEquals(PageRender.PLM_SINGLE, r.layoutMode);
    }

    @Test
    public void opensAtPageOneOfN() throws Exception {
        PageRender r = open(pdf());
        toolbar(r);
        press(r, "btn_progress");
        SeekBar sk = (SeekBar) pop(r, "page_progress");
        assertEquals(1, r.mCurPage);
        assertEquals(3, r.mPageCount);
        // The bar runs from 0 to pageCount − 1, so 3 pages give a max of 2, and page 1 sits at
        // progress 0.
        assertEquals(2, sk.getMax());
        assertEquals(0, sk.getProgress());
    }

    @Test
    public void missingFileFailsWithToast() {
        Activity a = openFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.caj").getPath());
        // No reader opens for a missing path, so openFile returns the host and the failure toast
        // is checked instead.
        assertTrue(a instanceof SearchDownActivity);
        assertEquals("打开文件失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesTurnByTapBoxesButtonsSeekBarAndSwipe() throws Exception {
        PageRender r = open(pdf());
        singlePage(r);
        // In single-page mode, a tap near the bottom-left corner turns forward and one near the
        // top-left turns back.
        tap(r, 10, height() - 10);
        assertEquals(2, r.mCurPage);
        tap(r, 10, 10);
        assertEquals(1, r.mCurPage);
        toolbar(r);
        press(r, "btn_progress");
        press(r, "btn_last_page");
        assertEquals(3, r.mCurPage);
        press(r, "btn_prev_page");
        assertEquals(2, r.mCurPage);
        press(r, "btn_first_page");
        assertEquals(1, r.mCurPage);
        seekTo(r, 3);
        assertEquals(3, r.mCurPage);
        assertEquals(2, ((SeekBar) pop(r, "page_progress")).getProgress());
        long t = SystemClock.uptimeMillis();
        // A 60 px rightward swipe turns back one page, from 3 to 2, and the new page must then be
        // drawn.
        touch(r, t, MotionEvent.ACTION_DOWN, 200, 200);
        touch(r, t, MotionEvent.ACTION_MOVE, 260, 200);
        touch(r, t, MotionEvent.ACTION_UP, 260, 200);
        Flow.settle(1500);
        assertEquals(2, r.mCurPage);
        assertTrue(Flow.until(() -> drawn(r), 5000));
    }

    /** Draws the screen for a second of frames, as the device does (smooth scrolls step while drawing). */
    static void frames(PageRender r) {
        // One screen-sized bitmap is reused for every frame.
        Canvas c = new Canvas(Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each make close to one second, and each draw lets a smooth scroll
        // take a step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            r.getWindow().getDecorView().draw(c);
        }
    }

    static void doubleTap(PageRender r, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(r, t, MotionEvent.ACTION_DOWN, x, y);
        touch(r, t, MotionEvent.ACTION_UP, x, y);
        // 100 ms between the taps keeps both within the double-tap time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        t = SystemClock.uptimeMillis();
        touch(r, t, MotionEvent.ACTION_DOWN, x, y);
        touch(r, t, MotionEvent.ACTION_UP, x, y);
        Flow.settle(1500);
    }

    static void seekTo(PageRender r, int page) {
        toolbar(r);
        // btn_progress is pressed only when the page bar is not already shown.
        if (find(r, "page_progress") == null)
            press(r, "btn_progress");
        SeekBar sk = (SeekBar) pop(r, "page_progress");
        // Progress is zero-based, so page n is progress n − 1; the listener is called with
        // fromUser true.
        shadowOf(sk).getOnSeekBarChangeListener().onProgressChanged(sk, page - 1, true);
        Flow.settle(1500);
    }

    @Test
    public void doubleTapTogglesFitWidthAndLayoutSwitchKeepsPage() throws Exception {
        PageRender r = open(pdf());
        // fit is the starting scale. FITWIDTH2 must double it, and the second double tap must
        // restore it, within 0.01.
        float fit = r.getPageScale(1);
        doubleTap(r, width() / 2f, height() / 2f);
        assertEquals(PageRender.ScaleType.FITWIDTH2, r.ScaleMode);
        assertEquals(2 * fit, r.getPageScale(1), 0.01);
        doubleTap(r, width() / 2f, height() / 2f);
        assertEquals(PageRender.ScaleType.FITWIDTH, r.ScaleMode);
        assertEquals(fit, r.getPageScale(1), 0.01);

        seekTo(r, 2);
        assertEquals(2, r.mCurPage);
        // Switching between single and continuous layout keeps the current page at 2.
        press(r, "btn_display_setting");
        press(r, "btn_read_mode1");
        assertEquals(PageRender.PLM_SINGLE, r.layoutMode);
        assertEquals(2, r.mCurPage);
        press(r, "btn_read_mode2");
        assertEquals(PageRender.PLM_CONTINUOUS, r.layoutMode);
        assertEquals(2, r.mCurPage);
    }

    static ListView toc(PageRender r) {
        toolbar(r);
        press(r, "btn_catalog");
        return (ListView) Flow.view("toc");
    }

    @Test
    public void contentsListOutlineJumpsAndReopensOnce() throws Exception {
        PageRender r = open(pdf());
        ListView toc = toc(r);
        assertEquals(3, toc.getAdapter().getCount());
        // Clicking row 2 (Chapter 3) jumps to page 3. Opening the contents again still shows 3
        // rows, so entries are not added twice.
        toc.performItemClick(toc.getAdapter().getView(2, null, toc), 2, 2);
        Flow.settle(1500);
        assertEquals(3, r.mCurPage);
        assertEquals(3, toc(r).getAdapter().getCount());
    }

    static TextSearchActivity search(PageRender r, String key) {
        toolbar(r);
        press(r, "btn_more");
        press(r, "btn_text_search");
        TextSearchActivity s = (TextSearchActivity) Flow.current;
        ((EditText) Flow.view("edit_search_text")).setText(key);
        Flow.click("btn_text_search");
        return s;
    }

    @Test
    public void searchListsBothPagesAndTurnsToTheTappedOne() throws Exception {
        PageRender r = open(pdf());
        TextSearchActivity s = search(r, "reactor");
        ListView list = (ListView) Flow.view("lv_search_result_list");
        Button button = (Button) Flow.view("btn_text_search");
        // The button's text returning to the text_search string marks the search as finished.
        assertTrue(Flow.until(() -> s.getString(R.string.text_search).contentEquals(button.getText()), 5000));
        // There are two hits, on pages 2 and 3; row 1 is page 3's hit.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(s.isFinishing());
        // The search activity finishes with a result, which is handed to the reader here along
        // with the last intent Flow recorded as started.
        shadowOf(r).receiveResult(Flow.started.get(Flow.started.size() - 1), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        Flow.settle(1500);
        assertEquals(3, r.mCurPage);
    }

    @Test
    public void emptySearchIsRefused() throws Exception {
        PageRender r = open(pdf());
        // A key of only spaces is refused with a prompt and lists no results.
        TextSearchActivity s = search(r, "  ");
        assertEquals(s.getString(R.string.text_input_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) Flow.view("lv_search_result_list")).getAdapter().getCount());
    }

    @Test
    public void continuousTopTapBoxScrollsBack() throws Exception {
        PageRender r = open(pdf());
        // Page 3 in the default continuous layout lies more than one screen height down.
        seekTo(r, 3);
        View scroll = Flow.view("render_scrollview");
        int y = scroll.getScrollY();
        assertTrue(y > height());
        // The top-left tap box scrolls back smoothly, so frames must be drawn before the scroll
        // position drops.
        tap(r, 10, 10);
        frames(r);
        assertTrue(scroll.getScrollY() < y);
    }

    /** The device's print service: takes the job. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, so the test reads what the shadow recorded straight from the class.
         */
        static String job;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter a, PrintAttributes attributes) {
            job = name;
            adapter = a;
            // Returns no job; the test checks only the name and the adapter.
            return null;
        }
    }

    /** The app's share hook (the screens register one): takes the file. */
    static class Share extends ShareListener {
        /**
         * Set only by the File overload.
         */
        File file;

        public boolean canShareNote(String id) { return true; }
        public boolean canShareFile(String id) { return true; }
        public boolean canShareImage(String id) { return true; }
        public boolean canShare(String md5) { return true; }
        public boolean share(Activity a, View anchor, String url, String md5) { return false; }
        public boolean share(Activity a, View anchor, Bitmap bitmap, String md5) { return false; }
        public boolean share(Activity a, View anchor, Object notes, String md5) { return false; }
        /**
         * Records the file and reports it as shared.
         */
        public boolean share(Activity a, View anchor, File f, String md5) {
            file = f;
            return true;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printAndShareHandOverTheDocument() throws Exception {
        File f = pdf();
        Share share = new Share();
        PageRender r = open(f);
        toolbar(r);
        press(r, "btn_more");
        press(r, "btn_print");
        // The job name is the document name passed to openFile.
        assertEquals("JXXB202001001", PrintService.job);
        assertTrue(PrintService.adapter instanceof PagePrintAdapter);
        toolbar(r);
        press(r, "btn_more");
        // The qq item shares the document file: getShareTo reports QQ, and the File overload
        // received the opened file.
        press(r, "qq");
        assertEquals(ShareListener.SHARE_TO.QQ, share.getShareTo());
        assertEquals(f, share.file);
    }

    @Test
    public void readPositionAndModeAreKeptForTheNextOpen() throws Exception {
        File f = pdf();
        PageRender r = open(f);
        singlePage(r);
        seekTo(r, 2);
        // Back finishes the reader, and the result intent is checked after onPause.
        press(r, "btn_back");
        assertTrue(r.isFinishing());
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(r);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertEquals(2, shadowOf(r).getResultIntent().getIntExtra("LastReadPage", 0));
        assertEquals(PageRender.PLM_SINGLE, shadowOf(r).getResultIntent().getIntExtra("LastPageMode", -1));
        // Stop and destroy complete the lifecycle, and the wait gives the saved state time before
        // the next open.
        device.callActivityOnStop(r);
        device.callActivityOnDestroy(r);
        Flow.settle(1000);

        PageRender again = open(f);
        // The next open restores single-page mode and page 2.
        assertEquals(PageRender.PLM_SINGLE, again.layoutMode);
        assertEquals(2, again.mCurPage);
    }

    /**
     * entries alternates entry names and contents, so it must have an even length; each content is
     * written as UTF-8.
     */
    static File zip(String name, String... entries) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    @Test
    public void epubOpensWithItsChaptersAndWordAsHtml() throws Exception {
        // A minimal EPUB: the mimetype, a container.xml pointing at the OPF, and a spine of two
        // chapters, a then b.
        File epub = zip("book.epub", "mimetype", "application/epub+zip",
                "META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                        + "<rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>",
                "OEBPS/book.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                        + "<dc:title>Reactors</dc:title></metadata><manifest><item id=\"a\" href=\"a.xhtml\"/><item id=\"b\" href=\"b.xhtml\"/>"
                        + "</manifest><spine><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>",
                "OEBPS/a.xhtml", "<html><body>One</body></html>", "OEBPS/b.xhtml", "<html><body>Two</body></html>");
        Activity book = openFile(epub.getPath());
        assertTrue(book instanceof EpubReaderActivity);
        // Chapters holds the chapter file paths in spine order; the second ends with b.xhtml and
        // exists on disk.
        List<String> chapters = book.getIntent().getStringArrayListExtra("Chapters");
        assertEquals(2, chapters.size());
        assertTrue(chapters.get(1).endsWith("b.xhtml") && new File(chapters.get(1)).isFile());
        // "1/2" shows that chapter one of two is on screen.
        assertTrue(Flow.texts().contains("1/2"));

        // A .docx holding only word/document.xml with one run of text.
        File docx = zip("note.docx", "word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                + "<w:body><w:p><w:r><w:t>Hello Word</w:t></w:r></w:p></w:body></w:document>");
        Activity word = openFile(docx.getPath());
        assertTrue(word instanceof WebViewActivity);
        String url = shadowOf(((WebViewActivity) word).webView).getLastLoadedUrl();
        // The Word file is shown as a local HTML file loaded by URL.
        assertTrue(url.startsWith("file:///") && url.endsWith(".html"));
        assertTrue(new String(Files.readAllBytes(new File(url.substring(7)).toPath()), StandardCharsets.UTF_8).contains("Hello Word"));
    }
}
