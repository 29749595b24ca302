/*
 * Binds the callback's note list to rows of type, description, page and modified date. Each row's
 * edit, share and delete buttons report the row's position back to the callback, and open requests
 * go through openNote.
 */
package com.drarorel.android.cajreader.pageview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.note.NoteObject;

import java.util.List;

/**
 * Rows of the notes list: type, text, page and date, with edit, share and delete buttons.
 */
public class NoteAdapter extends BaseAdapter {
	public interface NoteCallback {
		List<NoteObject> getNotes();

		void openNote(int position);

		void editNote(int position, BaseAdapter adapter);

		void shareNote(int position);

		void deleteNote(int position, BaseAdapter adapter);
	}

	final Activity activity;
	final LayoutInflater inflater;
	final NoteCallback callback;

	public NoteAdapter(Activity activity, NoteCallback callback) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null callback shows an empty list; the other methods assume a callback exists.
		return callback == null ? 0 : callback.getNotes().size();
	}

	@Override
	public Object getItem(int position) {
		return callback.getNotes().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows have every text and listener set again, so no data from a previous note
		// stays.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.cajreader_note_item, parent, false);
		NoteObject note = callback.getNotes().get(position);
		((TextView) convertView.findViewById(R.id.note_type)).setText(note.getTypeStringResId());
		((TextView) convertView.findViewById(R.id.note_desc)).setText(note.getDesc());
		((TextView) convertView.findViewById(R.id.note_page)).setText(
				activity.getString(R.string.text_search_result_page, note.getPage()));
		((TextView) convertView.findViewById(R.id.note_date)).setText(note.getModifyDate());
		// A new listener per bind captures this row's position. A recycled row's buttons would
		// otherwise act on the note it showed earlier.
		ButtonListener l = new ButtonListener(position);
		convertView.findViewById(R.id.btn_edit).setOnClickListener(l);
		convertView.findViewById(R.id.btn_share).setOnClickListener(l);
		convertView.findViewById(R.id.btn_delete).setOnClickListener(l);
		return convertView;
	}

	private class ButtonListener implements View.OnClickListener {
		final int position;

		ButtonListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Edit and delete receive this adapter, so the callback can refresh the rows after
			// changing the list. The position is the one captured at bind time.
			if (id == R.id.btn_edit)
				callback.editNote(position, NoteAdapter.this);
			else if (id == R.id.btn_share)
				callback.shareNote(position);
			else if (id == R.id.btn_delete)
				callback.deleteNote(position, NoteAdapter.this);
		}
	}
}
