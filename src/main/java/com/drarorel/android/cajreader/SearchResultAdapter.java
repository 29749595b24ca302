/*
 * List adapter that shows each SearchResult as a page label plus its text, with the part between
 * the <H> and </H> markers colored red. Row views are recycled through a ResultViewHolder kept in
 * each view's tag.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<SearchResult> results;
	Context context;

	public SearchResultAdapter(Context context,
			List<SearchResult> results) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.results = results;
	}

	@Override
	public int getCount() {
		return this.results.size();
	}

	@Override
	public Object getItem(int position) {
		return this.results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultViewHolder holder;
		// A new row is inflated only when no recycled view is given. The holder saves repeating
		// findViewById on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.cajreader_text_search_result_item, null);
			holder = new ResultViewHolder();
			holder.pageText = (TextView) convertView.findViewById(R.id.tv_search_result);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_result_text);
			convertView.setTag(holder);
		} else {
			holder = (ResultViewHolder) convertView.getTag();
		}

		holder.pageText.setText(String.format(context.getResources()
				.getString(R.string.text_search_result_page), results.get(
				position).page));

		String text = results.get(position).text;
		// start is found before <H> is removed and end is found after, so both are positions in
		// the final string. For example, ab<H>cd</H>e gives start 2 and end 4, which colors cd
		// within abcde.
		int start = text.indexOf("<H>");
		text = text.replace("<H>", "");
		int end = text.indexOf("</H>");
		text = text.replace("</H>", "");
		
		SpannableString spanedString = new SpannableString(text);                  
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#CC0000"));   
		spanedString.setSpan(span, start, end, 0);
		holder.contentText.setText(spanedString);

		return (convertView);
	}

	private class ResultViewHolder {
		TextView pageText;
		TextView contentText;
	}
}
