/*
 * Handles a tap on a bookshelf item, taking the position and tag from the view holder stored as
 * the view's tag, and the book list, context, logger and bulk-delete state from the owning
 * adapter. In bulk-delete mode a tap toggles selection through the adapter's listener. The "add
 * new book" tile switches to the bookstore tab. Any other tile opens the book locally if its file
 * exists, or otherwise starts the reader with a network request. A static clickable flag on the
 * adapter blocks repeated taps while a book is being opened.
 */
package com.bridetra.coolreader.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.util.BookOpener;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.MainTabManager;

/**
 * adpter设置Item点击事件
 */
class BookItemClickListener implements View.OnClickListener {

	 final BookShelfAdapter adapter ;
	 BookItemClickListener(BookShelfAdapter owner) {
		this.adapter = owner ;
	}

	@Override
	public void onClick(View v) {
		BookItemViewHolder holder = (BookItemViewHolder) v.getTag();
		Book2 info = null;

		// The book is looked up only when the holder position lies inside the adapter list;
		// position 0 also makes a fixed call with the context and two constant labels.
		if (holder.position >= 0
				&& holder.position < adapter.books.size()) {
			info = (Book2) (adapter.books.get(holder.position));
			if (holder.position == 0) {
				com.baidu.mobstat.b.a(
						adapter.context,
						"\u4e66\u67b6\u7b2c\u4e00\u4e2a\u4f4d\u7f6e\u70b9\u51fb\u7edf\u8ba1PV",
						"\u4e66\u67b6\u7b2c\u4e00\u4e2a\u4f4d\u7f6e\u70b9\u51fb\u7edf\u8ba1");
			}
			if (info == null) {

				adapter.logger.error("book info for clicked book is null");
				return;
			}
		}

		// The check mark mirrors the selection state that the listener returns; a null or empty
		// tag, or a missing listener, leaves the item unchecked.
		if (adapter.bulkDelete) {
			String bookId = holder.tag;
			boolean flag = false;

			adapter.logger.debug("bulk delete on selected bookid:" + bookId);

			if (bookId != null && !bookId.equals("")) {
				if (adapter.listener != null) {
					adapter.logger.debug("bulk delete on run callback.");

					flag = adapter.listener.toggleBook(bookId);
					adapter.listener.selectTab(1);
				}
			}

            adapter.logger.debug("bulk delete on selected status:" + flag);
            
			holder.setChecked(flag);
		} else if (holder.tag.equals("add new book")) {
			MainTabManager.getInstance().activateTab(
					(UIBaseActivity) adapter.context,
					R.id.main_bookstore_tab);
			com.baidu.mobstat.b.a(
					adapter.context,
					"\u4e66\u67b6\u6309\u94ae\u70b9\u51fb\u7edf\u8ba1PV",
					"\u4e66\u67b6\u6309\u94ae\u70b9\u51fb\u7edf\u8ba1");
		} else {
			// 点击防抖
			if (!BookShelfAdapter.clickable) return;
			// The flag is cleared before opening and set back to true here only on the
			// missing-file path, so a second tap cannot open the same book twice.
			BookShelfAdapter.clickable = false;
			BookStandActivity activity = (BookStandActivity) adapter.context;
			if (activity.isAvailable()) {
				return;
			}
			
			//检测文件存在
			boolean exists = BookUtils.getInstance().initOneBook(info);
			info.setErrorCode(0); // 清除书籍错误

			if (exists) {
				// now start read.
				DaoManager.getBookDao().updateBook(info) ;

				BookOpener.openBook((BookStandActivity) adapter.context, info, true);
			} else {
				BookShelfAdapter.clickable = true;
				// Books whose online value is 2 get no reader fallback: a missing file only shows
				// the not-available toast.
				if (info.getOnline() == 2) {

					Toast.makeText(adapter.context,
							R.string.shelf_book_not_avalieable,
							Toast.LENGTH_SHORT).show();
					return;
				}

				if(NetworkUtil.isNetworkAvailable(adapter.context) == false) {
					Toast.makeText(adapter.context, 
							R.string.DOWNLOAD_BOOK_NETWORK_ERROR,
							Toast.LENGTH_SHORT).show() ;
					return ;
				}
				
				DaoManager.getBookDao().updateBook(info) ;
				
				// The reader starts at the book's current chapter, whose numeric id is wrapped as
				// a string; for example, chapter 42 becomes "42".
				ChapterInfo catalog = new ChapterInfo() ;
				catalog.setChapterId(String.valueOf(info.getCurrentChapterId())) ;
				
				// The book itself is not put in the intent; it is handed over through the
				// application's current book, which is set before the activity starts.
				ReaderApplication.getInstance().setCurrentBook(info) ;	
				
				Intent intent = new Intent(adapter.context, BookView.class);
				intent.putExtra("isFromShelf", true) ;
				intent.putExtra("isFromReader", false);
				intent.putExtra("isFreeRead", false);
				intent.putExtra("isFromBookDetailCatalog", false);
				intent.putExtra("chapterCatalog", catalog) ;
				intent.putExtra("isRequestNet", true);
				// CLEAR_TOP reuses an existing reader instance in the task and closes the
				// activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				adapter.context.startActivity(intent);
				((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
			}
			adapter.logger.info("bookitem--OnClick-->end sIsClickable="+BookShelfAdapter.clickable);
		}
	}

}
