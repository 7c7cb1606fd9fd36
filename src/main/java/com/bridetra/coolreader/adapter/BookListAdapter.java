/*
 * Shows BookInfo entries as grid cells with a cover image, title, three info lines and an optional
 * badge. getView inflates grid_item once per new cell, caches its views in a BookViewHolder kept
 * as the tag, and rebinds every field on each call. Covers are requested through an ImageLoader
 * built from the adapter's Context.
 */
package com.bridetra.coolreader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends BaseAdapter{
	private Logger logger = Logger.getLogger(BookListAdapter.class.getName());
	private List items;
	private List bitmaps;
	private Context context;
	private ImageLoader imageLoader;
	public BookListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		bitmaps = new ArrayList();
		imageLoader = new ImageLoader(this.context);
	}
	
	/**
	 * Recycles each non-null bitmap that is not yet recycled, then empties the list; a null or
	 * empty list is left as is. A recycled bitmap can no longer be drawn, so call this only once
	 * no view shows these images.
	 */
	public void recycleBitmaps(){
		if (bitmaps != null && bitmaps.size() > 0) {
			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap btmp = (Bitmap) bitmaps.get(i);
				if (btmp != null && !btmp.isRecycled()) {
					btmp.recycle();
				}
			}
			bitmaps.clear();
		}
	}

	public int getCount() {
		// A null list counts as zero books rather than failing.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BookViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_item, null);
			holder = new BookViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.gridItemTitle);
			holder.coverView = (ImageView) convertView.findViewById(R.id.gridItemIcon);
			
			holder.firstInfo = (TextView) convertView.findViewById(R.id.line1);
			holder.secondInfo = (TextView) convertView.findViewById(R.id.line2);
			holder.thirdInfo = (TextView) convertView.findViewById(R.id.line3);
			holder.badge = (TextView) convertView.findViewById(R.id.badge);
			convertView.setTag(holder);
		} else{
			holder = (BookViewHolder) convertView.getTag();
		}

		// The placeholder is set first so a recycled cell does not keep showing the previous
		// book's cover while the new one loads.
		holder.coverView.setImageResource(R.drawable.ic_launcher);
		imageLoader.displayImage(
				((BookInfo) items.get(position)).getCoverUrl(),
				holder.coverView, false, null);

		holder.titleView.setText(((BookInfo) items.get(position)).getTitle());

		holder.firstInfo.setText(((BookInfo) items.get(position)).getFirstInfo());
		holder.secondInfo.setText(((BookInfo) items.get(position)).getSecondInfo());
		holder.thirdInfo.setText(((BookInfo) items.get(position)).getThirdInfo());
		
		// Visibility is set in both branches because a recycled cell may carry another book's
		// badge state. Only a flag of exactly 1 shows the badge.
		if (((BookInfo) items.get(position)).getBadgeFlag() == 1) {
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}

		return convertView;
	}

}
