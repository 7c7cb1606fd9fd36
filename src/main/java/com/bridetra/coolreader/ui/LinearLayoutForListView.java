/*
 * Lays out one child per adapter item in a plain LinearLayout, without view recycling. setAdapter
 * registers a data observer and builds the rows. rebuildViews removes every child and recreates
 * them from the adapter, giving each row its position as id, the stored tag and a click listener
 * that receives this layout.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.util.Logger;

public class LinearLayoutForListView extends LinearLayout {

	private DataSetObserver dataObserver;
	private ItemIndexCallback itemViewListener = null;
	OnClickListener itemClickListener = null;
	private BaseAdapter adapter;
	private int itemTag;

	public LinearLayoutForListView(Context context) {
		super(context);

		dataObserver = new LinearLayoutDataObserver(this);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		dataObserver = new LinearLayoutDataObserver(this);
	}

	public int indexOfView(View view) {
		// Compares with equals; a view that is not a child also gives 0, the same as the first
		// row.
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v.equals(view)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public void rebuildViews() {
		// setAdapter must have run first, since adapter is null until then.
		int count = adapter.getCount();
		removeAllViews();
		for (int i = 0; i < count; i++) {
			// No convert view or parent is passed, so the adapter builds every row anew.
			View view = adapter.getView(i, null, null);
			view.setId(i);
			view.setTag(R.string.tag_item_type, itemTag);
			view.setOnClickListener(new LinearLayoutClickListener(this));
			addView(view, i);
			Logger.getLogger(getClass().toString()).debug(">> refresh view<index> : " + i);
			if (itemViewListener != null) {
				// Called once for each row after it is added, with its position.
				itemViewListener.onIndexClick(view, i);
			}
		}
	}

	public void setItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * A row click with the row's position. There is no AdapterView here, so that argument is null.
	 */
	public interface OnItemClickListener {
		public void onItemClick(AdapterView adapterView, View view, int position);
	}

	public void setItemClickListener(final OnItemClickListener listener) {
		// Wraps the listener in a click listener that reports the row's position found by
		// indexOfView, with null in place of the AdapterView.
		itemClickListener = new OnClickListener() {
			public void onClick(View view) {
				listener.onItemClick(null, view, indexOfView(view));
			}
		};
	}
	
	public void setItemClickListener(OnClickListener listener,int tag) {
		itemClickListener = listener;
		// The tag reaches the rows only on the next rebuildViews.
		itemTag = tag;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataObserver);
		rebuildViews();
	}

	public void setItemViewListener(ItemIndexCallback listener) {
		itemViewListener = listener;
	}
}
