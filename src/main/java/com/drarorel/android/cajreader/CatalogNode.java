/*
 * Builds a table-of-contents tree from catalog XML with a SAX parser. Nodes are linked by first
 * child, next sibling and parent, and hold a name and destination data. The handler moves a cursor
 * node through the tree as tags open and close, so the whole tree is built in one pass using
 * parent links instead of a stack.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.GeneralUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CatalogNode {

	/**
	 * 名字
	 */
    public String	name;
    
    /**
     * Destination fields read from a dest tag; type, x and y become 0 when the attribute is
     * missing or empty.
     */
    public int 		type;
    public int 		page;
    public int 		x;
    public int 		y;
    public CatalogNode 	firstChild	= null;
    public CatalogNode 	nextSibling	= null;
    public CatalogNode 	parent		= null;
    
    /**
     * Parser errors are printed and swallowed, so the caller gets whatever part of the tree was
     * built before the failure; the result is never null.
     */
    public static CatalogNode parseCatalog( byte[] catalog )
    {
    	SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		CatalogNode rootNode = new CatalogNode();
		CatalogXmlHandler xmlHandler = new CatalogXmlHandler(rootNode);
		InputStream is = new ByteArrayInputStream(catalog);
		try {
			parser = factory.newSAXParser();
			parser.parse(is, xmlHandler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
    	return rootNode;
    }
    
    public static class CatalogXmlHandler extends DefaultHandler{
    	private StringBuffer mbuffer = new StringBuffer();
    	private CatalogNode curNode = null;
    	public CatalogXmlHandler(CatalogNode node)
    	{
    		curNode = node;
    	}
    	
    	public void characters(char[] ch, int start, int length) throws SAXException {
    		mbuffer.append(ch,start,length);
    	}
    	
    	public void endElement(String uri, String localName, String qName)
    			throws SAXException {
    		if(qName.equals("name"))
    		{
    			curNode.name = mbuffer.toString().trim();
    		}
    		else if(qName.equals("items"))
    		{
    			curNode = curNode.parent;
    		}
    	}
    	
    	public void startElement(String uri, String localName, String qName,
    			Attributes attributes) throws SAXException {
    		// The buffer is cleared at every start tag, so at a closing name tag it holds only
    		// that name's own text.
    		mbuffer.delete(0, mbuffer.length());
    		CatalogNode node;
    		if(qName.equals("dest"))
    		{
    			String s = attributes.getValue("type");//parse type
    			if(s != null && s.length() > 0)
    			{
    				curNode.type = GeneralUtil.ParseInt(s);
    			}
    			else
    			{
    				curNode.type = 0;
    			}
    			
    			s = attributes.getValue("page");//parse page index
    			curNode.page = GeneralUtil.ParseInt(s);
    			
    			s = attributes.getValue("x");//x value
    			if(s != null && s.length() > 0)
    			{
    				curNode.x = GeneralUtil.ParseInt(s);
    			}
    			else
    			{
    				curNode.x = 0;
    			}
    			
    			s = attributes.getValue("y");//y value
    			if(s != null && s.length() > 0)
    			{
    				curNode.y = GeneralUtil.ParseInt(s);
    			}
    			else
    			{
    				curNode.y = 0;
    			}
    			
    		}
    		else if(qName.equals("items"))//subtree
    		{
    			// items adds a blank node as the cursor's first child and moves into it; the real
    			// entries then follow as its siblings, e.g. items, item A, item B gives
    			// placeholder, A, B, all with the same parent.
    			node = new CatalogNode();
    			
    			curNode.firstChild = node;
    			node.parent = curNode;
    			curNode = node;
    		}
    		else if(qName.equals("item"))
    		{
    			node = new CatalogNode();
    			
    			// item chains a new sibling after the cursor with the same parent; a later closing
    			// items tag steps up to that parent.
    			curNode.nextSibling = node;
    			node.parent = curNode.parent;
    			curNode = node;
    		}
    	}
    }
}
