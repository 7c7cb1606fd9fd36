/*
 * Renders book pages into two off-screen bitmaps and animates turning between them, in one of
 * three styles chosen by the "flip_animation" setting: a curl built from Bezier clip paths and
 * gradient shadows (0), a horizontal slide (1), or no animation (2, also forced by isNoAnimation).
 * Touch events, flipToNextPage and flipToPrevPage pick a flip corner and direction, then call
 * tryFlipPage. That method asks BookViewController for the adjacent page or chapter and paints it
 * into mNextPageBitmap. A Scroller then moves mTouch, computeScroll and onDraw redraw each frame,
 * and isScrollSettled ends the flip by swapping the bitmaps. When the adjacent chapter is not
 * stored locally, a purchase or download starts, and its results come back through the
 * ChargeListener methods onResponse and onError.
 */
package com.bridetra.coolreader.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.BalanceResult;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.PageLoadCallback;
import com.bridetra.coolreader.reader.model.ReaderModel;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.ui.BookShelfAdapter;
import com.bridetra.coolreader.ui.ReaderEndRecommendActivity;
import com.bridetra.coolreader.ui.UserLoginActivity;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class BDBookView extends View implements ChargeListener
{
	/**
	 * Static, so it is shared by every instance. While it is true, onTouchEvent consumes all input
	 * and drawPageOnBitmap paints only the background and footer, not the page text.
	 */
	private static boolean mInBookLoad;
	/**
	 * Read from the application's resources when the class is loaded, so
	 * ReaderApplication.getInstance() must already be usable before this class is first touched.
	 */
	private static int BASE_MARGIN = (int) ReaderApplication
			.getInstance().getResources()
			.getDimension(R.dimen.reader_main_padding);
	/**
	 * Set when a new chapter file has been opened; onDraw clears it together with needsRedraw.
	 */
	public static boolean needFullRedraw = false;
	/**
	 * onTouchEvent ignores every event while this is false.
	 */
	public static boolean sDrawFinished = true;

	private float mMiddleX;
	private float mMiddleY;
	/**
	 * Set by drawStaticPage from the angle of the fold line and reused by drawFoldShadow to rotate
	 * its shadow, so drawStaticPage has to run first within a frame.
	 */
	private float mDegrees;
	/**
	 * Distance from the curl tip to the flip corner, computed in computeCurve; drawStaticPage uses
	 * a quarter of it as the width of the shadow behind the fold.
	 */
	private float mTouchToCornerDis;
	/**
	 * Set by updateCornerSide. When true, the curl comes from the bottom-left or top-right corner,
	 * and every shadow uses its left or top gradient with mirrored offsets.
	 */
	private boolean mIsRainSideFlip;
	private int[] mShadowColors;
	private int[] mEdgecolors;
	private GradientDrawable mLeftFoldShadow;
	private GradientDrawable mRightFoldShadow;
	private GradientDrawable mLeftFoldShadowBack;
	private GradientDrawable mRightFoldShadowBack;
	private GradientDrawable mBottomEdgeShadow;
	private GradientDrawable mTopEdgeShadow;
	private GradientDrawable mLeftCornerShadow;
	private GradientDrawable mRightCornerShadow;
	private VelocityTracker mVelocityTracker;

	Context appContext;

	private Canvas mCanvas;
	private Paint mLinePaint;
	private PageLoadCallback callback;
	private SharedPreferences settings;
	private boolean mIsAutoFlip;
	private int footerTop;

	BookView bookView;

	private String hintFirst;
	private String hintSecond;
	private int flipAnimationType;
	/**
	 * Parsed from the theme's hex colour. It fills the area uncovered by the curl and is also the
	 * colour of the edge line drawn in slide mode.
	 */
	private int mBgColor;
	private BitmapDrawable mBackGround;
	private Bitmap mBackGroundBitmap;

	Toast purchaseToast;
	Toast endToast;
	Book2 currentChapter;

	public boolean isMenuShow;

	private Logger logger = Logger.getLogger(BookView.class.getName());
	private int mViewWidth = 0;
	private int mViewHeight = 0;
	private int mCornerX = 0;
	private int mCornerY = 0;

	private Bitmap mCurPageBitmap = null;
	private Bitmap mNextPageBitmap = null;
	private Bitmap mTempBitmap = null;

	/**
	 * Curl tip or finger position in view coordinates, written by touch handling, the flip
	 * starters and computeScroll, and read by every drawing step. Its start value of 0.01 keeps
	 * the midpoint from equalling a (0,0) corner, so computeCurve never divides by zero there.
	 */
	private PointF mTouch = new PointF();
	/**
	 * The curl edge is made of two quadratic curves: curve 1 lies on the corner's horizontal edge
	 * (y = mCornerY) and curve 2 on its vertical edge (x = mCornerX). Start is where the curve
	 * leaves the page edge, Control is where the perpendicular bisector of touch and corner meets
	 * that edge, End lies on the line from the touch point to Control, and Vertex is the curve's
	 * point at t = 0.5.
	 */
	private PointF mBezierStart1 = new PointF();
	private PointF mBezierControl1 = new PointF();
	private PointF mBezierVertex1 = new PointF();
	private PointF mBezierEnd1 = new PointF();
	private PointF mBezierStart2 = new PointF();
	private PointF mBezierControl2 = new PointF();
	private PointF mBezierVertex2 = new PointF();
	private PointF mBezierEnd2 = new PointF();

	/**
	 * Holds the nine values of a 3x3 Matrix in row-major order. drawFoldShadow overwrites entries
	 * 0, 1, 3 and 4 with a reflection; the translations (2, 5) stay 0 and the last entry stays 1.
	 */
	private float[] colorMatrixArray = { 0, 0, 0, 0, 0, 0, 0, 0, 1.0F };
	/**
	 * Zero here because both sizes are still 0 when fields are initialised. initFromContext and
	 * onDraw reset it to the page diagonal, and it is used as the shadow length so that a rotated
	 * gradient still spans the whole page.
	 */
	private float mMaxLength = (float) Math.hypot(mViewWidth, mViewHeight);

	private boolean turnPending = false;
	/**
	 * When set, onDraw sends an empty message 0 to handler after painting a static frame.
	 */
	boolean hasPendingRedraw = false;
	public boolean needsRedraw = false;
	/**
	 * Subtracted from mViewWidth wherever the flip corner's x is placed; while it is 0, the corner
	 * sits on the right page edge.
	 */
	private int pageOffset = 0;
	private boolean curAnimation = false;
	private ArrayList mPageList = new ArrayList<>();
	private float chargedAmount = 0.0F;
	private boolean mIsFlipOrRollBack = false;
	private final PointF FTemp = new PointF();
	/**
	 * Taken from the controller when the view is built. setBookDocument ignores null, and
	 * onTouchEvent refills the field from the controller if it is null.
	 */
	private ReaderModel bookDocument = BookViewController.getInstance().pageModel;
	private float mStartX = 0.0F;
	private boolean mIsMenuClick = false;

	/**
	 * Message codes sent from here: 0 for a pending redraw, 11 is removed once a finger moves, 12
	 * is an auto flip after release, and 102 or 103 carry a fetched Chapter in obj (102 on the
	 * previous-chapter path, 103 on the next-chapter path).
	 */
	final Handler handler = new BookViewHandler(this);

	/**
	 * Target of the current Scroller run. isScrollSettled ends the flip once mTouch is within 4 px
	 * of it in x and 5 px in y.
	 */
	private int mScrollToX = 0;
	private int mScrollToY = 0;

	/**
	 * lastViewTouch is where the current gesture began and decides the drag direction and the
	 * slide offset; tempViewTouch is the latest event position.
	 */
	PointF tempViewTouch = new PointF();
	PointF lastViewTouch = new PointF();

	/**
	 * Set by top(). When true, moves also update mTouch.y, so the curl tip follows the finger
	 * vertically. When false, the tip stays 25 px inside the corner's edge.
	 */
	private boolean mIsVerticalScroll = false;
	/**
	 * True when the gesture turns back to the previous page.
	 */
	private boolean mBackFlip = false;
	/**
	 * True when the released flip should animate back without changing page; needRollback sets it
	 * on ACTION_UP.
	 */
	private boolean mIsRollback = false;
	/**
	 * True once tryFlipPage has accepted a flip for the current gesture. computeScroll copies
	 * Scroller positions only while it is set, and onDraw draws animation frames only while it is
	 * set.
	 */
	private boolean mStartFlipWithFinger = false;
	/**
	 * Swallows the rest of a gesture after it closed the menu or after tryFlipPage refused the
	 * flip; it is cleared on ACTION_UP.
	 */
	private boolean mIsMenuTap = false;
	/**
	 * When true, ACTION_UP posts message 12 after 1200 ms, the same duration as the flip
	 * animation.
	 */
	private boolean mAutoFlipOnRelease = false;
	private Paint mBgPaint = new Paint();
	private Paint textPaint = new Paint();
	/**
	 * Set when a new chapter file has been opened. needRollback consumes it, so the first release
	 * after a chapter switch never rolls back.
	 */
	private boolean mIsCrossChapter = false;
	private float mLastBackOffset = 0.0F;
	/**
	 * Last horizontal drag distance recorded by drawSlideFrame before clamping; a slide rollback
	 * in startFlipScroll scrolls back by exactly this amount.
	 */
	private float mLastOffset = 0.0F;
	/**
	 * Forces flipAnimationType to 2 in the programmatic flips and stops onDraw from drawing
	 * intermediate frames.
	 */
	public boolean isNoAnimation = false;

	private Paint footerPaint;
	private Path mPath0;
	private Path mPath1;
	private Paint mPaint;
	private ColorMatrixColorFilter cmf;
	private Matrix mDstMatrix;

	public Scroller scroller;

	public BDBookView(Context context)
	{
		this(context, null, 0);
	}

	public BDBookView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BDBookView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initFromContext(context);
		footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPath0 = new Path();
		mPath1 = new Path();
		initGradients();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		ColorMatrix cm = new ColorMatrix();
		// Keeps R, G and B, adds 50 to each of them, and scales alpha to 0.2, so the mirrored back
		// of the curled page looks lighter and mostly see-through.
		float array[] = { 1, 0, 0, 0, 50,
						  0, 1, 0, 0, 50,
						  0, 0, 1, 0, 50,
						  0, 0, 0, 0.2F, 0, };
		cm.set(array);
		cmf = new ColorMatrixColorFilter(cm);
		mDstMatrix = new Matrix();

		scroller = new Scroller(getContext());
		// A nonzero start point so that computeCurve's divisions stay defined before the first
		// touch.
		mTouch.x = 0.01f;
		mTouch.y = 0.01f;
	}

	/**
	 * Gives the tip y to use at the start of a gesture. A press in the middle half of the height
	 * snaps to 25 px inside the corner's edge and turns vertical tracking off. A press in the top
	 * or bottom quarter keeps the raw y and turns tracking on. Example with height 800 and the
	 * corner at the bottom: y = 400 lies between 200 and 600, so the result is |800 - 25| = 775.
	 */
	private float top(MotionEvent event)
	{
		mIsVerticalScroll = false;
		float result = event.getY();
		if (event.getY() > mViewHeight / 4
				&& event.getY() < (mViewHeight * 3 / 4))
		{
			result = Math.abs(mCornerY - 25f);
		}
		else
		{
			mIsVerticalScroll = true;
		}
		return result;
	}

	/**
	 * The column test wins over the row test. With width 700 and height 1400, using integer maths:
	 * x <= 200 gives the previous page and x >= 500 the next page; otherwise y <= 200 gives the
	 * previous page, y >= 1200 the next page, and anything else the menu.
	 */
	private TouchArea getFlipArea(float x, float y, int mWidth, int mHeight)
	{
		TouchArea result = TouchArea.AREA_MENU;
		if (x <= mWidth * 2 / 7)
		{
			result = TouchArea.AREA_LAST_PAGE;
		}
		else if (x >= mWidth * 5 / 7)
		{
			result = TouchArea.AREA_NEXT_PAGE;
		}
		else if (y <= mHeight * 1 / 7)
		{
			result = TouchArea.AREA_LAST_PAGE;
		}
		else if (y >= mHeight * 6 / 7)
		{
			result = TouchArea.AREA_NEXT_PAGE;
		}
		return result;
	}

	/**
	 * synId 1 reads the next chapter's price and synId 2 the previous one's. It does nothing
	 * without a book id. A priced chapter with no logged-in user goes to login. A VIP user with
	 * payType 0 downloads directly. A priced chapter whose book still needs a prompt shows the
	 * purchase dialog. Everything else downloads directly. Because this view is passed to
	 * requestChapter as the listener, results arrive in onResponse or onError.
	 */
	private void requestPurchase(int synId)
	{
		String prizeOfCurent = null;

		if( 1 == synId ){
			prizeOfCurent = BookViewController.getInstance().getCurrentChapter()
					.getNextPrice();
		}
		else if( 2 == synId ){
			prizeOfCurent = BookViewController.getInstance().getCurrentChapter()
					.getPrevPrice();
		}
		
		if( currentChapter == null || currentChapter.getBookId()==null ){
			return;
		}
		if ( prizeOfCurent != null
				&& Float.valueOf(prizeOfCurent) > 0.0f
				&& !UserService.getUserServiceInterface()
						.isLoggedIn())
		{
			DialogManager.getInstance().startLoginActivity(appContext, handler);
			return;
		}
		if ( UserService.getUserServiceInterface()
				.isVip()
				&& currentChapter.getPayType() == 0 )
		{
			DialogManager.getInstance().showProgressDialog(appContext);
			TaskExecutor.getInstance().requestChapter(synId,
					currentChapter.getBookId(),
					BookViewController.getInstance()
							.getCurrentChapter().getChapterId(),
					this);
		}
		else if ( prizeOfCurent != null
				&& Float.valueOf(prizeOfCurent) > 0.0f
				&& ReaderUtils.needsPurchasePrompt(currentChapter
						.getBookId()) )
		{
			DialogManager.getInstance().showPurchaseDialog(
					appContext,
					handler,
					prizeOfCurent,
					currentChapter.getPayType(),
					synId);
		}
		else
		{
			DialogManager.getInstance().showProgressDialog(appContext);
			TaskExecutor.getInstance().requestChapter(synId,
					currentChapter.getBookId(),
					BookViewController.getInstance()
							.getCurrentChapter().getChapterId(),
					this);
		}
	}

	/**
	 * Animates a forward flip or its rollback from the current mTouch. With the corner on the
	 * right, the target x is -mViewWidth, so the page curls fully off to the left. Example with
	 * width 720 and touch x 600: dx = -1320. The target y is the corner's edge: mViewHeight at the
	 * bottom, or 1 at the top.
	 */
	private void startFlipScroll(int duration, boolean changePage)
	{
		
		int dx = 0;
		if (mCornerX > 0)
		{
			dx = -(int) (mViewWidth + mTouch.x);

			// In slide mode the target x is lastViewTouch.x - mViewWidth - 10, so the drag offset
			// reaches the full width plus the 10 px shadow strip, and the run is 300 ms shorter.
			if( flipAnimationType == 1) {
				dx= -(int)(mTouch.x + mViewWidth - lastViewTouch.x) - 10;
				duration = duration-300;
			}
		}
		else
		{
			dx = (int) (mViewWidth - mTouch.x + mViewWidth);
		}

		int dy = 0;
		if (mCornerY > 0)
		{
			dy = (int) (mViewHeight - mTouch.y);
		}
		else
		{

			dy = (int) (1 - mTouch.y);
		}
 
		// For a rollback the target x is 2 * mViewWidth, past the right edge, so the curl lays the
		// current page flat again.
		if( changePage ){
			dx = (int) (mViewWidth - mTouch.x + mViewWidth);
		}
		
		// A slide rollback moves back by mLastOffset, which returns the drag offset to about 0
		// within 300 ms.
		if( changePage && flipAnimationType == 1) {
			dx= -(int)mLastOffset;
			duration = 300;
		}
		mScrollToX = (int) (mTouch.x + dx);
		mScrollToY = (int) (mTouch.y + dy);
		scroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, dy, duration);
		if (changePage && callback != null)
		{
			callback.onLoadStart();
		}
	}

	/**
	 * Callers pass orientation 0 to repaint the current page, 1 for the next page and 2 for the
	 * previous one. A fresh Canvas is wrapped around the target bitmap on each call.
	 */
	private void drawPageOnBitmap(Bitmap bitmap, int orientation)
	{
		logger.info("BDBookView-->drawOnBitmap"
				+ "--bitmap=" + bitmap);
		if (bitmap == null)
		{
			return;
		}
		bitmap.eraseColor(Color.TRANSPARENT);
		mCanvas = new Canvas(bitmap);

		// In curl mode the page carries its own background. mBackGround must therefore already
		// exist, which means refreshBackground has produced it before any curl-mode render.
		if (flipAnimationType == 0)
		{
			mBackGround.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			mBackGround.setDither(true);
			mBackGround.draw(mCanvas);
		}

		// The bitmaps are 10 px wider than the view. In slide mode, that extra strip past x =
		// mViewWidth gets a background-coloured line and a 10 px gradient, which trails as the
		// page edge while the page slides.
		if (flipAnimationType == 1)
		{
			if (mLinePaint == null)
			{
				mLinePaint = new Paint();
			}
			mLinePaint.setColor(mBgColor);
			mCanvas.drawLine(mViewWidth, 0, mViewWidth, mViewHeight + 1,
					mLinePaint);
			mLeftCornerShadow.setBounds(mViewWidth, 0, mViewWidth + 10,
					mViewHeight + 1);
			mLeftCornerShadow.draw(mCanvas);
		}

		// The page model paints with its origin moved to the left margin and footerTop. The
		// padding fields on ViewConfig are refreshed first, before the model lays out the text.
		if (!mInBookLoad)
		{
			int footerHeight = (int) appContext.getResources().getDimension(
					R.dimen.reader_footer_height);
			ViewConfig.bottomPadding = mViewHeight - footerHeight
					- footerTop;
			ViewConfig.topPadding = mViewWidth - ViewConfig.leftMargin
					- ViewConfig.rightMargin;
			mCanvas.save();
			mCanvas.translate(ViewConfig.leftMargin, footerTop);
			if (BookViewController.getInstance().pageModel!=null) {
				BookViewController.getInstance().pageModel.paintPage(orientation, mCanvas);
			}
			mCanvas.restore();
		}
		drawFooter(mCanvas);
	}

	/**
	 * Paints the page being revealed, from the bitmap passed in. It is clipped to the curl region
	 * mPath0 intersected with the quad Start1-Vertex1-Vertex2-Start2-corner, which is the area
	 * exposed behind the fold. A shadow is then drawn along the fold, rotated by mDegrees and a
	 * quarter of mTouchToCornerDis wide. mPath0 must have been rebuilt by drawFourBackPage earlier
	 * in the same frame.
	 */
	private void drawStaticPage(Canvas canvas, Bitmap bitmap)
	{
		mPath1.reset();
		mPath1.moveTo(mBezierStart1.x, mBezierStart1.y);
		mPath1.lineTo(mBezierVertex1.x, mBezierVertex1.y);
		mPath1.lineTo(mBezierVertex2.x, mBezierVertex2.y);
		mPath1.lineTo(mBezierStart2.x, mBezierStart2.y);
		mPath1.lineTo(mCornerX, mCornerY);
		mPath1.close();
		mDegrees = (float) Math.toDegrees(Math.atan2(mBezierControl1.x
				- mCornerX, mBezierControl2.y - mCornerY));
		int leftx = 0;
		int rightx = 0;
		GradientDrawable mBackShadowDrawable = null;
		if( mIsRainSideFlip ){
				leftx = (int) mBezierStart1.x;
				rightx = (int) (mBezierStart1.x + mTouchToCornerDis / 4);
				mBackShadowDrawable = mLeftFoldShadow;
		} else {
				leftx = (int) (mBezierStart1.x - mTouchToCornerDis / 4);
				rightx = (int) mBezierStart1.x;
				mBackShadowDrawable = mRightFoldShadow;
		}
		
		canvas.save();
		canvas.translate(0, 0);
		canvas.clipRect(0, 0, mViewWidth, mViewHeight);
		canvas.clipPath(mPath0);
		canvas.clipPath(mPath1, Region.Op.INTERSECT);
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
		canvas.rotate(mDegrees, mBezierStart1.x, mBezierStart1.y);
		mBackShadowDrawable.setBounds(leftx, (int) mBezierStart1.y, rightx,
				(int) (mMaxLength + mBezierStart1.y));
		mBackShadowDrawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * A NaN end point means getIntersection met a vertical or parallel line, so the frame is
	 * skipped. Otherwise mPath0 becomes the area lifted off by the curl. The current page is drawn
	 * outside that area, and the area itself is filled with the background colour.
	 */
	private void drawFourBackPage(Canvas canvas, Bitmap bitmap, Path path)
	{
		if (Float.isNaN(mBezierEnd1.x) || Float.isNaN(mBezierEnd1.y))
		{
			return;
		}
		mPath0.reset();
		mPath0.moveTo(mBezierStart1.x, mBezierStart1.y);
		mPath0.quadTo(mBezierControl1.x, mBezierControl1.y, mBezierEnd1.x,
				mBezierEnd1.y);
		mPath0.lineTo(mTouch.x, mTouch.y);
		mPath0.lineTo(mBezierEnd2.x, mBezierEnd2.y);
		mPath0.quadTo(mBezierControl2.x, mBezierControl2.y, mBezierStart2.x,
				mBezierStart2.y);
		mPath0.lineTo(mCornerX, mCornerY);
		mPath0.close();
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.save();
		canvas.clipPath(path, Region.Op.XOR);
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
		canvas.restore();
		canvas.save();
		canvas.clipPath(path);
		canvas.drawColor(mBgColor);
		canvas.restore();
	}

	/**
	 * Used when a back flip enters a previous chapter that is already stored. The old model is
	 * released and the chapter is opened with percent set to 1.0 (which drawFooter shows as
	 * 100.00%). The chapter is painted into mNextPageBitmap, and swapPages makes it the current
	 * bitmap, the same layout tryFlipPage builds for an ordinary back flip.
	 */
	void applyPurchase(BookViewController controller, Book2 book,
			Chapter chapter)
	{
		controller.releaseModel();
		BookViewController controller2 = BookViewController.getInstance();
		controller2.openBookFile(book, chapter);
		setBookDocument(BookViewController.getInstance().pageModel);
		controller2.setPercent(1.0F);
		needFullRedraw = true;
		mIsCrossChapter = true;

		drawPageOnBitmap(mNextPageBitmap, 1);
		swapPages();
	}

	/**
	 * The corner is always on the right edge. It is at the bottom for back flips, or when the
	 * gesture began below the top third; otherwise it is at the top.
	 */
	private void prepareFlipCorner(boolean back, float x, float y)
	{
		mCornerX = mViewWidth - pageOffset;
		if (back || lastViewTouch.y > mViewHeight / 3)
		{
			mCornerY = mViewHeight;
		}
		else
		{
			mCornerY = 0;
		}
		updateCornerSide();
	}

	/**
	 * The tip starts behind x by 100 * (1 - (x/w)^4) px. That is 100 px at the left edge, 93.75 px
	 * at mid-width and 0 at the right edge, after which a back-flip animation runs from the
	 * bottom-right corner.
	 */
	void startFlipFromX(float x, float y)
	{
		mStartFlipWithFinger = true;

		mTouch.x = x - (float) (100 * (1 - Math.pow(x / mViewWidth, 4)));
		mCornerX = mViewWidth - pageOffset;
		mCornerY = mViewHeight;
		startFlipAnimation(1200, false);
		invalidate();
		computeScroll();
	}

	/**
	 * Animates a back flip or its rollback, with the tip pinned 25 px above the bottom. Completing
	 * the flip sends the tip to x = 2 * touch.x + mViewWidth + 100, past the right edge, so the
	 * new page lays flat. Example with width 720 and touch x 100: dx = 920 and the target is 1020.
	 * A rollback targets 2 * touch.x - 2 * mViewWidth + 100, far to the left, so the page curls
	 * away again.
	 */
	private void startFlipAnimation(int duration, boolean changePage)
	{
		mTouch.y = (mViewHeight - 25);

		int dx = (int) (mViewWidth + mTouch.x + 100);
		if( flipAnimationType == 1) {
			dx= (int)(mViewWidth - mTouch.x);
			duration = duration-300;
		}
		int dy = -(int) (mViewHeight - mTouch.y);

		if (changePage)
		{
			dx = -(int) (mViewWidth - mTouch.x + mViewWidth - 100);
		}
		
		if( changePage && flipAnimationType == 1) {
			dx= -(int)mLastBackOffset;
			duration = 300;
		}

		mScrollToX = (int) (mTouch.x + dx);
		mScrollToY = (int) (mTouch.y + dy);

		scroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, dy, duration);
		if (changePage && callback != null)
		{
			callback.onLoadEnd();
		}
	}

	/**
	 * The order of steps matters. computeCurve feeds everything after it. drawFourBackPage builds
	 * mPath0, which drawStaticPage and drawFlipShadow clip with. drawStaticPage sets mDegrees,
	 * which drawFoldShadow rotates by. The method is synchronized with tryFlipPage, so a flip
	 * cannot swap or repaint the bitmaps while a frame is being drawn.
	 */
	private synchronized void drawPageFrame(Canvas canvas)
	{
		try
		{
			if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled())
			{
				canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
			}
			computeCurve();

			if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled())
			{
				drawFourBackPage(canvas, mCurPageBitmap, mPath0);
			}
			if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled())
			{
				drawStaticPage(canvas, mNextPageBitmap);
			}
			drawFlipShadow(canvas);

			if (mCurPageBitmap != null)
			{
				drawFoldShadow(canvas, mCurPageBitmap);
			}
		}
		catch (UnsupportedOperationException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Paints the back of the curled flap: the current page mirrored across the fold line,
	 * lightened and faded by cmf, and clipped to mPath0 intersected with the polygon
	 * Vertex2-Vertex1-End1-touch-End2. borderHeight is the smaller of |Start1.x - Control1.x|/2
	 * and |Start2.y - Control2.y|/2, and it sets the width of the shadow along the fold.
	 */
	private void drawFoldShadow(Canvas canvas, Bitmap bitmap)
	{
		float borderHeight = Math.min(Math.abs((int) (mBezierStart1.x + mBezierControl1.x) / 2
						- mBezierControl1.x),
				Math.abs((int) (mBezierStart2.y + mBezierControl2.y) / 2
						- mBezierControl2.y));
		mPath1.reset();
		mPath1.moveTo(mBezierVertex2.x, mBezierVertex2.y);
		mPath1.lineTo(mBezierVertex1.x, mBezierVertex1.y);
		mPath1.lineTo(mBezierEnd1.x, mBezierEnd1.y);
		mPath1.lineTo(mTouch.x, mTouch.y);
		mPath1.lineTo(mBezierEnd2.x, mBezierEnd2.y);
		mPath1.close();
		GradientDrawable curShadowDrawable = null;
		int left = 0;
		int rigjt = 0;
		if( mIsRainSideFlip ){
				left = (int) (mBezierStart1.x - 1);
				rigjt = (int) (mBezierStart1.x + borderHeight + 1);
				curShadowDrawable = mLeftFoldShadowBack;
		} else {
				left = (int) (mBezierStart1.x - borderHeight - 1);
				rigjt = (int) (mBezierStart1.x + 1);
				curShadowDrawable = mRightFoldShadowBack;
		}
		canvas.save();
		canvas.clipPath(mPath0);
		canvas.clipPath(mPath1, Region.Op.INTERSECT);
		mPaint.setColorFilter(cmf);
		float f1 = (float) Math.hypot(mCornerX - mBezierControl1.x, mBezierControl2.y
				- mCornerY);
		// (f2, f3) is the unit direction from Control1 to Control2, i.e. along the fold line.
		// Entries of the form 1 - 2b², 2ab and 1 - 2a² make up the reflection across a line with
		// direction (a, b).
		float f2 = (mCornerX - mBezierControl1.x) / f1;
		float f3 = (mBezierControl2.y - mCornerY) / f1;
		// reflection of the current page across the fold line
		colorMatrixArray[0] = 1.0F - 2 * f3 * f3;
		colorMatrixArray[1] = 2 * f2 * f3;
		colorMatrixArray[3] = colorMatrixArray[1];
		colorMatrixArray[4] = 1.0F - 2 * f2 * f2;
		mDstMatrix.reset();
		mDstMatrix.setValues(colorMatrixArray);
		// Moving to Control1 and back makes the reflection run about the fold line through
		// Control1 rather than through the origin.
		mDstMatrix.preTranslate(-mBezierControl1.x, -mBezierControl1.y);
		mDstMatrix.postTranslate(mBezierControl1.x, mBezierControl1.y);
		canvas.drawBitmap(bitmap, mDstMatrix, mPaint);
		mPaint.setColorFilter(null);
		canvas.rotate(mDegrees, mBezierStart1.x, mBezierStart1.y);
		curShadowDrawable.setBounds(left, (int) mBezierStart1.y, rigjt,
				(int) (mBezierStart1.y + mMaxLength));
		curShadowDrawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * The forward-flip counterpart of applyPurchase. It renders the next chapter's start into
	 * mNextPageBitmap without swapping, because finishScroll swaps once the forward flip
	 * completes.
	 */
	final void applyPurchaseSilently(BookViewController controller,
			Book2 book, Chapter chapter)
	{
		controller.releaseModel();
		BookViewController controller2 = BookViewController.getInstance();
		controller2.openBookFile(book, chapter);
		setBookDocument(BookViewController.getInstance().pageModel);
		needFullRedraw = true;
		mIsCrossChapter = true;
		drawPageOnBitmap(mNextPageBitmap, 1);
	}

	/**
	 * The first release after a chapter switch never rolls back; the flag is cleared here.
	 * Otherwise a rollback happens only for finger-driven flips outside mode 2: a back flip
	 * released in the left tenth, or a forward flip released in the right tenth. With width 720
	 * that means x < 72 for back and x > 648 for forward.
	 */
	private boolean needRollback(MotionEvent event)
	{
		boolean result = false;
		logger.debug("needRollback mBackFlip mIsCrossChapter=" + mIsCrossChapter
				+ ";mStartFlipWithFinger=" + mStartFlipWithFinger);
		if (mIsCrossChapter)
		{

			mIsCrossChapter = false;
		}
		else
		{
			if (mBackFlip)
			{
				if (mStartFlipWithFinger && flipAnimationType != 2)
				{
					result = event.getX() < mViewWidth / 10;
				}
			}
			else if (mStartFlipWithFinger && flipAnimationType != 2)
			{
				result = event.getX() > mViewWidth * 9 / 10;
			}
			logger.debug("needRollback mBackFlip ret=" + result + ";mBackFlip="
					+ mBackFlip);
		}
		return result;
	}

	/**
	 * Puts the tip 80 px inside the right edge and 25 px from the corner's edge, then starts a
	 * forward flip.
	 */
	final void startFlipAtCorner(float x, float y)
	{

		mStartFlipWithFinger = true;
		mTouch.x = tempViewTouch.x = mViewWidth - 80.0F;
		mTouch.y = tempViewTouch.y = Math.abs(mCornerY - 25f);
		startFlipScroll(1200, false);
		invalidate();
		computeScroll();
	}

	/**
	 * Back flip: the offset is the tip x clamped to [0, width]. The old page (next bitmap) shows
	 * to the right of the offset, and the new page is shifted so its right edge sits there.
	 */
	private void drawSlideFrame(Canvas canvas)
	{
		if (mBackFlip)
		{
			float offset = mTouch.x;
			if (offset < 0)
			{
				offset = 0;
			}
			if (offset > mViewWidth)
			{
				offset = mViewWidth;
			}

			canvas.save();
			canvas.clipRect((int) offset, 0, mViewWidth, mViewHeight);
			canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
			canvas.restore();

			canvas.save();
			canvas.translate(offset - mViewWidth, 0);
			canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
			canvas.restore();
		}
		else
		{
			// Forward flip: the offset is the drag distance, capped at 0 so a rightward drag does
			// not move the page. Example: a start at 600 and a tip at 400 give -200, so the
			// current page moves 200 px left and the next page shows from x = width - 200.
			float offset = mTouch.x - lastViewTouch.x;
			mLastOffset = offset;
			offset = offset > 0 ? 0 : offset;

			canvas.save();
			canvas.clipRect((int) offset + mViewWidth, 0, mViewWidth,
					mViewHeight);
			canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
			canvas.restore();

			canvas.save();
			canvas.translate(offset, 0);
			canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
			canvas.restore();
		}
	}

	/**
	 * Draws the battery icon, the time, the reading percent and a chapter title onto the page
	 * bitmap, and mirrors the percent into bookView's progress widgets. It is skipped during a
	 * rollback, without a bookView, or when there is no current chapter. The icon is decoded from
	 * resources on every call.
	 */
	private void drawFooter(Canvas canvas)
	{

		logger.debug("updateFooterInfo mRollback = " + mIsRollback);

		Chapter currentChapter2 = BookViewController.getInstance().getCurrentChapter();
		if (!mIsRollback && bookView != null
				&& !ReaderUtils.isEmptyObject(currentChapter2))
		{
			ReaderModel doc = BookViewController.getInstance().pageModel;
			ReaderTheme theme = ViewConfig.getInstance().getTheme();
			int color = theme.getTextColor();
			int id = theme.getBatteryIcon();

			String currentTime = ReaderUtils.getTimeString(appContext, true);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), id, opts);
			canvas.drawBitmap(bmp, ViewConfig.leftMargin, mViewHeight
					- bmp.getHeight() + 2.0F, footerPaint);
			footerPaint.setTextSize(ReaderApplication.getInstance()
					.getResources()
					.getDimension(R.dimen.reader_footer_font_size));
			footerPaint.setColor(color);

			canvas.drawText(
					currentTime,
					ViewConfig.leftMargin + bmp.getWidth() + 5,
					mViewHeight
							- (bmp.getHeight() - ReaderApplication
									.getInstance()
									.getResources()
									.getDimension(
											R.dimen.reader_footer_font_size))
							/ 2, footerPaint);

			String perJumpStr = "0.0%";
			logger.debug("updateFooterInfo doc = " + doc);
			if (!ReaderUtils.isEmptyObject(doc))
			{
				float percent = doc.getProgress();
				// Two decimals, e.g. a progress of 0.1234 gives "12.34%". The seek bar uses a 0 to
				// 10000 scale, so the same value sets it to 1234.
				perJumpStr = new DecimalFormat("##0.00")
						.format(percent * 100) + "%";
				canvas.drawText(
						perJumpStr,
						mViewWidth - footerPaint.measureText(perJumpStr)
								- ViewConfig.leftMargin,
						mViewHeight
								- (bmp.getHeight() - ReaderApplication
										.getInstance()
										.getResources()
										.getDimension(
												R.dimen.reader_footer_font_size))
								/ 2, footerPaint);
				TextView footerPerJump = bookView.getProgressText();
				SeekBar processbar = bookView.getSeekBar();

				if (!ReaderUtils.isEmptyObject(footerPerJump))
				{

					footerPerJump.setText(perJumpStr);
					processbar.setProgress((int) (percent * 10000));
					bookView.updateSeekButtons((float) (int) (percent * 10000));
				}
			}

			Book2 book = (Book2) (ReaderApplication.getInstance()
					.getSettings());
			// For book type 2 the title comes from the stored chapter list, found by the current
			// position. For other books it is the current chapter's title.
			if (book != null && book.getBookType() == 2
					&& !ReaderUtils.isEmptyObject(doc))
			{
				String chapId = currentChapter2.getTitle();
				long pos = doc.getPosition();
				// The application's recent and favorite lists hold the open book's chapter starts
				// and titles; BookView.finishReading clears them.
				ArrayList<String> startArr = (ArrayList<String>) ReaderApplication.getInstance()
						.getRecentList();
				ArrayList<String> chapIdArr = (ArrayList<String>) ReaderApplication.getInstance()
						.getFavoriteList();

				// If either list is empty, the chapter DAO is asked to load them for this book.
				if (startArr.isEmpty() || chapIdArr.isEmpty())
				{
					DaoManager.getChapterDao().loadChapterIds(book.getBookId(),
							startArr, chapIdArr);
				}
				// Searches only when the current title is in the list. startArr must hold
				// ascending start offsets, and chapIdArr must be parallel to it. Example with
				// starts [0, 100, 250] and pos 180: mid = 1 gives 180 > 100 and 180 < 250, so the
				// title at index 1 is chosen.
				if (chapIdArr.contains(chapId))
				{
					// binary search for the chapter whose start offset covers the current position
					int begin = 0;
					int end = startArr.size() - 1;
					int mid;
					while (begin <= end)
					{
						mid = (begin + end) >>> 1;
						int midVal = Integer.parseInt(startArr.get(mid));
						if (pos > midVal)
						{
							if (begin == end
									|| mid + 1 > 0
									&& mid + 1 < startArr.size()
									&& pos < Integer.parseInt(startArr
											.get(mid + 1)))
							{
								chapId = chapIdArr.get(mid);
								break;
							}
							begin = mid + 1;
						}
						else if (pos < midVal)
						{
							if (mid - 1 > 0
									&& mid - 1 < startArr.size()
									&& pos > Integer.parseInt(startArr
											.get(mid - 1)))
							{
								chapId = chapIdArr.get(mid - 1);
								break;
							}
							end = mid - 1;
						}
						else
						{
							chapId = chapIdArr.get(mid);
							break;
						}
					}
				}

				if (chapId != null)
				{
					// posHeight is the x where the title area starts (after the icon, a 10 px gap
					// and the time text). screenWidth is the text baseline y. width is the space
					// left before the percent text.
					float posHeight = ViewConfig.leftMargin + bmp.getWidth() + 10 + footerPaint.measureText(currentTime);
					float screenWidth = mViewHeight
							- (bmp.getHeight() - ReaderApplication
									.getInstance().getResources()
									.getDimension(R.dimen.reader_footer_font_size)
									) / 2;
					float titleWidth = footerPaint.measureText(chapId, 0,
							chapId.length());
					float width = mViewWidth
							- posHeight
							- footerPaint.measureText(perJumpStr)
							- ViewConfig.leftMargin;
					// A title that is too wide is cut to one character fewer than breakText fits,
					// then "..." is appended. A title that fits is centred in the free space.
					if (titleWidth > width)
					{
						chapId = chapId.substring(0,
								footerPaint.breakText(chapId.toCharArray(),
										0, chapId.length(), width, null) - 1)
								+ "...";
						canvas.drawText(chapId, posHeight,
								screenWidth, footerPaint);
					}
					else
					{
						canvas.drawText(chapId, posHeight
								+ (width - footerPaint.measureText(chapId)) / 2,
								screenWidth, footerPaint);
					}
				}
			}
			else
			{

				String chapterTitle = currentChapter2.getTitle();
				if (chapterTitle != null)
				{
					float posHeight = ViewConfig.leftMargin + bmp.getWidth() + 10 + footerPaint.measureText(currentTime);
					float screenWidth = mViewHeight
							- (bmp.getHeight() - ReaderApplication
									.getInstance().getResources()
									.getDimension(R.dimen.reader_footer_font_size))
									/ 2;
					float titleWidth = footerPaint.measureText(chapterTitle);
					float width = mViewWidth
							- posHeight
							- footerPaint.measureText(perJumpStr)
							- ViewConfig.leftMargin;
					if (titleWidth > width)
					{
						chapterTitle = chapterTitle.substring(0,
								footerPaint.breakText(
										chapterTitle.toCharArray(), 0,
										chapterTitle.length(), width, null) - 1)
								+ "...";
						canvas.drawText(chapterTitle, posHeight, screenWidth,
								footerPaint);
					}
					else
					{
						canvas.drawText(chapterTitle, posHeight
								+ (width - footerPaint.measureText(chapterTitle)) / 2,
								screenWidth, footerPaint);
					}
				}
			}
		}
	}

	// Computes the Bezier points of the page curl from the touch point and the flip corner.
	private void computeCurve()
	{
		// A tip within 25 px of the bottom is clamped to height - 25. A tip above y = 25 snaps to
		// 0.01 rather than 0, so a top corner never equals the midpoint's y and the divisions
		// below stay defined.
		if (mTouch.y > getHeight() - 25)
		{
			mTouch.y = (getHeight() - 25);
		}
		else if (mTouch.y < 25)
		{
			mTouch.y = (0.01f);
		}

		// Example with corner (720, 1280) and touch (520, 1080): the midpoint is (620, 1180),
		// Control1.x = 620 - 100²/100 = 520, Control2.y = 1080, Start1.x = 520 - 200/2 = 420, and
		// Start2.y = 1080 - 200/2 = 980.
		mMiddleX = (mTouch.x + mCornerX) / 2;
		mMiddleY = (mTouch.y + mCornerY) / 2;
		mBezierControl1.x = mMiddleX - (mCornerY - mMiddleY)
				* (mCornerY - mMiddleY) / (mCornerX - mMiddleX);
		mBezierControl1.y = mCornerY;
		mBezierControl2.x = mCornerX;
		mBezierControl2.y = mMiddleY - (mCornerX - mMiddleX)
				* (mCornerX - mMiddleX) / (mCornerY - mMiddleY);
		mBezierStart1.x = mBezierControl1.x - (mCornerX - mBezierControl1.x)
				/ 2;
		mBezierStart1.y = mCornerY;
		// If Start1 falls off the page, the tip is pulled along its line toward the corner until
		// Start1 lands on the edge, and the points are recomputed. Example: touch (100, 600) gives
		// Start1.x ≈ -304, which becomes 1024. The touch-to-corner vector is then scaled by
		// 720/1024 ≈ 0.70, moving the tip to about (284, 802).
		if (mTouch.x > 0 && mTouch.x < mViewWidth)
		{
			if (mBezierStart1.x < 0 || mBezierStart1.x > mViewWidth)
			{
				if (mBezierStart1.x < 0)
				{
					mBezierStart1.x = mViewWidth - mBezierStart1.x;
				}

				float f1 = Math.abs(mCornerX - mTouch.x);
				float f2 = mViewWidth * f1 / mBezierStart1.x;
				mTouch.x = Math.abs(mCornerX - f2);
				float f3 = Math.abs(mCornerX - mTouch.x) * Math.abs(mCornerY - mTouch.y) / f1;
				mTouch.y = Math.abs(mCornerY - f3);

				mMiddleX = (mTouch.x + mCornerX) / 2;
				mMiddleY = (mTouch.y + mCornerY) / 2;
				mBezierControl1.x = mMiddleX - (mCornerY - mMiddleY)
						* (mCornerY - mMiddleY) / (mCornerX - mMiddleX);
				mBezierControl1.y = mCornerY;
				mBezierControl2.x = mCornerX;
				mBezierControl2.y = mMiddleY - (mCornerX - mMiddleX)
						* (mCornerX - mMiddleX) / (mCornerY - mMiddleY);
				mBezierStart1.x = mBezierControl1.x - (mCornerX - mBezierControl1.x) / 2;
			}
		}

		// Start2 sits on the vertical edge, half the Control2-to-corner distance beyond Control2,
		// mirroring Start1.
		mBezierStart2.x = mCornerX;
		mBezierStart2.y = mBezierControl2.y - (mCornerY - mBezierControl2.y) / 2;

		mTouchToCornerDis = (float) Math.hypot(mTouch.x - mCornerX, mTouch.y - mCornerY);

		// The End points are where the lines from the tip through each Control point cross the
		// line Start1-Start2. Each Vertex, (Start + 2 * Control + End) / 4, is the point of its
		// quadratic curve at t = 0.5.
		mBezierEnd1 = getIntersection(mTouch, mBezierControl1, mBezierStart1,
				mBezierStart2);
		mBezierEnd2 = getIntersection(mTouch, mBezierControl2, mBezierStart1,
				mBezierStart2);

		mBezierVertex1.x = (mBezierStart1.x + 2 * mBezierControl1.x + mBezierEnd1.x) / 4;
		mBezierVertex1.y = (2 * mBezierControl1.y + mBezierStart1.y + mBezierEnd1.y) / 4;

		mBezierVertex2.x = (mBezierStart2.x + 2 * mBezierControl2.x + mBezierEnd2.x) / 4;
		mBezierVertex2.y = (2 * mBezierControl2.y + mBezierStart2.y + mBezierEnd2.y) / 4;
	}

	/**
	 * The old bitmaps are recycled, then two ARGB_4444 bitmaps are made, each 10 px wider than the
	 * view to hold the slide-mode edge strip. On OutOfMemoryError, garbage collection and
	 * finalisation run and the allocation is retried until it succeeds.
	 */
	private void allocateBitmaps()
	{
		logger.debug("BDBookView setBitMaps xxxxx ");
		recycleBitmaps();
		Bitmap bm = null;
		Bitmap bm1 = null;
		try
		{
			bm = Bitmap.createBitmap(mViewWidth + 10, mViewHeight,
					Bitmap.Config.ARGB_4444);
		}
		catch (OutOfMemoryError e)
		{
			while (bm == null)
			{
				System.gc();
				System.runFinalization();
				bm = Bitmap.createBitmap(mViewWidth + 10, mViewHeight,
						Bitmap.Config.ARGB_4444);
			}
		}
		try
		{
			bm1 = Bitmap.createBitmap(mViewWidth + 10, mViewHeight,
					Bitmap.Config.ARGB_4444);
		}
		catch (OutOfMemoryError e)
		{
			while (bm1 == null)
			{
				System.gc();
				System.runFinalization();
				bm1 = Bitmap.createBitmap(mViewWidth + 10, mViewHeight,
						Bitmap.Config.ARGB_4444);
			}
		}

		SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bm);
		SoftReference<Bitmap> softReference1 = new SoftReference<Bitmap>(bm1);
		mCurPageBitmap = softReference.get();
		if (mCurPageBitmap == null)
		{
			Bitmap bmCur = Bitmap.createBitmap(mViewWidth + 10, mViewHeight,
					Bitmap.Config.ARGB_4444);
			softReference = new SoftReference<Bitmap>(bmCur);
			mCurPageBitmap = softReference.get();
		}
		mNextPageBitmap = softReference1.get();
		if (mNextPageBitmap == null)
		{
			Bitmap bmCur = Bitmap.createBitmap(mViewWidth + 10, mViewHeight,
					Bitmap.Config.ARGB_4444);
			softReference1 = new SoftReference<Bitmap>(bmCur);
			mNextPageBitmap = softReference1.get();
		}
	}

	private void initGradients()
	{
		// Colours without an alpha byte are fully transparent. Each gradient therefore fades from
		// a tinted shade (alpha 0xB0, 0xFF or 0x80) to transparent.
		int[] backShadowColors = new int[] { 0x333333, 0xB0333333 };
		mRightFoldShadowBack = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				backShadowColors);
		mRightFoldShadowBack.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mLeftFoldShadowBack = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				backShadowColors);
		mLeftFoldShadowBack.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mShadowColors = new int[] { 0xFF111111, 0x111111 };
		mRightFoldShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				mShadowColors);
		mRightFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mLeftFoldShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				mShadowColors);
		mLeftFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mEdgecolors = new int[] { 0x80111111, 0x111111 };
		mLeftCornerShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				mEdgecolors);
		mLeftCornerShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mRightCornerShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				mEdgecolors);
		mRightCornerShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mTopEdgeShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				mEdgecolors);
		mTopEdgeShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mBottomEdgeShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				mEdgecolors);
		mBottomEdgeShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	/**
	 * Called by onDraw on every animation frame. Mode 2 settles at once, which makes a flip in
	 * that mode instantaneous. Settling calls finishScroll, so the page swap happens before the
	 * static branch of onDraw paints.
	 */
	private boolean isScrollSettled()
	{
		boolean result = false;
		if ((Math.abs(mTouch.x - mScrollToX) < 4 && Math.abs(mTouch.y
				- mScrollToY) < 5)
				|| flipAnimationType == 2)
		{
			finishScroll();
			result = true;
		}
		return result;
	}

	/**
	 * Acts only while the Scroller is still running, which includes ACTION_DOWN cutting a previous
	 * animation short. A completed forward flip swaps so the revealed page becomes current. A
	 * completed back flip does not swap, because tryFlipPage already did. A back rollback swaps
	 * the old page back. A forward rollback changes nothing.
	 */
	private void finishScroll()
	{
		if (!scroller.isFinished())
		{
			scroller.abortAnimation();
			if (!mIsRollback)
			{
				notifyPageTurn();
				if (!mBackFlip)
				{
					swapPages();
				}
			}
			else if (mBackFlip)
			{
				swapPages();
			}
			postInvalidate();
		}
	}

	/**
	 * Uses the same convention as requestPurchase: 2 for backward and 1 for forward.
	 */
	private void notifyPageTurn()
	{
		if (mBackFlip)
		{
			BookViewController.getInstance().turnPage(2);
		}
		else
		{
			BookViewController.getInstance().turnPage(1);
		}
	}

	private void swapPages()
	{
		Bitmap temp;
		temp = mCurPageBitmap;
		mCurPageBitmap = mNextPageBitmap;
		mNextPageBitmap = temp;
	}

	/**
	 * True when the model is on its first page; tryFlipPage then treats a back flip as needing the
	 * previous chapter.
	 */
	final boolean hasPrevChapter()
	{
		ReaderModel model = BookViewController.getInstance().getPageModel();
		return model != null && model.isFirstPage();
	}

	/**
	 * True when the model is on its last page, which tryFlipPage treats as needing the next
	 * chapter.
	 */
	final boolean hasNextChapter()
	{
		ReaderModel model = BookViewController.getInstance().getPageModel();
		return model != null && model.isLastPage();
	}

	// The shadows are mirrored when the curl runs from the top-right or bottom-left corner.
	private void updateCornerSide()
	{
		// The usual corner from prepareFlipCorner, bottom-right, gives false. A top-right corner
		// picked by setCornerFromTouch gives true.
		if ((mCornerX == 0 && mCornerY == mViewHeight)
				|| (mCornerX == mViewWidth - pageOffset && mCornerY == 0))
		{
			mIsRainSideFlip = true;
		}
		else
		{
			mIsRainSideFlip = false;
		}
	}

	/**
	 * Intersects two lines written as y = kx + b, where b = (x1*y2 - x2*y1)/(x1 - x2) is the
	 * y-intercept. Example: (0,0)-(2,2) and (0,2)-(2,0) give slopes 1 and -1 and intercepts 0 and
	 * 2, so the result is (1, 1). Float division means a vertical line yields Infinity or NaN
	 * instead of an exception.
	 */
	public PointF getIntersection(PointF point1, PointF point2, PointF point3,
			PointF point4)
	{
		PointF intersection = new PointF();
		float slopeCurrent = (point2.y - point1.y) / (point2.x - point1.x);
		float bCurrent = (point1.x * point2.y - point2.x * point1.y) / (point1.x - point2.x);
		float k2 = (point4.y - point3.y) / (point4.x - point3.x);
		float b2 = (point3.x * point4.y - point4.x * point3.y) / (point3.x - point4.x);
		intersection.x = (b2 - bCurrent) / (slopeCurrent - k2);
		intersection.y = slopeCurrent * intersection.x + bCurrent;
		return intersection;
	}

	/**
	 * Updates only the progress text and seek bar from the model, using the same scale as
	 * drawFooter; onDraw calls it on every animation frame.
	 */
	public void updateFooterPercent()
	{
		ReaderModel doc = BookViewController.getInstance().pageModel;
		if (doc!=null) {
			float percent = doc.getProgress();
			String perJumpStr = new DecimalFormat("##0.00").format(percent * 100);
			TextView footerPerJump = bookView.getProgressText();
			SeekBar processbar = bookView.getSeekBar();

			logger.debug("updateFooterInfo percent=" + percent
					+ ";perJumpStr=" + perJumpStr);

			if (!ReaderUtils.isEmptyObject(footerPerJump))
			{
				footerPerJump.setText(perJumpStr + "%");
				processbar.setProgress((int) (percent * 10000));
				bookView.updateSeekButtons((float) (int) (percent * 10000));
			}
		}
	}

	/**
	 * The corner is always on the right edge. It is at the top only for a press in the top third
	 * that also falls in the next-page area; otherwise it is at the bottom. Example with width 720
	 * and height 1280: a press at (650, 300) is at x ≥ 514 and y ≤ 426, so the corner is at the
	 * top.
	 */
	public void setCornerFromTouch(float x, float y)
	{
		mCornerX = mViewWidth - pageOffset;
		if (y <= mViewHeight / 3 && getFlipArea(x, y, mViewWidth, mViewHeight) == TouchArea.AREA_NEXT_PAGE)
		{

			mCornerY = 0;
		}
		else
		{
			mCornerY = mViewHeight;
		}
		updateCornerSide();
	}

	@Override
	public void onError(int status, int errorCode, String msg, Object object)
	{
		// Status 17 is the kind whose responses carry a Chapter in onResponse.
		if ( status == 17 )
		{
			switch ( errorCode )
			{
				case 1002:
				{
					com.baidu.mobstat.b.a(appContext,
							"购买统计PV", "购买统计");
					// Apart from two fixed messages that skip the dialog, msg is
					// "balance%typeId%token", split on '%'. Example: "3.5%2%10" stores type id 2
					// and sets chargedAmount to 10 + 3.5 = 13.5 before the VIP pay dialog opens.
					if ( !"没有余额".equals(msg) && !"余额不足".equals(msg) )
					{
						String[] balances = msg.split("%");

						ReaderUtils.setPreTypeId(appContext,
								Integer.valueOf(balances[1]));
						if ( balances.length > 2 )
						{
							String token = balances[2];
							if ( !ReaderUtils.isEmptyString(token) )
							{
								UserService.getUserServiceInterface().updateBalance(
										false, token, null);
							}
							chargedAmount = Float.valueOf(token)
									+ Float.valueOf(balances[0]);
						}

						if ( object != null )
						{
							ReaderConstants.defaultMode = (Integer) object;
						}

						DialogManager.getInstance().showVipPayDialog(
								appContext,
								handler,
								false,
								Float.valueOf(balances[0]),
								1,
								2,
								false,
								BookUtils.toBookSummary(currentChapter),
								true);
					}
				}
				break;
				case 504:
					Toast.makeText(appContext,
							R.string.reader_double_purchase, Toast.LENGTH_SHORT)
							.show();
					break;
				case 1000:
				{

					Toast.makeText(appContext,
							R.string.reader_purchase_inprogress,
							Toast.LENGTH_SHORT).show();
				}
				break;
				case 1001:
					Toast.makeText(appContext, R.string.reader_purchase_failed,
							Toast.LENGTH_SHORT).show();
					break;
				case 1004:
					Intent intent = new Intent();
					intent.setClass(appContext, UserLoginActivity.class);
					// appContext must be an Activity here, because the login screen is started for
					// a result with request code 100.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					((Activity) appContext).startActivityForResult(intent, 100);
					Toast.makeText(appContext,
							appContext.getString(R.string.reader_user_loging),
							Toast.LENGTH_SHORT).show();
					break;
				case 1009:
				{
					// When the current chapter has no next chapter (nextCid -1), the end toast
					// shows and the end-recommendation screen is restarted, finishing any open
					// instance first.
					if ( BookViewController.getInstance().getCurrentChapter() != null )
					{
						if ( BookViewController.getInstance()
								.getCurrentChapter().getNextCid() == -1 )
						{
							if ( endToast != null )
							{
								endToast.show();
							}

							if ( ReaderEndRecommendActivity.instance != null )
							{
								ReaderEndRecommendActivity.instance.finish();
							}

							Intent temp = new Intent();
							temp.setClass(appContext,
									ReaderEndRecommendActivity.class);
							appContext.startActivity(temp);

							com.baidu.mobstat.b.a(appContext,
									"末章推荐页进入统计PV", "末章推荐页进入统计");
						}
					}
					else
					{
						Toast.makeText(appContext,
								R.string.reader_purchase_failed,
								Toast.LENGTH_SHORT).show();
					}
				}
					break;
				default:
					Toast.makeText(appContext,
							R.string.reader_purchase_unknownfail,
							Toast.LENGTH_SHORT).show();
					break;
			}
		}
		else if ( status == 14 )
		{
			if ( errorCode == 1002 )
			{
				String[] balances = msg.split("%");
				ReaderUtils.setPreTypeId(appContext,
						Integer.valueOf(balances[1]));
				DialogManager.getInstance().showVipPayDialog(appContext, handler,
						true, Float.valueOf(balances[0]), 1, 0, false,
						BookUtils.toBookSummary(currentChapter), true);
			}
			else if ( errorCode == 1007 )
			{
				Toast.makeText(appContext,
						appContext.getString(R.string.reader_charge_criterias),
						Toast.LENGTH_SHORT).show();
			}
			else if ( errorCode == 1004 )
			{
				DialogManager.getInstance().startLoginActivity(appContext, handler);
				Toast.makeText(appContext,
						appContext.getString(R.string.reader_user_loging),
						Toast.LENGTH_SHORT).show();
			}
			else if ( errorCode == 504 )
			{
				Toast.makeText(appContext, R.string.reader_double_purchase,
						Toast.LENGTH_SHORT).show();
			}
			else if ( errorCode == 1000 )
			{
				Toast.makeText(appContext, R.string.reader_purchase_inprogress,
						Toast.LENGTH_SHORT).show();
			}
			else if ( errorCode == 1001 )
			{
				Toast.makeText(appContext, R.string.reader_purchase_failed,
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(appContext,
						R.string.reader_purchase_unknownfail,
						Toast.LENGTH_SHORT).show();
			}
		}
		// Reached on every path, so a progress dialog opened by requestPurchase or tryFlipPage is
		// always closed.
		DialogManager.getInstance().dismissProgressDialog(appContext);
	}

	@Override
	public void onResponse(int status, Object result, Object extra)
	{

		if ( status == 17 )
		{
			Chapter chapterinfo = (Chapter) result;

			if ( chapterinfo != null )
			{
			// Price and days are kept both in the "commondata.ini" preferences and in static
			// ReaderConstants fields.
			appContext.getSharedPreferences("commondata.ini", 0)
					.edit()
					.putString("price", chapterinfo.getPrice())
					.commit();
			appContext.getSharedPreferences("commondata.ini", 0)
					.edit()
					.putString("days", chapterinfo.getDays())
					.commit();

			ReaderConstants.sourceId = chapterinfo.getPrice();
			ReaderConstants.channelId = chapterinfo.getDays();
			}

			if ( !ReaderUtils.isEmptyObject(chapterinfo) )
			{
				int sChapterBackFlip;
				if ( !ReaderUtils.isEmptyObject(extra) )
				{
					// extra, parsed as an integer (0 when absent), picks the follow-up: 1 or 2
					// saves the chapter and sends message 103 or 102, and 3 fetches the chapter
					// after this one.
					sChapterBackFlip = Integer.parseInt(extra.toString());
				}
				else
				{
					sChapterBackFlip = 0;
				}
				String balances = chapterinfo.getBalance();
				UserService.getUserServiceInterface().updateBalance(false,
						balances, null);
				com.baidu.mobstat.b.a(appContext,
						"购买统计PV", "购买统计");
				SharedPreferences sp = appContext.getSharedPreferences(
						"coolreader.reader.flipcharge.ini"
								+ currentChapter.getBookId(), Context.MODE_PRIVATE);

				// The per-book "FIRST" flag shows the new-user toast once, for the first paid
				// chapter. Later paid chapters may show the login hint instead.
				if ( Boolean.valueOf(sp.getBoolean("FIRST", false))
						&& Float.valueOf(chapterinfo.getCost()) > 0 )
				{
					sp.edit().putBoolean("FIRST", false).commit();
					Toast.makeText(appContext,
							appContext
									.getString(R.string.reader_for_new_user),
							Toast.LENGTH_LONG).show();

				}
				else
				{
					if ( currentChapter != null
							&& Float.valueOf(chapterinfo.getCost()) > 0
							&& ReaderUtils
									.needsPurchasePrompt(currentChapter.getBookId()) )
					{
						DialogManager.getInstance().showLoginHintDialog(
								appContext,
								handler,
								currentChapter.getBookId());
					}
				}
				if ( !ReaderUtils.isEmptyObject(chapterinfo) )
				{
					BookViewController.getInstance().getCatalogList().add(chapterinfo.getChapterId());
				}
				((Activity) appContext).setResult(Activity.RESULT_OK);
				// Saves the content as "<chapterId>.txt" under the book id, and the chapter keeps
				// that path for the DAO updates below.
				String chapPath = ReaderUtils.writeStringToFile(
						currentChapter.getBookId(),
						chapterinfo.getChapterId() + ".txt",
						chapterinfo.getContent());
				chapterinfo.setBookId(currentChapter.getBookId());
				chapterinfo.setFilePath(chapPath);
				
				if ( sChapterBackFlip == 1 || sChapterBackFlip == 2 )
				{
					DialogManager.getInstance().dismissProgressDialog(appContext);
					BookUtils.saveChapter(chapterinfo);
					if ( sChapterBackFlip == 1 )
					{
						DaoManager
								.getChapterDao()
								.updateChapterState(chapterinfo.getFilePath(),
										String.valueOf(chapterinfo
												.getPrevCid()),
										chapterinfo.getChapterId(),
										1);
					}
					else
					{
						DaoManager
								.getChapterDao()
								.updateChapterState(chapterinfo.getFilePath(),
										String.valueOf(chapterinfo
												.getNextCid()),
										chapterinfo.getChapterId(),
										2);
					}
					if ( sChapterBackFlip == 3 )
					{
						DaoManager
								.getChapterDao()
								.updateCatalog(chapterinfo.getFilePath(),
										String.valueOf(chapterinfo
												.getChapterId()),
										String.valueOf(chapterinfo
												.getPrevCid()));
					}
					Message temp = new Message();

					if ( sChapterBackFlip == 1 )
					{
						temp.what = 103;
					}
					else if ( sChapterBackFlip == 2 )
					{
						temp.what = 102;
					}
					temp.obj = chapterinfo;
					handler.sendMessage(temp);
				}
				else if ( sChapterBackFlip == 3 )
				{
					// A nextCid of -1 ends the chain with the end toast; otherwise the following
					// chapter is requested with synId 1.
					if ( chapterinfo.getNextCid() == -1 )
					{
						DialogManager.getInstance().dismissProgressDialog(appContext);
						if ( endToast != null )
						{
							endToast.show();
						}
					}
					else
					{
						TaskExecutor
								.getInstance()
								.requestChapter(1,
										currentChapter.getBookId(),
										chapterinfo.getChapterId(),
										this);
					}
				}

			}
			else
			{
				Toast.makeText(appContext,
						appContext.getString(R.string.reader_purchase_unknownfail),
						Toast.LENGTH_SHORT).show();
			}
		}
		if ( status == 14 )
		{

			// A successful balance query pushes the balance and bonus to UserService and confirms
			// with a toast.
			BalanceResult balanceResult = (BalanceResult) result;
			if ( !ReaderUtils.isEmptyObject(balanceResult) )
			{
				String[] balances = new String[2];
				balances[0] = balanceResult.getBalance();
				balances[1] = balanceResult.getBonus();
				UserService.getUserServiceInterface().updateBalance(true,
						balances[0], balances[1]);
				Toast.makeText(appContext,
						R.string.reader_account_balance,
						Toast.LENGTH_LONG).show();
			}
			DialogManager.getInstance().dismissProgressDialog(appContext);
		}
	}

	/**
	 * Uses the screen size from ViewConfig, which onDraw later replaces with the laid-out size.
	 * footerTop is the top offset of the page text and is also published as
	 * ViewConfig.footPadding.
	 */
	public void initFromContext(Context context)
	{
		this.appContext = context;
		mViewWidth = ViewConfig.getInstance().getScreenWidth();
		mViewHeight = ViewConfig.getInstance().getScreenHeight();
		mMaxLength = (float) Math.hypot(mViewWidth, mViewHeight);
		settings = context.getSharedPreferences("READER_SETTINGS", 0);
		flipAnimationType = settings.getInt("flip_animation", 0);

		hintFirst = getResources().getString(
				R.string.reader_endchapter_purchase_hint1);
		hintSecond = getResources().getString(
				R.string.reader_endchapter_purchase_hint2);

		textPaint.setTextSize(ViewConfig.getInstance().getLayout()
				.sizeRange.getDefaultSize());
		textPaint.setAntiAlias(true);
		textPaint.setColor(context.getResources().getColor(
				R.color.white));

		purchaseToast = Toast.makeText(context, hintFirst, Toast.LENGTH_SHORT);
		endToast = Toast.makeText(context, hintSecond, Toast.LENGTH_SHORT);

		initGradients();
		mPath0 = new Path();
		mPath1 = new Path();

		footerTop = (int) ReaderApplication.getInstance().getResources()
				.getDimension(R.dimen.reader_foot_padding);

		ViewConfig.footPadding = footerTop;
		mLinePaint = new Paint();
	}

	public void drawFlipShadow(Canvas canvas)
	{
		// Shadow width 25 * (1 - (x/w)^3) px: 25 at the left edge, 21.875 at mid-width and 0 at
		// the right edge, so the shadow vanishes as the curl closes.
		float width = 25.0F * (1.0F - (float) Math.pow(mTouch.x / mViewWidth, 3.0));
		double angle;
		if (mIsRainSideFlip)
		{
			angle = Math.PI / 4 - Math.atan2(mBezierControl1.y - mTouch.y,
					mTouch.x - mBezierControl1.x);
		}
		else
		{
			angle = Math.PI / 4 - Math.atan2(mTouch.y - mBezierControl1.y,
					mTouch.x - mBezierControl1.x);
		}
		// The shadow point lies width * 1.414 from the tip at 45 degrees minus the edge angle,
		// giving the triangle tip-Control-Start that is clipped to the area outside mPath0.
		double dx1 = width * 1.414 * Math.cos(angle);
		double dy1 = Math.sin(angle) * (width * 1.414);

		float shadowX1 = (float) (dx1 + mTouch.x);
		float shadowY1;
		if (mIsRainSideFlip)
		{
			shadowY1 = (float) (dy1 + mTouch.y);
		}
		else
		{
			shadowY1 = (float) (mTouch.y - dy1);
		}

		mPath1.reset();
		mPath1.moveTo(shadowX1, shadowY1);
		mPath1.lineTo(mTouch.x, mTouch.y);
		mPath1.lineTo(mBezierControl1.x, mBezierControl1.y);
		mPath1.lineTo(mBezierStart1.x, mBezierStart1.y);
		mPath1.close();
		canvas.save();
		canvas.clipPath(mPath0, Region.Op.XOR);
		canvas.clipPath(mPath1, Region.Op.INTERSECT);

		int leftx;
		int rightx;
		GradientDrawable vShadowDrawable;
		if (mIsRainSideFlip)
		{
			leftx = (int) (mBezierControl1.x);
			rightx = (int) (mBezierControl1.x + width);
			vShadowDrawable = mLeftCornerShadow;
		}
		else
		{
			leftx = (int) (mBezierControl1.x - width);
			rightx = (int) mBezierControl1.x + 1;
			vShadowDrawable = mRightCornerShadow;
		}

		canvas.rotate((float) Math.toDegrees(Math.atan2(mTouch.x - mBezierControl1.x,
				mBezierControl1.y - mTouch.y)), mBezierControl1.x, mBezierControl1.y);
		vShadowDrawable.setBounds(leftx,
				(int) (mBezierControl1.y - mMaxLength), rightx,
				(int) (mBezierControl1.y));
		vShadowDrawable.draw(canvas);
		canvas.restore();

		mPath1.reset();
		mPath1.moveTo(shadowX1, shadowY1);
		mPath1.lineTo(mTouch.x, mTouch.y);
		mPath1.lineTo(mBezierControl2.x, mBezierControl2.y);
		mPath1.lineTo(mBezierStart2.x, mBezierStart2.y);
		mPath1.close();

		canvas.save();
		canvas.clipPath(mPath0, Region.Op.XOR);
		canvas.clipPath(mPath1, Region.Op.INTERSECT);
		int topy1;
		int bottomy1;
		GradientDrawable hShadowDrawable;
		if (mIsRainSideFlip)
		{
			topy1 = (int) (mBezierControl2.y);
			bottomy1 = (int) (mBezierControl2.y + width);
			hShadowDrawable = mTopEdgeShadow;
		}
		else
		{
			topy1 = (int) (mBezierControl2.y - width);
			bottomy1 = (int) (mBezierControl2.y + 1.0F);
			hShadowDrawable = mBottomEdgeShadow;
		}

		// The horizontal-edge gradient is rotated to the touch-to-Control2 line. When Control2
		// lies above the page, its y is moved down by the page height before hmg, its distance
		// from the origin, is taken.
		canvas.rotate((float) Math.toDegrees(Math.atan2(mBezierControl2.y - mTouch.y,
				mBezierControl2.x - mTouch.x)), mBezierControl2.x, mBezierControl2.y);
		float temp1 = mBezierControl2.y < 0 ? mBezierControl2.y - mViewHeight
				: mBezierControl2.y;
		int hmg = (int) Math.hypot(mBezierControl2.x, temp1);

		// If hmg exceeds the diagonal, the bounds are shifted left by hmg so the gradient stays
		// near the rotation pivot.
		if (hmg > mMaxLength)
		{
			hShadowDrawable.setBounds((int) (mBezierControl2.x - width) - hmg,
					topy1,
					(int) (mBezierControl2.x + mMaxLength) - hmg,
					bottomy1);
		}
		else
		{
			hShadowDrawable.setBounds(
					(int) (mBezierControl2.x - mMaxLength), topy1,
					(int) (mBezierControl2.x), bottomy1);
		}

		hShadowDrawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * bookView is needed for the footer, the progress widgets and the menu toggles.
	 */
	public void setBookView(BookView bookView, boolean isAutoFlip)
	{
		this.bookView = bookView;
		this.mIsAutoFlip = isAutoFlip;
	}

	public void setBookDocument(ReaderModel document)
	{
		if (document != null) {
			this.bookDocument = document;
		}
		
	}

	public void setTurnPending(boolean isPending)
	{
		turnPending = isPending;
	}

	/**
	 * Static, so it affects every instance.
	 */
	public void setInBookLoad(boolean isLoad)
	{
		mInBookLoad = isLoad;

	}

	public boolean isInBookLoad()
	{
		return mInBookLoad;
	}

	/**
	 * The drawable is replaced only when the theme bitmap loads. Background modes 5 to 8 tile it.
	 * Color.parseColor throws IllegalArgumentException on a hex string it cannot read.
	 */
	public void refreshBackground()
	{
		ReaderTheme theme = ViewConfig.getInstance().getTheme();
		mBackGroundBitmap = ReaderApplication.getInstance().getBitmap(theme.getBgDrawable());
		logger.debug("refreshRes->mBackGroundBitmap===null------" +(mBackGroundBitmap==null));
		if( mBackGroundBitmap!=null ) {
			if( mBackGround!=null )
				{
					mBackGround.setCallback(null);
					mBackGround = null;
				}
			mBackGround = new BitmapDrawable(getResources(), mBackGroundBitmap);
			logger.debug("refreshRes->mBackGround===null------" +(mBackGroundBitmap==null));
		}
		int bgMode = ViewConfig.getInstance().getTheme().getBgMode();
		if( bgMode == 5 || bgMode ==6 || bgMode == 7 || bgMode == 8 ) {
			mBackGround.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		}
		mBgColor = Color.parseColor(theme.getBgColorHex());
		mBgPaint.setColor(mBgColor);
		mBgPaint.setAntiAlias(true);
		mBgPaint.setStrokeWidth(1.0f);
		mBgPaint.setStyle(Paint.Style.FILL);
		mBgPaint.setAlpha(30);
		setBackgroundDrawable(mBackGround);
	}

	/**
	 * Returns true only when the flip can go ahead, with the target page already painted. It
	 * returns false when there is no current chapter or book, or when the flip needs a chapter
	 * that is not stored locally; in that case a toast, a cached-chapter message, or a purchase or
	 * download starts instead.
	 */
	public synchronized boolean tryFlipPage(boolean back)
	{
		BookViewController controller = BookViewController.getInstance();
		boolean result = false;
		this.currentChapter = (Book2) (ReaderApplication.getInstance()
				.getSettings());
		if ( controller.getCurrentChapter() != null && currentChapter != null )
		{
			Chapter tempChapter = null;

			if ( back )
			{
				tempChapter = DaoManager
						.getChapterDao()
						.findChapterByCid(controller.getCurrentChapter().getPrevCid(),
								currentChapter.getBookId());

				// Type 2 books never cross backward into the previous chapter here, whether or not
				// it is stored.
				if ( hasPrevChapter()
						&& currentChapter.getBookType() == 2 )
				{

					if ( purchaseToast != null )
					{
						purchaseToast.show();
					}
					return false;
				}
				else if ( hasPrevChapter() && tempChapter == null )
				{
					if ( currentChapter.getBookType() == 2 )
					{
						if ( purchaseToast != null )
						{
							purchaseToast.show();
						}
						return false;
					}

					String currentChapterUrl = controller.getCurrentChapter()
							.getChapterId();
					int currentBookCid = controller.getCurrentChapter().getPrevCid();
					// Unless this is the book's first chapter or prevCid is -1, a cached previous
					// chapter is loaded and sent as message 102, and an uncached one is requested
					// with requestPurchase(2).
					if ( !currentChapterUrl.equals(String
							.valueOf(currentChapter.getFirstChapterId()))
							&& currentBookCid != -1 )
					{
						int prevBookCacheId = currentBookCid;
						if ( BookUtils.isChapterCached(currentChapter.getBookId(),
								String.valueOf(prevBookCacheId)) )
						{
							tempChapter = DaoManager
									.getChapterDao()
									.findChapter(currentChapter.getBookId(),
											String.valueOf(prevBookCacheId));
							Message msg = new Message();
							msg.what = 102;
							msg.obj = tempChapter;
							handler.sendMessage(msg);
						}
						else
						{
							requestPurchase(2);
						}
					}
					else
					{
						if ( purchaseToast != null )
						{
							purchaseToast.show();
						}
					}
					return false;
				}
				else if ( hasPrevChapter() && tempChapter != null )
				{
					applyPurchase(controller, currentChapter, tempChapter);
				}
				else
				{
					// An ordinary back flip paints the previous page and swaps, so the new page
					// becomes current and the old one is revealed under the curl.
					drawPageOnBitmap(mNextPageBitmap, 2);
					swapPages();
				}

			}
			else
			{
				tempChapter = DaoManager
						.getChapterDao()
						.findChapterByCid(controller.getCurrentChapter().getNextCid(),
								currentChapter.getBookId());

				if ( hasNextChapter() && tempChapter == null )
				{
					if ( currentChapter.getBookType() == 2 )
					{
						if ( endToast != null )
						{
							endToast.show();
						}
					}
					else
					{
						int cid = controller.getCurrentChapter().getNextCid();
						// With nextCid -1, an end flag of 1 means the book is finished, so only
						// the end toast shows; any other value still tries requestPurchase(1).
						int nextUid = controller.getCurrentChapter().getEndFlag();
						if ( cid == -1 )
						{
							if ( nextUid == 1 )
							{
								if ( endToast != null )
								{
									endToast.show();
								}
							}
							else
							{
								requestPurchase(1);
							}
						}
						else
						{
							requestPurchase(1);
						}
					}
					return false;
				}
				else if ( hasNextChapter() && tempChapter != null )
				{
					applyPurchaseSilently(controller,
							currentChapter, tempChapter);
				}
				else
				{
					// A forward flip paints the next page behind the current one, and finishScroll
					// swaps once the flip completes.
					drawPageOnBitmap(mNextPageBitmap, 1);
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Runs during each draw. Scroller positions are copied into mTouch only for an accepted flip,
	 * and postInvalidate keeps the onDraw and computeScroll loop going until the Scroller stops or
	 * isScrollSettled aborts it.
	 */
	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset() && mStartFlipWithFinger)
		{
			float x = scroller.getCurrX();
			float y = scroller.getCurrY();
			mTouch.x = x;
			mTouch.y = y;
			postInvalidate();
		}
	}

	/**
	 * Commits the page turn to the controller, as finishScroll does, but leaves the bitmaps
	 * unswapped and does not invalidate.
	 */
	public void stopFlipAnimation()
	{
		if (!scroller.isFinished())
		{
			scroller.abortAnimation();
			if (!mIsRollback)
			{
				notifyPageTurn();
			}
		}

	}

	/**
	 * Rereads the saved style. While curAnimation stays false, passing true forces a full repaint.
	 */
	public void setFlipAnimation(boolean type)
	{
		flipAnimationType = settings.getInt("flip_animation", 0);
		if (curAnimation != type)
		{
			needsRedraw = true;
			invalidate();
		}
	}

	/**
	 * Acts like a tap at (width - 80, height - 25). Example with width 720: x = 640 ≥ 514, which
	 * is the next-page area. lastViewTouch.x equals x, so the drag branch is skipped and the tap
	 * path calls tryFlipPage(false) before starting the forward animation.
	 */
	public void flipToNextPage()
	{
		float x = mViewWidth - 80.0F;
		lastViewTouch.x = x;
		tempViewTouch.x = x;
		mTouch.x = x;
		float y = mViewHeight - 25.0F;
		lastViewTouch.y = y;
		tempViewTouch.y = y;
		mTouch.y = y;
		flipAnimationType = settings.getInt("flip_animation", 0);
		if (isNoAnimation)
		{
			flipAnimationType = 2;
		}
		finishScroll();
		setCornerFromTouch(x, y);
		mStartFlipWithFinger = false;
		mIsRollback = false;
		mIsVerticalScroll = true;
		if (getFlipArea(x, y, mViewWidth, mViewHeight) == TouchArea.AREA_LAST_PAGE)
		{
			mBackFlip = true;
		}
		else if (getFlipArea(x, y, mViewWidth, mViewHeight) == TouchArea.AREA_NEXT_PAGE)
		{
			mBackFlip = false;
		}

		if (mStartFlipWithFinger || (Math.abs(lastViewTouch.x - x) > 5))
		{
			if (!mStartFlipWithFinger)
			{
				mBackFlip = lastViewTouch.x < x ? true : false;
				if (mBackFlip)
				{
					mIsVerticalScroll = false;
					mTouch.y = Math.abs(mViewHeight - 25f);
				}
				prepareFlipCorner(mBackFlip, x, y);
				if (!tryFlipPage(mBackFlip))
				{
					return;
				}
				mStartFlipWithFinger = true;
			}

			if (mBackFlip)
			{
				mTouch.x = x - (float) (100 * (1 - Math.pow(x / mViewWidth, 4)));
			}
			else
			{
				mTouch.x = x;
				if (mIsVerticalScroll)
				{
					mTouch.y = y;
				}
			}

			invalidate();

		}
		if (!mStartFlipWithFinger)
		{
			if (getFlipArea(x, y, mViewWidth, mViewHeight) == TouchArea.AREA_MENU)
			{

				isMenuShow = !isMenuShow;
				if (isMenuShow)
				{
					activateWindow();
				}
				needsRedraw = true;
				invalidate();
				return;
			}

			if (!tryFlipPage(mBackFlip))
			{
				return;
			}
			mStartFlipWithFinger = true;
		}

		if (mBackFlip)
		{
			mCornerX = mViewWidth - pageOffset;
			mCornerY = mViewHeight;
			startFlipAnimation(1200, mIsRollback);
		}
		else
		{
			startFlipScroll(1200, mIsRollback);
		}
		invalidate();
		computeScroll();
	}

	public void setRollback(boolean rollback)
	{
		this.mIsRollback = rollback;

	}

	public void flipToPrevPage()
	{
		// With width 720, (80/720)^4 is about 0.00015, so x is about -20. That is in the
		// previous-page area, and the tap path starts a back flip at mid-height.
		float x = 80.0F - (float) ((1 - Math.pow(80.0F / mViewWidth, 4)) * 100);
		lastViewTouch.x = x;
		tempViewTouch.x = x;
		mTouch.x = x;
		float y = mViewHeight / 2;
		lastViewTouch.y = y;
		tempViewTouch.y = y;
		mTouch.y = y;
		flipAnimationType = settings.getInt("flip_animation", 0);

		if (isNoAnimation)
		{
			flipAnimationType = 2;
		}

		finishScroll();
		setCornerFromTouch(x, y);
		mStartFlipWithFinger = false;
		mIsRollback = false;
		if (getFlipArea(x, y, mViewWidth, mViewHeight) == TouchArea.AREA_LAST_PAGE)
		{
			mBackFlip = true;
		}
		else if (getFlipArea(x, y, mViewWidth, mViewHeight) == TouchArea.AREA_NEXT_PAGE)
		{
			mBackFlip = false;
		}
		if (mStartFlipWithFinger || (Math.abs(lastViewTouch.x - x) > 5))
		{
			if (!mStartFlipWithFinger)
			{
				mBackFlip = lastViewTouch.x < x ? true : false;
				if (mBackFlip)
				{
					mIsVerticalScroll = false;
					mTouch.y = Math.abs(mViewHeight - 25f);
				}
				prepareFlipCorner(mBackFlip, x, y);
				if (!tryFlipPage(mBackFlip))
				{
					return;
				}
				mStartFlipWithFinger = true;
			}

			if (mBackFlip)
			{
				mTouch.x = x
						- (float) ((1 - Math.pow(x / mViewWidth, 4)) * 100);
			}
			else
			{
				mTouch.x = x;
				if (mIsVerticalScroll)
				{
					mTouch.y = y;
				}
			}

			invalidate();

		}
		if (!mStartFlipWithFinger)
		{
			if (getFlipArea(x, y, mViewWidth, mViewHeight) == TouchArea.AREA_MENU)
			{
				isMenuShow = !isMenuShow;
				if (isMenuShow)
				{
					activateWindow();
				}
				needsRedraw = true;
				invalidate();
				return;
			}

			if (!tryFlipPage(mBackFlip))
			{
				return;
			}
			mStartFlipWithFinger = true;
		}

		if (mBackFlip)
		{
			mCornerX = mViewWidth - pageOffset;
			mCornerY = mViewHeight;
			startFlipAnimation(1200, mIsRollback);
		}
		else
		{
			startFlipScroll(1200, mIsRollback);
		}
		invalidate();
		computeScroll();
	}

	/**
	 * Drops the bitmap and bookView references and detaches every drawable's callback, so the
	 * drawables no longer hold a reference back to this view.
	 */
	public void releaseResources()
	{

		if (this.mCurPageBitmap != null && !mCurPageBitmap.isRecycled())
		{
			mCurPageBitmap = null;
		}
		if (this.mNextPageBitmap != null && !mNextPageBitmap.isRecycled())
		{
			mNextPageBitmap = null;
		}
		if (bookView != null)
		{
			bookView = null;
		}
		if (mBackGround != null)
		{
			mBackGround.setCallback(null);
		}

		if (mLeftFoldShadow != null)
		{
			mLeftFoldShadow.setCallback(null);
		}

		if (mRightFoldShadow != null)
		{
			mRightFoldShadow.setCallback(null);
		}

		if (mLeftFoldShadowBack != null)
		{
			mLeftFoldShadowBack.setCallback(null);
		}

		if (mRightFoldShadowBack != null)
		{
			mRightFoldShadowBack.setCallback(null);
		}

		if (mBottomEdgeShadow != null)
		{
			mBottomEdgeShadow.setCallback(null);
		}

		if (mTopEdgeShadow != null)
		{
			mTopEdgeShadow.setCallback(null);
		}

		if (mLeftCornerShadow != null)
		{
			mLeftCornerShadow.setCallback(null);
		}

		if (mRightCornerShadow != null)
		{
			mRightCornerShadow.setCallback(null);
		}

		System.gc();
		Thread.yield();
	}

	public void requestRedraw() {
		this.needsRedraw = true;
		
		invalidate();
	}

	public Handler getFlipHandler() {
		return this.handler;
	}

	public float getChargedAmount() {
		return chargedAmount;
	}

	/**
	 * After this, onDraw finds the bitmaps null and allocates and repaints them.
	 */
	public void recycleBitmaps()
	{
		if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled())
		{
			mCurPageBitmap.recycle();
			mCurPageBitmap = null;
		}

		if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled())
		{
			mNextPageBitmap.recycle();
			mNextPageBitmap = null;
		}
		if (mTempBitmap != null)
		{
			mTempBitmap.recycle();
			mTempBitmap = null;
		}
		System.gc();
	}

	/**
	 * Both this and activateWindow call toggleMenu, so they must alternate to keep isMenuShow in
	 * step with the menu. Setting FLAG_FULLSCREEN in both value and mask turns fullscreen on.
	 */
	public void deactivateWindow()
	{
		if (bookView != null)
		{
			logger.debug("BDBookView outOfActivate xxxxxxxx ");
			bookView.toggleMenu();
			isMenuShow = false;
			bookView.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void activateWindow()
	{
		if (bookView != null)
		{
			logger.debug("BDBookView inToActivate xxxxxxxx ");
			bookView.toggleMenu();
			isMenuShow = true;
			// A value of 0 with the fullscreen mask clears the flag, showing the status bar while
			// the menu is open.
			bookView.getWindow().setFlags(0,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		mViewWidth = ViewConfig.getInstance().getScreenWidth();
		mViewHeight = ViewConfig.getInstance().getScreenHeight();

		// The corner is reset to (0,0) with the tip at 0.01, so computeCurve's denominators are
		// nonzero.
		mTouch.x = 0.01f;
		mTouch.y = 0.01f;
		mCornerX = 0;
		mCornerY = 0;
		computeCurve();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Switches to a software layer so the clipPath calls with the Region.Op modes used by the
		// curl run on a software canvas.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& canvas.isHardwareAccelerated())
		{
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		if (needFullRedraw)
		{
			needFullRedraw = false;
			needsRedraw = false;
		}

		mViewWidth = getWidth();
		mViewHeight = getHeight();

		// Missing or recycled bitmaps are reallocated and the current page is repainted. A size
		// change (bitmap width minus 10 differs from the view width) reallocates and marks a full
		// redraw.
		if (mCurPageBitmap == null || mNextPageBitmap == null
				|| mCurPageBitmap.isRecycled() || mNextPageBitmap.isRecycled())
		{
			mMaxLength = (float) Math.hypot(mViewWidth, mViewHeight);
			allocateBitmaps();
			drawPageOnBitmap(mCurPageBitmap, 0);
		}

		if (mCurPageBitmap == null
				|| mCurPageBitmap.getWidth() - 10 != mViewWidth
				|| mCurPageBitmap.getHeight() != mViewHeight)
		{
			allocateBitmaps();
			needsRedraw = true;
		}

		// While an accepted flip is still moving and no redraw is pending, an animation frame is
		// drawn. Otherwise the current bitmap is painted as a still page, after a repaint if one
		// was requested.
		if (mStartFlipWithFinger && !isScrollSettled() && !needsRedraw)
		{
			if (!isNoAnimation)
			{
				if (flipAnimationType == 0)
				{
					drawPageFrame(canvas);
				}
				else
				{
					drawSlideFrame(canvas);
				}
			}
			updateFooterPercent();
		}
		else
		{
			if (this.needsRedraw)
			{
				drawPageOnBitmap(mCurPageBitmap, 0);
				this.needsRedraw = false;
			}
			if (bookView != null)
			{
				bookView.requestFullRedraw();
			}

			if (hasPendingRedraw)
			{
				handler.sendEmptyMessage(0);
			}
			canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mVelocityTracker == null)
		{
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		logger.debug("bookitem--OnClick-->onTouch"
				+ "--sIsClickable = "+ BookShelfAdapter.clickable
				+ ";sIsDrawFinished="+ BDBookView.sDrawFinished
				+ ";sInBookLoad="+ BDBookView.mInBookLoad
				+ ";doc="+ BookViewController.getInstance().pageModel);
		
		// The book-load flag, the shelf's clickable flag and sDrawFinished each swallow input, and
		// bookView gets the event first.
		if ( mInBookLoad )
		{
			return true;
		}
		
		if( !BookShelfAdapter.clickable || !BDBookView.sDrawFinished) {
			return true;
		}

		if (bookView != null)
		{
			boolean result = bookView.onTouchEvent(event);
			if ( result ) return true;
		}

		if (bookDocument == null)
		{
			bookDocument = BookViewController.getInstance().pageModel;
		}
		float eventX = event.getX();
		float eventY = event.getY();
		tempViewTouch.x = eventX;
		tempViewTouch.y = eventY;

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// A press while the menu is open only closes it, and mIsMenuTap swallows the rest of
			// that gesture.
			if (isMenuShow)
			{
				isMenuShow = !isMenuShow;
				deactivateWindow();
				mIsMenuTap = true;
				needsRedraw = true;
			}
			else
			{

				flipAnimationType = settings.getInt("flip_animation", 0);
				logger.debug("onTouch" + " mScroller.isFinished()="
						+ scroller.isFinished() + ";mRollback="
						+ mIsRollback + ";mBackFlip=" + mBackFlip
						+ ";x=" + eventX + ";y=" + eventY);

				// Any running flip is completed first. The start point is then recorded, and the
				// tapped area picks the direction and corner.
				finishScroll();
				setCornerFromTouch(eventX, eventY);
				mStartFlipWithFinger = false;
				mIsRollback = false;
				lastViewTouch.x = mTouch.x = eventX;
				lastViewTouch.y = eventY;
				mTouch.y = top(event);
				if (getFlipArea(eventX, eventY, mViewWidth, mViewHeight) == TouchArea.AREA_LAST_PAGE)
				{
					mBackFlip = true;
				}
				else if (getFlipArea(eventX, eventY, mViewWidth, mViewHeight) == TouchArea.AREA_NEXT_PAGE)
				{
					mBackFlip = false;
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{

			boolean flag = false;
			if (Math.abs(lastViewTouch.x - eventX) > 1 ||
			(Math.abs(lastViewTouch.y - eventY) > 1))
			{
				flag = true;
			}
			// Moving more than 1 px cancels a pending message 11.
			if (flag)
			{
				handler.removeMessages(11);
			}

			if (mIsMenuTap) {
				return true;
			}
			// A flip starts after more than 5 px of horizontal drag, and the drag direction
			// overrides the area chosen on press: dragging right means a back flip. If tryFlipPage
			// refuses, the gesture is swallowed.
			if (mStartFlipWithFinger
					|| (Math.abs(lastViewTouch.x - eventX) > 5))
			{
				if (!mStartFlipWithFinger)
				{
					mBackFlip = lastViewTouch.x < eventX ? true : false;
					if (mBackFlip)
					{
						mIsVerticalScroll = false;
						mTouch.y = Math.abs(mViewHeight - 25f);
					}
					prepareFlipCorner(mBackFlip, eventX, eventY);
					if (!tryFlipPage(mBackFlip))
					{
						mIsMenuTap = true;
						return true;
					}
					mStartFlipWithFinger = true;
				}
				// In curl mode the tip of a back flip trails the finger by 100 * (1 - (x/w)^4) px.
				if (mBackFlip && flipAnimationType == 0)
				{
					mTouch.x = eventX
							- (float) (100 * (1 - Math.pow(eventX / mViewWidth, 4)));
				}
				else
				{
					mTouch.x = eventX;
					if (mIsVerticalScroll)
					{
						mTouch.y = eventY;
					}

				}

				invalidate();
			}

		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			final VelocityTracker velocity = mVelocityTracker;
			velocity.computeCurrentVelocity(1000);
			int xVelocity = (int)velocity.getXVelocity();
			if (mIsMenuTap)
			{
				mIsMenuTap = false;
			}
			else
			{
				// Decides rollback from the release point. A release without a drag is handled as
				// a tap: in the menu area it toggles the menu; otherwise tryFlipPage runs before
				// the animation starts.
				mIsRollback = needRollback(event);
				if (!mStartFlipWithFinger)
				{

					if (getFlipArea(eventX, eventY, mViewWidth, mViewHeight) == TouchArea.AREA_MENU)
					{
						isMenuShow = !isMenuShow;
						if (isMenuShow)
						{
							activateWindow();
							return true;
						}
						needsRedraw = true;
						invalidate();
						return true;
					}
					if (!tryFlipPage(mBackFlip))
					{
						return true;
					}
					mStartFlipWithFinger = true;
				}

				if (mBackFlip)
				{

					mCornerX = mViewWidth - pageOffset;
					mCornerY = mViewHeight;
					startFlipAnimation(1200, mIsRollback);
					
				}
				else
				{
					startFlipScroll(1200, mIsRollback);
				}
				if (mAutoFlipOnRelease)
				{
					handler.removeMessages(12);
					Message msg = handler.obtainMessage(12);
					handler.sendMessageDelayed(msg, 1200L);
				}
				invalidate();
				// The tracker is recycled only on this path; after a menu tap or a refused flip it
				// is kept for the next gesture.
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				
			}
		}

		return true;
	}

}
