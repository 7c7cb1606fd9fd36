/*
 * Dispatches messages posted to the bookshelf activity's handler by their integer code and runs
 * each reaction on the handler's thread, reading and changing the activity's package-visible
 * fields directly. Worker threads drive it. LoadBooksThread ends a scan with 100003, which
 * refreshes the adapter and hides the splash view. An update list arrives as 21, which starts a
 * BookUpdateThread, and that thread reports back through 1000010011 and 100009. Case 1234567
 * rebuilds bookList and resets the static activeCount, and the download cases 10002 and 7654321
 * pass along whatever that case last collected.
 */
package com.bridetra.coolreader.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.DeleteBooksAdapter;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.BookUpdateInfo;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every case works through the activity reference given to the
 * constructor.
 */
class BookStandHandler extends Handler {
	final BookStandActivity activity;
	
	BookStandHandler(BookStandActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
        // Only msg.what picks the case; unknown codes reach default and are dropped without
        // effect.
        switch(msg.what){

            case -65536:{
                DialogManager.getInstance().showSearchDialog(activity.context);
                break;
            }
            case 10002:{
                // Hands BookUtils the activity's current bookList and the shared static
                // activeCount; unlike 7654321 it posts no refresh afterwards.
                BookUtils.getInstance().downloadListItem(activity.context, activity.handler, activity.bookList, 2, BookStandActivity.activeCount);
        	    break;
            }
            case 1234567:{
                // A new empty list and a zero count stop books gathered by an earlier 1234567 from
                // being offered a second time.
                activity.bookList = new ArrayList();
                BookStandActivity.activeCount = 0;
                // Two candidate books are read from fixed file names under the local book path;
                // either record may come back empty.
                BookInfo bookinfo = BookUtils.getInstance().readBookInfo(BookUtils.localBookPath + "/bookinfo.txt");
                BookInfo bookinfo_txt = BookUtils.getInstance().readBookInfo(BookUtils.localBookPath + "/book.txt");
                // Nothing is added unless external storage is mounted; otherwise only a toast is
                // shown.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){                
                	 // With both records present there are three outcomes. If neither is
                	 // downloaded, both are added and offered in one dialog. If exactly one is
                	 // downloaded, only the other is added. If both are downloaded, nothing
                	 // happens.
                	 if (!ReaderUtils.isEmptyObject(bookinfo) && !ReaderUtils.isEmptyObject(bookinfo_txt)) {
                        if (!BookUtils.isBookDownloaded(bookinfo.getBookId()) && !BookUtils.isBookDownloaded(bookinfo_txt.getBookId())) {
                        	activity.bookList.add(bookinfo);
                        	activity.bookList.add(bookinfo_txt);
                        	DialogManager.getInstance().showAddTwoBooksDialog(activity.context, activity.handler, bookinfo,bookinfo_txt);
                    	}
                	 	if (!BookUtils.isBookDownloaded(bookinfo.getBookId()) && BookUtils.isBookDownloaded(bookinfo_txt.getBookId())) {
                	 		activity.bookList.add(bookinfo);
                	 		DialogManager.getInstance().showAddBookDialog(activity.context, activity.handler, bookinfo);
                	 	}
                	 	if (BookUtils.isBookDownloaded(bookinfo.getBookId()) && !BookUtils.isBookDownloaded(bookinfo_txt.getBookId())) {
                	 		activity.bookList.add(bookinfo_txt);
                	 		DialogManager.getInstance().showAddBookDialog(activity.context, activity.handler, bookinfo_txt);
                	 	}
                	 }
                	// These two checks cover the case where exactly one record is present, so they
                	// never overlap with the block above, which needs both.
                	if(!ReaderUtils.isEmptyObject(bookinfo_txt) && ReaderUtils.isEmptyObject(bookinfo) && !BookUtils.isBookDownloaded(bookinfo_txt.getBookId())){
                		activity.bookList.add(bookinfo_txt);
	               		DialogManager.getInstance().showAddBookDialog(activity.context, activity.handler, bookinfo_txt);
                	}
                	if(ReaderUtils.isEmptyObject(bookinfo_txt) && !ReaderUtils.isEmptyObject(bookinfo) && !BookUtils.isBookDownloaded(bookinfo.getBookId())){
                		activity.bookList.add(bookinfo);
                		DialogManager.getInstance().showAddBookDialog(activity.context, activity.handler, bookinfo);
                	}
                }else{
                    Toast.makeText(activity.context, "SD卡不存在，无法将本书加入书架", Toast.LENGTH_SHORT).show();
                }
        	    break;
            }
            case 7654321:{
                // The refresh message is queued only after downloadListItem returns, so case
                // 100003 updates the adapter after the call.
                BookUtils.getInstance().downloadListItem(activity.context, activity.handler, activity.bookList, 2, BookStandActivity.activeCount);
                activity.handler.sendEmptyMessage(100003);
                break;
            }
            case 108:{
                // The progress dialog is shown before the background task starts;
                // ShelfDownloadListener receives this handler.
                DialogManager.getInstance().showProgressDialog(activity.context);
                TaskExecutor.getInstance().execute(new ShelfDownloadListener(this));
                break;
            }
            case 112: {
                // The sender must put orderid, book and flag in the data bundle and a
                // DeleteBooksAdapter in msg.obj, or the casts fail.
                String orderid = msg.getData().getString("orderid");
                Book2 book = (Book2) msg.getData().getSerializable("book");
                int position = msg.getData().getInt("flag");
                DeleteBooksAdapter adapter = (DeleteBooksAdapter) msg.obj;
                DialogManager.getInstance().showBatchBuyDialog(activity.context, activity.handler, orderid, book, adapter, position);
                break;
            }
            case 100002: {
                // When no user info is available, no toast is shown.
                UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
                if (userInfo != null) {
                    int leftTime = 0;
                    // A leftTime that is not numeric leaves the value at 0, which selects the
                    // plain arrival message.
                    try {
                        leftTime = Integer.parseInt(userInfo.getLeftTime());
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    // For example, account type 2 with leftTime "45" shows the may-expire text,
                    // while "30" or any other account type shows the plain text.
                    if (userInfo.getAccountType() == 2 && leftTime > 30) {
                        ToastUtil.showToastById(activity.context, R.string.monthly_book_arrived_may_expire, Toast.LENGTH_LONG);
                    } else {
                        ToastUtil.showToastById(activity.context, R.string.monthly_book_arrived, Toast.LENGTH_LONG);
                    }
                }
                break;
            }
            case 100003: {
                // Refreshes the shelf with the reading book id, hides the splash view, and stores
                // FIRST as false; commit writes synchronously on this thread.
                activity.bookAdapter.update(activity.readingBookId);
                activity.splashLayout.setVisibility(View.INVISIBLE);
                activity.bookstandPrefs.edit().putBoolean("FIRST", false).commit();
                break;
            }
            case 21: {
                // msg.obj must be a BookUpdateInfo, and BookUpdateThread casts each entry of its
                // update list to BookUpdateInfo as well.
                BookUpdateInfo bookupdtTemp = (BookUpdateInfo) msg.obj;
                List list=bookupdtTemp.getUpdateList();
    		    activity.log.info("bookupdate--list="+list);
                // A null or empty list ends the check here. The progress dialog is dismissed, a
                // no-update toast is shown and showUpdateNotice is cleared, because no thread will
                // run to do it.
                if (list!=null && list.size() != 0) {
                    // The work for each book runs off the UI thread, and its results come back as
                    // further messages to activity.handler.
                    BookUpdateThread bookUpdateThread = new BookUpdateThread(this,
                    		list);
                    bookUpdateThread.start();
                }else{
                  	if(activity.progressDialog != null && activity.progressDialog.isShowing()){
                		activity.progressDialog.dismiss();
                	}
                	ToastUtil.showToastById(activity.context, R.string.default_loading_none, Toast.LENGTH_SHORT);
                	activity.showUpdateNotice = false;
                }
                break;
            }
            case 23: {
                activity.handleResult(msg.obj);
                break;
            }
            
            case 110011:{
            	activity.log.debug("bulk delete >> receive message : LOCAL_DATA_PROCESS_DONE....");
              	// Only drops the activity's reference; the thread itself is not stopped here.
              	if(activity.loadThread != null){
            		activity.loadThread = null;
            	}
              	// Clears the pending names and the selection, then returns to the first tab.
              	activity.pendingBookNames.clear();
                activity.selectedBookIds.clear();
                activity.selectTab(0);
                if(activity.dialog!=null&&activity.dialog.isShowing()){
                	activity.log.debug("bulk delete >> dismiss processing dialog....");
                	activity.dialog.dismiss();
                	activity.dialog=null;
                }
                activity.actionButton.setText(R.string.action_button_text);
                // The action button is enabled only when an adapter exists and holds at least one
                // book.
                if(activity.bookAdapter!=null && activity.bookAdapter.getBookCount()>0){
                	activity.actionButton.setEnabled(true);
                }else{
                	activity.actionButton.setEnabled(false);
                }
                activity.log.debug("bulk delete >> DONE !!!!");
            	break;
            }
            
            case -61167:{
                activity.log.info("received message: DELETE_DONE >> refresh book shelf....");
                activity.bookAdapter.reloadAndNotify();
                // A null msg.obj counts as not deleted; any other value must be a Boolean.
                boolean deleted = (Boolean) (msg.obj == null ? false : msg.obj);
                activity.afterDeletion(deleted);
                DialogManager.getInstance().dismissSearchDialog();
                break;
            }
            
            case 110000:{
            	activity.log.info("received message: DELETE_SUCCESSED");
                activity.bookAdapter.update(activity.readingBookId);
        		Toast.makeText(activity.context,R.string.toast_delete_done, Toast.LENGTH_SHORT).show();
            	break;
            }
            
            case 110004:{
            	activity.refreshList();
            	break;
            }
            
            case 1000010011:{
            	// BookUpdateThread posts this code at least once per book, so the dismissal can
            	// repeat.
            	if(activity.progressDialog != null){
            		activity.progressDialog.dismiss();
            	}
            	break;
            }
            
            case 100009:{
            	// arg1 109 carries the message text in obj, otherwise arg1 is a string resource id
            	if(msg.arg1 == 109){
            		ToastUtil.showToast(activity.context, (String) msg.obj, Toast.LENGTH_SHORT);
            		break;
            	}
            	ToastUtil.showToastById(activity.context, msg.arg1, Toast.LENGTH_SHORT);
            	break;
            }
            
            case 1000010002:{
            	activity.loadAllBooks();
            	break;
            }

            default:
                break;
        }
     }
}
