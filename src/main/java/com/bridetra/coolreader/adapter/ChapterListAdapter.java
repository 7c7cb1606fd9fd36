/*
 * Lists a book's chapters and marks the one being read with red, larger text. It shows an icon
 * only for chapters that are neither in the book's stored chapter-id list nor of fee type 0 or 2.
 * The id list is loaded once from DaoManager's chapter DAO in the constructor.
 */
package com.bridetra.coolreader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
	private Logger logger = Logger.getLogger(ChapterListAdapter.class.getName());
	private List items = new ArrayList(); // 章节信息
	private List chapterIds; // 章节id列表
	private String currentChapterId; // 当前正在阅读的章节id
	private String bookId;
	private Context context;

	public ChapterListAdapter(Context context, String bookId, String currentChapter, List items) {
		
		this.context = context;
		this.bookId = bookId;
		this.currentChapterId = currentChapter;
		this.items = items;
		// chapterIds is not reloaded afterwards, so hasChapter keeps answering from this snapshot.
		this.chapterIds = loadChapterIds(bookId);
	}

	// 返回本书的章节id列表
	private List loadChapterIds(String bookId) {
		logger.debug("getChapterIdList bookid = " + bookId);
		List<String> ids = new ArrayList<String>();
		// The empty list is replaced by the DAO result. hasChapter calls contains on it, so the
		// result must be non-null.
		ids = DaoManager.getChapterDao().getChapterIdList(bookId);

		return ids;
	}

	/**
	 * Only rows bound after this call pick up the new highlight. Rows already on screen change
	 * only when the list binds them again.
	 */
	public void setCurrentChapterId(String chapterid) {
		this.currentChapterId = chapterid;
	}

	// 判断章节id是否在列表中
	public boolean hasChapter(String id) {
		return chapterIds.contains(id);
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChapterViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chapter_item, null);
			holder = new ChapterViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.chapterTitle);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.chapterIcon);
			convertView.setTag(holder);
		} else {
			holder = (ChapterViewHolder) convertView.getTag();
		}
		holder.titleView.setText(((ChapterInfo) items.get(position)).getTitle());

		// Checked in order: stored id first, then fee type. E.g. a chapter absent from the list
		// with fee type 1 shows the icon, while one in the list hides it whatever its fee type.
		if (hasChapter(((ChapterInfo) items.get(position)).getChapterId())) {
			// 列表中的章节隐藏图标
			holder.icon.setVisibility(View.GONE);
		} else if (((ChapterInfo) items.get(position)).getFeeType() == 0
				|| ((ChapterInfo) items.get(position)).getFeeType() == 2) {
			// 类型为0或2的章节隐藏图标
			holder.icon.setVisibility(View.GONE);
		} else {
			// 其他章节显示图标
			holder.icon.setVisibility(View.VISIBLE);
		}

		// With no current chapter id, colour and size are left untouched, so a recycled row keeps
		// those of its previous bind.
		if (!CommonUtils.isEmptyString(currentChapterId)) {
			if (currentChapterId.equals(((ChapterInfo) items.get(position)).getChapterId())) {
				// 当前正在阅读的章节显示红色
				holder.titleView.setTextColor(Color.parseColor("#D94040"));
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			} else {
				// Other rows are reset to black at 16sp so a recycled row that was the current
				// chapter loses its highlight.
				holder.titleView.setTextColor(Color.parseColor("#ff000000"));
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			}
		}

		return convertView;
	}
}
