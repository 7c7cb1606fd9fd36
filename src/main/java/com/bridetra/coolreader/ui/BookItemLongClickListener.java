/*
 * Builds and shows a menu dialog when a bookshelf item is long-pressed, unless the activity's
 * isAvailable check is true or bulk delete is on. The dialog shows the book title and an info line
 * whose reading progress comes from the book's bookmark. Its cancel, delete, update and catalog
 * views are wired to listener classes that each receive this listener and the dialog, with the
 * Book2 attached as the view tag. Every long press is consumed by returning true, including the
 * skipped and null-book cases.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.util.ReaderUtils;

/**
 * 设置adpter的Item的长按事件
 */
class BookItemLongClickListener implements View.OnLongClickListener {

	final BookShelfAdapter adapter;

	BookItemLongClickListener(BookShelfAdapter owner) {
		this.adapter = owner;
	}

	@Override
	public boolean onLongClick(View v) {

		BookStandActivity activity = (BookStandActivity) adapter.context;
		// Returning true consumes the long press, so no click is delivered after it.
		if (activity.isAvailable()) {
			return true;
		}

		if (true == adapter.bulkDelete) {
			// 批量删除时不处理长按
		} else {
			BookItemViewHolder holder = (BookItemViewHolder) v.getTag();
			Book2 info = (Book2) (adapter.books.get(holder.position));

			if (info == null) {
				adapter.logger.error("book info for long clicked view is null");

				return true;
			}

			final Dialog dialog = new Dialog(((BookStandActivity) adapter.context));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			LayoutInflater inflater = LayoutInflater.from(adapter.context);
			View bookDialog = inflater.inflate(R.layout.bk_shelf_dialog, null);
			dialog.setContentView(bookDialog);
			// The background is replaced after show() with a transparent drawable (color 0), so
			// the layout's own shape shows without the default frame.
			dialog.show();
			// 去黑边框
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			TextView title = (TextView) bookDialog
					.findViewById(R.id.bk_shelf_dialog_info_title);
			ImageView dialogCancel = (ImageView) bookDialog
					.findViewById(R.id.bk_shelf_dialog_cancel);
			TextView infoText = ((TextView) bookDialog
					.findViewById(R.id.bk_shelf_dialog_info_text));


			// 标题单行显示
			title.setSingleLine(true);
			// The left and right padding are both set to 28 dp converted to pixels for the screen
			// density, while the top and bottom keep their layout values.
			title.setPadding(DensityUtil.dip2px(adapter.context, 28), title.getPaddingTop(), DensityUtil.dip2px(adapter.context, 28), title.getPaddingBottom());

			//设置长按菜单
			View download = bookDialog
					.findViewById(R.id.bk_shelf_dialog_download);
			View buy = bookDialog.findViewById(R.id.bk_shelf_dialog_buy);
			View bookdetail = bookDialog
					.findViewById(R.id.bk_shelf_dialog_bookdetail);
			TextView textdownload = (TextView) bookDialog
					.findViewById(R.id.bk_shelf_dialog_download_text);
			TextView textbuy = (TextView) bookDialog
					.findViewById(R.id.bk_shelf_dialog_buy_text);
			TextView textdetail = (TextView) bookDialog
					.findViewById(R.id.bk_shelf_dialog_bookdetail_text);
			bookdetail.setVisibility(View.VISIBLE);

			title.setText(info.getBookName());
			title.setEllipsize(TextUtils.TruncateAt.END);
			// The slots are relabelled: download shows update, buy shows catalog, and bookdetail
			// shows delete, which matches the listeners attached below.
			textdownload.setText(R.string.shelf_menu_update);
			textbuy.setText(R.string.shelf_menu_catalog);
			textdetail.setText(R.string.shelf_menu_delete);

			// For online value 2 the download slot is hidden and the other two take the layout
			// params of the slot before them, so delete moves into catalog's place and catalog
			// into update's place. Progress is read straight from the bookmark and defaults to
			// 0.0%.
			if (info.getOnline() == 2) {
				bookdetail.setLayoutParams(buy.getLayoutParams());
				buy.setLayoutParams(download.getLayoutParams());
				download.setVisibility(View.GONE);
				Bookmark autoBookMark = DaoManager.getBookmarkDao().findBookmark(info.getBookId());
				adapter.logger.info("autoBookMark =" + autoBookMark);
				String progress = "0.0%";
				if (ReaderUtils.isEmptyObject(autoBookMark)) {
					progress = "0.0%";
				} else {
					progress = autoBookMark.getProgress();
					adapter.logger.info("autoBookMark xx=" + progress);
				}
				infoText.setText(String
						.format(adapter.context
								.getString(R.string.shelf_book_info_local),
								"本地", "本地导入", progress));
			} else if (info.getType() == 1) {
				//完本小说
				Bookmark autoBookMark = DaoManager.getBookmarkDao().findBookmark(info.getBookId());
				String progress = "0%";
				// Progress comes from the chapter the bookmark points to, not from the bookmark
				// itself, so a bookmark whose chapter is not stored still shows 0%.
				if (!ReaderUtils.isEmptyObject(autoBookMark)) {
					// 根据书签所在章节获取阅读百分比
					Chapter autoChapter = DaoManager.getChapterDao().findChapter(info.getBookId(), autoBookMark.getChapterId());
					if (!ReaderUtils.isEmptyObject(autoChapter)) {
						progress = autoChapter.getProgress();
					}
				}
				infoText.setText(String
						.format(adapter.context
								.getString(R.string.shelf_book_info),
								info.getAuthor(), "完本", progress));

			} else {
				//连载小说
				String loadinfo = "连载";
				Bookmark autoBookMark = DaoManager.getBookmarkDao().findBookmark(info.getBookId());
				String progress = "0%";
				// Serialized books use the same chapter-based progress as finished ones and differ
				// only in the status word passed to the format.
				if (!ReaderUtils.isEmptyObject(autoBookMark)) {
					// 根据书签所在章节获取阅读百分比
					Chapter autoChapter = DaoManager.getChapterDao().findChapter(info.getBookId(), autoBookMark.getChapterId());
					if (!ReaderUtils.isEmptyObject(autoChapter)) {
						progress = autoChapter.getProgress();
					}
				}
				infoText.setText(String
						.format(adapter.context
								.getString(R.string.shelf_book_info),
								info.getAuthor(), loadinfo, progress));
			}

			// 关闭对话框
			dialogCancel.setOnClickListener(new DismissDialogListener(this, dialog));

			// The book goes on each action view's tag, and each listener is also given this
			// listener and the dialog.
			bookdetail.setTag(info);
			bookdetail.setOnClickListener(new BookStandDeleteListener(this, dialog));
			download.setTag(info);
			download.setOnClickListener(new BookStandUpdateListener(this, dialog));
			buy.setTag(info);
			buy.setOnClickListener(new BookStandCatalogListener(this, dialog));
		}

		return true;
	}

}
