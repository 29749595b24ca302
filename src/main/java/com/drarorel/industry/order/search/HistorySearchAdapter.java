/*
 * CursorAdapter that binds each row's "name" column to a row view and hands the term to one of two
 * callbacks: the clear button goes to OnClearClickListener, a tap on the row body to
 * OnItemClickListener. newView only inflates; bindView does all the filling and runs again
 * whenever a row view is recycled.
 */
package com.drarorel.industry.order.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.drarorel.industry.R;

/**
 * Rows of a search history cursor (column "name"): the term, which runs the search when tapped,
 * and a delete button.
 */
public class HistorySearchAdapter extends CursorAdapter {

    public interface OnClearClickListener {
        void onClick(String value);
    }

    public interface OnItemClickListener {
        void onClick(String value);
    }

    private OnClearClickListener onClearClickListener;
    private OnItemClickListener onItemClickListener;

    public HistorySearchAdapter(Context context, Cursor cursor) {
        // The false argument turns off automatic requery, so table changes appear only with a new
        // cursor; the cursor also needs an "_id" column, as CursorAdapter requires.
        super(context, cursor, false);
    }

    public void setOnClearClickListener(OnClearClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws if there is no "name" column. The value is captured per
        // bind, so each callback reports this row's term even after recycling.
        final String value = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        ((TextView) view.findViewById(R.id.tv_view_holder)).setText(value);
        view.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClearClickListener != null) {
                    onClearClickListener.onClick(value);
                }
            }
        });
        view.findViewById(R.id.ll_item_cursor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(value);
                }
            }
        });
    }
}
