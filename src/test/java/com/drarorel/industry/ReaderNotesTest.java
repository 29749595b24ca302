/*
 * Drives the reader through touches and button presses to create, edit, delete and reload notes on
 * a generated two-page PDF, and to take screenshots of a dragged region. at() converts page points
 * to window pixels. longPress and drag turn those points into gestures. mark and annotate chain
 * the gestures into note-making steps that end by saving the note dialog. reopen runs the reader's
 * full pause, stop and destroy sequence and waits for the note file to be written, so the
 * persistence checks depend on it. Note coordinates are hundredths of a point from the page's top
 * left, so (7200, 30000) is 72 pt, 300 pt.
 */
package com.drarorel.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.RectangleObject;
import com.drarorel.android.cajreader.pageview.PageRect;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.screenshot.ScreenShot;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Notes, marks, drawings, bookmarks and screenshots in the reader ReaderUtils opens. */
public class ReaderNotesTest extends AppCase {
    /** Page 1 holds three lines, 24 pt high, whose middles are 80, 180 and 280 pt from the top. */
    static final String[] LINES = {"Introduction", "The reactor core", "Cooling the reactor"};

    @Before
    public void storage() {
        Flow.storage();
    }

    /** A two-page PDF (named ".caj" as downloads are) with the three lines on page 1. */
    static File pdf() throws Exception {
        // The name differs from ReaderTest.pdf's file, so the two documents keep separate notes,
        // which notesAreReadBackFromTheNoteFile relies on.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "JXXB202001002.caj");
        try (PDDocument doc = new PDDocument()) {
            // Page 1 gets all three lines and page 2 a single line; PDFBox's default page is US
            // Letter, 792 pt tall.
            for (int p = 0; p < 2; p++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    for (int i = 0; i < (p == 0 ? LINES.length : 1); i++) {
                        cs.beginText();
                        // Baselines 700, 600 and 500 pt from the bottom are 92, 192 and 292 pt
                        // from the top of the 792 pt page, so with a 24 pt font the lines' middles
                        // fall near 80, 180 and 280.
                        cs.newLineAtOffset(72, 700 - 100 * i);
                        cs.showText(p == 0 ? LINES[i] : "Second page");
                        cs.endText();
                    }
                }
            }
            doc.save(f);
        }
        return f;
    }

    /** The window point of x,y pt (from the top left) of a page. */
    static Point at(PageRender r, int page, float x, float y) {
        // pageRects is indexed from zero while page numbers start at 1.
        PageRect pr = r.pageRects.get(page - 1);
        int[] loc = new int[2];
        r.getMyview().getLocationInWindow(loc);
        // Multiplying by 100 turns points into note units (hundredths of a point), and pr.g/7200
        // scales those to pixels; pr.c() and pr.d() add the page's corner inside the view, and loc
        // adds the view's place in the window. For example, x = 100 pt gives 10000 units before
        // scaling.
        return new Point(loc[0] + pr.c() + (int) (x * 100 * pr.g / 7200), loc[1] + pr.d() + (int) (y * 100 * pr.g / 7200));
    }

    static void longPress(PageRender r, Point p) {
        // Both events carry the same down time so they form one gesture; holding for 1000 ms
        // between them is what makes it a long press.
        long t = SystemClock.uptimeMillis();
        ReaderTest.touch(r, t, MotionEvent.ACTION_DOWN, p.x, p.y);
        Flow.settle(1000);
        ReaderTest.touch(r, t, MotionEvent.ACTION_UP, p.x, p.y);
        Flow.settle(300);
    }

    static void drag(PageRender r, Point from, Point to) {
        long t = SystemClock.uptimeMillis();
        ReaderTest.touch(r, t, MotionEvent.ACTION_DOWN, from.x, from.y);
        // A midpoint move is sent before the end point, so the gesture arrives as a two-step drag
        // rather than a single jump.
        ReaderTest.touch(r, t, MotionEvent.ACTION_MOVE, (from.x + to.x) / 2f, (from.y + to.y) / 2f);
        ReaderTest.touch(r, t, MotionEvent.ACTION_MOVE, to.x, to.y);
        ReaderTest.touch(r, t, MotionEvent.ACTION_UP, to.x, to.y);
        Flow.settle(300);
    }

    /** Long-presses a line, takes the popup item, then saves the note dialog as it opens. */
    static NoteObject mark(PageRender r, int line, String item) {
        longPress(r, at(r, 1, 100, 80 + 100 * line));
        ReaderTest.press(r, item);
        Flow.click("publish");
        List<NoteObject> notes = r.getNote1();
        // The new note is taken as the last one in the list, which holds only while notes are
        // appended in creation order.
        return notes.get(notes.size() - 1);
    }

    /**
     * Leaves the reader by its back button (the system then pauses and destroys it; the notes are
     * written on pause), then opens the file again as the downloads search list does.
     */
    static PageRender reopen(PageRender r, File f) {
        // The toolbars are shown first because btn_back is only found while they are up.
        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_back");
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // The lifecycle calls are made by hand after the back press; the notes file is written in
        // onPause.
        in.callActivityOnPause(r);
        in.callActivityOnStop(r);
        in.callActivityOnDestroy(r);
        File notes = new File(r.getIntent().getStringExtra("NotePath"));
        // The notes file path comes from the reader's launch intent. Waiting up to 3 s for the
        // file to be non-empty keeps the next open from reading it before it is written.
        Flow.until(() -> notes.length() > 0, 3000);
        Flow.settle(500);
        return ReaderTest.open(f);
    }

    static Point center(PageRender r, NoteObject n) {
        // bounds() is in hundredths of a point, so dividing by 100 gives the point values that
        // at() takes.
        Rect b = n.bounds();
        return at(r, n.getPage(), b.centerX() / 100f, b.centerY() / 100f);
    }

    /** Writes text into the open note dialog and saves it. */
    static void write(String text) {
        ((EditText) Flow.view("editText")).setText(text);
        Flow.click("publish");
    }

    static <T extends View> T first(View v, Class<T> c) {
        // Depth-first search that returns v itself when it matches, and null when neither v nor
        // any descendant matches.
        if (c.isInstance(v))
            return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), c);
            if (t != null)
                return t;
        }
        return null;
    }

    /** A note written at an empty spot of page 1 (long press, "write annotation"). */
    static NoteObject annotate(PageRender r, String text) {
        // The spot at 400 pt, 450 pt lies right of and below all three lines, so the long press
        // hits no text and offers the annotation item.
        longPress(r, at(r, 1, 400, 450));
        ReaderTest.press(r, "btn_add_annotation");
        write(text);
        return r.getNote1().get(r.getNote1().size() - 1);
    }

    @Test
    public void selectTextThenHighlightUnderlineAndStrikeThrough() throws Exception {
        PageRender r = ReaderTest.open(pdf());
        longPress(r, at(r, 1, 100, 80));
        // A long press on the first line's middle selects the whole word, which is the entire
        // line.
        assertEquals(LINES[0], r.getSelectTextObject(1).getDesc());
        // the end handle hangs below the right of the selection; drag it back into the word
        Rect sel = r.getSelectTextObject(1).getRects().get(0);
        // Grabbing 3 pt right of and below the selection's bottom-right corner and dropping at x =
        // 130 pt shrinks the selection to a prefix of the word.
        drag(r, at(r, 1, sel.right / 100f + 3, sel.bottom / 100f + 3), at(r, 1, 130, 80));
        String part = r.getSelectTextObject(1).getDesc();
        assertTrue(part, part.startsWith("Intro") && part.length() < LINES[0].length());
        ReaderTest.press(r, "btn_highlight");
        Flow.click("publish");
        assertEquals(NoteObject.XOB_HIGHLIGHT, r.getNote1().get(0).getType());
        assertEquals(part, r.getNote1().get(0).getDesc());
        assertEquals(NoteObject.XOB_UNDERLINE, mark(r, 1, "btn_underline").getType());
        NoteObject strike = mark(r, 2, "btn_strikethrough");
        assertEquals(NoteObject.XOB_CROSSOUT, strike.getType());
        // the strike (the box's middle) crosses the lowercase letters, about 6 pt above the baseline at 292 pt
        int middle = strike.getRects().get(0).centerY();
        assertTrue("" + middle, middle > 28300 && middle < 28900);
        // (10000, 18000) is 100 pt, 180 pt in note units, the middle of the underlined second
        // line, so a hit test there finds the underline.
        assertNotNull(r.getMyview().getPageObjects(1, false).hitObject(new Point(10000, 18000)));

        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_catalog");
        ListView list = (ListView) Flow.view("note");
        // The catalog's note list has one row per note: highlight, underline and strike.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(Flow.texts().contains(LINES[2]));
    }

    @Test
    public void writeAnnotationAndDrawWithThePencil() throws Exception {
        PageRender r = ReaderTest.open(pdf());
        NoteObject n = annotate(r, "check the figures");
        assertEquals(NoteObject.XOB_NOTE, n.getType());
        assertEquals("check the figures", n.getDesc());

        // A long press at 300 pt, 600 pt, below all the text, opens the popup that has the pencil
        // item.
        longPress(r, at(r, 1, 300, 600));
        ReaderTest.press(r, "btn_pencil");
        drag(r, at(r, 1, 100, 350), at(r, 1, 300, 400));
        // done ends the drawing, and publish saves the curve as the second note.
        ReaderTest.press(r, "done");
        Flow.click("publish");
        assertEquals(2, r.getNote1().size());
        assertEquals(NoteObject.XOB_CURVE, r.getNote1().get(1).getType());

        longPress(r, at(r, 1, 300, 600));
        ReaderTest.press(r, "btn_pencil");
        drag(r, at(r, 1, 100, 650), at(r, 1, 300, 700));
        // Cancelling discards the second stroke: the count stays at 2 and the drawing bar with
        // done is gone.
        ReaderTest.press(r, "cancel");
        assertEquals(2, r.getNote1().size());
        assertNull(ReaderTest.find(r, "done"));
    }

    @Test
    public void editNoteColourTextPlaceThenDeleteAfterConfirm() throws Exception {
        PageRender r = ReaderTest.open(pdf());
        NoteObject n = annotate(r, "first");
        longPress(r, center(r, n));
        ReaderTest.press(r, "btn_color");
        AlertDialog picker = (AlertDialog) Flow.dialog();
        // The picker's first SeekBar is taken as the hue bar. Its listener is called directly with
        // fromUser true, as a user's drag would report it.
        SeekBar hue = first(picker.getWindow().getDecorView(), SeekBar.class);
        shadowOf(hue).getOnSeekBarChangeListener().onProgressChanged(hue, 120, true);
        // Progress 120 gives Color.GREEN once confirmed, since 120 is green's hue in HSV.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.settle(300);
        assertEquals(Color.GREEN, n.getColor());
        longPress(r, center(r, n));
        ReaderTest.press(r, "btn_edit");
        write("second");
        assertEquals("second", n.getDesc());

        Rect before = n.bounds();
        Point c = center(r, n);
        // The note is tapped first, then dragged from its centre by 60 px right and down, so both
        // the left and top edges of its bounds must grow.
        ReaderTest.tap(r, c.x, c.y);
        drag(r, c, new Point(c.x + 60, c.y + 60));
        assertTrue(n.bounds().left > before.left && n.bounds().top > before.top);

        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_catalog");
        // Delete only asks for confirmation; the note stays until the dialog's positive button is
        // pressed.
        Flow.click("btn_delete");
        assertEquals(1, r.getNote1().size());
        ((AlertDialog) Flow.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.settle(300);
        assertEquals(0, r.getNote1().size());
    }

    @Test
    public void bookmarkThePageThenOpenItFromTheList() throws Exception {
        PageRender r = ReaderTest.open(pdf());
        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_progress");
        ReaderTest.press(r, "btn_next_page");
        // mCurPage counts from 1.
        assertEquals(2, r.mCurPage);
        ReaderTest.press(r, "btn_more");
        ReaderTest.press(r, "btn_add_bookmark");
        Flow.click("publish");
        assertEquals(NoteObject.XOB_BOOKMARK, r.getNote1().get(0).getType());
        // The bookmark records the page shown when it was added, here page 2.
        assertEquals(2, r.getNote1().get(0).getPage());

        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_progress");
        ReaderTest.press(r, "btn_first_page");
        assertEquals(1, r.mCurPage);
        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_catalog");
        // From page 1, tapping the bookmark's text in the catalog jumps back to its page.
        Flow.click("note_desc");
        assertEquals(2, r.mCurPage);
    }

    @Test
    public void hiddenNotesStayHiddenOnReopen() throws Exception {
        File f = pdf();
        PageRender r = ReaderTest.open(f);
        assertTrue(r.getMyview().canShowNote());
        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_display_setting");
        ReaderTest.press(r, "btn_show_note");
        assertFalse(r.getMyview().canShowNote());
        r = reopen(r, f);
        // The hidden state survives the reopen, and the display panel shows its button unselected.
        assertFalse(r.getMyview().canShowNote());
        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_display_setting");
        assertFalse(ReaderTest.pop(r, "btn_show_note").isSelected());
    }

    @Test
    public void notesAreReadBackFromTheNoteFile() throws Exception {
        File f = pdf();
        PageRender r = ReaderTest.open(f);
        mark(r, 0, "btn_highlight");
        annotate(r, "keep me");
        r = reopen(r, f);
        List<NoteObject> notes = r.getNote1();
        assertEquals(2, notes.size());
        assertEquals(NoteObject.XOB_HIGHLIGHT, notes.get(0).getType());
        assertEquals(LINES[0], notes.get(0).getDesc());
        assertEquals("keep me", notes.get(1).getDesc());
        // (10000, 8000) is the first line's middle in note units, so the reloaded highlight is hit
        // there.
        assertNotNull(r.getMyview().getPageObjects(1, false).hitObject(new Point(10000, 8000)));
        // ReaderTest.pdf has a different file name and no note file, so none of these notes show.
        r = reopen(r, ReaderTest.pdf()); // another document shows none of them
        assertTrue(r.getNote1().isEmpty());
    }

    @Test
    public void rectangleLineTypeSurvivesSaveAndReload() throws Exception {
        File f = pdf();
        // Writing this file beside the document before the first open makes the reader load one
        // rectangle from it.
        File notes = new File(f.getPath() + ".note.xml");
        Files.write(notes.toPath(), ("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><Package><Note-Package>"
                + "<NoteItems Unit=\"PointsM\"><Item id=\"r1\" Page=\"1\" Type=\"Rectangle\" Color=\"ff0000\""
                + " LineStyle=\"1\" Width=\"200\" LineType=\"2\" FillColor=\"-1\"><PT x=\"7200\" y=\"30000\"/>"
                + "<PT x=\"20000\" y=\"30000\"/><PT x=\"20000\" y=\"40000\"/><PT x=\"7200\" y=\"40000\"/></Item>"
                + "</NoteItems></Note-Package></Package>").getBytes(StandardCharsets.UTF_8));
        PageRender r = ReaderTest.open(f);
        // m_ilt carries the item's LineType attribute, 2 here.
        assertEquals(2, ((RectangleObject) r.getNote1().get(0)).m_ilt);
        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_more");
        // Adding a bookmark changes the notes, so the file is saved again on pause with both
        // items.
        ReaderTest.press(r, "btn_add_bookmark");
        Flow.click("publish");
        r = reopen(r, f);
        assertEquals(2, r.getNote1().size());
        RectangleObject rect = (RectangleObject) r.getNote1().get(0);
        assertEquals(2, rect.m_ilt);
        // The four PT corners give these bounds: left 7200, top 30000, right 20000, bottom 40000.
        assertEquals(new Rect(7200, 30000, 20000, 40000), rect.bounds());
    }

    /** Drags out a region on the screenshot overlay, then takes an item of the image menu. */
    static void screenshot(PageRender r, String item) {
        ReaderTest.toolbar(r);
        ReaderTest.press(r, "btn_more");
        ReaderTest.press(r, "btn_screenshot");
        View overlay = null;
        // The screenshot overlay lives in its own window, so every window's views are scanned and
        // the first DrawView found is kept.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(r.getWindowManager())).getViews())
            overlay = overlay != null ? overlay : first(v, ScreenShot.DrawView.class);
        long t = SystemClock.uptimeMillis();
        // The drag runs from (40, 60) through (100, 100) to (140, 110), so the region is 100 px
        // wide and 50 px high; the share check relies on this.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 40, 60}, {MotionEvent.ACTION_MOVE, 100, 100}, {MotionEvent.ACTION_UP, 140, 110}})
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], e[2], 0));
        Flow.settle(300);
        ReaderTest.press(r, item);
    }

    @Test
    public void screenshotOfARegionIsCopiedSavedOrShared() throws Exception {
        PageRender r = ReaderTest.open(pdf());
        screenshot(r, "btn_save");
        String prompt = ShadowToast.getTextOfLatestToast();
        // The save toast ends with the saved file's path, taken from its first '/'.
        File saved = new File(prompt.substring(prompt.indexOf('/')).trim());
        assertTrue(prompt, saved.length() > 0);

        screenshot(r, "btn_copy");
        ClipboardManager cm = (ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the image on the clipboard as a URI.
        assertNotNull(cm.getPrimaryClip().getItemAt(0).getUri());

        Bitmap[] shared = new Bitmap[1];
        // The listener is not stored. Only its Bitmap overload records anything, and shared[0] is
        // what the last checks read.
        new ShareListener() {
            public boolean canShareNote(String id) { return false; }
            public boolean canShareFile(String id) { return false; }
            public boolean canShareImage(String id) { return true; }
            public boolean canShare(String md5) { return false; }
            public boolean share(Activity a, View v, String url, String md5) { return false; }
            public boolean share(Activity a, View v, Bitmap b, String md5) { shared[0] = b; return true; }
            public boolean share(Activity a, View v, Object notes, String md5) { return false; }
            public boolean share(Activity a, View v, File file, String md5) { return false; }
        };
        screenshot(r, "btn_share");
        // 100 by 50 matches the dragged region: 140 − 40 wide and 110 − 60 high.
        assertEquals(100, shared[0].getWidth());
        assertEquals(50, shared[0].getHeight());
    }
}
