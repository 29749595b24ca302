/*
 * Turns the screen's keep-on flag on at creation when the opening intent carries a true
 * "BlockIntoStandby" boolean.
 */
package com.drarorel.android.cajreader;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the reader's screens. Keeps the screen on while reading when the opener asks for it
 * with the "BlockIntoStandby" extra.
 */
public class BaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as false, so the screen sleeps as usual; the flag only holds while
		// this window is showing.
		if (getIntent().getBooleanExtra("BlockIntoStandby", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
