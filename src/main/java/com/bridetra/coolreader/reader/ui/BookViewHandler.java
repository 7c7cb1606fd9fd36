/*
 * Handles numbered messages on the looper of the thread that built the handler, turning each into
 * an action on the owning BDBookView: orientation reset, long click, chapter flips with purchase
 * handling, and dialog or task requests. Chapter flips carry the target Chapter in msg.obj, while
 * 105 and 106 read msg.arg1.
 */
package com.bridetra.coolreader.reader.ui;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.util.ReaderUtils;

/**
 * Dispatches on msg.what: 0 restores sensor orientation, 11 long click, 102 and 103 flip to the
 * previous and next chapter, 105 subscription dialog, 106 orders a chapter and 108 requests the
 * monthly plan behind a progress dialog.
 */
class BookViewHandler extends Handler {
    /**
     * Read on every message, so it must not be null.
     */
    final BDBookView view;

    BookViewHandler(BDBookView Param) {
        view = Param;
    }

    @Override
    public void handleMessage(Message msg) {
        // Never changed in this method, so case 105 passes true only when arg1 is 1.
        boolean isMontyPayType = false;
        switch (msg.what) {
            case 0://恢复屏幕方向

                // The pending flag clears only together with the orientation change, so without a
                // bookView it stays set for a later message.
                if (view.hasPendingRedraw) {
                    if (view.bookView != null) {
                        view.hasPendingRedraw = false;
                        view.bookView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }

                }
                break;
            case 11:
                view.performLongClick();
                break;
            case 102:
                Chapter finalPrevNext = (Chapter) msg.obj;
                // An empty chapter means there is nothing to flip to: the toast shows and no flip
                // starts.
                if (ReaderUtils.isEmptyObject(finalPrevNext)) {
                    if (view.purchaseToast != null) {
                        view.purchaseToast.show();
                    }
                    break;
                }
                BookViewController controller = BookViewController.getInstance();
                Book2 book = (Book2) ReaderApplication.getInstance().getSettings();
                // The flip starts from the last touch point before any purchase work, and the
                // purchase runs only when the view reports a previous chapter.
                view.startFlipFromX(view.lastViewTouch.x, view.lastViewTouch.y);
                if (view.hasPrevChapter() && finalPrevNext != null) {
                    view.applyPurchase(controller, book,finalPrevNext);
                }
                break;
            case 103:
                Chapter finalNextChapter;
                finalNextChapter = (Chapter) msg.obj;
                if (ReaderUtils.isEmptyObject(finalNextChapter)) {
                    if (view.endToast != null) {
                        view.endToast.show();
                    }
                    break;
                }
                BookViewController controller2 = BookViewController.getInstance();
                Book2 book2 = (Book2) ReaderApplication.getInstance().getSettings();
                // Same flow as 102 in the other direction, using the silent purchase call.
                view.startFlipAtCorner(view.lastViewTouch.x, view.lastViewTouch.y);
                if (view.hasNextChapter() && finalNextChapter != null) {
                    view.applyPurchaseSilently(controller2, book2,finalNextChapter);
                }
                break;
            case 105:
                DialogManager.getInstance().showMonthlySubscribeDialogWithMessage(view.appContext, view.handler,
                        msg.arg1 == 1 ? true : isMontyPayType, true);
                break;
            case 106:
                DialogManager.getInstance().showProgressDialog(view.appContext);
                // arg1 is the first argument of requestChapter; 0 skips the request although the
                // progress dialog is already showing.
                if (msg.arg1 != 0) {
                    TaskExecutor.getInstance().requestChapter(msg.arg1, view.currentChapter.getBookId(),
                            BookViewController.getInstance().getCurrentChapter().getId(), view);
                }
                break;
            case 108:
                DialogManager.getInstance().showProgressDialog(view.appContext);
                TaskExecutor.getInstance().execute(view);
                break;
        }
    }
}
