/*
 * Prints the open document through the Android print framework by drawing each page's bitmap into
 * a PDF. onLayout builds a fresh PDF document for the chosen attributes and reports the page
 * count. onWrite draws the pages inside the requested ranges, writes the PDF to the destination
 * and reports what it wrote. The document is closed and dropped after each write or cancel, so
 * every write needs a layout before it.
 */
package com.drarorel.android.cajreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PagePrintAdapter extends PrintDocumentAdapter {

	private PageRender render;

	private PrintedPdfDocument pdfDocument;

	/**
	 * Zero-based indices written by the current onWrite, in ascending order; cleared when a write
	 * starts and after they are converted to ranges.
	 */
	private ArrayList<Integer> pageNumbers = new ArrayList<Integer>();

	public PagePrintAdapter(PageRender r) {
		render = r;
	}

	private void drawPage(PdfDocument.Page page) {

		Canvas canvas = page.getCanvas();

		Paint paint = new Paint();

		// Page images are fetched by the PDF page number plus one.
		Bitmap img = render.getPageImage(page.getInfo().getPageNumber() + 1);
		if (null == img) {
			return;
		}

		Rect _src = new Rect(0, 0, img.getWidth(), img.getHeight());

		Rect _dst = page.getInfo().getContentRect();
		// Fits the image in the content box while keeping its aspect ratio: it fits the width and
		// centers vertically, or, if that is too tall, fits the height and centers horizontally.
		// Example: 1000x2000 into 500x700 scales to height 1000, which is too tall, so width 350,
		// offset 75, rect (75,0,425,700).
		float ratio1 = (float) _src.width() / _dst.width();

		int ratio_height = (int) (_src.height() / ratio1);
		Rect _dst2 = new Rect();
		if (ratio_height <= _dst.height()) {

			int dif = (_dst.height() - ratio_height) / 2;
			_dst2.set(0, dif, _dst.width(), ratio_height + dif);

		} else {

			float ratio2 = (float) _src.height() / _dst.height();
			int ratio_width = (int) (_src.width() / ratio2);
			int dif = (_dst.width() - ratio_width) / 2;
			_dst2.set(dif, 0, ratio_width + dif, _dst.height());

		}

		canvas.drawBitmap(img, _src, _dst2, paint);

	}

	private boolean containsPage(PageRange[] pages, int index) {

		for (PageRange pr : pages) {
			if (index >= pr.getStart() && index <= pr.getEnd()) {
				return true;
			}
		}

		return false;
	}

	private PageRange[] collectPageRanges() {

		ArrayList<PageRange> ranges = new ArrayList<PageRange>();
		// idx is the index that would extend the run starting at begin. Example: [2,3,4,7] yields
		// 2-4 and 7-7. The list must not be empty.
		Integer begin = pageNumbers.get(0), idx = begin;
		for (Integer pageIndex : pageNumbers) {
			if (idx.intValue() != pageIndex.intValue()) {
				ranges.add(new PageRange(begin, idx - 1));
				idx = pageIndex + 1;
				begin = pageIndex;
			} else {
				idx++;
			}
		}

		if (idx != begin) {
			ranges.add(new PageRange(begin, idx - 1));
		}

		PageRange[] res = new PageRange[ranges.size()];
		ranges.toArray(res);

		pageNumbers.clear();

		return res;

	}

	@Override
	public void onLayout(PrintAttributes oldAttributes,
			PrintAttributes newAttributes, CancellationSignal cancellationSignal,
			LayoutResultCallback callback, Bundle metadata) {

		pdfDocument = new PrintedPdfDocument(render, newAttributes);

		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}

		int pages = render.getPageCount();
		if (pages > 0) {
			PrintDocumentInfo info = new PrintDocumentInfo.Builder(
					render.getFileTitle())
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
					.setPageCount(pages).build();

			// true marks the layout as changed, so the framework requests a new write.
			callback.onLayoutFinished(info, true);
		} else {
			callback.onLayoutFailed("Page count calculation failed.");
		}

	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
			CancellationSignal cancellationSignal, WriteResultCallback callback) {

		pageNumbers.clear();

		for (int i = 0; i < render.getPageCount(); i++) {

			// Null when no layout has run since the last write closed the document.
			if (null == pdfDocument) {
				callback.onWriteFailed("Document is not available.");
				return;
			}

			if (!containsPage(pages, i)) {
				continue;
			}

			pageNumbers.add(i);

			PdfDocument.Page page = pdfDocument.startPage(i);

			drawPage(page);

			pdfDocument.finishPage(page);

			// Checked after each finished page; a cancelled job is closed without writing.
			if (cancellationSignal.isCanceled()) {
				callback.onWriteCancelled();
				pdfDocument.close();
				pdfDocument = null;
				return;
			}

		}

		try {
			pdfDocument.writeTo(new FileOutputStream(destination
					.getFileDescriptor()));
		} catch (IOException e) {
			callback.onWriteFailed(e.toString());
			return;
		} finally {
			pdfDocument.close();
			pdfDocument = null;
		}

		if (pageNumbers.size() > 0) {
			callback.onWriteFinished(collectPageRanges());
		}

	}

}
