/*
 * Base class for page annotations that are stored in an XML note package, with static helpers that
 * turn type codes and type names into subclass instances. getNoteList, loadNoteList and loadNote
 * parse the XML, build one object per Item through createNoteObject, and fill it with load, which
 * reads attributes and then RC rectangle children. saveNoteList writes the same structure back by
 * calling save on each object. Each object also holds selection state for editing: drawSelection
 * draws eight handles around a rectangle, resizeBoxHitTest maps a touch to a handle number after
 * scaling with PointtoDP, and moveOrResize applies a drag to the first rectangle using that
 * number.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.drarorel.android.cajreader.ResourceConfig;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.ShapeBase;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class NoteObject {
	public final static int XOB_UNKNOWN = -1;
	public final static int XOB_BOOKMARK = 0;
	public final static int XOB_HIGHLIGHT = 1;
	public final static int XOB_CROSSOUT = 2;
	public final static int XOB_UNDERLINE = 3;
	public final static int XOB_LINE = 4;
	public final static int XOB_NOTE = 5;
	public final static int XOB_RECTANGLE = 9;
	public final static int XOB_ELLIPSE = 10;
	public final static int XOB_CURVE = 7;

	protected final String SYNCTIME = "syncTime";

	/**
	 * Maps a type code to its subclass with a default colour. Any code without a case, including
	 * XOB_UNKNOWN, leaves the result null, and the loaders use that null to skip the item.
	 */
	public static NoteObject createNoteObject(int type) {
		NoteObject no = null;
		switch (type) {
			case XOB_BOOKMARK:
				no = new Bookmark(type, Color.BLUE);
				break;
			case XOB_HIGHLIGHT:
				no = new HighlightObject(type, Color.YELLOW);
				break;
			case XOB_UNDERLINE:
				no = new UnderlineObject(type, Color.RED);
				break;
			case XOB_CROSSOUT:
				no = new HorizontalLineObject(type, Color.BLUE);
				break;
			case XOB_NOTE:
				no = new AnnotationObject(type, Color.BLUE);
				break;
			case XOB_LINE:
				no = new LineObject(type, Color.RED);
				break;
			case XOB_RECTANGLE:
				no = new RectangleObject(type, Color.RED);
				break;
			case XOB_ELLIPSE:
				no = new EllipseObject(type, Color.RED);
				break;
			case XOB_CURVE:
				no = new CurveObject(type, Color.YELLOW);
				break;
		}
		return no;
	}


	/**
	 * Returns the per-page list for page. When newIfNotExisted is true, a missing list is created
	 * and stored first, so repeated calls for the same page share one NoteObjectList.
	 */
	private static NoteObjectList getOrCreateEntry(SparseArray<NoteObjectList> noteMap, int page, boolean newIfNotExisted) {
		NoteObjectList nol = noteMap.get(page);
		if (nol == null && newIfNotExisted) {
			nol = new NoteObjectList(page);
			noteMap.put(page, nol);
		}
		return nol;
	}

	/**
	 * Parses the file, takes the first child of the first Note-Package element and, only if that
	 * child is NoteItems, builds one object per child. Unknown Type names are skipped. When map is
	 * given, each object is also grouped under its page. A parse or I/O failure happens before
	 * anything is added, so list and map stay unchanged.
	 */
	public static void getNoteList(File file, List<NoteObject> list, SparseArray<NoteObjectList> map) {
		if (file.exists()) {
			Log.d("NoteObject", file.getAbsolutePath() + " exists");
			try {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				dbFactory.setCoalescing(true);
				dbFactory.setIgnoringElementContentWhitespace(true);
				dbFactory.setExpandEntityReferences(false);
				DocumentBuilder db = dbFactory.newDocumentBuilder();
				Document doc = db.parse(file);
				NodeList nlPackage = doc.getDocumentElement().getElementsByTagName("Note-Package");
				NodeList nlPackage2 = nlPackage.item(0).getChildNodes();
				if (nlPackage2 != null) {
					Node nodeItems = nlPackage2.item(0);
					if (nodeItems.getNodeName().equals("NoteItems")) {
						NodeList nl = nodeItems.getChildNodes();
						for (int i = 0; i < nl.getLength(); i++) {
							Node nodeItem = nl.item(i);
							NamedNodeMap attrs = nodeItem.getAttributes();
							String s = attrs.getNamedItem("Type").getNodeValue();
							// The Type attribute is required here: getNamedItem returns null when
							// it is absent, and getNodeValue would then fail.
							NoteObject no = createNoteObject(getNoteType(s));
							if (no == null)
								continue;
							no.load(nodeItem);
							list.add(no);
							if (map != null) {
								// no.page is only known after load, so grouping must follow it.
								NoteObjectList nol = getOrCreateEntry(map, no.page, true);
								nol.addObject(no);
							}
						}
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.d("NoteObject", file.getAbsolutePath() + "not exists");
		}
	}

	public static int getNoteType(String s) {
		if (s.equals("Highlight")) {
			return XOB_HIGHLIGHT;
		} else if (s.equals("Underline")) {
			return XOB_UNDERLINE;
		} else if (s.equals("Crossout")) {
			return XOB_CROSSOUT;
		} else if (s.equals("Bookmark")) {
			return XOB_BOOKMARK;
		} else if (s.equals("Note")) {
			return XOB_NOTE;
		} else if (s.equals("Line")) {
			return XOB_LINE;
		} else if (s.equals("Rectangle")) {
			return XOB_RECTANGLE;
		} else if (s.equals("Ellipse")) {
			return XOB_ELLIPSE;
		} else if (s.equals("Curve")) {
			return XOB_CURVE;
		}
		return XOB_UNKNOWN;
	}

	/**
	 * Reads a single note whose root element is the Item itself, rather than a full package.
	 * Returns null on parse failure or for an unknown Type.
	 */
	public static NoteObject loadNote(InputStream stream) {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setCoalescing(true);
			dbFactory.setIgnoringElementContentWhitespace(true);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			Document doc = db.parse(stream);
			Element element = doc.getDocumentElement();
			if (element != null) {
				NamedNodeMap attrs = element.getAttributes();
				String s = attrs.getNamedItem("Type").getNodeValue();
				NoteObject no = createNoteObject(getNoteType(s));
				if (no != null)
					no.load(element);
				return no;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same package walk as getNoteList, but for a stream and without the per-page map.
	 */
	public static void loadNoteList(List<NoteObject> list, InputStream stream) {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setCoalescing(true);
			dbFactory.setIgnoringElementContentWhitespace(true);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			Document doc = db.parse(stream);
			NodeList nlPackage = doc.getDocumentElement().getElementsByTagName("Note-Package");
			NodeList nlPackage2 = nlPackage.item(0).getChildNodes();
			if (nlPackage2 != null) {
				Node nodeItems = nlPackage2.item(0);
				if (nodeItems.getNodeName().equals("NoteItems")) {
					NodeList nl = nodeItems.getChildNodes();
					for (int i = 0; i < nl.getLength(); i++) {
						Node nodeItem = nl.item(i);
						NamedNodeMap attrs = nodeItem.getAttributes();
						String s = attrs.getNamedItem("Type").getNodeValue();
						NoteObject no = createNoteObject(getNoteType(s));
						if (no == null)
							continue;
						no.load(nodeItem);
						list.add(no);
					}
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized on the class, so two saves cannot write the same .part file at once.
	 */
	synchronized public static void saveNoteList(File file, List<NoteObject> list) {
		try {
			// Written beside the file and moved over it only when whole, so a failed write keeps
			// the old notes.
			File part = new File(file.getPath() + ".part");
			FileOutputStream out = new FileOutputStream(part);
			OutputStreamWriter writer = new OutputStreamWriter(out);
			saveNoteList(list, writer);
			writer.close();
			out.close();
			// Only reached if saveNoteList(list, writer) returned normally. It rethrows
			// IOException, which skips this rename.
			part.renameTo(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes Package/Note-Package/NoteItems with fixed header attributes and wraps each object's
	 * save output in its own Item element, the structure the loaders expect. IOException is
	 * printed and rethrown so the caller does not replace the file. The other caught exceptions
	 * are only printed.
	 */
	private static void saveNoteList(List<NoteObject> list, Writer writer) throws IOException {
		try {
			XmlSerializer header = Xml.newSerializer();
			header.setOutput(writer);
			header.startDocument("UTF-8", true);
			header.startTag("", "Package");
			header.startTag("", "Note-Package");
			header.startTag("", "NoteItems");
			header.attribute("", "Unit", "PointsM");
			header.attribute("", "IsImport", "False");
			header.attribute("", "ReadOnly", "False");
			header.attribute("", "TextEncode1", "Unicode");
			header.attribute("", "Author", "Default");
			header.attribute("", "Version", "1.1");

			for (int i = 0; i < list.size(); i++) {
				header.startTag("", "Item");
				NoteObject no = list.get(i);
				// Attributes must be written before any child tag in XmlSerializer, which is why
				// save writes properties before RC children.
				no.save(header);
				header.endTag("", "Item");
			}

			header.endTag("", "NoteItems");
			header.endTag("", "Note-Package");
			header.endTag("", "Package");
			header.endDocument();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}

	protected int type;
	protected int page;
	protected String date;
	protected String desc;
	protected String author;
	protected String title;
	protected String id;
	private String syncTime;
	protected int color;
	protected long createDate;
	protected long modifyDate;
	/**
	 * Rectangles in stored note units, the same values written as RC l/t/r/b. Handle methods use
	 * only the first one.
	 */
	protected List<Rect> rects = new ArrayList<Rect>();

	protected boolean selectable = false;

	protected boolean selected = false;

	/**
	 * New notes get today's date, an id from GeneralUtil.randomString(16), and equal create and
	 * modify times taken from one clock reading.
	 */
	public NoteObject(int t, int c) {
		this.color = c;
		this.type = t;
		date = GeneralUtil.getTodayString();
		id = GeneralUtil.randomString(16);
		modifyDate = createDate = System.currentTimeMillis();
	}

	public void addRect(Rect rect) {
		rects.add(rect);
	}

	/**
	 * Union of all rects. For (0,0,10,10) and (5,5,20,8) the result is (0,0,20,10). With no rects
	 * it returns an empty Rect(0,0,0,0).
	 */
	public Rect bounds() {
		Rect rect = new Rect();
		if (rects.size() > 0) {
			for (int i = 0; i < rects.size(); i++) {
				Rect r = rects.get(i);
				if (i == 0)
					rect.set(r);
				else
					rect.union(r);
			}
		}
		return rect;
	}

	public boolean canSelect() {
		return selectable;
	}

	/**
	 * Does nothing in this class.
	 */
	public void draw(Canvas canvas, Paint paint, Point offset, float sf) {
	}

	// size 0: corner handle, 1: handle on a vertical edge, 2: handle on a horizontal edge
	protected void drawHandle(Path handle, int x, int y, int size) {
		// w is half the box width and cw half of w. With resizeBoxWidth 20, the handle spans
		// x-10..x+10 and each stroke stub is 5 long.
		int w = ResourceConfig.resizeBoxWidth / 2;
		int cw = w / 2;
		// Four L-shaped marks, one at each corner of the 2w square around (x,y).
		if (size == 0) {
			handle.moveTo(x - w, y - w);
			handle.lineTo(x - w + cw, y - w);
			handle.moveTo(x - w, y - w);
			handle.lineTo(x - w, y - w + cw);

			handle.moveTo(x + w, y - w);
			handle.lineTo(x + w - cw, y - w);
			handle.moveTo(x + w, y - w);
			handle.lineTo(x + w, y - w + cw);

			handle.moveTo(x + w, y + w);
			handle.lineTo(x + w - cw, y + w);
			handle.moveTo(x + w, y + w);
			handle.lineTo(x + w, y + w - cw);

			handle.moveTo(x - w, y + w);
			handle.lineTo(x - w + cw, y + w);
			handle.moveTo(x - w, y + w);
			handle.lineTo(x - w, y + w - cw);
		} else if (size == 1) {
			handle.moveTo(x - w, y - w);
			handle.lineTo(x - w + cw, y - w);
			handle.moveTo(x - w, y - w);
			handle.lineTo(x - w, y + w);
			handle.lineTo(x - w + cw, y + w);

			handle.moveTo(x + w, y - w);
			handle.lineTo(x + w - cw, y - w);
			handle.moveTo(x + w, y - w);
			handle.lineTo(x + w, y + w);
			handle.lineTo(x + w - cw, y + w);
		} else if (size == 2) {
			handle.moveTo(x - w, y - w);
			handle.lineTo(x + w, y - w);
			handle.lineTo(x + w, y - w + cw);
			handle.moveTo(x + w, y + w - cw);
			handle.lineTo(x + w, y + w);
			handle.lineTo(x - w, y + w);
			handle.lineTo(x - w, y + w - cw);
			handle.moveTo(x - w, y - w);
			handle.lineTo(x - w, y - w + cw);

		}
	}

	/**
	 * Draws nothing unless selected. It changes the caller's paint colour, style and stroke width.
	 * All eight handles go into one Path and are drawn with a single drawPath call.
	 */
	protected void drawSelection(Canvas canvas, Paint paint, Rect rect) {
		if (!selected)
			return;
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		Path handle = new Path();
		drawHandle(handle, rect.left, rect.top, 0);
		drawHandle(handle, rect.left, rect.bottom, 0);
		drawHandle(handle, rect.right, rect.top, 0);
		drawHandle(handle, rect.right, rect.bottom, 0);

		// Edge midpoints: top and bottom use style 2, left and right use style 1, as the handle
		// comment defines.
		drawHandle(handle, rect.centerX(), rect.top, 2);
		drawHandle(handle, rect.centerX(), rect.bottom, 2);
		drawHandle(handle, rect.left, rect.centerY(), 1);
		drawHandle(handle, rect.right, rect.centerY(), 1);

		canvas.drawPath(handle, paint);
	}

	public int getColor() {
		return color;
	}

	public String getDate() {
		return date;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	/**
	 * modifyDate is kept as milliseconds and formatted only here.
	 */
	public String getModifyDate() {
		return GeneralUtil.TimeLongToString(modifyDate);
	}

	public int getPage() {
		return page;
	}

	/**
	 * Returns the live list, so changes made by the caller change this note.
	 */
	public List<Rect> getRects() {
		return rects;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	/**
	 * Inverse of getNoteType. saveProperty writes this as Type, so a saved note reloads as the
	 * same subclass. An unknown type writes an empty name, and the loaders then skip that item.
	 */
	public String getTypeString() {
		switch (type) {
			case XOB_BOOKMARK:
				return "Bookmark";
			case XOB_HIGHLIGHT:
				return "Highlight";
			case XOB_UNDERLINE:
				return "Underline";
			case XOB_CROSSOUT:
				return "Crossout";
			case XOB_NOTE:
				return "Note";
			case XOB_LINE:
				return "Line";
			case XOB_RECTANGLE:
				return "Rectangle";
			case XOB_ELLIPSE:
				return "Ellipse";
			case XOB_CURVE:
				return "Curve";
			default:
				break;
		}
		return "";
	}

	public int getTypeStringResId() {
		switch (type) {
			case XOB_BOOKMARK:
				return R.string.text_bookmark;
			case XOB_HIGHLIGHT:
				return R.string.text_highlight;
			case XOB_UNDERLINE:
				return R.string.text_underline;
			case XOB_CROSSOUT:
				return R.string.text_strikethrough;
			case XOB_NOTE:
				return R.string.text_note;
			case XOB_LINE:
				return R.string.text_line;
			case XOB_RECTANGLE:
				return R.string.text_rectangle;
			case XOB_ELLIPSE:
				return R.string.text_ellipse;
			case XOB_CURVE:
				return R.string.text_curve;
			default:
				break;
		}
		return R.string.text_empty;
	}

	/**
	 * Tests p against the union of all rects with no scaling, unlike resizeBoxHitTest.
	 * Rect.contains excludes the right and bottom edges.
	 */
	public boolean hitTest(Point p) {
		if (rects.size() > 0) {
			Rect rect = null;
			for (int i = 0; i < rects.size(); i++) {
				Rect r = rects.get(i);
				if (rect == null)
					rect = new Rect(r);
				else
					rect.union(r);
			}
			return rect.contains(p.x, p.y);
		}
		return false;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Properties first, then rects. loadRect appends, so loading into an object that already has
	 * rects adds to them.
	 */
	public void load(Node n) {
		loadProperty(n);
		loadRect(n);
	}

	/**
	 * Without a Page attribute nothing else is read, and every field keeps its constructor value.
	 */
	public void loadProperty(Node n) {
		NamedNodeMap attrs = n.getAttributes();
		Node nPage = attrs.getNamedItem("Page");
		if (nPage == null)
			return;
		page = GeneralUtil.ParseInt(nPage.getNodeValue());
		Node nAuthor = attrs.getNamedItem("Author");
		if (nAuthor != null)
			this.author = nAuthor.getNodeValue();

		Node nId = attrs.getNamedItem("id");
		if (nId != null)
			this.id = nId.getNodeValue();
		Node nSyncTime = attrs.getNamedItem(SYNCTIME);
		if (nSyncTime != null)
			this.setSyncTime(nSyncTime.getNodeValue());

		Node nColor = attrs.getNamedItem("Color");
		if (nColor != null) {
			// The hex text is parsed as a long and then forced opaque: "ff0000" becomes 0xff0000
			// and then 0xffff0000. An eight-digit value saved by saveProperty, such as "ffff0000",
			// parses back to the same int.
			color = (int) Long.parseLong(nColor.getNodeValue(), 16);
			color |= 0xff000000;
		}
		Node nDescText = attrs.getNamedItem("DescText");
		if (nDescText != null) {
			// DescText and Title are Base64 of UTF-16 bytes, the reverse of saveProperty.
			byte[] text = Base64.decode(nDescText.getNodeValue(), 0);
			try {
				desc = new String(text, "UTF-16");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		Node nTitle = attrs.getNamedItem("Title");
		if (nTitle != null) {

			byte[] text = Base64.decode(nTitle.getNodeValue(), 0);
			try {
				title = new String(text, "UTF-16");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		Node nDate = attrs.getNamedItem("Date");
		if (nDate != null) {
			date = nDate.getNodeValue();
		}

		nDate = attrs.getNamedItem("cdate");
		if (nDate != null) {
			// cdate and mdate are decimal milliseconds. A non-numeric value throws
			// NumberFormatException, which none of the catches here or in the loaders handle.
			createDate = Long.parseLong(nDate.getNodeValue(), 10);
		}
		nDate = attrs.getNamedItem("mdate");
		if (nDate != null) {
			modifyDate = Long.parseLong(nDate.getNodeValue(), 10);
		}
	}

	public void loadRect(Node n) {
		NodeList nl = n.getChildNodes();
		if (nl != null) {
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				// Only RC children count, and each must carry all four of l, t, r and b.
				if (node.getNodeName().equals("RC")) {
					NamedNodeMap attrs = node.getAttributes();
					int l = GeneralUtil.ParseInt(attrs.getNamedItem("l").getNodeValue());
					int t = GeneralUtil.ParseInt(attrs.getNamedItem("t").getNodeValue());
					int r = GeneralUtil.ParseInt(attrs.getNamedItem("r").getNodeValue());
					int b = GeneralUtil.ParseInt(attrs.getNamedItem("b").getNodeValue());
					Rect rect = new Rect(l, t, r, b);
					rects.add(rect);
				}
			}
		}
	}

	// handle numbers are those returned by resizeBoxHitTest
	public void moveOrResize(int handle, int l, int t) {
		// Changes only the first rect, by deltas in its own units. For example, handle 4 with
		// (3,-2) moves right by 3 and bottom by -2. Dragging past the opposite edge can invert the
		// rect; sort() puts it back in order.
		Rect r = rects.get(0);
		switch (handle) {
			case 0:
				r.left += l;
				r.top += t;
				break;
			case 1:
				r.top += t;
				break;
			case 2:
				r.top += t;
				r.right += l;
				break;
			case 3:
				r.right += l;
				break;
			case 4:
				r.right += l;
				r.bottom += t;
				break;
			case 5:
				r.bottom += t;
				break;
			case 6:
				r.left += l;
				r.bottom += t;
				break;
			case 7:
				r.left += l;
				break;
			case 8:
				r.offset(l, t);
				break;
			default:
				break;
		}
	}

	/**
	 * Scales the first rect with PointtoDP, then tests x,y against 2w boxes centred on the handles
	 * in clockwise order from the top-left corner (0 to 7). Inside the rect but on no handle gives
	 * 8 (move); anything else gives -1. When boxes overlap on a small rect, the lower number wins.
	 * Example with w 10 and rect (100,100,200,160): point (195,155) misses boxes 0 to 3 (box 3 is
	 * 190..210 by 120..140) and falls in box 4 (190..210 by 150..170), so the result is 4.
	 */
	public int resizeBoxHitTest(int x, int y, float sf) {
		int w = ResourceConfig.resizeBoxWidth / 2;
		Rect r = PointtoDP(rects.get(0), sf);
		Rect box = new Rect();
		box.set(r.left - w, r.top - w, r.left + w, r.top + w);
		if (box.contains(x, y))
			return 0;
		box.set(r.centerX() - w, r.top - w, r.centerX() + w, r.top + w);
		if (box.contains(x, y))
			return 1;
		box.set(r.right - w, r.top - w, r.right + w, r.top + w);
		if (box.contains(x, y))
			return 2;
		box.set(r.right - w, r.centerY() - w, r.right + w, r.centerY() + w);
		if (box.contains(x, y))
			return 3;
		box.set(r.right - w, r.bottom - w, r.right + w, r.bottom + w);
		if (box.contains(x, y))
			return 4;
		box.set(r.centerX() - w, r.bottom - w, r.centerX() + w, r.bottom + w);
		if (box.contains(x, y))
			return 5;
		box.set(r.left - w, r.bottom - w, r.left + w, r.bottom + w);
		if (box.contains(x, y))
			return 6;
		box.set(r.left - w, r.centerY() - w, r.left + w, r.centerY() + w);
		if (box.contains(x, y))
			return 7;
		if (r.contains(x, y))
			return 8;
		return -1;
	}

	public void save(XmlSerializer header) {
		saveProperty(header);
		saveRect(header);
	}

	/**
	 * Writes the attributes that loadProperty reads, plus the fixed ReadOnly and acp values. Title
	 * and DescText are left out when null or empty, so they reload as null.
	 */
	public void saveProperty(XmlSerializer header) {
		try {
			header.attribute("", "ReadOnly", "0");
			if (author != null)
				header.attribute("", "Author", author);
			if (id != null)
				header.attribute("", "id", id);
			if (getSyncTime() != null) {
				header.attribute("", SYNCTIME, getSyncTime());
			}
			header.attribute("", "acp", "936");
			header.attribute("", "Page", Integer.toString(page));
			header.attribute("", "Type", getTypeString());
			header.attribute("", "Date", date);

			header.attribute("", "cdate", Long.toString(createDate, 10));
			header.attribute("", "mdate", Long.toString(modifyDate, 10));

			// Integer.toHexString of an opaque colour gives all eight digits, alpha included; for
			// example, 0xffff0000 becomes "ffff0000".
			header.attribute("", "Color", Integer.toHexString(color & ~0));
			if (!TextUtils.isEmpty(title)) {
				header.attribute("", "Title", Base64.encodeToString(title.getBytes("UTF-16"), 0));
			}
			if (!TextUtils.isEmpty(desc)) {
				header.attribute("", "DescText", Base64.encodeToString(desc.getBytes("UTF-16"), 0));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One RC child per rect, in list order, which loadRect reads back in the same order.
	 */
	public void saveRect(XmlSerializer header) {
		try {
			for (int i = 0; i < rects.size(); i++) {
				Rect rect = rects.get(i);
				header.startTag("", "RC");
				header.attribute("", "l", Integer.toString(rect.left));
				header.attribute("", "t", Integer.toString(rect.top));
				header.attribute("", "r", Integer.toString(rect.right));
				header.attribute("", "b", Integer.toString(rect.bottom));
				header.endTag("", "RC");
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing in this class.
	 */
	public void setCenterPoint(int x, int y) {
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Appends to the existing rects rather than replacing them.
	 */
	public void setRects(List<Rect> rects) {
		this.rects.addAll(rects);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Normalises only the first rect so that left is not greater than right and top is not greater
	 * than bottom, as after a moveOrResize that crossed an edge.
	 */
	public void sort() {
		Rect rect = rects.get(0);
		rect.sort();
	}

	@Override
	public String toString() {
		return "NoteObject [SYNCTIME=" + SYNCTIME + ", color=" + color + ", type=" + type + ", page=" + page + ", date=" + date
				+ ", desc=" + desc + ", author=" + author + ", id=" + id + ", syncTime=" + getSyncTime() + ", rects=" + rects
				+ ", canSelect=" + selectable + "]";
	}

	/**
	 * Stamps syncTime and modifyDate with the current time. Call it after an edit so that the next
	 * save carries the new values.
	 */
	public void update() {
		setSyncTime(GeneralUtil.getTodayStringTimeMillis());
		modifyDate = System.currentTimeMillis();
	}

	/**
	 * DPtoPoint and PointtoDP pass the constant 7200 and scale to ShapeBase.scale in opposite
	 * order, so each reverses the other's conversion. The int cast truncates the result.
	 */
	public static int DPtoPoint(int point, float scale) {
		return (int) ShapeBase.scale(point, 7200.0F, scale);
	}

	public static Point DPtoPoint(Point point, float scale) {
		Point r = new Point();
		r.x = (int) ShapeBase.scale(point.x, 7200.0F, scale);
		r.y = (int) ShapeBase.scale(point.y, 7200.0F, scale);
		return r;
	}

	public static int PointtoDP(int point, float scale) {
		return (int) ShapeBase.scale(point, scale, 7200.0F);
	}

	public static Point PointtoDP(Point point, float scale) {
		Point r = new Point();
		r.x = (int) ShapeBase.scale(point.x, scale, 7200.0F);
		r.y = (int) ShapeBase.scale(point.y, scale, 7200.0F);
		return r;
	}

	/**
	 * Converts each edge separately into the units that resizeBoxHitTest compares touch
	 * coordinates against.
	 */
	public static Rect PointtoDP(Rect rect, float scale) {
		Rect r = new Rect();
		r.left = (int) ShapeBase.scale(rect.left, scale, 7200.0F);
		r.top = (int) ShapeBase.scale(rect.top, scale, 7200.0F);
		r.right = (int) ShapeBase.scale(rect.right, scale, 7200.0F);
		r.bottom = (int) ShapeBase.scale(rect.bottom, scale, 7200.0F);
		return r;
	}

}
