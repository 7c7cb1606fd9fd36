/*
 * Runs the reading screen. It restores reader settings from the READER_SETTINGS preferences into
 * the shared ViewConfig, wires the BDBookView with its settings panels and popup menu, and opens
 * the current book in one of two ways: locally through BookViewController.loadBookAsync, or by
 * requesting chapter content with TaskExecutor. Network replies come back to onResponse and
 * onError, which save chapters and balances, show purchase, login or error UI, and hand loaded
 * chapters to the controller. Panel and menu clicks change ViewConfig, persist it, and end in
 * onViewChanged, which redraws the page. Listeners on ReaderEventBus and BookViewController are
 * added in onStart and removed in onStop, and the battery receiver and preference listener are
 * registered on resume and dropped on pause.
 */
package com.bridetra.coolreader.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.bookdb.ReaderSettings;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.download.DownloadEvent;
import com.bridetra.coolreader.download.DownloadListener;
import com.bridetra.coolreader.listener.ReaderListener;
import com.bridetra.coolreader.model.BalanceResult;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.adapter.ReaderMenuAdapter;
import com.bridetra.coolreader.reader.model.ReaderEventBus;
import com.bridetra.coolreader.reader.model.ReaderModel;
import com.bridetra.coolreader.reader.ui.BDBookView;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.reader.ui.ThemeManager;
import com.bridetra.coolreader.reader.ui.ViewChangeListener;
import com.bridetra.coolreader.reader.ui.ViewConfig;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.ui.BookShelfAdapter;
import com.bridetra.coolreader.ui.UIBaseActivity;
import com.bridetra.coolreader.ui.UserLoginActivity;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.RepeatButton;

public class BookView extends UIBaseActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener,
		Animation.AnimationListener, DownloadListener, ReaderListener, ChargeListener,
		ViewChangeListener{

	Logger logger = Logger.getLogger(BookView.class.getName());

	/**
	 * Assigned in onCreate to the activity being created. onDestroy does not reset it, so it keeps
	 * pointing at the last activity created.
	 */
	public static BookView instance = null;

	/**
	 * Loading image fetched from progress_image in initViews. setLoadingVisibility toggles it and
	 * onAnimationEnd hides it.
	 */
	ImageView animImage;
	private Button fontIncreaseButton;
	private Button fontDecreaseButton;
	private Button dayButton;
	private Button nightButton;
	private Button simulateFlipButton;
	private Button simpleFlipButton;
	private Button noFlipButton;
	private ImageButton lineSpace1Button;
	private ImageButton lineSpace2Button;
	private ImageButton lineSpace3Button;
	private Button lineSpace0Button;
	LinearLayout lineSpacePanel;

	LinearLayout flipPanel;
	private ImageView toolbarImage;
	private ImageView style1Image;
	private ImageView style2Image;
	private ImageView style3Image;
	private ImageView style4Image;
	private ImageView style5Image;
	private ImageView style6Image;
	private ImageView style7Image;
	private ImageView style8Image;
	/**
	 * Starts at 24, but loadPreferences replaces it with the layout size range's default before
	 * using it as the fallback for font_size_key.
	 */
	private int defaultFontSize = 24;
	private LinearLayout style1Layout;
	private LinearLayout style2Layout;
	private LinearLayout style3Layout;
	private LinearLayout style4Layout;
	private LinearLayout style5Layout;
	private LinearLayout style6Layout;
	private LinearLayout style7Layout;
	private LinearLayout style8Layout;
	
	/**
	 * Menu popup built by initPopupMenu. toggleMenuPopup and onMenuOpened show it at the bottom
	 * with focus. dismissPopupMenu hides it and clears both focus and bookView.isMenuShow, so
	 * closing should go through that method.
	 */
	PopupWindow popupWindow;
	private GridView popupGrid;
	private View popupView;
	private LinearLayout popupContent;
	private ImageView popupToggleIcon;
	private ImageView popupCloseIcon;
	private TextView popupTitle;
	private ReaderMenuAdapter readerMenuAdapter;
	/**
	 * backgroundPanel, brightnessPanel, progressPanel, lineSpacePanel and flipPanel are the five
	 * settings panels. hasOpenPanel, hideOpenPanel, hidePanelsBelow and onBackPressed each list
	 * them by hand, so adding a panel means updating all four.
	 */
	LinearLayout backgroundPanel;
	LinearLayout brightnessPanel;
	RelativeLayout progressPanel;
	TextView progressText;
	private RepeatButton leftRepeatButton;
	private RepeatButton rightRepeatButton;
	/**
	 * Reading position slider, given a range of 0 to 10000 in initViews. updateSeekButtons treats
	 * those two ends as the disabled states of the step buttons.
	 */
	SeekBar progressSeekBar;
	RelativeLayout guideLayout;

	private Animation hintAnimation;
	private Animation flipInAnimation;
	Animation flipOutAnimation;

	/**
	 * Screen size cached in initViews and refreshed in onConfigurationChanged. The animation
	 * methods declare locals with the same names and read ViewConfig directly instead.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Overlay views of the latest day or night animation. Each animation call inflates three new
	 * layouts, overwrites these fields, adds the layouts to menuContainer and registers a
	 * Hide*AnimListener holding this activity on each animation.
	 */
	LinearLayout animLayout1;
	LinearLayout animLayout2;
	LinearLayout animLayout3;
	ImageView animImage1;
	ImageView animImage2;
	ImageView animImage3;
	private LayoutInflater inflater;

	BDBookView bookView;
	/**
	 * Pending dialog, shown again by showPendingDialog on resume. onPause, onDestroy and leaveBook
	 * dismiss it and set it to null.
	 */
	Dialog dialog;
	Book2 currentBook;
	private SeekBar brightnessSeekBar;
	private int accentColor = 0;
	private ViewGroup menuContainer;

	/**
	 * Source flags read from the launch Intent by readIntentExtras and overwritten by
	 * onActivityResult for request 0. They are passed to openBookWithSource to choose between
	 * local and network loading.
	 */
	private boolean isFromShelf;
	private boolean isFromReader;
	private boolean isFreeRead;
	private boolean isFromCatalog;
	private boolean isRequestNet;
	/**
	 * Catalog chapter taken from the chapterCatalog extra; it may be null. Its chargeType decides
	 * whether openBookWithSource requests the chapter directly or shows the buy dialog, and the
	 * isLocal open path reads its chapter id.
	 */
	ChapterInfo chapterCatalog;
	Context appContext;
	boolean isResumed = false;
	boolean isImportBook = false;
	/**
	 * onResponse type 16 sets this to true before showing the buy dialog, and openBookWithSource
	 * sets it to false before its own buy dialog. While it is true, a type 14 balance reply shows
	 * a price dialog and stops there, without finishing or messaging the handler.
	 */
	boolean isBuyPending = false;
	/**
	 * Set by onBackPressed so that the following onPause skips its redraw. Nothing in this class
	 * sets it back to false.
	 */
	private boolean isBackPressed = false;
	/**
	 * Change flags set by onClick when a style, a day or night theme, or a line spacing is chosen.
	 * hidePanelsBelow reads and clears each flag when its own panel closes, so one report goes out
	 * per panel close, not per click.
	 */
	private boolean styleChanged = false;
	private boolean themeChanged = false;
	private boolean lineSpaceChanged = false;
	/**
	 * Set by onActivityResult request 2 after a new text encoding is chosen. The open logic in
	 * onCreate and in request 0 then jumps to the saved position and clears the flag, but only
	 * when no earlier branch of that logic matched.
	 */
	private boolean encodeChanged;
	boolean isLocal = false;
	boolean buySuccess = false;
	/**
	 * Static copy of the current book's id, set in onCreate once currentBook is known.
	 */
	public static String currentBookId;

	/**
	 * Receives the onProgress messages, the 100002 balance message from onResponse and the 200
	 * message from leaveBook. It is also handed to the purchase, unlock and login dialogs.
	 */
	Handler handler = new ReaderMessageHandler(this);
	BookViewController controller = BookViewController.getInstance();

	/**
	 * Battery broadcast receiver. onResume registers it for ACTION_BATTERY_CHANGED and onPause
	 * unregisters it, so these two calls must stay paired.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);


	
	/**
	 * Plays the fade-out animation on the toolbar hint image after a day or night switch.
	 * toggleMenuPopup cancels any animation still running on that image before it shows the menu.
	 */
	private void startHintFade() {
		hintAnimation = AnimationUtils.loadAnimation(this, R.anim.nightlight_fadeout);
		toolbarImage.startAnimation(hintAnimation);
	}

	/**
	 * Moves three twinkle images across the page while fading them out, after a switch to night.
	 * Coordinates are given against a 480x800 portrait reference and rescaled to the current
	 * screen; a screen wider than tall uses an 800x480 reference instead. The second and third
	 * sets have start offsets of 200 to 300 ms and longer durations, so the images move staggered.
	 */
	private void startNightAnimation() {
		int screenHeight = ViewConfig.getInstance().getScreenHeight();
		int screenWidth = ViewConfig.getInstance().getScreenWidth();
		
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
		// These products and divisions use int arithmetic and truncate before the conversion to
		// float. For example, a 720 px wide portrait screen gives 720 * 489 / 480 = 733 rather
		// than 733.5, and a 1280 px height gives -(1280 * 95 / 800) = -152.
		float fromXDelta = screenWidth * 489/480;
		float fromYDelta = - (screenHeight * 95 / 800);
		float toXDelta = screenWidth * 82/480;
		float toYDelta = screenHeight * 102/800;
		// Landscape swaps the reference to 800 wide by 480 high. For example, a 1280 x 720 screen
		// starts the first image at 1280 * 518 / 800 = 828 px.
		if (screenWidth > screenHeight) {
			fromXDelta = screenWidth * 518/800;
			fromYDelta = - (screenHeight * 127 / 480);
			toXDelta = screenWidth * 82/800;
			toYDelta = screenHeight * 102/480;
		}
		// TranslateAnimation deltas are absolute pixel offsets from the view's own layout
		// position, which is why they are scaled from the screen size.
		TranslateAnimation toSelfAnimation = new TranslateAnimation(
				fromXDelta, toXDelta, fromYDelta,
				toYDelta);
		toSelfAnimation.setDuration(1500);
		toSelfAnimation.setInterpolator(new AccelerateInterpolator());
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(1500);
		// setFillAfter keeps each image at its final, fully transparent position after the set
		// ends, so it does not snap back to its layout position.
		AnimationSet toSelfAnimationSet1 = new AnimationSet(true);
		toSelfAnimationSet1.addAnimation(toSelfAnimation);
		toSelfAnimationSet1.addAnimation(alphaAnimation);
		toSelfAnimationSet1.setFillAfter(true);
		
		float fromXDelta2 = screenWidth * 499/480;
		float fromYDelta2 = screenHeight * 56/800;
		float toXDelta2 = screenWidth * 182/480;
		float toYDelta2 = screenHeight * 250/800;
		if (screenWidth > screenHeight) {
			fromXDelta2 = screenWidth * 800/800;
			fromYDelta2 = - (screenHeight * 50 / 480);
			toXDelta2 = screenWidth * 182/800;
			toYDelta2 = screenHeight * 250/480;
		}
		TranslateAnimation toSelfAnimation2 = new TranslateAnimation(
				fromXDelta2, toXDelta2, fromYDelta2,
				toYDelta2);
		toSelfAnimation2.setStartOffset(300);
		toSelfAnimation2.setInterpolator(new AccelerateInterpolator());
		toSelfAnimation2.setDuration(1800);
		AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
		alphaAnimation2.setStartOffset(300);
		alphaAnimation2.setDuration(1800);
		AnimationSet toSelfAnimationSet2 = new AnimationSet(true);
		toSelfAnimationSet2.addAnimation(toSelfAnimation2);
		toSelfAnimationSet2.addAnimation(alphaAnimation2);
		toSelfAnimationSet2.setFillAfter(true);
		
		float fromXDelta3 = screenWidth * 543/480;
		float fromYDelta3 = screenHeight * 59/800;
		float toXDelta3 = screenWidth * 60/480;
		float toYDelta3 = screenHeight * 368/800;
		if (screenWidth > screenHeight) {
			fromXDelta3 = screenWidth * 800/800;
			fromYDelta3 = screenHeight * 160 / 480;
			toXDelta3 = screenWidth * 313/800;
			toYDelta3 = screenHeight * 407/480;
		}
		TranslateAnimation toSelfAnimation3 = new TranslateAnimation(
				fromXDelta3, toXDelta3, fromYDelta3,
				toYDelta3);
		toSelfAnimation3.setStartOffset(200);
		toSelfAnimation3.setInterpolator(new AccelerateInterpolator());
		toSelfAnimation3.setDuration(1600);
		AlphaAnimation alphaAnimation3 = new AlphaAnimation(1, 0);
		alphaAnimation3.setStartOffset(300);
		alphaAnimation3.setDuration(1600);
		AnimationSet toSelfAnimationSet3 = new AnimationSet(true);
		toSelfAnimationSet3.addAnimation(toSelfAnimation3);
		toSelfAnimationSet3.addAnimation(alphaAnimation3);
		toSelfAnimationSet3.setFillAfter(true);
		
		animLayout1 = (LinearLayout) inflater.inflate(R.layout.book_layout, null);
		animImage1 = (ImageView) animLayout1.findViewById(R.id.bookImage);
		animImage1.setImageResource(R.drawable.night_twinkle_bg);

		animLayout2 = (LinearLayout) inflater.inflate(R.layout.book_layout, null);
		animImage2 = (ImageView) animLayout2.findViewById(R.id.bookImage);
		animImage2.setImageResource(R.drawable.night_twinkle_bg);

		animLayout3 = (LinearLayout) inflater.inflate(R.layout.book_layout, null);
		animImage3 = (ImageView) animLayout3.findViewById(R.id.bookImage);
		animImage3.setImageResource(R.drawable.night_twinkle_bg);

		// Overlay sizes in dp, converted with dipToPx. In landscape the second image grows to 197
		// x 134 dp. The third keeps param3's 217 x 154 dp in portrait but shrinks to 107 x 73 dp
		// in landscape.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dipToPx(152), dipToPx(108));
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(dipToPx(103), dipToPx(73));
		if (screenWidth > screenHeight) {
			param2 = new LinearLayout.LayoutParams(dipToPx(197), dipToPx(134));
		}
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(dipToPx(217), dipToPx(154));
		LinearLayout.LayoutParams param4 = param3;
		if (screenWidth > screenHeight) {
			param4 = new LinearLayout.LayoutParams(dipToPx(107), dipToPx(73));
		}
		animLayout1.setLayoutParams(param);
		animLayout2.setLayoutParams(param2);
		animLayout3.setLayoutParams(param4);
		menuContainer.removeView(animLayout1);
		menuContainer.removeView(animLayout2);
		menuContainer.removeView(animLayout3);
		menuContainer.addView(animLayout1);
		menuContainer.addView(animLayout2);
		menuContainer.addView(animLayout3);
		toSelfAnimationSet1.setAnimationListener(new HideFirstPanelAnimListener(this));
		toSelfAnimationSet2.setAnimationListener(new HideSecondPanelAnimListener(this));
		toSelfAnimationSet3.setAnimationListener(new HideThirdPanelAnimListener(this));
		animLayout1.startAnimation(toSelfAnimationSet1);
		animLayout2.startAnimation(toSelfAnimationSet2);
		animLayout3.startAnimation(toSelfAnimationSet3);
	}

	/**
	 * Day-switch counterpart of startNightAnimation that moves a sun and two cloud images. It has
	 * only the 480x800 portrait reference, with no landscape branch. It sets fill-after and the
	 * accelerate interpolator on each TranslateAnimation directly rather than through an
	 * AnimationSet, and the clouds start 500 ms after the sun.
	 */
	private void startDayAnimation() {
		int screenHeight = ViewConfig.getInstance().getScreenHeight();
		int screenWidth = ViewConfig.getInstance().getScreenWidth();
		
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
		float fromXDelta = screenWidth * 500/480;
		float fromYDelta = screenHeight * 745/800;
		float toXDelta = screenWidth * 60/480;
		float toYDelta = screenHeight * 445/800;
		// The first two images end at a negative x, left of their layout position. The third image
		// instead has its end y negated, so it finishes above its layout position. On a 480 x 800
		// screen the sun ends at (-60, 445).
		TranslateAnimation toSelfAnimation = new TranslateAnimation(
				fromXDelta, - toXDelta, fromYDelta,
				toYDelta);
		toSelfAnimation.setDuration(1800);
		toSelfAnimation.setFillAfter(true);
		toSelfAnimation.setInterpolator(new AccelerateInterpolator());
		
		float fromXDelta2 = screenWidth * 526/480;
		float fromYDelta2 = screenHeight * 584/800;
		float toXDelta2 = screenWidth * 75/480;
		float toYDelta2 = screenHeight * 80/800;
		TranslateAnimation toSelfAnimation2 = new TranslateAnimation(
				fromXDelta2, - toXDelta2, fromYDelta2,
				toYDelta2);
		toSelfAnimation2.setStartOffset(500);
		toSelfAnimation2.setInterpolator(new AccelerateInterpolator());
		toSelfAnimation2.setDuration(1600);
		toSelfAnimation2.setFillAfter(true);
		
		float fromXDelta3 = screenWidth * 548/480;
		float fromYDelta3 = screenHeight * 384/800;
		float toXDelta3 = screenWidth * 175/480;
		float toYDelta3 = screenHeight * 140/800;
		TranslateAnimation toSelfAnimation3 = new TranslateAnimation(
				fromXDelta3, + toXDelta3, fromYDelta3,
				- toYDelta3);
		toSelfAnimation3.setStartOffset(500);
		toSelfAnimation3.setInterpolator(new AccelerateInterpolator());
		toSelfAnimation3.setDuration(1600);
		toSelfAnimation3.setFillAfter(true);
		
		animLayout1 = (LinearLayout) inflater.inflate(R.layout.book_layout, null);
		animImage1 = (ImageView) animLayout1.findViewById(R.id.bookImage);
		animImage1.setImageResource(R.drawable.daymodel_sun);

		animLayout2 = (LinearLayout) inflater.inflate(R.layout.book_layout, null);
		animImage2 = (ImageView) animLayout2.findViewById(R.id.bookImage);
		animImage2.setImageResource(R.drawable.daymodel_cloud);

		animLayout3 = (LinearLayout) inflater.inflate(R.layout.book_layout, null);
		animImage3 = (ImageView) animLayout3.findViewById(R.id.bookImage);
		animImage3.setImageResource(R.drawable.daymodel_cloud_2);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dipToPx(37), dipToPx(36)); // sun
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(dipToPx(48), dipToPx(60)); // cloud
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(dipToPx(34), dipToPx(53)); // cloud
		animLayout1.setLayoutParams(param);
		animLayout2.setLayoutParams(param2);
		animLayout3.setLayoutParams(param3);
		menuContainer.removeView(animLayout1);
		menuContainer.removeView(animLayout2);
		menuContainer.removeView(animLayout3);
		menuContainer.addView(animLayout1);
		menuContainer.addView(animLayout2);
		menuContainer.addView(animLayout3);
		toSelfAnimation.setAnimationListener(new HideFirstPanelAltAnimListener(this));
		toSelfAnimation2.setAnimationListener(new HideSecondPanelAltAnimListener(this));
		toSelfAnimation3.setAnimationListener(new HideThirdPanelAltAnimListener(this));
		animLayout1.startAnimation(toSelfAnimation);
		animLayout2.startAnimation(toSelfAnimation2);
		animLayout3.startAnimation(toSelfAnimation3);
	}

	/**
	 * Package-level static bridges that let other classes in this package call the private methods
	 * below on a given activity.
	 */
	static int accessPercentToIndex(BookView view, int percent) {
		return view.percentToIndex(percent);
	}

	static void accessHandleAddBookmark(BookView view, boolean isBookmarkAdd) {
		view.handleAddBookmark(isBookmarkAdd);
	}

	static void accessSetDialogWidth(BookView view, Dialog dialog) {
		view.setDialogWidth(dialog);
	}

	/**
	 * When isRequestNet is false, the chapter is loaded locally and asynchronously. Otherwise a
	 * free read, a chargeType 0 chapter, or a logged-in user triggers a network request, and a
	 * logged-out user is sent to login. Requests pass this activity as the callback, so replies
	 * arrive in onResponse or onError.
	 */
	public void openBookWithSource(boolean isFreeRead,boolean isFromReader,
			boolean isRequestNet,boolean isFromCatalog,Book2 book,Chapter chapter,ChapterInfo chapterCatalog
			  ){
		if(isRequestNet){
			if (isFreeRead) {
				logger.info(" openBook Catalog openBook xx isFreeReadFromBookDetail");
				DialogManager.getInstance().showProgressDialog(appContext);
				TaskExecutor.getInstance().requestFreeContent(book.getBookId(), this);
			} else {
				if (!CommonUtils.isEmptyObject(chapterCatalog) && chapterCatalog.getChargeType() == 0) {
					DialogManager.getInstance().showProgressDialog(appContext);
					TaskExecutor.getInstance().requestChapter(3,book.getBookId(), chapterCatalog.getChapterId(),this);
				} else {
					logger.info(" openBook Catalog openBook xx is not free");
					if (UserService.getUserServiceInterface().isLoggedIn()) {
						if (!CommonUtils.isEmptyObject(chapterCatalog)&& chapterCatalog.getChargeType() == 0) {
							DialogManager.getInstance().showProgressDialog(appContext);
							TaskExecutor.getInstance().requestChapter(3,book.getBookId(), chapterCatalog.getChapterId(),this);
						} else {
							if (CommonUtils.needsPurchasePrompt(book.getBookId())) {
								// Until auto-buy is chosen for the book, a chargeType 1 chapter
								// shows the buy dialog and clears isBuyPending first. Other charge
								// types are requested directly.
								if (chapterCatalog.getChargeType() == 1) {
									isBuyPending = false;
									DialogManager.getInstance().showBuyStatDialog(this, handler, 3,
											isBuyPending, chapterCatalog, book.getPriceInfo());
								} else {
									DialogManager.getInstance().showProgressDialog(appContext);
									TaskExecutor.getInstance().requestChapter(3,book.getBookId(), chapterCatalog.getChapterId(),this);
								}
							} else {
								DialogManager.getInstance().showProgressDialog(appContext);
								TaskExecutor.getInstance().requestChapter(3,book.getBookId(), chapterCatalog.getChapterId(),this);
							}
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(appContext, UserLoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						((Activity) appContext).startActivityForResult(intent,
								100);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}
				}
			}
		}else{
			DialogManager.getInstance().showProgressDialog(appContext);
			BookViewController.getInstance().loadBookAsync(book, chapter);
		}
	}

	/**
	 * True when any of the five settings panels is on screen. View.isShown also needs every
	 * ancestor to be visible, so a panel inside a hidden parent counts as closed.
	 */
	public boolean hasOpenPanel() {
		return progressPanel.isShown() || lineSpacePanel.isShown()
				|| brightnessPanel.isShown() || backgroundPanel.isShown()
				|| flipPanel.isShown();
	}
	
	/**
	 * Maps a 0..100 percentage to one of 21 buckets of five percent. For example, 37 gives 7 and
	 * 100 gives 20; any value outside the range gives -1.
	 */
	private int percentToIndex(int percent) {
		if (percent < 0 || percent > 100) {
			return -1;
		}
		return percent / 5;
	}

	/**
	 * Called last in onResume. It shows the dialog held in the dialog field again, if there is
	 * one, and calls onFlipModeChanged(0) while the book view is still loading.
	 */
	public void showPendingDialog() {
		if (dialog != null) {
			dialog.show();
		}
		if (this.bookView.isInBookLoad()) {
			onFlipModeChanged(0);
		}
	}

	/** Shows or hides the loading image while a chapter loads. */
	final void setLoadingVisibility(int visibility) {
		animImage.setVisibility(visibility);
	}

	/** Hides the first-run guide over the page. */
	final void hideOverlays() {
		if (guideLayout != null) {
			guideLayout.setVisibility(View.GONE);
		}
	}

	/** Refreshes the menu, whose orientation item names the orientation that it switches to. */
	final void updateLayout() {
		readerMenuAdapter.notifyDataSetChanged();
	}

	/**
	 * A panel hides when y is less than ViewConfig.bottomPadding minus the panel's height. For
	 * example, with bottomPadding 800 and a 200 px panel, a tap at y 500 closes it and a tap at y
	 * 650 keeps it. Passing 0, as onClick, onKeyDown and onStop do, closes every panel shorter
	 * than bottomPadding. Each change flag is reported and cleared only when its own panel closes.
	 */
	public void hidePanelsBelow(float y) {

		if (progressPanel != null
				&& y < (ViewConfig.bottomPadding - progressPanel.getHeight())) {
			progressPanel.setVisibility(View.GONE);
		}

		if ((brightnessPanel != null)
				&& (y < (ViewConfig.bottomPadding - brightnessPanel.getHeight()))) {
			brightnessPanel.setVisibility(View.GONE);
			if (themeChanged) {
				themeChanged = false;
				// Only background modes 0 and -1 send a report. Any other mode closes the panel
				// without one.
				int  themeValue =ViewConfig.getInstance().getTheme().getBgMode();
				if(themeValue == 0){
					com.baidu.mobstat.b.a(appContext,
							"夜间模式PV统计", "夜间模式");
				}else if(themeValue == -1){
					com.baidu.mobstat.b.a(appContext,
							"白天模式PV统计", "白天模式");
				}

			}
		}

		if ((lineSpacePanel != null)
				&& y < (ViewConfig.bottomPadding - lineSpacePanel.getHeight())) {
			lineSpacePanel.setVisibility(View.GONE);
			if (lineSpaceChanged) {
				lineSpaceChanged = false;
				// Reports the line spacing type chosen in onClick, 0 to 3. Any other value sends
				// nothing.
				switch (ReaderSettings.lineSpaceTypeValue) {
				case 0:
					com.baidu.mobstat.b.a(appContext,
							"文字排版原版行距PV统计", "文字排版原版行距");
					break;
				case 1:
					com.baidu.mobstat.b.a(appContext,
							"文字排版小行距PV统计", "文字排版小行距");
					break;
				case 2:
					com.baidu.mobstat.b.a(appContext,
							"文字排版中行距PV统计", "文字排版中行距");
					break;
				case 3:
					com.baidu.mobstat.b.a(appContext,
							"文字排版大行距PV统计", "文字排版大行距");
					break;
				default:
					break;
				}

			}
		}

		if ((flipPanel != null)
				&& y < (ViewConfig.bottomPadding - flipPanel.getHeight())) {
			flipPanel.setVisibility(View.GONE);
		}

		if ((backgroundPanel != null)
				&& y < (ViewConfig.bottomPadding - backgroundPanel.getHeight())) {
			backgroundPanel.setVisibility(View.GONE);
			if (styleChanged) {
				styleChanged = false;
				// The report label embeds the mode number, so mode 3 yields labels ending in 3.
				int  themeValue =ViewConfig.getInstance().getTheme().getBgMode();
					com.baidu.mobstat.b.a(appContext,
							"阅读背景"+themeValue+"统计", "阅读背景"+themeValue);
			}
		}

	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 37 dip gives
	 * 55.5 + 0.5 = 56 px and 24 dip gives 36 px.
	 */
	public int dipToPx(float dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Adds a bookmark through BookViewController. It then shows a short toast when isBookmarkAdd
	 * is true and a long one otherwise, and plays the flip animation on the toolbar image.
	 */
	private void handleAddBookmark(boolean isBookmarkAdd) {
		BookViewController.getInstance().addBookmark();
		if (isBookmarkAdd) {
			showToast(R.string.bookmarkadd, Toast.LENGTH_SHORT);
		} else {
			showToast(R.string.bookmarkaddto, Toast.LENGTH_LONG);
		}
		animateImage(toolbarImage);
		com.baidu.mobstat.b.a(appContext,
				"添加书签PV", "添加书签");
	}

	/**
	 * Every flag defaults to false when its extra is absent, and chapterCatalog stays null without
	 * its extra. The isFromBookDetailCatalog key feeds isFromCatalog.
	 */
	private void readIntentExtras(){
		Intent intent = getIntent();
		isFromShelf = intent.getBooleanExtra("isFromShelf", false);
		isFromReader = intent.getBooleanExtra("isFromReader", false);
		isFreeRead = intent.getBooleanExtra("isFreeRead", false);
		isFromCatalog = intent.getBooleanExtra("isFromBookDetailCatalog", false);
		isRequestNet = intent.getBooleanExtra("isRequestNet", false);
		isLocal = intent.getBooleanExtra("isLocal", false);
		chapterCatalog = (ChapterInfo) intent
		.getSerializableExtra("chapterCatalog");

	}

	private void configureDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			ViewConfig.isBoldText = false;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			ViewConfig.isBoldText = true;
			break;
		case 256:
			ViewConfig.isBoldText = true;
			break;
		default:
			ViewConfig.isBoldText = false;
		}
		ViewConfig.isBoldText = true;
	}

	/**
	 * Restores font, theme, header and fullscreen flags and brightness from READER_SETTINGS into
	 * the shared ViewConfig, then registers this activity for preference changes. It runs from
	 * initViews and again on every onResume, which pairs it with the unregister in onPause. A
	 * stored theme_day_or_night of day selects the saved day style; any other value, such as
	 * night, is used as the theme name itself.
	 */
	private void loadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"READER_SETTINGS", 0);
		Boolean keepLine = sharedPreferences.getBoolean("pageturn_keepline", false);
		Boolean smartLayout = sharedPreferences.getBoolean("smart_layout", true);
		int brightness = sharedPreferences.getInt("pageturn_brightness", 30);
		String fontName = sharedPreferences.getString("font_name_key", "default");
		String dayOrNight = sharedPreferences.getString("theme_day_or_night", "day");
		String dayThemeStyle = sharedPreferences.getString("theme_day_index_key", "style01");
		ViewConfig viewConfig = ViewConfig.getInstance();
		// The default must be read before font_size_key, since it is the fallback when no size was
		// saved.
		defaultFontSize = viewConfig.getLayout().sizeRange.getDefaultSize();
		int fontSize = sharedPreferences.getInt("font_size_key", defaultFontSize);
		viewConfig.getLayout().setFontSize(fontSize);
		viewConfig.getLayout().setFontName(fontName);
		logger.info("setupPreferences theme_day_or_night=" + dayOrNight + ";theme_day_name=" + dayThemeStyle);
		if ("day".equals(dayOrNight)) {
			viewConfig.setThemeName(dayThemeStyle);
		} else {
			viewConfig.setThemeName(dayOrNight);
		}
		ViewConfig.isFullscreen = keepLine;
		ViewConfig.showHeader = smartLayout;
		logger.info("setupPreferences brightness=" + brightness);
		// A negative stored brightness falls back to 30. The seek bar shows the stored value,
		// while the window gets at least 10 percent. For example, a stored 5 shows 5 on the bar
		// and sets screenBrightness to 0.10.
		if (brightness < 0) {
			brightness = 30;
		}
		// The brightness panel is looked up here, not in initViews, because this method runs
		// before the other view lookups and needs the panel's seek bar.
		brightnessPanel = (LinearLayout) findViewById(R.id.brightness_panel);
		brightnessSeekBar = (SeekBar) brightnessPanel.findViewById(R.id.brightness_seekbar);
		brightnessSeekBar.setProgress(brightness);
		// keep the screen from going fully dark
		int screenBrightness = brightness >= 0 && brightness < 10 ? 10 : brightness;
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.screenBrightness = screenBrightness / 100.0F;
		getWindow().setAttributes(attributes);
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Wires the reading screen in a fixed order. Intent flags come first, since setBookView needs
	 * isFromShelf, and preferences next, since the font buttons and theme icons reflect them.
	 * updateThemeIcons runs only after all eight style images exist, and the popup menu and
	 * first-run guide come last. setListeners must run after this method because it uses the popup
	 * views.
	 */
	private void initViews() {
		readIntentExtras();
		loadPreferences();
		animImage = (ImageView) findViewById(R.id.progress_image);
		animImage.setOnClickListener(this);
		menuContainer = (ViewGroup) findViewById(R.id.menu_container);
		fontDecreaseButton = (Button) findViewById(R.id.font_decrease);
		fontDecreaseButton.setOnClickListener(this);

		fontIncreaseButton = (Button) findViewById(R.id.font_increase);
		fontIncreaseButton.setOnClickListener(this);

		updateFontButtons();

		lineSpace1Button = (ImageButton) findViewById(R.id.linespace_1);
		lineSpace1Button.setOnClickListener(this);
		lineSpace2Button = (ImageButton) findViewById(R.id.linespace_2);
		lineSpace2Button.setOnClickListener(this);

		lineSpace3Button = (ImageButton) findViewById(R.id.linespace_3);
		lineSpace3Button.setOnClickListener(this);
		lineSpace0Button = (Button) findViewById(R.id.linespace_0);
		lineSpace0Button.setOnClickListener(this);

		dayButton = (Button) findViewById(R.id.theme_day);
		dayButton.setOnClickListener(this);

		nightButton = (Button) findViewById(R.id.theme_night);
		nightButton.setOnClickListener(this);

		toolbarImage = (ImageView) findViewById(R.id.toolbarImage);
		toolbarImage.setImageResource(R.drawable.hint);

		// Hands this activity and isFromShelf to the book view, so readIntentExtras must have run
		// first.
		bookView = (BDBookView) findViewById(R.id.book_view);
		bookView.setBookView(this, isFromShelf);

		bookView.refreshBackground();
		screenWidth = ViewConfig.getInstance().getScreenWidth();
		screenHeight = ViewConfig.getInstance().getScreenHeight();
		accentColor = getResources().getColor(R.color.accent);

		lineSpacePanel = (LinearLayout) findViewById(R.id.linespace_panel);
		backgroundPanel = (LinearLayout) findViewById(R.id.background_panel);
		style1Layout = (LinearLayout) findViewById(R.id.style_1);
		style1Image = (ImageView) findViewById(R.id.style_image_1);
		style1Image.setOnClickListener(this);

		style2Layout = (LinearLayout) findViewById(R.id.style_2);
		style2Image = (ImageView) findViewById(R.id.style_image_2);
		style2Image.setOnClickListener(this);

		style3Layout = (LinearLayout) findViewById(R.id.style_3);
		style3Image = (ImageView) findViewById(R.id.style_image_3);
		style3Image.setOnClickListener(this);

		style4Layout = (LinearLayout) findViewById(R.id.style_4);
		style4Image = (ImageView) findViewById(R.id.style_image_4);
		style4Image.setOnClickListener(this);

		style5Layout = (LinearLayout) findViewById(R.id.style_5);
		style5Image = (ImageView) findViewById(R.id.style_image_5);
		style5Image.setOnClickListener(this);

		style6Layout = (LinearLayout) findViewById(R.id.style_6);
		style6Image = (ImageView) findViewById(R.id.style_image_6);
		style6Image.setOnClickListener(this);

		style7Layout = (LinearLayout) findViewById(R.id.style_7);
		style7Image = (ImageView) findViewById(R.id.style_image_7);
		style7Image.setOnClickListener(this);

		style8Layout = (LinearLayout) findViewById(R.id.style_8);
		style8Image = (ImageView) findViewById(R.id.style_image_8);
		style8Image.setOnClickListener(this);


		// progress bar / slider
		progressPanel = (RelativeLayout) findViewById(R.id.progress_panel);
		progressText = (TextView) findViewById(R.id.progress_text);
		leftRepeatButton = (RepeatButton) findViewById(R.id.left_repeat);
		rightRepeatButton = (RepeatButton) findViewById(R.id.right_repeat);
		progressSeekBar = (SeekBar) findViewById(R.id.progressbar);
		leftRepeatButton.setRepeatListener(new LeftRepeatListener(this), 5L);


		
		// Matches the 10000 upper bound checked by updateSeekButtons.
		progressSeekBar.setMax(10000);


		rightRepeatButton.setRepeatListener(new RightRepeatListener(this), 5L);

		flipPanel = (LinearLayout) findViewById(R.id.flip_panel);

		simulateFlipButton = (Button) findViewById(R.id.flip_simulate);
		simulateFlipButton.setOnClickListener(this);

		simpleFlipButton = (Button) findViewById(R.id.flip_simple);
		simpleFlipButton.setOnClickListener(this);

		noFlipButton = (Button) findViewById(R.id.flip_none);
		noFlipButton.setOnClickListener(this);

		updateThemeIcons();

		initPopupMenu();
		showGuideIfFirst();

	}


	/**
	 * Builds the bottom menu popup around a grid of ReaderMenuAdapter items. onCreate sets
	 * currentBook before initViews, so the title normally shows the book name. A null book or name
	 * leaves the layout's own title text.
	 */
	private void initPopupMenu() {

		popupView = View.inflate(this, R.layout.popup_menu, null);

		popupGrid = (GridView) popupView.findViewById(R.id.popup_grid);
		readerMenuAdapter = new ReaderMenuAdapter(this);
		popupGrid.setAdapter(readerMenuAdapter);
		popupContent = (LinearLayout) popupView
				.findViewById(R.id.popup_content);

		popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.update();
		popupGrid.setLongClickable(true);

		popupWindow.getContentView().setOnTouchListener(
				new MenuViewTouchListener(this));

		popupToggleIcon = (ImageView) popupView.findViewById(R.id.menu_toggle);
		popupCloseIcon = (ImageView) popupView.findViewById(R.id.popup_close);
		popupTitle = (TextView) popupView.findViewById(R.id.popup_title);
		if (currentBook != null) {
			if (currentBook.getBookName() != null)
				popupTitle.setText(currentBook.getBookName());
		}
		popupTitle.setOnKeyListener(new MenuKeyDismissListener(this));
	}

	/**
	 * Shows the guide image only while FIRST in coolreader.reader.guide.ini is true. It writes
	 * false at once, so the guide appears on one launch only, even if the user never taps it.
	 * guideLayout is assigned only in that case, which is why hideOverlays and onKeyDown check it
	 * for null.
	 */
	private void showGuideIfFirst() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"coolreader.reader.guide.ini", 0);
		Boolean menuGuide = Boolean.valueOf(sharedPreferences.getBoolean(
				"FIRST", true));

		if (menuGuide) {
			guideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
			ImageView guideImage = (ImageView) findViewById(R.id.guide_image);
			guideImage.setImageResource(R.drawable.guide);
			guideLayout.setVisibility(View.VISIBLE);
			sharedPreferences.edit()
					.putBoolean("FIRST", false).commit();
			guideLayout.setOnTouchListener(new ScreenTouchDismissListener(this));
		}
	}

	/**
	 * Attaches the remaining listeners, each holding this activity. It uses popupWindow, the seek
	 * bars and the popup icons, so it must follow initViews.
	 */
	private void setListeners() {

		popupWindow.setOnDismissListener(new MenuPopupDismissListener(this));
		brightnessSeekBar.setOnSeekBarChangeListener(new LightSeekBarListener(
				this));
		leftRepeatButton.setOnTouchListener(new JumpLeftTouchListener(this));
		rightRepeatButton.setOnTouchListener(new JumpRightTouchListener(this));

		progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(
				this));

		popupView.setOnClickListener(new MenuViewClickListener(this));

		popupView.setOnTouchListener(new MenuViewLogTouchListener(this));

		popupView.setOnKeyListener(new MenuKeyListener(this));

		popupCloseIcon.setOnClickListener(new BookViewCloseClickListener(this));
		popupToggleIcon.setOnClickListener(new AddBookmarkClickListener(this));

		popupToggleIcon.setOnLongClickListener(new BookmarkLongClickListener(this));
		popupGrid.setOnKeyListener(new MenuKeyListener2(this));
		popupGrid.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/** Hides the first open panel; returns true when no panel was open. */
	private boolean hideOpenPanel() {
		// Checks the panels in a fixed order and closes only the first one found open.
		// onMenuOpened relies on the true result to choose between showing the menu and closing
		// things.
		boolean noPanelOpen = false;
		if (progressPanel.isShown()) {
			progressPanel.setVisibility(View.GONE);
		} else if (lineSpacePanel.isShown()) {
			lineSpacePanel.setVisibility(View.GONE);
		} else if (brightnessPanel.isShown()) {
			brightnessPanel.setVisibility(View.GONE);
		} else if (backgroundPanel.isShown()) {
			backgroundPanel.setVisibility(View.GONE);
		} else if (flipPanel.isShown()) {
			flipPanel.setVisibility(View.GONE);
		} else {
			noPanelOpen = true;
		}
		return noPanelOpen;
	}

	/** Plays the flip animation on the given image. */
	private void animateImage(ImageView imageView) {
		if (imageView != null) {
			flipInAnimation = AnimationUtils.loadAnimation(this,
					R.anim.flipinbottomanim);
			flipOutAnimation = AnimationUtils.loadAnimation(this,
					R.anim.flipoutbottomanim);
			imageView.startAnimation(flipInAnimation);
			flipInAnimation.setAnimationListener(new FlipAnimationListener(
					this, imageView));
		}
	}

	/**
	 * Sets the shared theme name. The name day is replaced with the stored day style, for example
	 * style03, while night and style names pass through unchanged. It changes only ViewConfig;
	 * callers persist the result with saveReaderSettings.
	 */
	private void applyTheme(String themeName) {

		SharedPreferences sharedPf = getSharedPreferences(
				"READER_SETTINGS", 0);

		String dayThemeStyle = sharedPf.getString("theme_day_index_key",
				"style01");
		ViewConfig viewConfig = ViewConfig.getInstance();

		if ("day".equals(themeName)) {
			viewConfig.setThemeName(dayThemeStyle);
		} else {
			viewConfig.setThemeName(themeName);
		}

	}

	/**
	 * Puts the check mark on the style image named by themeStyle, style01 to style08; any other
	 * name marks none. Callers clear all eight images first.
	 */
	private void highlightStyle(String themeStyle) {
		if ("style01".equals(themeStyle)) {
			style1Image.setImageResource(R.drawable.hook);
		} else if ("style02".equals(themeStyle)) {
			style2Image.setImageResource(R.drawable.hook);
		} else if ("style03".equals(themeStyle)) {
			style3Image.setImageResource(R.drawable.hook);
		} else if ("style04".equals(themeStyle)) {
			style4Image.setImageResource(R.drawable.hook);
		} else if ("style05".equals(themeStyle)) {
			style5Image.setImageResource(R.drawable.hook);
		} else if ("style06".equals(themeStyle)) {
			style6Image.setImageResource(R.drawable.hook);
		} else if ("style07".equals(themeStyle)) {
			style7Image.setImageResource(R.drawable.hook);
		} else if ("style08".equals(themeStyle)) {
			style8Image.setImageResource(R.drawable.hook);
		}
	}

	/**
	 * Resets both theme buttons and all style marks, then marks the current state, reading the
	 * theme name from getTypefaceName. For day, the day button and the stored day style are
	 * marked. For night, only the night button is marked. Any other name is treated as a day style
	 * and marked directly.
	 */
	private void updateThemeIcons() {
		String themeName = ViewConfig.getInstance().getTheme().getTypefaceName();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"READER_SETTINGS", 0);
		sharedPreferences.getString("theme_day_or_night", "day");
		String dayThemeStyle = sharedPreferences.getString("theme_day_index_key", "style01");
		logger.info("xxxxx BookView setThemeIcon themeName=" + themeName);
		dayButton.setBackgroundResource(R.drawable.theme_noselecteditem);
		dayButton.setTextColor(Color.parseColor("#333333"));
		nightButton.setBackgroundResource(R.drawable.theme_noselecteditem);
		nightButton.setTextColor(Color.parseColor("#333333"));
		style1Image.setImageDrawable(null);
		style2Image.setImageDrawable(null);
		style3Image.setImageDrawable(null);
		style4Image.setImageDrawable(null);
		style5Image.setImageDrawable(null);
		style6Image.setImageDrawable(null);
		style7Image.setImageDrawable(null);
		style8Image.setImageDrawable(null);
		if ("day".equals(themeName)) {
			dayButton.setBackgroundResource(R.drawable.theme_selecteditem);
			dayButton.setTextColor(Color.parseColor("#FFFFFF"));
			highlightStyle(dayThemeStyle);
		} else if ("night".equals(themeName)) {
			nightButton.setBackgroundResource(R.drawable.theme_selecteditem);
			nightButton.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			dayButton.setBackgroundResource(R.drawable.theme_selecteditem);
			dayButton.setTextColor(Color.parseColor("#FFFFFF"));
			highlightStyle(themeName);
		}
	}


	/**
	 * For types 0 to 3, shows the matching spacing button as pressed and the rest as normal; any
	 * other value leaves the buttons unchanged. Button 0 is a text Button, so its text colour
	 * switches between white and dark grey, while buttons 1 to 3 swap images. onClick calls this
	 * right after ReaderSettings.putSetting.
	 */
	final void updateLineSpaceButtons() {
		switch (ReaderSettings.lineSpaceTypeValue) {
		case 0:
			lineSpace1Button
					.setBackgroundResource(R.drawable.linespace_drawable_center_normal);
			lineSpace0Button
					.setBackgroundResource(R.drawable.linespace_drawable_left_press);
			lineSpace2Button
					.setBackgroundResource(R.drawable.linespace_drawable_center_normal);
			lineSpace3Button
					.setBackgroundResource(R.drawable.linespace_drawable_right_normal);
			lineSpace3Button
					.setImageResource(R.drawable.theme_linespace_3);
			lineSpace2Button
					.setImageResource(R.drawable.theme_linespace_2);
			lineSpace1Button
					.setImageResource(R.drawable.theme_linespace_1);
			lineSpace0Button.setTextColor(Color.WHITE);
			break;
		case 1:
			lineSpace1Button
					.setBackgroundResource(R.drawable.linespace_drawable_center_press);
			lineSpace0Button
					.setBackgroundResource(R.drawable.linespace_drawable_left_normal);
			lineSpace2Button
					.setBackgroundResource(R.drawable.linespace_drawable_center_normal);
			lineSpace3Button
					.setBackgroundResource(R.drawable.linespace_drawable_right_normal);
			lineSpace3Button
					.setImageResource(R.drawable.theme_linespace_3);
			lineSpace2Button
					.setImageResource(R.drawable.theme_linespace_2);
			lineSpace1Button
					.setImageResource(R.drawable.theme_linespace_icon_press);
			lineSpace0Button.setTextColor(Color.DKGRAY);
			break;
		case 2:
			lineSpace1Button
					.setBackgroundResource(R.drawable.linespace_drawable_center_normal);
			lineSpace0Button
					.setBackgroundResource(R.drawable.linespace_drawable_left_normal);
			lineSpace2Button
					.setBackgroundResource(R.drawable.linespace_drawable_center_press);
			lineSpace3Button
					.setBackgroundResource(R.drawable.linespace_drawable_right_normal);
			lineSpace3Button
					.setImageResource(R.drawable.theme_linespace_3);
			lineSpace2Button
					.setImageResource(R.drawable.theme_linespace_2_press);
			lineSpace1Button
					.setImageResource(R.drawable.theme_linespace_1);
			lineSpace0Button.setTextColor(Color.DKGRAY);
			break;
		case 3:
			lineSpace1Button
					.setBackgroundResource(R.drawable.linespace_drawable_center_normal);
			lineSpace0Button
					.setBackgroundResource(R.drawable.linespace_drawable_left_normal);
			lineSpace2Button
					.setBackgroundResource(R.drawable.linespace_drawable_center_normal);
			lineSpace3Button
					.setBackgroundResource(R.drawable.linespace_drawable_right_press);
			lineSpace3Button
					.setImageResource(R.drawable.theme_linespace_3_press);
			lineSpace2Button
					.setImageResource(R.drawable.theme_linespace_2);
			lineSpace1Button
					.setImageResource(R.drawable.theme_linespace_1);
			lineSpace0Button.setTextColor(Color.DKGRAY);
			break;
		default:
			break;
		}
	}


	private void saveFlipAnimation(int flipValue) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"READER_SETTINGS", 0);
		// commit writes synchronously, so restoreFlipMode in a later onResume sees the new value.
		sharedPreferences.edit().putInt("flip_animation", flipValue)
		.commit();
	}

	/**
	 * Highlights one flip button: 0 selects simulate, 1 selects simple, and any other value
	 * selects the no-flip button.
	 */
	private void selectFlipMode(int mode) {
		if (mode == 0) {
			simulateFlipButton.setTextColor(Color.parseColor("#FFFFFF"));
			simulateFlipButton
					.setBackgroundResource(R.drawable.theme_selecteditem);
			simpleFlipButton.setTextColor(Color.parseColor("#333333"));
			simpleFlipButton
					.setBackgroundResource(R.drawable.theme_noselecteditem);
			noFlipButton.setTextColor(Color.parseColor("#333333"));
			noFlipButton
					.setBackgroundResource(R.drawable.theme_noselecteditem);
		} else if (1 == mode) {
			simpleFlipButton.setTextColor(Color.parseColor("#FFFFFF"));
			simpleFlipButton
					.setBackgroundResource(R.drawable.theme_selecteditem);
			simulateFlipButton.setTextColor(Color.parseColor("#333333"));
			simulateFlipButton
					.setBackgroundResource(R.drawable.theme_noselecteditem);
			noFlipButton.setTextColor(Color.parseColor("#333333"));
			noFlipButton
					.setBackgroundResource(R.drawable.theme_noselecteditem);
		} else {
			noFlipButton.setTextColor(Color.parseColor("#FFFFFF"));
			noFlipButton.setBackgroundResource(R.drawable.theme_selecteditem);
			simulateFlipButton.setTextColor(Color.parseColor("#333333"));
			simulateFlipButton
					.setBackgroundResource(R.drawable.theme_noselecteditem);
			simpleFlipButton.setTextColor(Color.parseColor("#333333"));
			simpleFlipButton
					.setBackgroundResource(R.drawable.theme_noselecteditem);
		}
	}

	/**
	 * Applies the stored flip mode, default 0, to the buttons again on each onResume.
	 */
	private void restoreFlipMode() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"READER_SETTINGS", 0);
		int animIndex = sharedPreferences
				.getInt("flip_animation", 0);
		this.selectFlipMode(animIndex);
	}

	/**
	 * In onClick, font_decrease calls increaseFontSize and font_increase calls decreaseFontSize.
	 * Each button is therefore disabled at the bound its click moves toward: font_decrease at or
	 * above the maximum size, font_increase at or below the minimum.
	 */
	private void updateFontButtons() {
		logger.info("mFootFontSize configure.getLayout().getFontSize()="+ViewConfig.getInstance().getLayout().fontSize);
		
		if(ViewConfig.getInstance().getLayout().fontSize >= (ViewConfig.getInstance().getLayout().sizeRange.getMaxSize())){
			ThemeManager.disableButton(fontDecreaseButton);
		} else {
			ThemeManager.enableButton(fontDecreaseButton);
		}
		if(ViewConfig.getInstance().getLayout().fontSize <= (ViewConfig.getInstance().getLayout().sizeRange.getMinSize())){
			ThemeManager.disableButton(fontIncreaseButton);
		} else {
			ThemeManager.enableButton(fontIncreaseButton);
		}
	}


	/**
	 * Persists font size and theme to READER_SETTINGS, each put in its own commit. Theme day keeps
	 * the stored day style, and night stores night while keeping the old day style. Any other name
	 * is saved as day with that name as the day style: choosing style03 writes
	 * theme_day_or_night=day and theme_day_index_key=style03, which loadPreferences turns back
	 * into style03.
	 */
	final void saveReaderSettings() {


		final SharedPreferences sharedPreferences = getSharedPreferences(
				"READER_SETTINGS", 0);

		final ViewConfig viewConfig = ViewConfig.getInstance();
		String dayTheme = sharedPreferences.getString(
				"theme_day_index_key",
				"style01");

		sharedPreferences.edit()
		.putInt("font_size_key",
				viewConfig.getLayout().getFontSize()).commit();
		
		{
			if ("day".equals(viewConfig.getThemeName())) {
				sharedPreferences.edit()
						.putString("theme_day_or_night", "day").commit();
				sharedPreferences.edit()
						.putString("theme_day_index_key", dayTheme).commit();
			} else if ("night".equals(viewConfig.getThemeName())) {
				sharedPreferences.edit()
						.putString("theme_day_or_night", "night").commit();
				sharedPreferences.edit()
						.putString("theme_day_index_key", dayTheme).commit();

			} else {
				sharedPreferences.edit()
						.putString("theme_day_or_night", "day").commit();
				sharedPreferences.edit()
						.putString("theme_day_index_key", viewConfig.getThemeName()).commit();
			}

		}
	}

	/**
	 * Stretches the dialog's window to the full display width.
	 */
	private void setDialogWidth(Dialog dialog) {

		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();

		dialog.getWindow().setAttributes(lp);

	}

	/**
	 * display the book menu of bookmarks etc.
	 */
	private void toggleMenuPopup() {
		try {
			// Does nothing while the activity is finishing or when menuContainer is missing or not
			// visible. Showing the menu leaves fullscreen, stops the toolbar hint animation,
			// refreshes the bookmark icon and plays the grid and content animations before
			// showAtLocation. A second call dismisses the menu, and any exception is swallowed.
			if (!(isFinishing()) && menuContainer != null && menuContainer.getVisibility() == View.VISIBLE) {
				logger.info("showOrHiddenPopupMenu xxx ");
				if (popupWindow != null) {
					if (!popupWindow.isShowing()) {
						disableFullscreen();

						if (toolbarImage != null
								&& toolbarImage.getAnimation() != null) {
							// Animation.cancel exists only from API level 8 onward, hence the
							// version check.
							if (CommonUtils.getSdkVersion() > 7) {
								toolbarImage.getAnimation().cancel();
							}
						}
						Animation animation = AnimationUtils
								.loadAnimation(this, R.anim.popupgrid);
						popupGrid.setAnimation(animation);
						updateBookmarkIcon();
						Animation animation2 = AnimationUtils
								.loadAnimation(this, R.anim.popuplayout);
						popupContent.setAnimation(animation2);
						popupWindow.setFocusable(true);

						popupWindow.showAtLocation(popupGrid, Gravity.BOTTOM,
								0, 0);
						if (bookView != null)
							bookView.isMenuShow = true;
					} else {
						dismissPopupMenu();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a delete icon when BookViewController reports a bookmark at index 0, and an add icon
	 * otherwise.
	 */
	private void updateBookmarkIcon() {
		BookViewController viewController = BookViewController.getInstance();
		if (viewController.hasBookmarkAt(0)) {
			popupToggleIcon.setImageResource(R.drawable.bookmark_delete_shelf);
		} else {
			popupToggleIcon.setImageResource(R.drawable.bookmark_add_shelf);
		}
	}

	final void enableFullscreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void disableFullscreen() {
		// setFlags with a zero value and the fullscreen mask clears only that one flag.
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}


	/**
	 * Places the toast at the bottom with a y offset of half the screen height, which puts it near
	 * the middle. On an 800 px tall screen it sits 400 px above the bottom.
	 */
	final void showToast(int msgId, int timeout) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		Toast toast = Toast.makeText(getApplicationContext(), msgId, timeout);
		toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 2);
		toast.show();
	}
	final void dismissPopupMenu() {

		// The finally block clears focus and isMenuShow even when dismiss throws, so the book
		// view's menu state follows this call.
		try {
			popupWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			popupWindow.setFocusable(false);
			if (bookView != null)
				bookView.isMenuShow = false;

		}
	}

	/**
	 * Progress of 0 or less disables the left button, 10000 or more disables the right one, and
	 * anything in between enables both. For example, 0 greys out the left button and 5000 leaves
	 * both active.
	 */
	public void updateSeekButtons(float progress) {

		if(progress <= 0){
			leftRepeatButton
			.setBackgroundResource(R.drawable.theme_left_disable);
			rightRepeatButton
			.setBackgroundResource(R.drawable.theme_right_normal);
		}else if(progress >= 10000){
			rightRepeatButton
			.setBackgroundResource(R.drawable.theme_right_disable);
			leftRepeatButton
			.setBackgroundResource(R.drawable.theme_left_normal);
		}else{
			leftRepeatButton
			.setBackgroundResource(R.drawable.theme_left_normal);
			rightRepeatButton
			.setBackgroundResource(R.drawable.theme_right_normal);
		}
	}

	public void onFlipModeChanged(int flipValue) {
		if (flipValue == 0) {
			if (!isFromReader ) {
			}
		} else if (flipValue == 8 && !isFromReader) {
		}
	}

	public void toggleMenu() {
		if (this != null)
			toggleMenuPopup();

	}

	public void requestFullRedraw() {
		if (bookView != null){
			BookShelfAdapter.clickable = true;
			BDBookView.sDrawFinished = true;
		}
	}

	@Override
	public void onProgress(int what, int arg1) {
		// Forwards progress events to the handler as a message carrying what and arg1, so they are
		// processed by the handler's message loop rather than inside the caller.
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	@Override
	public void onViewChanged() {
		// Marks the book view as needing a redraw and invalidates it; most settings changes end
		// here.
		bookView.needsRedraw = true;
		bookView.invalidate();
	}

	public SeekBar getSeekBar() {
		return progressSeekBar;
	}

	public TextView getProgressText() {
		return progressText;
	}

	/**
	 * Handles the settings panel buttons. Each case changes the shared ViewConfig and saves it,
	 * and the method ends with onViewChanged to redraw the page. The day and night cases return
	 * early, with no redraw, when that theme is already active.
	 */
	@Override
	public void onClick(View view) {
		BookViewController.getInstance();
		switch (view.getId()) {
		case R.id.font_increase:
			ViewConfig.getInstance().getLayout().decreaseFontSize();
			saveReaderSettings();
			updateFontButtons();
			break;
		case R.id.font_decrease:
			ViewConfig.getInstance().getLayout().increaseFontSize();
			saveReaderSettings();
			updateFontButtons();
			break;
		case R.id.linespace_0:
			if (lineSpace0Button != null) {
				lineSpaceChanged = true;
				// Stores the spacing type, refreshes the buttons, then sets the pixel spacing from
				// the matching dimension resource. The lineSpaceChanged flag makes hidePanelsBelow
				// report the change later.
				ReaderSettings.putSetting(this, ReaderSettings.lineSpaceTypeKey, 0);
				updateLineSpaceButtons();
				ViewConfig.getInstance().getLayout().setLineSpacing(
						(int) getResources().getDimension(R.dimen.linespace_original));
			}
			break;
		case R.id.linespace_1:
			if (lineSpace1Button != null) {
				lineSpaceChanged = true;
				ReaderSettings.putSetting(this, ReaderSettings.lineSpaceTypeKey, 1);
				updateLineSpaceButtons();
				ViewConfig.getInstance().getLayout().setLineSpacing(
						(int) getResources().getDimension(R.dimen.linespace_small));
			}
			break;
		case R.id.linespace_2:
			if (lineSpace2Button != null) {
				lineSpaceChanged = true;
				ReaderSettings.putSetting(this, ReaderSettings.lineSpaceTypeKey, 2);
				updateLineSpaceButtons();
				ViewConfig.getInstance().getLayout().setLineSpacing(
						(int) getResources().getDimension(R.dimen.linespace_medium));
			}
			break;
		case R.id.linespace_3:
			if (lineSpace3Button != null) {
				lineSpaceChanged = true;
				ReaderSettings.putSetting(this, ReaderSettings.lineSpaceTypeKey, 3);
				updateLineSpaceButtons();
				ViewConfig.getInstance().getLayout().setLineSpacing(
						(int) getResources().getDimension(R.dimen.linespace_large));
			}
			break;
		case R.id.theme_day:
			// The switch to day happens only from night; a day style already counts as day. The
			// steps run in order: close panels with y 0, flag the change, apply and save the
			// theme, repaint the background and icons, then play the animations.
			if ("night".equals(ViewConfig.getInstance().getThemeName())) {
				hidePanelsBelow(0.0F);
				themeChanged = true;
				applyTheme("day");
				saveReaderSettings();
				bookView.refreshBackground();
				updateThemeIcons();
				startDayAnimation();
				startHintFade();
				break;
			}
			return;
		case R.id.theme_night:
			if (!"night".equals(ViewConfig.getInstance().getThemeName())) {
				hidePanelsBelow(0.0F);
				themeChanged = true;
				applyTheme("night");
				saveReaderSettings();
				bookView.refreshBackground();
				updateThemeIcons();
				startNightAnimation();
				startHintFade();
				break;
			}
			return;
		case R.id.flip_simulate:
			hidePanelsBelow(0.0F);
			// Simulate and simple both keep page animation on through setFlipAnimation(true); only
			// flip_none turns it off. restoreFlipMode later reads the stored index.
			saveFlipAnimation(0);
			selectFlipMode(0);
			bookView.setFlipAnimation(true);
			Toast.makeText(this, "已设置为仿真翻页方式", Toast.LENGTH_SHORT).show();
			com.baidu.mobstat.b.a(appContext, "仿真翻页PV统计", "仿真翻页");
			break;
		case R.id.flip_simple:
			hidePanelsBelow(0.0F);
			saveFlipAnimation(1);
			selectFlipMode(1);
			bookView.setFlipAnimation(true);
			Toast.makeText(this, "已设置为简约翻页方式", Toast.LENGTH_SHORT).show();
			com.baidu.mobstat.b.a(appContext, "简约翻页PV统计", "简约翻页");
			break;
		case R.id.flip_none:
			hidePanelsBelow(0.0F);
			saveFlipAnimation(2);
			selectFlipMode(2);
			bookView.setFlipAnimation(false);
			Toast.makeText(this, "已关闭翻页动画", Toast.LENGTH_SHORT).show();
			com.baidu.mobstat.b.a(appContext, "无翻页动画PV统计",
					"无翻页动画");
			break;
		// Choosing a background style also selects day mode, because saveReaderSettings stores any
		// style name as day with that style.
		case R.id.style_image_1:
			applyTheme("style01");
			saveReaderSettings();
			updateThemeIcons();
			bookView.refreshBackground();
			styleChanged = true;
			break;
		case R.id.style_image_2:
			applyTheme("style02");
			saveReaderSettings();
			updateThemeIcons();
			bookView.refreshBackground();
			styleChanged = true;
			break;
		case R.id.style_image_3:
			applyTheme("style03");
			saveReaderSettings();
			updateThemeIcons();
			bookView.refreshBackground();
			styleChanged = true;
			break;
		case R.id.style_image_4:
			applyTheme("style04");
			saveReaderSettings();
			updateThemeIcons();
			bookView.refreshBackground();
			styleChanged = true;
			break;
		case R.id.style_image_5:
			applyTheme("style05");
			saveReaderSettings();
			updateThemeIcons();
			bookView.refreshBackground();
			styleChanged = true;
			break;
		case R.id.style_image_6:
			applyTheme("style06");
			saveReaderSettings();
			updateThemeIcons();
			bookView.refreshBackground();
			styleChanged = true;
			break;
		case R.id.style_image_7:
			applyTheme("style07");
			saveReaderSettings();
			updateThemeIcons();
			bookView.refreshBackground();
			styleChanged = true;
			break;
		case R.id.style_image_8:
			applyTheme("style08");
			saveReaderSettings();
			updateThemeIcons();
			bookView.refreshBackground();
			styleChanged = true;
			break;
		default:
			break;
		}
		onViewChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		logger.info("on config change!!");
		// Refreshes the cached screen size, passes the change on to the book view and redraws.
		screenWidth = ViewConfig.getInstance().getScreenWidth();
		screenHeight = ViewConfig.getInstance().getScreenHeight();
		if (bookView != null) {
			bookView.onConfigurationChanged(newConfig);
		}
		onViewChanged();
	}

	/**
	 * Called when the activity is starting. This is where most initialization
	 * should go. setContentView(int) to inflate the activity's UI, and
	 * findViewById(int) to programmatically interact with widgets in the UI.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.debug("bookview=================oncreate");
		
		appContext = this;
		

		// The window flags are set before setContentView: fullscreen is turned on, not-touchable
		// is cleared, and layout is allowed beyond the screen limits.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		configureDensity();

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.bookview);
		instance = this;

		CommonUtils.resetReaderMode();
		
		final BookViewController controller = BookViewController.getInstance();
		// Resets the controller singleton's state from any earlier reading session, so the open
		// logic below starts from not opened and no selected bookmark (-1).
		controller.opened = false;
		controller.setSelectedBookmarkIndex(-1);
		BDBookView.sDrawFinished = true;

		Intent intent = getIntent();
		final String uriString = intent.getDataString();
		final String uriScheme = intent.getScheme();
		boolean isLocalImport = intent.getBooleanExtra("isLocalImport", false);
		String importLocalPath = intent.getStringExtra("import_local_path");
		boolean fromCatalog = intent.getBooleanExtra("from_catalog", false);

		// A file: Intent URI or the isLocalImport extra opens a local file through BookUtils
		// before the current book is read below. Either case marks the book as imported.
		if (uriString != null && ("file".equals(uriScheme) )) {
			isImportBook = true;
			BookUtils.getInstance().openLocalBook(fromCatalog, uriString);
		} else if(isLocalImport){
			isImportBook =true;
			BookUtils.getInstance().openLocalBook(fromCatalog, importLocalPath);
		} else {
			isImportBook =false;
		}
		
		

		// The book comes from ReaderApplication, and without one the activity finishes. finish
		// does not end onCreate, which is why the rest of the method sits in the else branch.
		currentBook = (Book2) ReaderApplication.getInstance().getSettings();
		if (currentBook == null){
			finish();
		}else{
		// An id starting with the four characters 9999 is also treated as imported, which makes
		// leaveBook finish directly. An id shorter than four characters makes substring throw.
		if("9999".equals(currentBook.getBookId().substring(0, 4))){
			isImportBook = true;
		}
		currentBookId = currentBook.getBookId();
		initViews();
	    setListeners();
		// Opens only when no bookmark is selected and the controller is not flip-locked. The
		// isLocal case opens the catalog chapter at its saved position and needs chapterCatalog.
		// An unopened book starts from the stored chapter or, failing that, the last chapter in
		// the database. A selected chapter different from the current one, or a catalog entry with
		// no selection, reopens through openBookWithSource. Otherwise a pending encoding change
		// jumps back to the saved position.
		if (controller.getSelectedBookmarkIndex() == -1 && !controller.isFlipLocked()) {
			if(isLocal){
				BookViewController.getInstance().openBookAtPosition(currentBook, chapterCatalog.getChapterId());
				bookView.setBookDocument(BookViewController.getInstance().pageModel);
			}else if (!controller.opened) {
				Chapter chapter = ReaderApplication.getInstance().getStore();
				if(CommonUtils.isEmptyObject(chapter)){
					chapter = DaoManager.getChapterDao().getLastChapter(currentBook.getBookId());
				}

				openBookWithSource(isFreeRead,isFromReader,isRequestNet,isFromCatalog,currentBook,chapter,chapterCatalog);
				// The book view gets the controller's page model right after the load is started.
				bookView.setBookDocument(BookViewController.getInstance().pageModel);
			} else if (controller.getSelectedChapter() != null
					&& controller.getSelectedChapter().getChapterId() != controller.getCurrentChapter().getChapterId()
					|| isFromReader
					&& CommonUtils.isEmptyObject(controller.getSelectedChapter())
					&& !CommonUtils.isEmptyObject(chapterCatalog)) {
				openBookWithSource(isFreeRead,isFromReader,isRequestNet,isFromCatalog,currentBook,controller.getSelectedChapter(),chapterCatalog);
				bookView.setBookDocument(BookViewController.getInstance().pageModel);
			} else if (encodeChanged) {
				controller.jumpToSavedPosition(false);
				encodeChanged = false;
			}
			onViewChanged();
		} else if (controller.getSelectedBookmarkIndex() == 1) {
			finishReading();
			finish();
		}
	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// The auto bookmark is updated before closeBook, and listeners are cleared after it. The
		// popup, book view resources, dialog and progress dialog are then released.
		CommonUtils.resetReaderMode();
		BookViewController controller = BookViewController.getInstance();
		controller.updateAutoBookmark();

		controller.closeBook();

		controller.clearListeners();

		super.onDestroy();
		logger.info("BookView onDestroy");
		if (popupWindow != null) {
			dismissPopupMenu();
		}
		if (menuContainer != null) {
			menuContainer = null;
		}
		BookViewController.getInstance().setPageEnding(false);
		if (bookView != null) {
			bookView.releaseResources();
		}

		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		
		DialogManager.getInstance().dismissProgressDialog(appContext);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any key first closes the guide or the open panels and is consumed. Otherwise volume down
		// and up turn to the next and previous page and move volume control to the voice-call
		// stream. Every other key goes to the superclass.
		boolean handled = true;

		if (guideLayout != null && guideLayout.isShown()) {
			guideLayout.setVisibility(View.GONE);
		} else if (hasOpenPanel()) {
			hidePanelsBelow(0);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			if (bookView != null)
				bookView.flipToNextPage();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			if (bookView != null)
				bookView.flipToPrevPage();
		} else handled = super.onKeyDown(keyCode, event);

		return handled;
	}




	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		// Replaces the system menu with the popup, returning false so the options menu itself does
		// not show. Nothing happens while the page scroller is still moving. When no panel was
		// open the popup is shown; when one was, all panels close and the popup is dismissed.
		if (bookView.scroller.isFinished()) {
			if (popupWindow != null && hideOpenPanel()) {
				disableFullscreen();
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.popupgrid);
				popupGrid.setAnimation(animation);
				updateBookmarkIcon();
				Animation animation2 = AnimationUtils.loadAnimation(this,
						R.anim.popuplayout);
				popupContent.setAnimation(animation2);
				popupWindow.setFocusable(true);
				popupWindow.showAtLocation(popupGrid, Gravity.BOTTOM, 0, 0);
				if (bookView != null)
					bookView.isMenuShow = true;
			} else {
				if (popupWindow != null) {
					hidePanelsBelow(0);

					if (bookView != null)
						bookView.isMenuShow = false;

					dismissPopupMenu();
				}

			}

		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public void onPause() {
		// Unregisters the battery receiver and the preference listener registered in onResume. It
		// saves the page position as a string when no load is in progress, drops the dialog and
		// updates the auto bookmark. The redraw is skipped after a back press.
		super.onPause();
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
		BookViewController controller = BookViewController.getInstance();
		isResumed = false;
		if (!bookView.isInBookLoad()) {
			final ReaderModel pageModel = controller.pageModel;
			if (pageModel != null) {
				controller.position = String.valueOf(pageModel.getPosition());

			}
		}
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		controller.updateAutoBookmark();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"READER_SETTINGS", 0);
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
		if (!isBackPressed) {
			onViewChanged();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		// Registers the battery receiver and applies the stored orientation and flip mode. It then
		// reloads the current book and preferences, shows any dialog requested through
		// ReaderConstants.invalidId, and finally shows the pending dialog again.
		if (popupWindow != null)
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		SharedPreferences sharedPreferences = getSharedPreferences("READER_SETTINGS", 0);
		boolean screenLandscape = sharedPreferences.getBoolean("screen_is_landscape", false);
		if(screenLandscape){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		restoreFlipMode();
		super.onResume();
		isResumed = true;
		currentBook = (Book2) ReaderApplication.getInstance().getSettings();
		if (currentBook != null) {
		}

		BookViewController.getInstance().book = currentBook;
		loadPreferences();
		BookInfo bookInfo = BookUtils.toBookSummary(currentBook);
		// invalidId 2 shows the book purchase dialog, 0 the monthly subscription dialog and 1 the
		// priced purchase dialog, and each case resets the reader mode afterwards. Any other value
		// shows nothing.
		if(ReaderConstants.invalidId == 2){
			DialogManager.getInstance().showBuyBookDialog(this,
					bookView.getFlipHandler(), bookInfo, bookView.getChargedAmount(),
					ReaderConstants.defaultMode);
			CommonUtils.resetReaderMode();
		}else{
			if(ReaderConstants.invalidId == 0){
				DialogManager.getInstance().dismissVipPayDialog(appContext);
				DialogManager.getInstance().showMonthlySubscribeDialog(this, handler,
						isFromReader || isFromCatalog,
						isBuyPending);
				CommonUtils.resetReaderMode();
			}else if(ReaderConstants.invalidId ==1){
				DialogManager.getInstance().dismissVipPayDialog(appContext);
				DialogManager.getInstance().showBuyBookWithPriceDialog(this, handler, bookInfo, chapterCatalog, 
						isFromReader || isFromCatalog, 3);
				CommonUtils.resetReaderMode();
			}
		}

		
		showPendingDialog();
	}


	/**
	 * Call back when a shared preference is changed, created, or removed. This
	 * callback will only be called for those preferences that are registered
	 * for listening.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the two flags that loadPreferences also reads are updated live. Other settings are
		// picked up by loadPreferences on the next onResume.
		if (key.equals("pageturn_keepline")) { 
			ViewConfig.isFullscreen = Boolean.valueOf(sharedPreferences.getBoolean("pageturn_keepline", true));
		} else if(key.equals("smart_layout")) {
			ViewConfig.showHeader = sharedPreferences.getBoolean("smart_layout", true);
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 0 returns a chosen chapter or bookmark, request 2 a text encoding, request 1 a
		// font name, and request 100 comes from the login screen.
		final BookViewController controller = BookViewController.getInstance();
		switch (requestCode) {
		case 0:
			if (intent != null) {
				
				// With isLocal set, the result carries the full set of source flags, copied as in
				// readIntentExtras.
				isLocal = intent.getBooleanExtra("isLocal", false);
				if(isLocal){
					isFromShelf = intent.getBooleanExtra("isFromShelf", false);
					isFromReader = intent.getBooleanExtra("isFromReader", false);
					isFreeRead = intent.getBooleanExtra("isFreeRead", false);
					isFromCatalog = intent.getBooleanExtra("isFromBookDetailCatalog", false);
					isRequestNet = intent.getBooleanExtra("isRequestNet", false);
					chapterCatalog = (ChapterInfo) intent
							.getSerializableExtra("chapterCatalog");

				}else{
					
				controller.isCatalog = intent.getBooleanExtra(
						"key_is_catalog", false);
				isFromReader = intent.getBooleanExtra("isFromReader", false);

				// A catalog result selects the tapped chapter and keeps the network choice from
				// the result, while clearing the free-read and catalog flags.
				if (controller.isCatalog) {
					Chapter clickChapter = (Chapter) intent
							.getSerializableExtra("key_click_chapter");
					chapterCatalog = (ChapterInfo) intent.getSerializableExtra("chapterCatalog");
					isRequestNet = intent.getBooleanExtra("isRequestNet", false);

					isFreeRead = false;
					isFromCatalog = false;

					controller.setSelectedChapter(clickChapter);
					logger.info("BookView xxx scheme onResume 333xxx clickChapter="+clickChapter+";mChapterCatalog="+chapterCatalog);
					bookView.setRollback(false);
				} else {
					// A bookmark result looks up its chapter in the database and reads it locally.
					// When the bookmark has a position, that position is stored in
					// controller.position.
					Bookmark clickBookmark = (Bookmark) intent
							.getSerializableExtra("key_click_bookmark");
					Chapter clickChapter = DaoManager.getChapterDao().findChapter(clickBookmark.getBookId(), clickBookmark.getChapterId());

					isRequestNet = false;
					isFreeRead = false;
					isFromCatalog = false;
					controller.setSelectedChapter(clickChapter);


					final String position = clickBookmark.getPosition();
					if (position != null) {
						controller.position = position;
					}

				}
			}

			// The same open decision as in onCreate, run again with the returned selection.
			if(controller.getSelectedBookmarkIndex() == -1 && !controller.isFlipLocked()){
				if(isLocal){
					BookViewController.getInstance().openBookAtPosition(currentBook, chapterCatalog.getChapterId());
					bookView.setBookDocument(BookViewController.getInstance().pageModel);
				}else if (!controller.opened) {
					Chapter chapter = ReaderApplication.getInstance().getStore();
					if(CommonUtils.isEmptyObject(chapter)){
						chapter = DaoManager.getChapterDao().getLastChapter(currentBook.getBookId());
					}

					openBookWithSource(isFreeRead,isFromReader,isRequestNet,isFromCatalog,currentBook,chapter,chapterCatalog);
					bookView.setBookDocument(BookViewController.getInstance().pageModel);
				} else if (controller.getSelectedChapter() != null
						&& controller.getSelectedChapter().getChapterId() != controller.getCurrentChapter().getChapterId()
						|| isFromReader
						&& CommonUtils.isEmptyObject(controller.getSelectedChapter())
						&& !CommonUtils.isEmptyObject(chapterCatalog)) {
					openBookWithSource(isFreeRead,isFromReader,isRequestNet,isFromCatalog,currentBook,controller.getSelectedChapter(),chapterCatalog);
					bookView.setBookDocument(BookViewController.getInstance().pageModel);
				} else if (encodeChanged) {
					controller.jumpToSavedPosition(false);
					encodeChanged = false;
				}
				onViewChanged();
			}else if (controller.getSelectedBookmarkIndex() == 1) {
				finishReading();
				finish();
			}
		}
		break;

		case 2:
			if (intent != null) {
				// A new encoding clears the saved position and sets encodeChanged. The jump back
				// happens only when the open logic of onCreate or request 0 next runs.
				final String encoding = intent.getStringExtra("encode_rt_key");
				if (encoding != null) {
					controller.setEncoding(encoding);
					controller.position = null;
					encodeChanged = true;
				}
			}

			break;
		case 1:
			if (intent != null) {
				// A chosen font is applied, saved under font_name_key and announced to the
				// controller's listeners.
				final String font = intent.getStringExtra("font_rt_key");
				if (font != null) {
					ViewConfig.getInstance().getLayout().setFontName(font);
					SharedPreferences sharedPreferences = getSharedPreferences(
							"READER_SETTINGS", 0);
					sharedPreferences.edit()
							.putString("font_name_key", font).commit();
					controller.notifyListeners();
				}
			}
			break;
			
		// Request 100 is the login screen started by openBookWithSource or onError. A
		// cancelled login closes the reader with result 200, but only if no book has been opened
		// yet.
		case 100:
			if (resultCode != RESULT_OK && !BookViewController.getInstance().opened) {
				setResult(200);
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Redraws the book view and hides the loading image when an animation ends.
		bookView.invalidate();
		int[] location = new int[2];
		animImage.getLocationOnScreen(location);
		animImage.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onStart() {
		// Listeners are added here and removed in onStop. They are removed whether or not the
		// popup is showing at stop.
		ReaderEventBus.getInstance().addListener(this);
		BookViewController.getInstance().addListener(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The popup is dismissed if it is showing; otherwise the panels close and isFromReader is
		// cleared. isFromReader therefore survives a stop only when the popup was open.
		if (popupWindow != null && popupWindow.isShowing()) {
			dismissPopupMenu();
		} else {
			hidePanelsBelow(0);
			if (currentBook != null) {
			}
			isFromReader = false;
		}
		BookViewController.getInstance().removeListener(this);
		ReaderEventBus.getInstance().removeListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		logger.info("BookView onTouchEvent xxx ");
		// While any panel is open, every touch is consumed, and on ACTION_UP the panels close
		// according to hidePanelsBelow with the touch y. With no panel open it returns false and
		// leaves the event to other handling.
		if (hasOpenPanel()) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				hidePanelsBelow(ev.getY());
			}

			return true;
		}
		return false;
	}

	public void finishReading() {
		// Clears the app's recent and favourite lists. A try-read flag of 1 is reset to 0 in both
		// the book and its istryread database field, and the activity then finishes with a
		// slide-down transition.
		if (!ReaderApplication.getInstance().getRecentList().isEmpty()) {
			ReaderApplication.getInstance().getRecentList().clear();
		}
		if (!ReaderApplication.getInstance().getFavoriteList().isEmpty()) {
			ReaderApplication.getInstance().getFavoriteList().clear();
		}
		
        if(currentBook != null){
        	if(currentBook.getTryRead() == 1){
        		currentBook.setTryRead(0);
        		if(currentBook.getBookId() != null){
        			DaoManager.getBookDao().updateField(currentBook.getBookId(), "istryread", String.valueOf(currentBook.getTryRead()));
        		}
        	}
        }
		this.finish();
		overridePendingTransition(R.anim.slide_in_down,
				R.anim.slide_out_up);
	}
	@Override
	public void onBackPressed() {

		// Back closes the popup first, then all panels at once, and only then leaves the book.
		isBackPressed = true;
		if (popupWindow != null && popupWindow.isShowing()) {
			dismissPopupMenu();
		} else if (hasOpenPanel()) {
			progressPanel.setVisibility(View.GONE);
			lineSpacePanel.setVisibility(View.GONE);
			brightnessPanel.setVisibility(View.GONE);
			flipPanel.setVisibility(View.GONE);
			backgroundPanel.setVisibility(View.GONE);

		} else {
			leaveBook(true);

		}
	}

	private void leaveBook(boolean restart) {
		// Requires currentBook. It dismisses the dialogs and stops the flip animation for
		// downloaded books. A book opened from the shelf or imported finishes directly. Otherwise
		// an undownloaded book shows the unlock dialog and a downloaded one sends message 200 to
		// the handler.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
		DialogManager.getInstance().dismissProgressDialog(appContext);
		if (BookUtils.isBookDownloaded(
				currentBook.getBookId())) {
			bookView.stopFlipAnimation();
		}
		if(!isFromShelf && !isImportBook){
			if (!BookUtils.isBookDownloaded(
					currentBook.getBookId())) {
				DialogManager.getInstance()
						.showUnlockDialog(BookView.this,
								handler, currentBook);
			}else{
				handler.sendEmptyMessage(200);
			}
		}else{

			finishReading();
		}

	}

	@Override
	public void onDownloadEvent(DownloadEvent event, String msg) {
	}

	@Override
	public void onError(int type, int code, String message, Object extra) {
		// Error callback for requests made with this activity. The progress dialog is closed
		// first, then the request type (14, 16, 17 or 18) and the code choose a toast or a dialog.
		// Codes 504, 1000 and 1001 map to the timeout, network and server toasts in every type,
		// and unknown types are ignored.
		DialogManager.getInstance().dismissProgressDialog(appContext);
		switch (type) {
			case 14:
				if (code == 1002) {
					// For code 1002 the message must hold at least two "%"-separated numbers. For
					// example "1.5%3" gives 1.5f for the dialog and stores recharge type 3. A
					// message without "%" throws here.
					String[] values = message.split("%");
					CommonUtils.setPreTypeId(appContext, Integer.valueOf(values[1]).intValue());
					BookInfo bookInfo = BookUtils.toBookSummary(currentBook);
					DialogManager.getInstance().showVipPayDialog(appContext, handler, true,
							Float.valueOf(values[0]).floatValue(), 0, 0, false, bookInfo, false);
					break;
				}
				if (code == 1007) {
					Toast.makeText(appContext, appContext.getString(R.string.toast_charge_code_error), Toast.LENGTH_SHORT).show();
					break;
				}
				if (code == 1004) {
					DialogManager.getInstance().startLoginActivity(appContext, handler);
					Toast.makeText(appContext, appContext.getString(R.string.toast_please_login), Toast.LENGTH_SHORT).show();
					break;
				}
				if (code == 504) {
					Toast.makeText(appContext, R.string.toast_network_timeout, Toast.LENGTH_SHORT).show();
					break;
				}
				if (code == 1000) {
					Toast.makeText(appContext, R.string.toast_network_error, Toast.LENGTH_SHORT).show();
					break;
				}
				if (code == 1001) {
					Toast.makeText(appContext, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
					break;
				}
				Toast.makeText(appContext, R.string.toast_error_message, Toast.LENGTH_SHORT).show();
				break;
			case 16:
				// Type 16 reports code 1014 with the already-bought toast.
				if (code == 1014) {
					Toast.makeText(appContext, appContext.getString(R.string.toast_already_bought), Toast.LENGTH_SHORT).show();
					break;
				}
				if (code == 504) {
					Toast.makeText(appContext, R.string.toast_network_timeout, Toast.LENGTH_SHORT).show();
					break;
				}
				if (code == 1000) {
					Toast.makeText(appContext, R.string.toast_network_error, Toast.LENGTH_SHORT).show();
					break;
				}
				if (code == 1001) {
					Toast.makeText(appContext, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
					break;
				}
				Toast.makeText(appContext, R.string.toast_error_message, Toast.LENGTH_SHORT).show();
				break;
			case 17:
				switch (code) {
					case 504:
						Toast.makeText(appContext, R.string.toast_network_timeout, Toast.LENGTH_SHORT).show();
						// For type 17, the network, server and unknown failures also finish the
						// reader when it was opened from a catalog.
						if (isFromCatalog) {
							finish();
						}
						break;
					case 1000:
						Toast.makeText(appContext, R.string.toast_network_error, Toast.LENGTH_SHORT).show();
						if (isFromCatalog) {
							finish();
						}
						break;
					case 1001:
						Toast.makeText(appContext, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
						if (isFromCatalog) {
							finish();
						}
						break;
					case 1002:
						com.baidu.mobstat.b.a(appContext, "购买统计PV", "购买统计");
						// Unless the message is one of the two fixed texts compared here, code
						// 1002 reads the price and recharge type as in type 14, stores any third
						// field as balance, and shows the VIP pay dialog. The dialog's sixth
						// argument is 1 when the reader was opened from the reader or a catalog,
						// and 0 otherwise.
						if (!"没有余额".equals(message) && !"余额不足".equals(message)) {
							String[] values = message.split("%");
							CommonUtils.setPreTypeId(appContext, Integer.valueOf(values[1]).intValue());
							// An optional third field is the remaining balance.
							if (values.length > 2) {
								String balance = values[2];
								if (!CommonUtils.isEmptyString(balance)) {
									UserService.getUserServiceInterface().updateBalance(false, balance, null);
								}
							}
							if (!isFromReader && !isFromCatalog) {
								DialogManager.getInstance().showVipPayDialog(appContext, handler, false,
										Float.valueOf(values[0]).floatValue(), 1, 0, false,
										BookUtils.toBookSummary(currentBook), false);
							} else {
								DialogManager.getInstance().showVipPayDialog(appContext, handler, false,
										Float.valueOf(values[0]).floatValue(), 1, 1, false,
										BookUtils.toBookSummary(currentBook), false);
							}
						}
						break;
					case 1004: {
						// Opens the login screen with request code 100, which onActivityResult
						// uses to close the reader if the login is cancelled before a book opened.
						Toast.makeText(appContext, appContext.getString(R.string.toast_please_login), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(appContext, UserLoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						((Activity) appContext).startActivityForResult(intent, 100);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
						break;
					}
					case 1009:
						Toast.makeText(appContext, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
						if (isFromCatalog) {
							finish();
						}
						break;
					default:
						Toast.makeText(appContext, R.string.toast_error_message, Toast.LENGTH_SHORT).show();
						if (isFromCatalog) {
							finish();
						}
						break;
				}
				break;
			case 18:
				if (code == 504) {
					Toast.makeText(appContext, R.string.toast_network_timeout, Toast.LENGTH_SHORT).show();
				} else if (code == 1000) {
					Toast.makeText(appContext, R.string.toast_network_error, Toast.LENGTH_SHORT).show();
				} else if (code == 1001) {
					Toast.makeText(appContext, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(appContext, R.string.toast_error_message, Toast.LENGTH_SHORT).show();
				}
				// Type 18 failures also notify the event bus with progress 4 after the toast.
				ReaderEventBus.getInstance().notifyProgress(4, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResponse(int type, Object result, Object extra) {
		// Success callback for the same request types as onError, with the progress dialog closed
		// first. Type 14 brings a balance, 16 book info, 17 a bought chapter and 18 free content;
		// other types are ignored.
		DialogManager.getInstance().dismissProgressDialog(appContext);
		switch (type) {
			case 14: {
				BalanceResult balanceResult = (BalanceResult) result;
				// A balance reply updates both balances. With isBuyPending set, a price dialog
				// follows and nothing else. Otherwise a reader opened from a catalog with no book
				// open finishes with RESULT_OK, and message 100002 with the two balances still
				// goes to the handler.
				if (!CommonUtils.isEmptyObject(balanceResult)) {
					String[] adatas = {balanceResult.getBalance(), balanceResult.getGiftBalance()};
					UserService.getUserServiceInterface().updateBalance(true, adatas[0], adatas[1]);
					if (isBuyPending) {
						DialogManager.getInstance().showPriceDialog(appContext, handler, true, null, R.string.buy_success_message, adatas[0]);
						break;
					}
					if (isFromCatalog && !BookViewController.getInstance().opened) {
						((Activity) appContext).setResult(Activity.RESULT_OK);
						finish();
						overridePendingTransition(R.anim.slide_in_down,
								R.anim.slide_out_up);
					}
					Message msg = new Message();
					msg.what = 100002;
					msg.obj = adatas;
					handler.sendMessage(msg);
				}
				break;
			}
			case 16: {
				BookInfo bookInfo = (BookInfo) result;
				// This condition passes only for a non-empty result whose message is empty;
				// anything else falls through to the generic error toast.
				if (!CommonUtils.isEmptyObject(bookInfo)
						&& (CommonUtils.isEmptyObject(bookInfo) || CommonUtils.isEmptyString(bookInfo.getMessage()))) {
					// Status 4 stops with an unavailable toast. A logged-in user who is not VIP
					// and whose book status is not 1 gets the buy dialog with isBuyPending set.
					// Other logged-in users start the download, and logged-out users are sent to
					// login.
					if (bookInfo.getStatus() == 4) {
						Toast.makeText(appContext, R.string.toast_book_unavailable, Toast.LENGTH_SHORT).show();
						break;
					}
					if (UserService.getUserServiceInterface().isLoggedIn()) {
						if (bookInfo.getStatus() != 1 && !UserService.getUserServiceInterface().isVip()) {
							isBuyPending = true;
							DialogManager.getInstance().showBuyStatDialog(appContext, handler, 3,
									isBuyPending, null, bookInfo.getPriceInfo());
							break;
						}
						BookUtils.startDownload(handler, bookInfo, this);
						break;
					}
					DialogManager.getInstance().startLoginActivity(appContext, handler);
					break;
				}
				Toast.makeText(appContext, appContext.getString(R.string.toast_error_message), Toast.LENGTH_SHORT).show();
				break;
			}
			case 17: {
				Chapter chapter = (Chapter) result;
				if (!CommonUtils.isEmptyObject(chapter)) {
					// Stores the chapter's price and days both in commondata.ini and in
					// ReaderConstants.channelId and sourceId.
					appContext.getSharedPreferences(
							"commondata.ini", 0).edit()
							.putString("price", chapter.getPrice()).commit();
					appContext.getSharedPreferences(
							"commondata.ini", 0).edit()
							.putString("days", chapter.getDays()).commit();
					ReaderConstants.channelId = chapter.getPrice();
					ReaderConstants.sourceId = chapter.getDays();
					int classType;
					// classType comes from the request's extra and defaults to 0. A value of 1
					// marks the chapter state 1 by order index, and any other value marks state 2
					// by volume index. Only 3 also updates the catalog and loads the chapter.
					if (!CommonUtils.isEmptyObject(extra)) {
						classType = Integer.parseInt(extra.toString());
					} else {
						classType = 0;
					}
					String balance = chapter.getBalance();
					UserService.getUserServiceInterface().updateBalance(false, balance, null);
					com.baidu.mobstat.b.a(appContext,
							"购买统计PV", "购买统计");
					if (currentBook != null && currentBook.getBookId() != null) {
						// The per-book FIRST flag defaults to false here. The one-time toast
						// therefore shows only if the flag was stored as true and the charge price
						// is positive, after which the flag is turned off.
						SharedPreferences sharedPfFC = appContext.getSharedPreferences("coolreader.reader.flipcharge.ini" + currentBook.getBookId(), 0);
						if (Boolean.valueOf(sharedPfFC.getBoolean("FIRST", false))
								&& Float.valueOf(chapter.getChargePrice()) > 0.0F) {
							sharedPfFC.edit().putBoolean("FIRST", false).commit();
							Toast.makeText(appContext, appContext.getString(R.string.charge_flip_open_99), Toast.LENGTH_LONG).show();
						}
					}
					if (!CommonUtils.isEmptyObject(chapter)) {
						BookViewController.getInstance().getCatalogList().add(chapter.getChapterId());
					}
					((Activity) appContext).setResult(Activity.RESULT_OK);
					// The chapter text is written to a file named after its id, and the chapter is
					// saved with that path before its state is updated.
					String filePath = CommonUtils.writeStringToFile(currentBook.getBookId(), chapter.getChapterId() + ".txt", chapter.getContent());
					chapter.setBookId(currentBook.getBookId());
					chapter.setFilePath(filePath);
					BookUtils.saveChapter(chapter);
					if (classType == 1) {
						DaoManager.getChapterDao().updateChapterState(chapter.getBookId(), String.valueOf(chapter.getOrderIndex()), chapter.getChapterId(),
								1);
					} else {
						DaoManager.getChapterDao().updateChapterState(chapter.getBookId(), String.valueOf(chapter.getVolumeIndex()), chapter.getChapterId(),
								2);
					}
					
					if(classType == 3){
						DaoManager.getChapterDao().updateCatalog(chapter.getBookId(), String.valueOf(chapter.getChapterId()), String.valueOf(chapter.getOrderIndex()));
					}
					logger.debug("nextorcurrent=========================="+classType);
					// For classType 3, the buy-success flag follows whether the chapter cost
					// anything. The chapter then becomes the app's stored chapter and is loaded
					// into the reader.
					if (classType == 3) {
						if (Float.valueOf(chapter.getChargePrice()) > 0) {
							logger.debug("setShowBuySuccessDialog======true");
							BookViewController.getInstance().showBuySuccessDialog = true;
						} else {
							logger.debug("setShowBuySuccessDialog======false");
							BookViewController.getInstance().showBuySuccessDialog = false;
						}
						final Book2 book = (Book2) ReaderApplication.getInstance().getSettings();
						ReaderApplication.getInstance().setStore(chapter);
						BookViewController.getInstance().loadBookAsync(book, chapter);
					}
					break;
				}
				Toast.makeText(appContext, appContext.getString(R.string.toast_error_message), Toast.LENGTH_SHORT).show();
				break;
			}
			case 18: {
				Chapter chapter = (Chapter) result;
				// Free content with text is written to a file, saved with the book and attached as
				// its local file. It is then opened from the start, through a bookmark at position
				// 0, page 0, for the last chapter in the database.
				if(!CommonUtils.isEmptyObject(chapter) && !CommonUtils.isEmptyString(chapter.getContent())){
					String filepath = CommonUtils.writeStringToFile(currentBook.getBookId(),
							chapter.getChapterId() + ".txt", chapter.getContent());
					chapter.setBookId(currentBook.getBookId());
					chapter.setFilePath(filepath);
					BookUtils.saveBookAndChapter(BookUtils.toBookSummary(currentBook), chapter);
					if (chapter != null) {
						BookUtils.getInstance().attachLocalFile(chapter.getFilePath(), currentBook);
					}
					Chapter newChapter = DaoManager.getChapterDao().getLastChapter(currentBook.getBookId());
					Bookmark bookmark = new Bookmark();
					bookmark.setBookId(currentBook.getBookId());
					bookmark.setChapterId(newChapter.getChapterId());
					bookmark.setCreateTime(1L);
					bookmark.setPageIndex(0);
					bookmark.setPosition("0");
					currentBook.setBookmark(bookmark);
					ReaderApplication.getInstance().setStore(chapter);
					BookViewController.getInstance().loadBookAsync(currentBook, chapter);
					break;
				}
				// Empty content notifies the event bus with progress 2 instead.
				ReaderEventBus.getInstance().notifyProgress(2, 0);
				break;
			}
			default:
				break;
		}
	}
}
