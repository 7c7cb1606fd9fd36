/*
 * Runs the book view's UI reactions to integer message codes on the handler's thread. Loading
 * works as a pair: code 0 locks page flipping and shows the loading indicator, and codes 1, 2, 4,
 * 5 and 6 unlock flipping and hide the indicator. Of these, 1 also shows the restored page, 2
 * shows a failure dialog and 4 leaves the reader. Other codes open dialogs from DialogManager,
 * start tasks through TaskExecutor or BookUtils, or toggle bookmarks. State is shared through the
 * view's fields and the BookViewController singleton.
 */
package com.bridetra.coolreader.reader;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.adapter.DeleteBooksAdapter;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.ArrayList;

class ReaderMessageHandler extends Handler {

	final BookView view;

	ReaderMessageHandler(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Codes -65536 and -61167 pair up: the first shows the search dialog, and the second
		// closes it and reports a network failure.
		case -65536:
			DialogManager.getInstance().showSearchDialog(view.appContext);
			break;
		case -61167:
			DialogManager.getInstance().dismissSearchDialog();
			Toast.makeText(view, R.string.request_failed_check_net, Toast.LENGTH_SHORT)
					.show();
			break;
		case 0:
			view.controller.setFlipLocked(true);
			view.setLoadingVisibility(View.VISIBLE);
			break;
		case 1:
			view.logger.info("bookview---mHandler==========request "
					+ "finish");
			DialogManager.getInstance().dismissProgressDialog(view.appContext);
			view.controller.setFlipLocked(false);
			// Local books get their type reset before the jump.
			if (BookViewController.getInstance().isLocalBook()) {
				BookViewController.getInstance().resetBookType();
			}
			// pageModel is read after the jump, so the page view receives the model for the
			// restored position.
			BookViewController.getInstance().jumpToSavedPosition(true);
			view.bookView
					.setBookDocument(BookViewController.getInstance().pageModel);
			view.setLoadingVisibility(View.GONE);

			view.logger.info("isShowBuySuccessDialog====1======"
					+ BookViewController.getInstance().showBuySuccessDialog);
			view.logger.info("isShowBuySuccessDialog====2======"
					+ CommonUtils.needsPurchasePrompt(view.currentBook.getBookId()));
			// A chapter just bought, with auto-buy not yet chosen, shows the hint once.
			boolean isShowBuySuccess = BookViewController.getInstance()
					.showBuySuccessDialog
					&& CommonUtils.needsPurchasePrompt(view.currentBook.getBookId());
			if (isShowBuySuccess)
				DialogManager.getInstance()
						.showLoginHintDialog(view, view.handler,
								view.currentBook.getBookId());
			// Both flags are cleared whether or not the hint appeared, so the next load starts
			// without them.
			BookViewController.getInstance().showBuySuccessDialog = false;
			BookViewController.getInstance().setPageEnding(false);
			break;
		// Code 2 shows a one-button dialog. Confirm or Back dismisses it and leaves the reader.
		case 2: {
			DialogManager.getInstance().dismissProgressDialog(view.appContext);
			view.controller.setFlipLocked(false);
			view.setLoadingVisibility(View.GONE);
			View dialogView = LayoutInflater.from(view).inflate(
					R.layout.common_dialog, null);
			// The dialog is kept in view.dialog so that DialogButtonClickListener and
			// DialogKeyListener can dismiss and clear it.
			view.dialog = new Dialog(view);
			view.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			view.dialog.setContentView(dialogView);
			BookView.accessSetDialogWidth(view, view.dialog);
			if (view.isResumed) {
				view.dialog.show();
			}
			// A fully transparent window background (alpha 0) leaves only the inflated layout
			// visible.
			view.dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0x00000000));

			TextView dialogTitle = (TextView) dialogView
					.findViewById(R.id.dialog_common_title);
			ImageView dialogIcon = (ImageView) dialogView
					.findViewById(R.id.dialog_common_close);
			TextView msgTextView = (TextView) dialogView
					.findViewById(R.id.dialog_common_content);

			LinearLayout confirmBtn = (LinearLayout) dialogView
					.findViewById(R.id.dialog_common_left_ll);
			TextView confirmTextView = (TextView) dialogView
					.findViewById(R.id.dialog_common_left_text);
			LinearLayout cancelBtn = (LinearLayout) dialogView
					.findViewById(R.id.dialog_common_right_ll);
			// The close icon and cancel button are hidden, and the confirm button shows the
			// platform yes string.
			dialogIcon.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			msgTextView.setText(ReaderApplication.getInstance().getResources()
					.getString(R.string.reader_chapter_load_failed));
			confirmTextView.setText(android.R.string.yes);
			confirmBtn.setOnClickListener(new DialogButtonClickListener(this));
			view.dialog.setOnKeyListener(new DialogKeyListener(this));
			if (view.isResumed) {
				view.dialog.show();
			}
			break;
		}
		// BatteryReceiver sends this code when the battery icon index changes; the handler
		// responds by jumping again to the saved position.
		case 3:
			BookViewController.getInstance().jumpToSavedPosition(true);
			break;
		case 4:
			view.controller.setFlipLocked(false);
			view.setLoadingVisibility(View.GONE);
			view.finishReading();
			break;
		case 5:
			view.logger.debug("xxxx handler msg.what BookView fail chapter is Free ");
			view.controller.setFlipLocked(false);
			view.setLoadingVisibility(View.GONE);
			break;
		case 6:
			view.logger.debug("xxxx handler msg.what BookView success chapter is Free ");
			view.controller.setFlipLocked(false);
			view.setLoadingVisibility(View.GONE);
			break;
		case 98:
			ToastUtil
					.showToastById(view.appContext, R.string.download_added, 0);
			break;
		case 101:
			Toast.makeText(view, R.string.book_need_update, Toast.LENGTH_SHORT).show();
			break;
		case 104:
			// Nothing is shown when CommonUtils.isEmptyObject rejects msg.obj; otherwise msg.obj
			// must be an ArrayList.
			if (!CommonUtils.isEmptyObject(msg.obj)) {
				ArrayList oids = (ArrayList) msg.obj;
				DialogManager.getInstance().showChapterLimitDialog(view.appContext,
						view.handler, null, null, oids, 2, 1);
			}
			break;
		case 105:
			// An arg1 of 1 records a successful purchase; any other value records false. The flag
			// is then passed to the dialog.
			view.buySuccess = msg.arg1 == 1;
			DialogManager.getInstance().showMonthlySubscribeDialog(view.appContext,
					view.handler, view.buySuccess, true);
			break;
		case 106:
			// With no book set, the application settings are cast to Book2. chapterCatalog must be
			// non-null here.
			if (view.currentBook == null) {
				view.currentBook = (Book2) ReaderApplication.getInstance()
						.getSettings();
			}
			DialogManager.getInstance().showProgressDialog(view.appContext);
			// Behind a progress dialog, requests the chapter named by view.chapterCatalog for the
			// current book, passing the view to TaskExecutor.
			TaskExecutor.getInstance().requestChapter(3,
					view.currentBook.getBookId(), view.chapterCatalog.getChapterId(),
					view);
			break;
		case 108:
			// Code 108 hands the view to TaskExecutor.execute behind a progress dialog.
			DialogManager.getInstance().showProgressDialog(view.appContext);
			TaskExecutor.getInstance().execute(view);
			break;
		case 109:
			// The same BookUtils.addBook call as the bookmark long-click path, but with a last
			// argument of 1 instead of 0.
			BookUtils.addBook(view, view.handler, 1,
					view.currentBook, 1);
			b.a(view.appContext, "阅读器添加书架PV", "阅读器添加书架");
			break;
		case 110: {
			// The current book is converted to a BookInfo before the download starts.
			BookInfo bookInfo = BookUtils.toBookSummary(view.currentBook);
			BookUtils.startDownload(view.handler, bookInfo, view);
			break;
		}
		case 112: {
			// A missing bundle key yields null, or 0 for "flag". msg.obj must be a
			// DeleteBooksAdapter.
			String orderId = msg.getData().getString("orderid");
			Book2 book = (Book2) msg.getData().getSerializable("book");
			int flag = msg.getData().getInt("flag");
			DeleteBooksAdapter batchBuyInfo = (DeleteBooksAdapter) msg.obj;
			DialogManager.getInstance().showBatchBuyDialog(view.appContext,
					view.handler, orderId, book, batchBuyInfo, flag);
			break;
		}
		case 200:
			// The book type is reset before the reader closes.
			view.controller.resetBookType();
			view.finishReading();
			break;
		case 300:
			// Codes 300 and 301 differ only in the flag passed; 301 matches the bookmark
			// long-click path.
			BookView.accessHandleAddBookmark(view, false);
			break;
		case 301:
			BookView.accessHandleAddBookmark(view, true);
			break;
		case 100002:
			Toast.makeText(view, R.string.recharge_success, Toast.LENGTH_LONG).show();
			break;
		default:
			// Unknown codes are only logged.
			view.logger.debug("unkown status:" + msg.what);
			break;
		}
	}
}
