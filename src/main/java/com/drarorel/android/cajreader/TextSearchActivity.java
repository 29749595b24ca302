/*
 * Runs a full-text search over the file open in PageRender and lists the hits. onCreate binds the
 * results list to its adapter and creates a Handler on the UI thread. SearchThread calls FindAll
 * with findListener, parses the returned XML with fromXML, and posts the parsed list and a button
 * reset through that Handler. A chosen hit goes back to the caller through returnResult.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.SwipeProgressBar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TextSearchActivity extends ActivityBase{
	
	TextFindListener findListener = new TextFindCallback(this);
	Context context;
	Handler handler;
	/**
	 * Set to true by stopSearchAndWait; nothing in this class sets it back to false.
	 */
	boolean stopRequested = false;
	ListView resultList;
	EditText searchInput;
	TextView resultText;
	Button searchButton;
	SwipeProgressBar progressBar;
	SearchThread searchThread;
	List<SearchResult> results;
	
	public class SearchThread extends Thread {
		final TextSearchActivity activity = TextSearchActivity.this;

		public void run() {
			CAJObject fileObject = PageRender.Instance().getFileObject();
			String key = searchInput.getText().toString().trim();
			Log.d("TextSearchActivity", fileObject.toString());
			// When FindAll returns null no result list is posted, but the button reset below is
			// still posted.
			byte[] res = fileObject.FindAll(key, findListener);
			// The full results (with their rects) replace the live ones on the UI thread, in the
			// list the adapter is bound to.
			if (res != null) {
				handler.post(new SearchResultsRunnable(activity, TextSearchActivity.fromXML(res)));
			}
			handler.post(new ResetSearchButtonRunnable(this));
		}
	};
	
	/**
	 * Sets stopRequested and then polls every 100 ms until the search thread has ended; returns at
	 * once if no search was started or it has finished. An interrupt is printed and polling goes
	 * on.
	 */
	final void stopSearchAndWait() {
		if (searchThread != null && searchThread.isAlive()) {
			stopRequested = true;
			while(searchThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Puts the chosen page and x, y position into the intent that started this activity and
	 * returns it with result code 1 before finishing.
	 */
	final void returnResult(int page, int x, int y) {
		Intent intent = this.getIntent();
		intent.putExtra("Page", page);
		intent.putExtra("X", x);
		intent.putExtra("Y", y);
		setResult(1, intent);
		finish();
	}
	
	/**
	 * Builds one SearchResult per result element; rect elements after it add l, t, r, b rectangles
	 * and a text element sets its trimmed text. For example a result with page 3, one rect and
	 * text foo gives one entry for page 3 with one rect.
	 */
	public static class SearchResultHandler extends DefaultHandler {
		
		private List<SearchResult> results;
		private StringBuffer textBuffer = new StringBuffer();
		private SearchResult currentResult;
		
		public SearchResultHandler(List<SearchResult> results) {
			this.results = results;
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			textBuffer.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (qName.equals("text")) {
				currentResult.text = textBuffer.toString().trim();
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Clearing on every start tag leaves only the characters after the latest start tag,
			// which is the text element's content when it ends.
			textBuffer.delete(0, textBuffer.length());
			if (qName.equals("rect")) {
				// rect and text must follow a result element, the only place currentResult is set;
				// a missing or non-numeric attribute makes parseInt throw NumberFormatException,
				// which fromXML does not catch.
				int l = Integer.parseInt(attributes.getValue("l"));
				int t = Integer.parseInt(attributes.getValue("t"));
				int r = Integer.parseInt(attributes.getValue("r"));
				int b = Integer.parseInt(attributes.getValue("b"));
				currentResult.addRect(l, t, r, b);
			} else if (qName.equals("result")) {
				int page = Integer.parseInt(attributes.getValue("page"));
				currentResult = new SearchResult(page, null);
				results.add(currentResult);
			}
		}
	}
	
	/**
	 * Never returns null: on a parser or read failure the stack trace is printed and the results
	 * parsed so far, possibly none, are returned.
	 */
	public static List<SearchResult> fromXML(byte[] data) {
		ByteArrayInputStream input = new ByteArrayInputStream(data);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		List<SearchResult> results = new ArrayList<SearchResult>();
		SearchResultHandler handler = new SearchResultHandler(results);
		try {
			SAXParser parser = factory.newSAXParser();
			parser.parse(input, handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return results;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GeneralUtil.setStatusBar(this, ActivityBase.isDarkTheme());
		setContentView(R.layout.cajreader_view_text_search);
		progressBar = (SwipeProgressBar) findViewById(R.id.swipeProgressBar1);
		ImageButton closeButton = (ImageButton)findViewById(R.id.btn_back);
		closeButton.setOnClickListener(new SearchCloseClickListener(this));
		searchButton = (Button)findViewById(R.id.btn_text_search);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		searchInput = (EditText)findViewById(R.id.edit_search_text);
		resultText = (TextView)findViewById(R.id.tv_search_result);
		resultList = (ListView)findViewById(R.id.lv_search_result_list);
		results = new ArrayList<SearchResult>();
		resultList.setAdapter(new SearchResultAdapter(this, results));
		resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
		// Created on the UI thread, so runnables SearchThread posts through it run there.
		handler = new Handler();
	}

	@Override
	protected void onDestroy() {
		// Waits for any running search before the superclass teardown, so the search thread has
		// ended by the time the activity is destroyed.
		stopSearchAndWait();
		super.onDestroy();
	}
}
