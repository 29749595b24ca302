/*
 * Adapts the catalog list that the callback supplies into indented rows. It marks the row whose
 * entry is the same object as the selected range, and row taps go through openCatalogItem.
 */
package com.drarorel.android.cajreader.pageview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

import java.util.List;

/**
 * Rows of the table of contents: the label indented by level and the page; the chosen entry is
 * shown selected.
 */
public class CatalogAdapter extends BaseAdapter {
	public interface CatalogCallback {
		List<PageRange2> getCatalog();

		void openCatalogItem(int position);
	}

	final LayoutInflater inflater;
	final CatalogCallback callback;
	final int indent;
	PageRange2 selected;

	public CatalogAdapter(Activity activity, CatalogCallback callback) {
		inflater = LayoutInflater.from(activity);
		this.callback = callback;
		// 16 dp in pixels; at density 2.0 each level indents 32 px.
		indent = (int) (16 * activity.getResources().getDisplayMetrics().density);
	}

	public void setSelectedRange(PageRange2 range) {
		selected = range;
	}

	@Override
	public int getCount() {
		// With no callback the list is empty; the other methods assume a callback is present.
		return callback == null ? 0 : callback.getCatalog().size();
	}

	@Override
	public Object getItem(int position) {
		return callback.getCatalog().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field, including the selected state below, is set again on
		// each call.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.cajreader_catalog_item, parent, false);
		PageRange2 item = callback.getCatalog().get(position);
		TextView label = convertView.findViewById(R.id.catalog_label);
		label.setText(item.label);
		// startIndex serves as the level here: startIndex 1 gives no indent and 3 gives two steps.
		// Values below 1 are clamped to 0. The page column shows endIndex.
		label.setPadding(Math.max(0, item.startIndex - 1) * indent, 0, 0, 0);
		((TextView) convertView.findViewById(R.id.catalog_page)).setText(String.valueOf(item.endIndex));
		// The comparison uses object identity, so setSelectedRange needs an element taken from
		// getCatalog itself, not an equal copy.
		convertView.setSelected(item == selected);
		label.setSelected(item == selected);
		return convertView;
	}
}
