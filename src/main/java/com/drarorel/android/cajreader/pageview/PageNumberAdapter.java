/*
 * Shows page labels in simple white rows and paints the selected position blue.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Page numbers for the jump list; the current page is highlighted.
 */
public class PageNumberAdapter extends BaseAdapter {
	final LayoutInflater inflater;
	final String[] values;
	final int count;
	/**
	 * -1 highlights no row until setSelectedPosition is called.
	 */
	int selected = -1;

	public PageNumberAdapter(Context context, String[] values, int count) {
		inflater = LayoutInflater.from(context);
		this.values = values;
		this.count = count;
	}

	public void setSelectedPosition(int position) {
		selected = position;
	}

	@Override
	public int getCount() {
		// Uses the smaller bound, so a count larger than the array never indexes past it. A
		// smaller count hides the extra labels.
		return Math.min(count, values.length);
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		TextView tv = (TextView) convertView;
		tv.setText(values[position]);
		// The color is reset on every bind; otherwise a recycled row that was highlighted would
		// stay blue.
		tv.setTextColor(position == selected ? Color.parseColor("#3F9FFF") : Color.WHITE);
		return convertView;
	}
}
