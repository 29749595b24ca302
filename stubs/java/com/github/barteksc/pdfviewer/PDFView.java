// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView: shows one page of a PDF
// (the default page), rendered with Apache PDFBox and scaled to the view's width.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private Bitmap page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page == null) return;
        float scale = (float) getWidth() / page.getWidth();
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawBitmap(page, 0, 0, null);
        canvas.restore();
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean annotations;
        private String password;

        private Configurator(File file) {
            this.file = file;
        }

        /** One page is shown, so swiping has nothing to move to. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        /**
         * The argument is ignored and only one page is ever drawn, whereas AndroidPdfViewer lays
         * its pages out side by side when this is true.
         */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        /** The page is not zoomed, so double taps do nothing. */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            annotations = annotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        /** No scroll handle is drawn. */
        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        /** Renders the default page; an unreadable file leaves the view empty. */
        public void load() {
            // Decodes and renders on the calling thread, blocking it until done, unlike
            // AndroidPdfViewer, which decodes the document in the background and draws it when
            // ready.
            try (PDDocument document = Loader.loadPDF(file, password == null ? "" : password)) {
                PDFRenderer renderer = new PDFRenderer(document);
                if (!annotations) renderer.setAnnotationsFilter(annotation -> false);
                BufferedImage image = renderer.renderImageWithDPI(Math.min(defaultPage, document.getNumberOfPages() - 1), 96);
                int w = image.getWidth(), h = image.getHeight();
                page = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
            } catch (IOException | RuntimeException e) {
                Log.e("PDFView", "cannot render " + file, e);
                page = null;
            }
            invalidate();
        }
    }
}
