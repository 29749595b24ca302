// Stand-in for the EPUB engine's reader screen: the chapters in a WebView.
package com.drarorel.android.epub3;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the EPUB engine's reader screen: shows the chapters Epub3Entity unpacked, one at a
 * time, in a WebView, with previous/next buttons. Extras: Title (else BookTitle), Chapters,
 * LastReadPara (chapter to start at). Returns the chapter last shown as LastReadPara.
 */
public class EpubReaderActivity extends Activity implements View.OnClickListener {
	WebView webView;
	TextView position;
	Button prev, next;
	ArrayList<String> chapters;
	int chapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		chapters = getIntent().getStringArrayListExtra("Chapters");
		if (chapters == null || chapters.isEmpty()) {
			finish();
			return;
		}
		String title = getIntent().getStringExtra("Title");
		TextView titleView = new TextView(this);
		titleView.setText(TextUtils.isEmpty(title) ? getIntent().getStringExtra("BookTitle") : title);
		titleView.setTextColor(Color.WHITE);
		titleView.setBackgroundColor(Color.DKGRAY);
		titleView.setPadding(24, 16, 24, 16);

		webView = new WebView(this);
		webView.getSettings().setAllowFileAccess(true);

		prev = new Button(this);
		prev.setText("<");
		prev.setOnClickListener(this);
		next = new Button(this);
		next.setText(">");
		next.setOnClickListener(this);
		position = new TextView(this);
		position.setGravity(Gravity.CENTER);
		LinearLayout bar = new LinearLayout(this);
		bar.addView(prev);
		bar.addView(position, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		bar.addView(next);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleView);
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(bar);
		setContentView(root);

		showChapter(Math.max(0, Math.min(getIntent().getIntExtra("LastReadPara", 0), chapters.size() - 1)));
	}

	void showChapter(int index) {
		chapter = index;
		webView.loadUrl(Uri.fromFile(new File(chapters.get(index))).toString());
		position.setText((index + 1) + "/" + chapters.size());
		prev.setEnabled(index > 0);
		next.setEnabled(index < chapters.size() - 1);
		setResult(RESULT_OK, getIntent().putExtra("LastReadPara", chapter));
	}

	@Override
	public void onClick(View v) {
		if (v == prev && chapter > 0)
			showChapter(chapter - 1);
		else if (v == next && chapter < chapters.size() - 1)
			showChapter(chapter + 1);
	}
}
