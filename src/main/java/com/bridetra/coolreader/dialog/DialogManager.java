/*
 * Builds, shows and dismisses the reader's dialogs for buying chapters and books, monthly
 * subscription, login hints, adding books to the shelf, batch buy or delete, and progress and
 * search waits. Most button choices go back to the caller as a Message posted to the Handler the
 * caller passed in. One shared instance keeps a Dialog field per dialog kind. A show method first
 * dismisses what that field holds, then inflates a layout, widens the window to the display, shows
 * it and wires its listeners. Most purchase dialogs reuse the dialog_buy_stat layout and only
 * hide, relabel or refill its two buttons and text areas.
 */
package com.bridetra.coolreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.DeleteBooksAdapter;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.sd.search.SearchProgressDialog;
import com.bridetra.coolreader.ui.UserLoginActivity;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ReaderConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Dialogs are created, shown and dismissed directly in these methods, so every caller must be on
 * the thread that owns the Activity's views.
 */
public class DialogManager {

	/**
	 * Holds the current progress dialog. dismissProgressDialog sets it back to null only after it
	 * has dismissed a dialog that was showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the current search dialog. showSearchDialog and dismissSearchDialog both dismiss it
	 * and null it whenever it is non-null.
	 */
	private Dialog searchDialog = null;

	/**
	 * Created once when the class loads, so the dialog fields below are shared by every caller of
	 * getInstance for as long as the class stays loaded.
	 */
	public static DialogManager instance = new DialogManager();

	/**
	 * One field per dialog kind. Some fields are shared by several methods: buyStatDialog by
	 * showBuyStatDialog and showPurchaseDialog, buyBookDialog by both buy-book methods,
	 * monthlySubscribeDialog by both subscribe methods, addToShelfDialog by both add methods, and
	 * batchBuyDialog by showBatchBuyDialog and showSelectedBooksDialog. Showing one of them
	 * dismisses the other. Each click listener dismisses through its field. That field still
	 * refers to its own dialog, because a later show of the same kind dismisses the old one first.
	 */
	Dialog buyStatDialog;
	Dialog vipPayDialog;
	Dialog priceDialog;
	Dialog loginHintDialog;
	Dialog monthlySubscribeDialog;
	Dialog unlockDialog;
	Dialog addToShelfDialog;
	Dialog buyBookDialog;
	Dialog chapterLimitDialog;
	Dialog bookListDialog;
	Dialog batchBuyDialog;

	public static DialogManager getInstance() {
		return instance;
	}

	/**
	 * The context is cast to Activity, so it must be one. The login screen's result comes back
	 * through that Activity's onActivityResult with request code 100, which the Activity must
	 * match.
	 */
	public void startLoginActivity(final Context context, final Handler dialogHandler) {
		Intent intent = new Intent();
		intent.setClass(context, UserLoginActivity.class);
		// With SINGLE_TOP, a login screen already on top of the task is reused and gets the
		// intent, so a second copy is not stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity) context).startActivityForResult(intent, 100);
	}

	/**
	 * Stretches the dialog window to the full display width in pixels and leaves its height alone.
	 * The cast means a non-empty context must be an Activity. The callers here run this after
	 * setContentView and before show, so the width is in place when the window first appears.
	 */
	private void setDialogWidth(Context context, Dialog dialog) {
		if (!CommonUtils.isEmptyObject(context)) {
			Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = d.getWidth();
			dialog.getWindow().setAttributes(p);
		}
	}

	/**
	 * Shows the insufficient-balance dialog for either a monthly subscription (isMonthPay) or a
	 * single chapter (chapterInfo). from == 1 hides the left button and picks the shorter message.
	 * position travels to the handler only through the right button. chapterInfo is read only when
	 * isMonthPay is false, so it may be null for the monthly case.
	 */
	public void showBuyStatDialog(final Context context, final Handler dialogHandler, final int position,
	        final boolean isMonthPay, final ChapterInfo chapterInfo, final int from) {
		// No dialog is built for an Activity that is finishing, since showing a window on it would
		// fail. A null context passes this check and is stopped by the null test below.
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		// The old dialog is dismissed before the field is overwritten; otherwise it would stay on
		// screen with no reference left to close it.
		if (buyStatDialog != null) {
			if (buyStatDialog.isShowing()) {
				buyStatDialog.dismiss();
			}
		}
		if (null != context) {
			com.baidu.mobstat.b.a(context, "\u8d2d\u4e70\u7edf\u8ba1PV", "\u8d2d\u4e70\u7edf\u8ba1");
			buyStatDialog = new Dialog(context);
			// requestWindowFeature must run before setContentView, or Android throws when the
			// feature is requested.
			buyStatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);
			buyStatDialog.setContentView(view);
			setDialogWidth(context, buyStatDialog);
			buyStatDialog.show();
			// ColorDrawable(0) is fully transparent. Clearing the window background lets only the
			// inflated layout's own rounded background show.
			buyStatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
			ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
			RelativeLayout balanceLayout = (RelativeLayout) view.findViewById(R.id.balance_area);
			TextView balance = (TextView) view.findViewById(R.id.content_balance);
			final LinearLayout readBookLayout = (LinearLayout) view.findViewById(R.id.red_left);
			TextView readBookText = (TextView) view.findViewById(R.id.vip_burn);
			// from == 1 removes the left button entirely, leaving close, back and the right button
			// as the only exits.
			if (from == 1) {
				readBookLayout.setVisibility(View.GONE);
			} else {
				readBookLayout.setVisibility(View.VISIBLE);
			}
			LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.blue_right);
			balanceLayout.setVisibility(View.VISIBLE);
			// The balance arrives as text. A null or empty string shows as 0. Any other value must
			// parse as a float, or Float.valueOf throws NumberFormatException and the dialog stays
			// half-built. For example, "12.5" becomes 12.5f before formatDecimal renders it and
			// the currency suffix is appended.
			String c = UserService.getUserServiceInterface().getUserInfo().getBalance();
			float userBalance = 0;
			if (c != null && c != "" && !"".equals(c)) {
				userBalance = Float.valueOf(c);
			}
			balance.setText(CommonUtils.formatDecimal(userBalance) + "\u9177\u5e01");
			TextView dialogContent = (TextView) view.findViewById(R.id.content_tip);
			if (isMonthPay) {
				// These messages use Html.fromHtml, so their string resources may hold markup. The
				// buy-book dialogs further down format their resources as plain text instead.
				dialogContent.setText(Html.fromHtml(String.format(
				        context.getString(R.string.sub_month_insufficient),
				        ReaderConstants.channelId)));
			} else {

				// An empty or missing chapter price is shown as 0 rather than failing the parse.
				String readBookPriceStr = chapterInfo.getPrice();

				float readBookPrice = 0;
				if (!CommonUtils.isEmptyString(readBookPriceStr)) {
					readBookPrice = Float.valueOf(readBookPriceStr);
				}

				if (from == 1) {
					dialogContent
					        .setText(Html.fromHtml(String.format(
					                context.getString(R.string.common_pattern_less),
					                CommonUtils.formatDecimal(readBookPrice))));
				} else {

					dialogContent
					        .setText(Html.fromHtml(String.format(
					                context.getString(R.string.read_book_pattern_less),
					                ReaderConstants.channelId,
					                CommonUtils.formatDecimal(readBookPrice))));
				}
			}

			readBookText.setText(R.string.dialog_confirm_button_string);
			// In the monthly case only the left button remains and the title reuses the confirm
			// label. The per-chapter case keeps the right button with its price label.
			if (isMonthPay) {
				rightLayout.setVisibility(View.GONE);
				titleTextView.setText(R.string.dialog_confirm_button_string);
			} else {
				rightLayout.setVisibility(View.VISIBLE);
				titleTextView.setText(R.string.dialog_title_string);
				TextView blueLayoutTextView = (TextView) view.findViewById(R.id.item_price);
				blueLayoutTextView.setText(R.string.no_vip_burn_price);
			}

			// Close both dismisses and calls popFragment4Client, so the caller's fragment stack is
			// unwound together with the dialog.
			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					buyStatDialog.dismiss();
					CommonUtils.popFragment4Client(context);
				}
			});
			// The left button asks the handler to subscribe (monthly) or to recharge and buy. It
			// sends no position, and it dismisses after posting.
			readBookLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isMonthPay) {
						Message message = new Message();
						message.what = ReaderConstants.SUBSCRIBE_SERVICE;
						dialogHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = ReaderConstants.RECHARGE_AND_BUY_BOOK;
						dialogHandler.sendMessage(message);
					}
					buyStatDialog.dismiss();
				}
			});
			rightLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					buyStatDialog.dismiss();
					if (isMonthPay) {
						// obtainMessage(what, Object) boxes the 0 into msg.obj, not arg1, so the
						// handler must read obj for this event.
						Message msg = dialogHandler.obtainMessage(
						        ReaderConstants.EXIT_READER_ACTIVITY, 0);
						dialogHandler.sendMessage(msg);
					} else {
						// Here position also lands in msg.obj as a boxed Integer.
						// showPurchaseDialog sends the same event with position in arg1 instead,
						// so a handler serving both must know which dialog sent it.
						Message msg = dialogHandler.obtainMessage(
						        ReaderConstants.PAY_THIRTY_CHARPTER_ACTION, position);
						dialogHandler.sendMessage(msg);
					}

				}
			});
			// The listener acts on key-up only, so one press of back pops the fragment once.
			// Returning false leaves the key to the dialog's default handling, which still cancels
			// it.
			buyStatDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
					        && event.getAction() != KeyEvent.ACTION_DOWN) {
						CommonUtils.popFragment4Client(context);
					}
					return false;
				}
			});
		}
	}

	/**
	 * A variant of showBuyStatDialog for a known price string, without the monthly branch or the
	 * finishing-Activity guard. price must be non-null and parse as a float, or Float.valueOf
	 * throws before any listener is attached, with the dialog already on screen.
	 */
	public void showPurchaseDialog(final Context context, final Handler dialogHandler, String price,
	        int from, final int position) {
		if (buyStatDialog != null) {
			if (buyStatDialog.isShowing()) {
				buyStatDialog.dismiss();
			}
		}
		if (null != context) {
			com.baidu.mobstat.b.a(context, "\u8d2d\u4e70\u7edf\u8ba1PV", "\u8d2d\u4e70\u7edf\u8ba1");
			buyStatDialog = new Dialog(context);
			buyStatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);
			buyStatDialog.setContentView(view);
			setDialogWidth(context, buyStatDialog);
			buyStatDialog.show();
			buyStatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
			ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
			RelativeLayout balanceLayout = (RelativeLayout) view.findViewById(R.id.balance_area);
			TextView balance = (TextView) view.findViewById(R.id.content_balance);
			LinearLayout readBookLayout = (LinearLayout) view.findViewById(R.id.red_left);
			TextView readBookText = (TextView) view.findViewById(R.id.vip_burn);
			if (from == 1) {
				readBookLayout.setVisibility(View.GONE);
			} else {
				readBookLayout.setVisibility(View.VISIBLE);
			}
			LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.blue_right);
			balanceLayout.setVisibility(View.VISIBLE);
			String c = UserService.getUserServiceInterface().getUserInfo().getBalance();
			float userBalance = 0;
			if (c != null && c != "" && !"".equals(c)) {
				userBalance = Float.valueOf(c);
			}
			balance.setText(CommonUtils.formatDecimal(userBalance) + "\u9177\u5e01");
			TextView dialogContent = (TextView) view.findViewById(R.id.content_tip);
			// Unlike the chapter price in showBuyStatDialog, an empty price is not defaulted to 0
			// here and fails the parse.
			float readBookPrice = Float.valueOf(price);
			if (from == 1) {
				dialogContent
				        .setText(Html.fromHtml(String.format(
				                context.getString(R.string.common_pattern_less),
				                CommonUtils.formatDecimal(readBookPrice))));
			} else {
				dialogContent
				        .setText(Html.fromHtml(String.format(
				                context.getString(R.string.read_book_pattern_less),
				                ReaderConstants.channelId,
				                CommonUtils.formatDecimal(readBookPrice))));
			}

			readBookText.setText(R.string.dialog_confirm_button_string);
			rightLayout.setVisibility(View.VISIBLE);
			titleTextView.setText(R.string.dialog_title_string);
			TextView blueLayoutTextView = (TextView) view.findViewById(R.id.item_price);
			blueLayoutTextView.setText(R.string.no_vip_burn_price);

			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					buyStatDialog.dismiss();
					CommonUtils.popFragment4Client(context);
				}
			});
			readBookLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = ReaderConstants.RECHARGE_AND_BUY_BOOK;
					// BookViewHandler reads the request type (1 next, 2 previous) from arg1.
					message.arg1 = position;
					dialogHandler.sendMessage(message);
					buyStatDialog.dismiss();
				}
			});
			// The right button dismisses first and then posts. The Handler still receives the
			// message after the dialog is gone.
			rightLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					buyStatDialog.dismiss();
					// The three-argument obtainMessage puts position in arg1 and 0 in arg2, which
					// matches how the left button passes it.
					Message msg = dialogHandler.obtainMessage(
					        ReaderConstants.PAY_THIRTY_CHARPTER_ACTION, position, 0);
					dialogHandler.sendMessage(msg);
				}
			});
			buyStatDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
					        && event.getAction() != KeyEvent.ACTION_DOWN) {
						CommonUtils.popFragment4Client(context);
					}
					return false;
				}
			});
		}
	}

	/**
	 * Shows a single-chapter purchase prompt with only the left buy button. The message names the
	 * book, a chapter count fixed at 1 and the current chapter's price. bookInfo and
	 * curChapterInfo must be non-null, since both are read before any listener is set.
	 */
	public void showBuyBookWithPriceDialog(final Context context, final Handler dialogHandler,
	        final BookInfo bookInfo, final ChapterInfo curChapterInfo, boolean isBague,
	        final int position) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (buyBookDialog != null) {
			if (buyBookDialog.isShowing()) {
				buyBookDialog.dismiss();
			}
		}
		buyBookDialog = new Dialog(context);
		buyBookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);
		buyBookDialog.setContentView(view);
		setDialogWidth(context, buyBookDialog);
		buyBookDialog.show();
		buyBookDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
		ImageView close = (ImageView) view.findViewById(R.id.close_dialog);

		RelativeLayout area_balance = (RelativeLayout) view.findViewById(R.id.balance_area);

		TextView content_balance = (TextView) view.findViewById(R.id.content_balance);

		TextView content_tip = (TextView) view.findViewById(R.id.content_tip);

		LinearLayout rdButton = (LinearLayout) view.findViewById(R.id.red_left);
		LinearLayout blButton = (LinearLayout) view.findViewById(R.id.blue_right);
		TextView rdButtonText = (TextView) view.findViewById(R.id.vip_burn);

		area_balance.setVisibility(View.VISIBLE);
		// The right button is hidden, so buying, close and back are the only ways out.
		blButton.setVisibility(View.GONE);

		titleTextView.setText(R.string.dialog_subscribe_insufficient);

		rdButtonText.setText(R.string.dialog_buy_book_button_string);

		String c = UserService.getUserServiceInterface().getUserInfo().getBalance();
		float userYue = 0;
		if (c != null && c != "" && !"".equals(c)) {
			userYue = Float.valueOf(c);
		}
		content_balance.setText(CommonUtils.formatDecimal(userYue) + "\u9177\u5e01");// 当前余额（xx酷币）
		float chapterPrice = 0;
		// A missing or empty chapter price shows as 0. For example, price "0.5" formats as the
		// chapter cost in the message, next to book name and count 1.
		if (!CommonUtils.isEmptyString(curChapterInfo.getPrice())) {
			chapterPrice = Float.valueOf(curChapterInfo.getPrice());
		}
		content_tip
		        .setText(String.format(context.getString(R.string.common_pattern_less_message_chapter),
		                bookInfo.getBookName(), 1, CommonUtils.formatDecimal(chapterPrice)));

		rdButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is boxed into msg.obj. showBuyBookDialog sends the same event with
				// position in arg1.
				Message msg = dialogHandler.obtainMessage(ReaderConstants.VIP_USER_BUY_BOOK_EVENT,
				        position);
				dialogHandler.sendMessage(msg);
				buyBookDialog.dismiss();
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buyBookDialog.dismiss();
				CommonUtils.popFragment4Client(context);
			}
		});
		buyBookDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
				        && event.getAction() != KeyEvent.ACTION_DOWN) {
					CommonUtils.popFragment4Client(context);
				}
				return false;
			}
		});
	}

	/**
	 * Shows a whole-book purchase prompt priced by pricePerMonth, with only the buy button. It has
	 * no back-key listener, and close only dismisses, so leaving it never calls
	 * popFragment4Client, unlike the other purchase dialogs.
	 */
	public void showBuyBookDialog(final Context context, final Handler dialogHandler,
	        final BookInfo bookInfo, float pricePerMonth, final int position) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (buyBookDialog != null) {
			if (buyBookDialog.isShowing()) {
				buyBookDialog.dismiss();
			}
		}
		buyBookDialog = new Dialog(context);
		buyBookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);
		buyBookDialog.setContentView(view);
		setDialogWidth(context, buyBookDialog);
		buyBookDialog.show();
		buyBookDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
		ImageView close = (ImageView) view.findViewById(R.id.close_dialog);

		RelativeLayout area_balance = (RelativeLayout) view.findViewById(R.id.balance_area);

		TextView content_balance = (TextView) view.findViewById(R.id.content_balance);

		TextView content_tip = (TextView) view.findViewById(R.id.content_tip);

		LinearLayout rdButton = (LinearLayout) view.findViewById(R.id.red_left);
		LinearLayout blButton = (LinearLayout) view.findViewById(R.id.blue_right);
		TextView rdButtonText = (TextView) view.findViewById(R.id.vip_burn);

		area_balance.setVisibility(View.VISIBLE);
		blButton.setVisibility(View.GONE);

		titleTextView.setText(R.string.dialog_subscribe_insufficient);

		rdButtonText.setText(R.string.dialog_buy_book_button_string);

		String c = UserService.getUserServiceInterface().getUserInfo().getBalance();
		float userYue = 0;
		if (c != null && c != "" && !"".equals(c)) {
			userYue = Float.valueOf(c);
		}
		content_balance.setText(CommonUtils.formatDecimal(userYue) + "\u9177\u5e01");// 当前余额（xx酷币）
		// The message takes the book name and the formatted pricePerMonth. bookInfo must be
		// non-null.
		content_tip
		        .setText(String.format(context.getString(R.string.common_pattern_less_message),
		                bookInfo.getBookName(), CommonUtils.formatDecimal(pricePerMonth)));

		rdButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// position goes in arg1 and 0 in arg2 here, against msg.obj in
				// showBuyBookWithPriceDialog, so the handler for VIP_USER_BUY_BOOK_EVENT sees two
				// layouts.
				Message msg = dialogHandler.obtainMessage(ReaderConstants.VIP_USER_BUY_BOOK_EVENT,
				        position, 0);
				dialogHandler.sendMessage(msg);
				buyBookDialog.dismiss();
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				buyBookDialog.dismiss();
			}
		});
	}

	/**
	 * For a logged-in user this shows the subscription info dialog. Otherwise it only posts
	 * message code 107 to the handler, when one was given, and shows nothing. The two boolean
	 * parameters do not change what is shown.
	 */
	public void showMonthlySubscribeDialog(final Context context, final Handler dialogHandler,
	        boolean isBague, boolean isFromBookDetail) {
		// The login check comes before the finishing check, so a logged-out user still gets the
		// 107 message even while the Activity is finishing.
		if (UserService.getUserServiceInterface().isLoggedIn()) {
			if (context instanceof Activity
			        && ((Activity) context).isFinishing())
			{
				return;
			}
			if (monthlySubscribeDialog != null) {
				if (monthlySubscribeDialog.isShowing()) {
					monthlySubscribeDialog.dismiss();
				}
			}

			com.baidu.mobstat.b.a(context, "\u4e3b\u52a8\u5f00\u901a\u5305\u6708PV", "\u4e3b\u52a8\u5f00\u901a\u5305\u6708");
			monthlySubscribeDialog = new Dialog(context);
			monthlySubscribeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);
			monthlySubscribeDialog.setContentView(view);
			setDialogWidth(context, monthlySubscribeDialog);
			monthlySubscribeDialog.show();
			monthlySubscribeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
			ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
			RelativeLayout balanceLayout = (RelativeLayout) view.findViewById(R.id.balance_area);
			TextView balance = (TextView) view.findViewById(R.id.content_balance);
			TextView dialogContent = (TextView) view.findViewById(R.id.content_tip);
			LinearLayout rdButton = (LinearLayout) view.findViewById(R.id.red_left);
			TextView rdButtonText = (TextView) view.findViewById(R.id.vip_burn);
			LinearLayout blButton = (LinearLayout) view.findViewById(R.id.blue_right);

			titleTextView.setText(R.string.dialog_subscribe_insufficient);
			balanceLayout.setVisibility(View.VISIBLE);
			UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();

			String c = userInfo.getBalance();
			float userBalance = 0;
			if (c != null && c != "" && !"".equals(c)) {
				userBalance = Float.valueOf(c);
			}
			balance.setText(CommonUtils.formatDecimal(userBalance) + "\u9177\u5e01");

			// User type 2 gets the subscribed-success wording, its own button label and a replaced
			// title. Every other type keeps the insufficient-balance title with the generic
			// subscribe info.
			if (userInfo.getUserType() == 2) {
				dialogContent.setText(String.format(
				        context.getString(R.string.read_book_subscribe_succ_pattern),
				        ReaderConstants.channelId));
				rdButtonText.setText(R.string.dialog_bind_tv_subscribe);
				titleTextView.setText(R.string.dialog_subscribe_success);
			} else {
				dialogContent.setText(String.format(
				        context.getString(R.string.common_subscribe_info_pattern),
				        ReaderConstants.channelId));
				rdButtonText.setText(R.string.dialog_confirm_button_string);
			}

			blButton.setVisibility(View.GONE);
			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					monthlySubscribeDialog.dismiss();
					CommonUtils.popFragment4Client(context);
				}
			});
			rdButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Whichever text is shown, the left button always posts EXIT_READER_ACTIVITY
					// with a boxed 0 in msg.obj.
					Message msg = dialogHandler.obtainMessage(
					        ReaderConstants.EXIT_READER_ACTIVITY, 0);
					dialogHandler.sendMessage(msg);
					monthlySubscribeDialog.dismiss();
				}
			});
			monthlySubscribeDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
					        && event.getAction() != KeyEvent.ACTION_DOWN) {
						CommonUtils.popFragment4Client(context);
					}
					return false;
				}
			});

		} else {
			if (dialogHandler != null) {
				// sendEmptyMessage delivers what = 107 with no arguments.
				// showMonthlySubscribeDialogWithMessage sends the same code through a new Message.
				dialogHandler.sendEmptyMessage(107);
			}
		}
	}

	/**
	 * Shows the payment choice dialog. isMonth picks the subscription texts; otherwise a book
	 * purchase text is built from bookInfo, monthCount and the balance after recharge. The left
	 * button is labelled from the stored previous payment type. from and isFinish are handed on to
	 * the listener classes that start payment. bookInfo is read only in the non-monthly branch.
	 */
	public void showVipPayDialog(final Context context, final Handler dialogHandler,
	        final boolean isMonth, final float pricePerMonth, final int monthCount, final int from,
	        boolean isBague, final BookInfo bookInfo, final boolean isFinish) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (vipPayDialog != null) {
			if (vipPayDialog.isShowing()) {
				vipPayDialog.dismiss();
			}
		}
		vipPayDialog = new Dialog(context);
		vipPayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);
		vipPayDialog.setContentView(view);
		setDialogWidth(context, vipPayDialog);
		vipPayDialog.show();
		vipPayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
		ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
		RelativeLayout balanceLayout = (RelativeLayout) view.findViewById(R.id.balance_area);
		TextView balance = (TextView) view.findViewById(R.id.content_balance);
		TextView dialogContent = (TextView) view.findViewById(R.id.content_tip);
		TextView dialogSupplyContent = (TextView) view.findViewById(R.id.content_tip_two);
		LinearLayout rdButton = (LinearLayout) view.findViewById(R.id.red_left);
		TextView rdButtonText = (TextView) view.findViewById(R.id.vip_burn);
		LinearLayout blButton = (LinearLayout) view.findViewById(R.id.blue_right);
		TextView blButtonText = (TextView) view.findViewById(R.id.item_price);
		TextView noVipBurnPrice = (TextView) view.findViewById(R.id.no_vip_burn_price);

		balanceLayout.setVisibility(View.VISIBLE);
		// The no_vip_burn_price view is only made visible here and never given text. Whatever text
		// the layout holds for it is what appears.
		noVipBurnPrice.setVisibility(View.VISIBLE);
		// Both branches fill the second tip line with pricePerMonth. The branches differ in title
		// and in the first message.
		if (isMonth) {// 包月
			titleTextView.setText(R.string.dialog_confirm_button_string);

			String c = UserService.getUserServiceInterface().getUserInfo().getBalance();
			float userBalance = 0;
			if (c != null && c != "" && !"".equals(c)) {
				userBalance = Float.valueOf(c);
			}
			balance.setText(CommonUtils.formatDecimal(userBalance) + "\u9177\u5e01");
			dialogContent.setText(String.format(
			        context.getString(R.string.monthly_subscription_info_pattern),
			        ReaderConstants.channelId));
			dialogSupplyContent.setVisibility(View.VISIBLE);
			dialogSupplyContent.setText(String.format(
			        context.getString(R.string.subscribe_info_content_two),
			        CommonUtils.formatDecimal(pricePerMonth)));
		} else {
			titleTextView.setText(R.string.dialog_title_string);

			String c = UserService.getUserServiceInterface().getUserInfo().getBalance();
			float userBalance = 0;
			if (c != null && c != "" && !"".equals(c)) {
				userBalance = Float.valueOf(c);
			}
			// afterRecharge adds the price to the current balance for display only. For example, a
			// balance of "5" and pricePerMonth 3.0 show 8 in the message, while the balance line
			// still shows 5.
			float afterRecharge = userBalance + pricePerMonth;
			balance.setText(CommonUtils.formatDecimal(userBalance) + "\u9177\u5e01");
			dialogContent.setText(String.format(
			        context.getString(R.string.read_book_pattern_info_content),
			        bookInfo.getBookName(),
			        monthCount,
			        CommonUtils.formatDecimal(afterRecharge)));
			dialogSupplyContent.setVisibility(View.VISIBLE);
			dialogSupplyContent.setText(String.format(
			        context.getString(R.string.subscribe_info_content_two),
			        CommonUtils.formatDecimal(pricePerMonth)));

		}

		// the left button is labelled with the payment type used before
		final int preTypeId = CommonUtils.getPreTypeId(context);
		// Stored ids 1 to 11 keep the right button visible as balance pay and label the left
		// button with that payment type. Any other value, including none stored, hides the right
		// button and uses the default label. The raw id still goes to RechargeTypeClickListener.
		switch (preTypeId) {

			case 1:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_mobile_string);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 2:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_unicom_string);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 3:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_telicom_string);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 4:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_alipay_string);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 5:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_unionpay_string);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 6:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_wanbapay_string);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 7:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_szx_pay);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 8:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_platform_pay);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 9:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_ofpayone);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 10:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_platform_card_pay);

				blButtonText.setText(R.string.bal_pay);
				break;
			case 11:
				blButton.setVisibility(View.VISIBLE);
				rdButtonText.setText(R.string.dialog_zfb_pay);

				blButtonText.setText(R.string.bal_pay);
				break;
			default:
				blButton.setVisibility(View.GONE);
				rdButtonText.setText(R.string.dialog_default_pay_string);

				break;
		}

		// The dialog is dismissed before the listener runs, and the listener gets preTypeId, the
		// raw stored value. A stored id outside 1 to 11 still reaches it with the default label.
		rdButton.setOnClickListener(new OnClickListener() {

			        @Override
			        public void onClick(View v) {
				        vipPayDialog.dismiss();
				        new RechargeTypeClickListener(DialogManager.this, isFinish, preTypeId, context, from).onClick(v);
			        }
		        });
		// The right button is visible only for stored ids 1 to 11. It dismisses and hands the
		// click to the recharge-center listener with the same isFinish and from.
		blButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vipPayDialog.dismiss();
				new UserRechargeCenterClickListener(DialogManager.this, isFinish, context, from).onClick(v);
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vipPayDialog.dismiss();
				CommonUtils.popFragment4Client(context);
			}
		});
		vipPayDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
				        && event.getAction() != KeyEvent.ACTION_DOWN) {
					CommonUtils.popFragment4Client(context);
				}
				return false;
			}
		});
	}

	/**
	 * The context is cast to Activity without an instanceof check, so a non-null non-Activity
	 * context throws ClassCastException. The field is nulled only when the dialog was showing. A
	 * dialog already hidden keeps its reference until the next showVipPayDialog replaces it.
	 */
	public void dismissVipPayDialog(Context context) {
		if (context != null
		        && !((Activity)context).isFinishing()) {
			if (vipPayDialog != null) {
				if (vipPayDialog.isShowing()) {
					vipPayDialog.dismiss();
					vipPayDialog = null;
				}
			}
		}
	}

	/**
	 * A null context or a finishing Activity makes this a no-op. The cast also requires any other
	 * context to be an Activity.
	 */
	public void showProgressDialog(final Context context) {
		if ((Activity) context == null
		        || ((Activity) context).isFinishing()) {
			return;
		}
		// Any earlier progress dialog is dismissed first, so repeated calls leave one on screen. A
		// dismiss that throws is only logged, though, and its dialog is then overwritten.
		dismissProgressDialog(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(context.getString(R.string.progress_dialog_message));
		progressDialog.setIndeterminate(false);
		// setCancelable(true) has no effect on back here, because the key listener below consumes
		// back on key-up before the dialog's default cancel can run. Outside touches are also
		// ignored.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Back key-down is passed on (false), which lets the dialog track the press. Back key-up
		// pops the caller's fragment and returns true, so the progress dialog itself stays up.
		// Every other key is consumed and does nothing.
		progressDialog.setOnKeyListener(new OnKeyListener() {
			        @Override
			        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				        if (keyCode == KeyEvent.KEYCODE_BACK
				                && event.getAction() != KeyEvent.ACTION_DOWN) {
					        CommonUtils.popFragment4Client(context);
					        return true;
				        } else if (keyCode == KeyEvent.KEYCODE_BACK
				                && event.getAction() == KeyEvent.ACTION_DOWN) {
					        return false;
				        }
				        return true;
			        }
		        });
	}

	/**
	 * The previous search dialog is dismissed and replaced on every call, whether or not it was
	 * showing.
	 */
	public void showSearchDialog(Context context) {
		if (searchDialog != null) {
			searchDialog.dismiss();
			searchDialog = null;
		}
		searchDialog = new SearchProgressDialog(context, R.layout.progress_dialog, true, null);
		// With setCancelable(false), neither back nor an outside touch closes the dialog through
		// Dialog's default handling. Only dismissSearchDialog or a later showSearchDialog removes
		// it.
		searchDialog.setCancelable(false);
		searchDialog.setCanceledOnTouchOutside(false);
		// Both branches return false, so no key is consumed here and keys fall through to the
		// dialog's default handling.
		searchDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return false;
				}
				return false;
			}
		});
		searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The lookup happens before show. If the view is not found, the message text is simply
		// left unset rather than failing.
		TextView message = (TextView) searchDialog.findViewById(R.id.progress_dialog_msg);
		if (message != null) {
			message.setText(R.string.search_ing);
		}
		searchDialog.show();
	}

	/**
	 * Returns early for a null context or a finishing Activity, so in that case the field keeps
	 * its reference even if a dialog is showing.
	 */
	public void dismissProgressDialog(Context context) {
		if ((Activity) context == null
		        || ((Activity) context).isFinishing()) {
			return;
		}

		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				// A dismiss that throws is only logged. Because the null assignment comes after
				// the dismiss, the failed dialog stays in the field.
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					Log.i("dissmiss dialog", "need to modify");
				}
			}
		}
	}

	/**
	 * Needs no context, unlike dismissProgressDialog. It dismisses and nulls whenever the field is
	 * set.
	 */
	public void dismissSearchDialog() {

		if (searchDialog != null) {
			searchDialog.dismiss();
			searchDialog = null;
		}
	}

	/**
	 * The same flow as showMonthlySubscribeDialog, including the logged-out 107 message. The only
	 * difference is the initial title, alert_order_success, which user type 2 then overwrites with
	 * the subscribed-success title.
	 */
	public void showMonthlySubscribeDialogWithMessage(final Context context,
	        final Handler dialogHandler, boolean isBague, boolean isFromBookDetail) {
		if (UserService.getUserServiceInterface().isLoggedIn()) {
			if (context instanceof Activity
			        && ((Activity) context).isFinishing())
			{
				return;
			}
			if (monthlySubscribeDialog != null) {
				if (monthlySubscribeDialog.isShowing()) {
					monthlySubscribeDialog.dismiss();
				}
			}
			com.baidu.mobstat.b.a(context, "\u4e3b\u52a8\u5f00\u901a\u5305\u6708PV", "\u4e3b\u52a8\u5f00\u901a\u5305\u6708");
			monthlySubscribeDialog = new Dialog(context);
			monthlySubscribeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);
			monthlySubscribeDialog.setContentView(view);
			setDialogWidth(context, monthlySubscribeDialog);
			monthlySubscribeDialog.show();
			monthlySubscribeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
			ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
			RelativeLayout balanceLayout = (RelativeLayout) view.findViewById(R.id.balance_area);
			TextView balance = (TextView) view.findViewById(R.id.content_balance);
			TextView noticeTextView = (TextView) view.findViewById(R.id.content_tip);
			LinearLayout rdButton = (LinearLayout) view.findViewById(R.id.red_left);
			TextView rdButtonText = (TextView) view.findViewById(R.id.vip_burn);
			LinearLayout blButton = (LinearLayout) view.findViewById(R.id.blue_right);

			// This title stays only for users whose type is not 2. The branch below replaces it
			// for type 2.
			titleTextView.setText(R.string.alert_order_success);
			balanceLayout.setVisibility(View.VISIBLE);
			UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();

			String c = userInfo.getBalance();
			float userBalance = 0;
			if (c != null && c != "" && !"".equals(c)) {
				userBalance = Float.valueOf(c);
			}
			balance.setText(CommonUtils.formatDecimal(userBalance) + "\u9177\u5e01");

			if (userInfo.getUserType() == 2) {
				noticeTextView.setText(String.format(
				        context.getString(R.string.read_book_subscribe_succ_pattern),
				        ReaderConstants.channelId));
				rdButtonText.setText(R.string.dialog_bind_tv_subscribe);
				titleTextView.setText(R.string.dialog_subscribe_success);
			} else {
				noticeTextView.setText(String.format(
				        context.getString(R.string.common_subscribe_info_pattern),
				        ReaderConstants.channelId));
				rdButtonText.setText(R.string.dialog_confirm_button_string);
			}

			blButton.setVisibility(View.GONE);
			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					monthlySubscribeDialog.dismiss();
					CommonUtils.popFragment4Client(context);
				}
			});
			rdButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = dialogHandler.obtainMessage(
					        ReaderConstants.EXIT_READER_ACTIVITY, 0);
					dialogHandler.sendMessage(msg);
					monthlySubscribeDialog.dismiss();
				}
			});
			monthlySubscribeDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
					        && event.getAction() != KeyEvent.ACTION_DOWN) {
						CommonUtils.popFragment4Client(context);
					}
					return false;
				}
			});
		} else {
			// Same code 107 as the other subscribe method, built with new Message rather than
			// sendEmptyMessage. The handler sees what = 107 either way.
			if (dialogHandler != null) {
				Message msg = new Message();
				msg.what = 107;
				dialogHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Asks whether to add one book to the shelf. bookInfo must be non-null, because its name is
	 * read before the listeners are set. Only the add button reaches the handler. Cancel and close
	 * just dismiss.
	 */
	public void showAddBookDialog(final Context context,
	        final Handler dialogHandler, final BookInfo bookInfo) {

		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (addToShelfDialog != null) {
			if (addToShelfDialog.isShowing()) {
				addToShelfDialog.dismiss();
			}
		}
		addToShelfDialog = new Dialog(context);
		addToShelfDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_books, null);
		addToShelfDialog.setContentView(view);
		setDialogWidth(context, addToShelfDialog);
		addToShelfDialog.show();
		addToShelfDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ImageView close = (ImageView) view.findViewById(R.id.close_dialog_add);
		TextView dialogContent = (TextView) view.findViewById(R.id.content_tip_add);
		LinearLayout addButton = (LinearLayout) view.findViewById(R.id.dialog_add_button);
		LinearLayout cancelButton = (LinearLayout) view.findViewById(R.id.dialog_cancle_button);
		// The prompt is built here by concatenation around the book name, not from a string
		// resource, so it is not localized.
		dialogContent.setText("确定要将《" + bookInfo.getBookName() + "》加入书架吗？");
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is posted before dismissing. The handler runs later on its own
				// looper, after this click returns.
				dialogHandler.sendEmptyMessage(ReaderConstants.REQUEST_TO_ADD_BOOK);
				addToShelfDialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToShelfDialog.dismiss();
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToShelfDialog.dismiss();
			}
		});

	}

	/**
	 * The two-book version of showAddBookDialog. It shares addToShelfDialog, so opening either one
	 * replaces the other. Both BookInfo arguments must be non-null. Adding posts
	 * REQUEST_TO_ADD_TWOBOOK with no payload, so the handler must already know which two books are
	 * meant.
	 */
	public void showAddTwoBooksDialog(final Context context,
	        final Handler dialogHandler, final BookInfo bookInfoFirst, final BookInfo bookInfoSecond) {

		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (addToShelfDialog != null) {
			if (addToShelfDialog.isShowing()) {
				addToShelfDialog.dismiss();
			}
		}
		addToShelfDialog = new Dialog(context);
		addToShelfDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_books, null);
		addToShelfDialog.setContentView(view);
		setDialogWidth(context, addToShelfDialog);
		addToShelfDialog.show();
		addToShelfDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ImageView close = (ImageView) view.findViewById(R.id.close_dialog_add);
		TextView dialogContent = (TextView) view.findViewById(R.id.content_tip_add);
		LinearLayout addButton = (LinearLayout) view.findViewById(R.id.dialog_add_button);
		LinearLayout cancelButton = (LinearLayout) view.findViewById(R.id.dialog_cancle_button);
		dialogContent.setText("确定要将《" + bookInfoFirst.getBookName() + "》和《" + bookInfoSecond.getBookName()
		        + "》加入书架吗？");
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogHandler.sendEmptyMessage(ReaderConstants.REQUEST_TO_ADD_TWOBOOK);
				addToShelfDialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToShelfDialog.dismiss();
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addToShelfDialog.dismiss();
			}
		});

	}

	/**
	 * Shows the notice for paid reading with an auto-buy checkbox and a single button. The
	 * checkbox row is made visible only in this dialog. Close just dismisses. There is no back-key
	 * listener, so back cancels the dialog without touching the fragment stack.
	 */
	public void showLoginHintDialog(final Context context,
	        final Handler dialogHandler, final String bookId) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (loginHintDialog != null) {
			if (loginHintDialog.isShowing()) {
				loginHintDialog.dismiss();
			}
		}
		loginHintDialog = new Dialog(context);
		loginHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);
		loginHintDialog.setContentView(view);
		setDialogWidth(context, loginHintDialog);
		loginHintDialog.show();
		loginHintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
		ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
		RelativeLayout balanceLayout = (RelativeLayout) view.findViewById(R.id.balance_area);
		TextView balance = (TextView) view.findViewById(R.id.content_balance);
		TextView noticeTextView = (TextView) view.findViewById(R.id.content_tip);
		LinearLayout checkBoxLayout = (LinearLayout) view.findViewById(R.id.check_box_layout);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
		LinearLayout rdButton = (LinearLayout) view.findViewById(R.id.red_left);
		TextView rdButtonText = (TextView) view.findViewById(R.id.vip_burn);
		LinearLayout blButton = (LinearLayout) view.findViewById(R.id.blue_right);

		// The balance line is filled exactly as in the purchase dialogs. The same parse rule for
		// the stored balance string applies.
		titleTextView.setText(R.string.dialog_pay_read_book);
		balanceLayout.setVisibility(View.VISIBLE);
		checkBoxLayout.setVisibility(View.VISIBLE);
		String c = UserService.getUserServiceInterface().getUserInfo().getBalance();
		float userBalance = 0;
		if (c != null && c != "" && !"".equals(c)) {
			userBalance = Float.valueOf(c);
		}
		balance.setText(CommonUtils.formatDecimal(userBalance) + "\u9177\u5e01");

		noticeTextView.setText(R.string.login_hint_notice);
		rdButtonText.setText(R.string.login_hint_notice_button_string);

		blButton.setVisibility(View.GONE);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginHintDialog.dismiss();
			}
		});
		rdButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A checked box records auto-buy for the book. The login screen opens only for a
				// user who is not logged in.
				if (checkBox.isChecked()) {
					CommonUtils.recordAutoBuyChapter(context, bookId);
				}
				if (!UserService.getUserServiceInterface().isLoggedIn())
					startLoginActivity(context, null);
				loginHintDialog.dismiss();
			}
		});
	}

	/**
	 * Shows the chapter-limit notice. statue == 0 gives the fixed message and a button that adds
	 * book2 to the shelf. Any other statue gives the limit message and a button that asks to buy
	 * the chapters in list2. totoalChapter only affects the number shown.
	 */
	public void showChapterLimitDialog(final Context context,
	        final Handler dialogHandler, final String bookId, final Book2 book2,
	        final List list2, final int statue, final int totoalChapter) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (chapterLimitDialog != null) {
			if (chapterLimitDialog.isShowing()) {
				chapterLimitDialog.dismiss();
			}
		}
		chapterLimitDialog = new Dialog(context);
		chapterLimitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);
		chapterLimitDialog.setContentView(view);
		setDialogWidth(context, chapterLimitDialog);
		chapterLimitDialog.show();
		chapterLimitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
		ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
		TextView content_tip = (TextView) view.findViewById(R.id.content_tip);
		titleTextView.setText(R.string.dialog_chapter_limit);
		if (statue == 0) {
			content_tip.setText(R.string.dialog_chapter_less);
		} else {

			// The number shown is capped at 30. For example, 45 chapters show 30 with the general
			// text, and 12 chapters show 12 with the special text.
			if (totoalChapter > 30) {
				content_tip
				        .setText(String.format(
				                context.getString(R.string.dialog_content_limit_chapters), 30));
			} else {
				content_tip
				        .setText(String
				                .format(context
				                        .getString(R.string.dialog_content_limit_chapters_special),
				                        totoalChapter));
			}
		}
		LinearLayout rd_left = (LinearLayout) view.findViewById(R.id.red_left);
		LinearLayout blue_right = (LinearLayout) view.findViewById(R.id.blue_right);
		TextView vip_burn = (TextView) view.findViewById(R.id.vip_burn);
		vip_burn.setText(R.string.dialog_chapter_limit_button_string);

		blue_right.setVisibility(View.GONE);
		// The button never dismisses the dialog itself. With statue 0 the dialog is handed to
		// add2Shelf. Otherwise it stays open after posting VIP_USER_BUY_BATCH_BOOK with list2 in
		// msg.obj.
		rd_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null book2 the button does nothing, and the dialog stays until close or
				// back.
				if (book2 != null) {
					if (statue == 0) {
						CommonUtils.add2Shelf(context, book2, dialogHandler,
						        chapterLimitDialog, 0);
					} else {
						Message msg = dialogHandler.obtainMessage(
						        ReaderConstants.VIP_USER_BUY_BATCH_BOOK, list2);
						dialogHandler.sendMessage(msg);
					}
				}
			}

		});

		// Close dismisses and posts CLEAR_SDCARD with a boxed 0 in msg.obj. The price, batch and
		// book-list dialogs close the same way.
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chapterLimitDialog.dismiss();
				Message msg = dialogHandler.obtainMessage(
				        ReaderConstants.CLEAR_SDCARD, 0);
				dialogHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Shows a checklist of books for batch buying (type 0) or batch deleting (any other type). The
	 * adapter keeps the checked state and the selected names. A select-all checkbox, item clicks
	 * and the action button all read that adapter state. The action button's label and enabled
	 * state follow through updateAddButton.
	 */
	public void showBookListDialog(final Context context,
	        final Handler dialogHandler, final String bookId,
	        final Book2 book2, final List<Integer> list2, final int type) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (bookListDialog != null) {
			if (bookListDialog.isShowing()) {
				bookListDialog.dismiss();
			}
		}
		bookListDialog = new Dialog(context);
		bookListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_batch_buy, null);
		bookListDialog.setContentView(view);
		setDialogWidth(context, bookListDialog);
		bookListDialog.show();
		bookListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ImageView close = (ImageView) view.findViewById(R.id.close_dialog_batch);
		ListView listView = (ListView) view.findViewById(R.id.batch_buy_listview);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.batch_buy_checkbox);
		final Button rd_left = (Button) view.findViewById(R.id.red_left);
		// The adapter owns checkedStates and selectedNames. Every listener below reads them from
		// the adapter at click time rather than copying them.
		final DeleteBooksAdapter adapter = new DeleteBooksAdapter(context, list2);
		listView.setAdapter(adapter);

		// The button starts enabled only if some entry is already checked. With an empty or
		// unchecked list it starts disabled and grey.
		updateAddButton(context, adapter.checkedStates.containsValue(true), rd_left,
		        adapter.selectedNames,
		        type);

		// Select-all applies the box's new state to every row. The button is then enabled exactly
		// when the box is checked, and its count comes from selectedNames.
		checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.selectOrDeleteAll(checkBox.isChecked());
				updateAddButton(context, checkBox.isChecked(), rd_left, adapter.selectedNames,
				        type);
			}
		});

		rd_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected names go to the handler in msg.obj, as buy or delete depending on
				// type. Nothing is posted when book2 is null, but the dialog is dismissed in both
				// cases.
				if (book2 != null) {
					if (type == 0) {
						Message msg = dialogHandler.obtainMessage(
						        ReaderConstants.VIP_USER_BUY_BATCH_BOOK, adapter.selectedNames);
						dialogHandler.sendMessage(msg);
					} else {
						Message msg = dialogHandler.obtainMessage(
						        ReaderConstants.VIP_USER_DELETE_BATCH_BOOK, adapter.selectedNames);
						dialogHandler.sendMessage(msg);
					}
				}
				bookListDialog.dismiss();
			}
		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bookListDialog.dismiss();
				Message msg = dialogHandler.obtainMessage(
				        ReaderConstants.CLEAR_SDCARD, 0);
				dialogHandler.sendMessage(msg);
			}
		});

		// A row click toggles that row and refreshes the list. The select-all box is then set to
		// match: it stays checked only while no row is unchecked, so one cleared row clears it.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.selectOrDelete(position);
				adapter.notifyDataSetChanged();
				if (adapter.checkedStates.containsValue(false)) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
				// The button is enabled while at least one row is checked, and its count is
				// refreshed from selectedNames after each toggle.
				updateAddButton(context, adapter.checkedStates.containsValue(true), rd_left,
				        adapter.selectedNames, type);
			}
		});
	}

	/**
	 * Labels the action button with the number of selected items, using the add pattern for type 0
	 * and the delete pattern otherwise. It then enables it with the normal background or disables
	 * it with the grey one. For example, 3 selected and type 0 format dialog_confirm_batch_add
	 * with 3.
	 */
	void updateAddButton(final Context context, boolean enable, Button btn,
	        HashSet<String> items, int type) {
		if (type == 0) {
			btn.setText(String.format(context.getString(R.string.dialog_confirm_batch_add),
			        items.size()));
		} else {
			btn.setText(String.format(context.getString(R.string.dialog_delete), items.size()));
		}

		if (enable) {
			btn.setEnabled(true);
			btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_button_left_bg));
		} else {
			btn.setEnabled(false);
			btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_button_left_gray));
		}
	}

	/**
	 * Confirms a batch add of the adapter's selected books. It shares batchBuyDialog with
	 * showSelectedBooksDialog. bookId, book2 and type do not change what this dialog does.
	 */
	public void showBatchBuyDialog(final Context context, final Handler dialogHandler,
	        final String bookId, final Book2 book2, final DeleteBooksAdapter adapter, final int type) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (batchBuyDialog != null) {
			if (batchBuyDialog.isShowing()) {
				batchBuyDialog.dismiss();
			}
		}

		batchBuyDialog = new Dialog(context);
		batchBuyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_batch_option, null);
		batchBuyDialog.setContentView(view);
		setDialogWidth(context, batchBuyDialog);
		batchBuyDialog.show();
		batchBuyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ImageView close = (ImageView) view.findViewById(R.id.close_dialog_option);
		TextView dialogContent = (TextView) view.findViewById(R.id.content_tip_batch);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_notice);
		dialogContent
		        .setText(String.format(context.getString(R.string.dialog_batch_add), adapter.selectedNames
		                .size()));
		LinearLayout rd_left = (LinearLayout) view.findViewById(R.id.red_left);
		rd_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The handler receives a two-element list in msg.obj: index 0 is the adapter's
				// selectedNames set and index 1 is 1 when the notice checkbox is checked, else 0.
				// The handler must unpack it in that order.
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(adapter.selectedNames);
				if (checkBox.isChecked()) {
					list.add(1);
				} else {
					list.add(0);
				}

				Message msg = dialogHandler.obtainMessage(
				        ReaderConstants.VIP_USER_INFO_REQUEST, list);
				dialogHandler.sendMessage(msg);
				batchBuyDialog.dismiss();
			}
		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				batchBuyDialog.dismiss();
				Message msg = dialogHandler.obtainMessage(
				        ReaderConstants.CLEAR_SDCARD, 0);
				dialogHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Confirms an action on requestBooks, using the same layout and the same add-count message as
	 * showBatchBuyDialog. The checkbox state is read by the confirm listener when the button is
	 * clicked.
	 */
	public void showSelectedBooksDialog(final Context context, final Handler dialogHandler,
	        final HashSet<String> requestBooks) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		// Uses the batchBuyDialog field, so showing this replaces an open showBatchBuyDialog
		// dialog, and the other way round.
		if (batchBuyDialog != null) {
			if (batchBuyDialog.isShowing()) {
				batchBuyDialog.dismiss();
			}
		}

		batchBuyDialog = new Dialog(context);
		batchBuyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_batch_option, null);
		batchBuyDialog.setContentView(view);
		setDialogWidth(context, batchBuyDialog);
		batchBuyDialog.show();
		batchBuyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ImageView close = (ImageView) view.findViewById(R.id.close_dialog_option);
		TextView dialogContent = (TextView) view.findViewById(R.id.content_tip_batch);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_notice);
		LinearLayout rd_left = (LinearLayout) view.findViewById(R.id.red_left);
		dialogContent
		        .setText(String.format(context.getString(R.string.dialog_batch_add), requestBooks
		                .size()));
		// Confirm deletes the selected books off the UI thread; the checkbox also deletes their
		// files.
		rd_left.setOnClickListener(new BatchManageClickListener(this, requestBooks, checkBox,
		        dialogHandler, context));

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				batchBuyDialog.dismiss();
				Message msg = dialogHandler.obtainMessage(
				        ReaderConstants.CLEAR_SDCARD, 0);
				dialogHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Shows a price notice with a single button. isMonth picks both the title and the event the
	 * button posts. The body text comes only from messageResId. The message string does not appear
	 * in the dialog.
	 */
	public void showPriceDialog(final Context context, final Handler dialogHandler,
	        final boolean isMonth, String message, int messageResId, String monthlyPrice) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (priceDialog != null) {
			if (priceDialog.isShowing()) {
				priceDialog.dismiss();
			}
		}
		priceDialog = new Dialog(context);
		priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);

		priceDialog.setContentView(view);
		setDialogWidth(context, priceDialog);
		priceDialog.show();
		priceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
		ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
		RelativeLayout balanceLayout = (RelativeLayout) view.findViewById(R.id.balance_area);
		TextView balance = (TextView) view.findViewById(R.id.content_balance);
		TextView dialogContent = (TextView) view.findViewById(R.id.content_tip);

		if (isMonth) {
			titleTextView.setText(R.string.dialog_pay_subscribe);
		} else {
			titleTextView.setText(R.string.dialog_pay_read_book);
		}
		balanceLayout.setVisibility(View.VISIBLE);

		// The balance row shows monthlyPrice with the currency suffix, not the user's stored
		// balance. An empty or null price shows as 0.
		if (CommonUtils.isEmptyString(monthlyPrice)) {
			balance.setText("0\u9177\u5e01");
		} else {
			balance.setText(monthlyPrice + "\u9177\u5e01");
		}

		dialogContent.setText(messageResId);

		LinearLayout rd_left = (LinearLayout) view.findViewById(R.id.red_left);
		TextView vip_burn = (TextView) view.findViewById(R.id.vip_burn);
		vip_burn.setText(R.string.dialog_price_button_string);
		LinearLayout blue_right = (LinearLayout) view.findViewById(R.id.blue_right);

		blue_right.setVisibility(View.GONE);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				priceDialog.dismiss();
				Message msg = dialogHandler.obtainMessage(
				        ReaderConstants.CLEAR_SDCARD, 0);
				dialogHandler.sendMessage(msg);
			}
		});

		rd_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both events carry a boxed 0 in msg.obj: DIRECT_SUBSCSR_EVENT for monthly and
				// VIP_USER_BUY_BOOK_EVENT otherwise. The dialog is dismissed after posting.
				if (isMonth) {
					Message msg = dialogHandler.obtainMessage(
					        ReaderConstants.DIRECT_SUBSCSR_EVENT, 0);
					dialogHandler.sendMessage(msg);
				} else {

					Message msg = dialogHandler.obtainMessage(
					        ReaderConstants.VIP_USER_BUY_BOOK_EVENT, 0);
					dialogHandler.sendMessage(msg);
				}
				priceDialog.dismiss();
			}
		});
	}

	/**
	 * Offers to unlock the book through the left button, which posts BUY_BOOK_UNLOCK with a boxed
	 * 0 in msg.obj. The book2 argument is not read.
	 */
	public void showUnlockDialog(final Context context, final Handler dialogHandler, Book2 book2) {
		if (context instanceof Activity
		        && ((Activity) context).isFinishing())
		{
			return;
		}
		if (unlockDialog != null) {
			if (unlockDialog.isShowing()) {
				unlockDialog.dismiss();
			}
		}
		unlockDialog = new Dialog(context);
		unlockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_stat, null);

		unlockDialog.setContentView(view);
		setDialogWidth(context, unlockDialog);
		unlockDialog.show();
		unlockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title);
		ImageView close = (ImageView) view.findViewById(R.id.close_dialog);

		TextView dialogContent = (TextView) view.findViewById(R.id.content_tip);
		dialogContent.setText(R.string.buy_book_unlock);
		LinearLayout rd_left = (LinearLayout) view.findViewById(R.id.red_left);
		TextView vip_burn = (TextView) view.findViewById(R.id.vip_burn);
		LinearLayout blue_right = (LinearLayout) view.findViewById(R.id.blue_right);

		TextView blue_right_extra = (TextView) view
		        .findViewById(R.id.item_price);

		// The right button is hidden, so its label set below never shows on screen.
		blue_right.setVisibility(View.GONE);

		titleTextView.setText(R.string.read_book_unlock);

		vip_burn.setText(R.string.read_book_unlock);

		blue_right_extra.setText(R.string.dialog_buy_book);

		rd_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = dialogHandler.obtainMessage(
				        ReaderConstants.BUY_BOOK_UNLOCK, 0);
				dialogHandler.sendMessage(msg);
				unlockDialog.dismiss();
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close posts EXIT_READER_ACTIVITY with a boxed 1 in msg.obj. Every other sender
				// of this event passes 0, so the handler can tell this exit apart.
				Message msg = dialogHandler.obtainMessage(
				        ReaderConstants.EXIT_READER_ACTIVITY, 1);
				dialogHandler.sendMessage(msg);
				unlockDialog.dismiss();
			}
		});

	}

}
