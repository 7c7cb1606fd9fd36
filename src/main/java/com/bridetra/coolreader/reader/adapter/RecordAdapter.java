/*
 * Binds a list of bookmarks to rows showing chapter name, saved text, time and percentage. Rows
 * are recycled through a RecordViewHolder kept as the view tag. Each row's chapter name is looked
 * up in the chapter database by the bookmark's book id and chapter id.
 */
package com.bridetra.coolreader.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
	/**
	 * getView casts each element to Bookmark, so only Bookmark objects may be stored here.
	 */
	private List items;
	private Context context;

	public RecordAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested; getItem has no such check.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecordViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.menu_catelog_book_mark_item, null);
			viewHolder = new RecordViewHolder();
			viewHolder.noteView = (TextView) convertView.findViewById(R.id.text_note);
			viewHolder.chapterView = (TextView) convertView.findViewById(R.id.text_hirale);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.text_content);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.text_time);
			viewHolder.percentView = (TextView) convertView.findViewById(R.id.text_percentage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecordViewHolder) convertView.getTag();
		}

		// The chapter line is the page string resource followed by the chapter name. It is
		// followed by nothing when the lookup finds no chapter.
		viewHolder.chapterView.setText(this.context.getString(R.string.page) + lookupValue(((Bookmark) this.items.get(position)).getBookId(), ((Bookmark) this.items.get(position)).getChapterId()));

		viewHolder.contentView.setText(((Bookmark) this.items.get(position)).getText());
		// getTime is read as epoch milliseconds and shown as month-day plus 24-hour time, without
		// a year, in the device's default time zone.
		Date d = new Date(((Bookmark) this.items.get(position)).getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		String time = dateFormat.format(d);
		viewHolder.timeView.setText(time);
		viewHolder.percentView.setText(((Bookmark) this.items.get(position)).getPercent());
		return convertView;
	}

	/**
	 * Runs a database query on every bind. A result that CommonUtils.isEmptyObject rejects yields
	 * an empty string instead of a name.
	 */
	private String lookupValue(String spine, String offset) {
		Chapter table = DaoManager.getChapterDao().findChapter(spine, offset);

		if (CommonUtils.isEmptyObject(table)) {
			return "";
		} else {
			return table.getChapterName();
		}
	}
}
