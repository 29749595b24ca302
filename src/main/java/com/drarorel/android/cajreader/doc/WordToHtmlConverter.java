/*
 * Converts a Word file to HTML inside the constructor and records the output path only once the
 * whole file has been written. A .docx goes through a hand-built pass over the paragraphs of its
 * main XML part, which keeps text, tabs and line breaks and drops all formatting. Any other name
 * goes through the POI HWPF converter.
 */
package com.drarorel.android.cajreader.doc;

import android.util.Log;

import org.apache.poi.hwpf.HWPFDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Converts a Word file into an HTML file under cacheDir, at once (it runs on the open thread):
 * .doc through Apache POI's HWPF converter, .docx from the paragraphs of word/document.xml.
 * On failure nothing is set and isLoaded() stays false.
 */
public class WordToHtmlConverter extends DocToHtmlConverter {

	public WordToHtmlConverter(String path, File cacheDir) {
		File in = new File(path);
		// The output name keeps the full input name, so "a.docx" becomes "a.docx.html". Inputs
		// with the same name from different folders overwrite each other's output.
		File out = new File(cacheDir, in.getName() + ".html");
		try {
			cacheDir.mkdirs();
			// The check is case-insensitive, so ".DOCX" also counts. Any other extension, not only
			// ".doc", goes to HWPF.
			if (path.toLowerCase().endsWith(".docx"))
				convertDocx(in, out);
			else
				convertDoc(in, out);
			// Reached only if conversion threw nothing, so a partly written file never counts as
			// loaded.
			_coverFilePath = out.getAbsolutePath();
		} catch (Exception e) {
			Log.d("WordToHtmlConverter", "convert " + path + " failed: " + e);
		}
	}

	private static void convertDoc(File in, File out) throws Exception {
		HWPFDocument doc;
		// HWPFDocument reads the stream completely in its constructor, so the stream can be closed
		// before conversion.
		try (InputStream is = new FileInputStream(in)) {
			doc = new HWPFDocument(is);
		}
		// POI builds the HTML as a DOM in the empty document passed in. The Transformer then
		// serialises it as HTML in UTF-8.
		org.apache.poi.hwpf.converter.WordToHtmlConverter conv = new org.apache.poi.hwpf.converter.WordToHtmlConverter(
				DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		conv.processDocument(doc);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.METHOD, "html");
		try (FileOutputStream os = new FileOutputStream(out)) {
			t.transform(new DOMSource(conv.getDocument()), new StreamResult(os));
		}
	}

	/**
	 * Parses word/document.xml from the zip and writes each paragraph element as one <p>. It does
	 * not look at styles, images or tables.
	 */
	private static void convertDocx(File in, File out) throws Exception {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>\n");
		try (ZipFile zip = new ZipFile(in)) {
			// Without this entry the file isn't a Word package; the exception leaves isLoaded
			// false.
			ZipEntry entry = zip.getEntry("word/document.xml");
			if (entry == null)
				throw new java.io.IOException("no word/document.xml");
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed so that getElementsByTagNameNS and getLocalName see
			// "p", "t" and the rest without the "w:" prefix. Without it getLocalName would return
			// null.
			f.setNamespaceAware(true);
			NodeList paras;
			try (InputStream is = zip.getInputStream(entry)) {
				// "*" matches "p" in any namespace. The list holds every paragraph in document
				// order, including those nested inside tables or other paragraphs.
				paras = f.newDocumentBuilder().parse(is).getElementsByTagNameNS("*", "p");
			}
			for (int i = 0; i < paras.getLength(); i++) {
				html.append("<p>");
				appendRuns(paras.item(i), html);
				html.append("</p>\n");
			}
		}
		html.append("</body></html>");
		try (Writer w = new OutputStreamWriter(new FileOutputStream(out), "UTF-8")) {
			w.write(html.toString());
		}
	}

	/** Text (w:t), tabs and breaks of one paragraph, HTML-escaped. */
	private static void appendRuns(Node n, StringBuilder html) {
		// Recursion descends through runs, hyperlinks and other wrappers until it reaches text,
		// tab and break elements.
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			// Whitespace text between elements is skipped; only text inside "t" reaches the
			// output.
			if (!(c instanceof Element))
				continue;
			// A nested "p" is skipped here because the flat paragraph list already gives it its
			// own <p>; recursing into it would print its text twice.
			String name = c.getLocalName();
			// "&" is escaped first, so the "&" in "&lt;" and "&gt;" added later is not escaped
			// again.
			if ("t".equals(name))
				html.append(c.getTextContent().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			else if ("tab".equals(name))
				html.append("&emsp;");
			else if ("br".equals(name))
				html.append("<br/>");
			else if (!"p".equals(name))
				appendRuns(c, html);
		}
	}
}
