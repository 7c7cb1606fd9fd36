/*
 * Dispatches taps on the reader's menu grid by position, after first closing the popup menu and
 * overlays. Positions open the catalog screen, start a book download, switch screen orientation,
 * show the progress panel, or toggle the font, brightness, flip and background panels. The
 * settings panels share one area: showing one sets the other four GONE, and tapping the item of a
 * shown panel hides panels through hidePanelsBelow. The download path checks the book in a fixed
 * order and ends in a book-info request or a login screen.
 */
package com.bridetra.coolreader.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.download.DownloadManager2;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.model.ReaderModel;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.ui.UserLoginActivity;
import com.bridetra.coolreader.util.BookUtils;

import java.text.DecimalFormat;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final BookView view;

	MenuItemClickListener(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		view.logger.debug("mmMenuGrid.setOnItemClickListener xxx ");
		view.dismissPopupMenu();
		view.hideOverlays();

		// Positions outside 0 to 7 do nothing beyond the dismissal above.
		switch (position) {

		case 0:
			view.hidePanelsBelow(0);
			// Uses request code 0. The extras tell the catalog screen that it was opened from the
			// reader rather than the shelf, and whether the book is local.
			Intent catalogIntent = new Intent(view, CatalogBookMarkTab.class);
			catalogIntent.putExtra("isFromShelf", false);
			catalogIntent.putExtra("isLocalBook", view.isLocal);
			view.startActivityForResult(catalogIntent, 0);
			view.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			b.a(view.appContext, "阅读器进目录PV", "阅读器进目录");
			break;
		case 1:
			// The trailing call in this case runs only when handleReaderDownload returns true,
			// that is, unless BookUtils.canDownloadMore refused.
			if (!handleReaderDownload()) {
				break;
			}
			b.a(view.appContext, "阅读器点下载PV", "阅读器点下载");

			break;
		case 2:
			// The font, brightness, flip and background panels toggle. A second tap while the
			// panel is shown hides the panels; otherwise the other four panels are hidden
			// first.
			if (view.lineSpacePanel.isShown()) {
				view.hidePanelsBelow(0);
			} else {

				view.progressPanel.setVisibility(View.GONE);
				view.brightnessPanel.setVisibility(View.GONE);
				view.backgroundPanel.setVisibility(View.GONE);
				view.flipPanel.setVisibility(View.GONE);

				// lineSpacePanel is made visible after hidePanelsBelow(0), so whatever that call
				// hides, this panel ends up shown.
				view.hidePanelsBelow(0);
				view.lineSpacePanel.setVisibility(View.VISIBLE);

			}
			b.a(view.appContext, "字号调整PV", "字号调整");
			break;
		case 3:
			// The stored flag holds the current orientation. It is flipped and committed
			// synchronously before the request: for example, false (portrait) is written as true
			// and landscape is requested.
			SharedPreferences settings = view.getSharedPreferences(
					"READER_SETTINGS", Context.MODE_PRIVATE);
			boolean isLandscape = settings.getBoolean(
					"screen_is_landscape", false);
			settings.edit()
					.putBoolean("screen_is_landscape", !isLandscape)
					.commit();
			if (isLandscape) {
				view.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Toast.makeText(view.getApplicationContext(),
						R.string.switch_to_portrait, Toast.LENGTH_SHORT).show();
				// 切换竖屏PV统计
				b.a(view.appContext, "切换竖屏PV统计", "切换竖屏");
			} else {
				view.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				Toast.makeText(view.getApplicationContext(),
						R.string.switch_to_landscape, Toast.LENGTH_SHORT).show();
				// 切换横屏PV统计
				b.a(view.appContext, "切换横屏PV统计", "切换横屏");
			}
			// The layout is refreshed after either orientation request.
			view.updateLayout();
			// 横竖屏
			b.a(view.appContext, "横竖屏切换PV", "横竖屏切换");
			break;
		case 4:
			// Unlike position 2, showing this panel does not call hidePanelsBelow first; positions
			// 6 and 7 follow the same pattern.
			if (view.brightnessPanel.isShown()) {
				view.hidePanelsBelow(0);
			} else {

				view.progressPanel.setVisibility(View.GONE);
				view.lineSpacePanel.setVisibility(View.GONE);
				view.backgroundPanel.setVisibility(View.GONE);
				view.flipPanel.setVisibility(View.GONE);

				view.brightnessPanel.setVisibility(View.VISIBLE);

			}
			b.a(view.appContext, "亮度调节PV", "亮度调节");

			break;
		case 5:

			ReaderModel currentModel = BookViewController.getInstance().pageModel;
			// With no page model, nothing is shown. The seek bar works in hundredths of a percent:
			// a progress of 0.1234 sets it to 1234, and the label reads 12.34%.
			if (currentModel != null) {
				float pro = currentModel.getProgress();
				DecimalFormat percentFormatter = new DecimalFormat(
						"##0.00");
				percentFormatter = new DecimalFormat(
						"##0.00");

				view.updateSeekButtons(pro * 10000);
				String text = percentFormatter.format(pro * 100)
						+ "%";
				view.progressSeekBar.setProgress((int) (pro * 10000));
				view.progressText.setText(text);
				// This panel is shown on every tap, so a second tap refreshes it instead of hiding
				// it.
				view.progressPanel.setVisibility(View.VISIBLE);
				view.lineSpacePanel.setVisibility(View.GONE);
				view.brightnessPanel.setVisibility(View.GONE);
				view.backgroundPanel.setVisibility(View.GONE);
				view.flipPanel.setVisibility(View.GONE);
			}
			b.a(view.appContext, "进度跳转PV", "进度跳转");
			break;

		case 6:
			if (view.flipPanel.isShown()) {
				view.hidePanelsBelow(0);
			} else {

				view.progressPanel.setVisibility(View.GONE);
				view.brightnessPanel.setVisibility(View.GONE);
				view.backgroundPanel.setVisibility(View.GONE);
				view.lineSpacePanel.setVisibility(View.GONE);

				view.flipPanel.setVisibility(View.VISIBLE);

			}
			b.a(view.appContext, "翻页动画PV", "翻页动画");
			break;
		case 7:
			if (view.backgroundPanel.isShown()) {
				view.hidePanelsBelow(0);
			} else {

				view.progressPanel.setVisibility(View.GONE);
				view.brightnessPanel.setVisibility(View.GONE);
				view.lineSpacePanel.setVisibility(View.GONE);
				view.flipPanel.setVisibility(View.GONE);

				view.backgroundPanel.setVisibility(View.VISIBLE);

			}
			b.a(view.appContext, "阅读背景PV", "阅读背景");
			break;
		}

	}

	// 返回 false 时不做下载统计
	private boolean handleReaderDownload() {
		// A local book whose id starts with 9999 only gets a toast. The substring needs an id of
		// at least four characters.
		if (view.isLocal
				&& "9999".equals(view.currentBook.getBookId().substring(0, 4))) {
			Toast.makeText(view, R.string.local_book_no_download,
					Toast.LENGTH_SHORT).show();
			return true;
		}

		// Each refusal below (book type 1, no stored chapters, already downloading) shows a toast
		// and still returns true.
		if (view.currentBook.getBookType() == 1) {

			Toast.makeText(view, R.string.book_no_download,
					Toast.LENGTH_SHORT).show();
		} else if (DaoManager.getChapterDao().getChapters(view.currentBook.getBookId()).isEmpty()) {
			Toast.makeText(view, R.string.book_no_chapters,
					Toast.LENGTH_SHORT).show();
		} else {

			boolean isDownloading = DownloadManager2.isDownloading(view.currentBook
					.getBookId());

			if (isDownloading) {
				Toast.makeText(view, R.string.book_is_downloading,
						Toast.LENGTH_SHORT).show();
			} else {

				// The only false return, taken when BookUtils.canDownloadMore refuses.
				if (!BookUtils.canDownloadMore()) {
					return false;
				}

				// A logged-in user gets a progress dialog while the book info is requested. Other
				// users are sent to the login screen with request code 100, which needs appContext
				// to be an Activity.
				boolean isSid = UserService.getUserServiceInterface()
						.isLoggedIn();
				if (isSid) {
					DialogManager.getInstance().showProgressDialog(
							view.appContext);
					TaskExecutor.getInstance().requestBookInfo(
							view.currentBook.getBookId(), view);
				} else {

					Intent userLoginIntent = new Intent();
					userLoginIntent.setClass(view.appContext,
							UserLoginActivity.class);
					userLoginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					((Activity) view.appContext).startActivityForResult(
							userLoginIntent, 100);

					view.overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}

			}
		}
		return true;
	}

}
