/*
 * Handles the reply to a next-page request for whichever of BookRankView's three ranked lists the
 * owner's sortKey names. A page with books is appended to that list's adapter and advances its
 * page counter. A page with no books removes the list's footer, and errors map to toasts. Every
 * callback hides the footer's progress layout and shows the footer text again, so the footer
 * returns to its idle state whatever the outcome.
 */
package com.bridetra.coolreader.util;

import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;

class LoadMoreResponseListener implements NetCallback {
    /**
     * Progress callbacks also reset the footer, even before the final response arrives.
     */
    public void onDownLoadProgressCurSize(long nowSize, long totalSize, int percent) {
        owner.logger.debug(" *****lvgaili response***** responseData = onDownLoadStatus");
        owner.footerLayout.setVisibility(View.GONE);
        owner.footerText.setVisibility(View.VISIBLE);
    }

    public void onDownLoadStatus(DownloadStatus status, int percent) {
        owner.logger.debug(" *****lvgaili response***** responseData = onDownLoadStatus");
        owner.footerLayout.setVisibility(View.GONE);
        owner.footerText.setVisibility(View.VISIBLE);
    }

    public void onNetResponse(int requestId, NetResponse response, int optType) {
        owner.logger.debug(" *****lvgaili response***** responseData = " + response);
        owner.logger.debug(" *****lvgaili response***** toptype = " + owner.sortKey);
        // The response is cast to BookListResponse and its books are stored on the owner,
        // replacing the items a previous response left there.
        owner.currentResult = (BookListResponse) response;
        owner.items = owner.currentResult.getBooks();

        owner.footerLayout.setVisibility(View.GONE);
        owner.footerText.setVisibility(View.VISIBLE);
        if(!CommonUtils.isEmptyObject(owner.items)){
        	if(BookRankView.typeSale.equals(owner.sortKey)) {
        		// No books means the end was reached. The toast reads "no more content", and
        		// removing the footer stops further footer clicks for this list.
        		if (owner.items.size() <= 0) {
        			ToastUtil.showToast(owner.context, "没有更多内容了", Toast.LENGTH_SHORT);
        			owner.saleList.removeFooterView(owner.footerView);
        		} else {
        			// The page is kept as a decimal string and advanced only after books arrive,
        			// so "2" becomes "3". A failed request leaves it unchanged, and a retry asks
        			// for the same page.
        			int _curentPage = Integer.parseInt(owner.salePage);
        			owner.salePage = (_curentPage + 1) + "";
        			owner.saleAdapter.addBooks(owner.items);
        			// The toast reads "loaded N books for you", with N the size of this page.
        			ToastUtil.showToast(owner.context, "成功为您加载了" + owner.items.size() + "本书",
        					Toast.LENGTH_SHORT);
        		}
        	}
        	// Same handling as the sale list, using personPage, personList and personAdapter.
        	if(BookRankView.typePerson.equals(owner.sortKey)) {
        		if (owner.items.size() <= 0) {
        			ToastUtil.showToast(owner.context, "没有更多内容了", Toast.LENGTH_SHORT);
        			owner.personList.removeFooterView(owner.footerView);
        		} else {
        			int _curentPage = Integer.parseInt(owner.personPage);
        			owner.personPage = (_curentPage + 1) + "";
        			ToastUtil.showToast(owner.context, "成功为您加载了" + owner.items.size() + "本书",
        					Toast.LENGTH_SHORT);
        			owner.personAdapter.addBooks(owner.items);
        		}
        	}
        	// Same handling again for the word list, using wordPage, wordList and wordAdapter.
        	if (BookRankView.typeWord.equals(owner.sortKey)) {
        		if (owner.items.size() <= 0) {
        			ToastUtil.showToast(owner.context, "没有更多内容了", Toast.LENGTH_SHORT);
        			owner.wordList.removeFooterView(owner.footerView);
        		} else {
        			int _curentPage = Integer.parseInt(owner.wordPage);
        			owner.wordPage = (_curentPage + 1) + "";
        			ToastUtil.showToast(owner.context, "成功为您加载了" + owner.items.size() + "本书",
        					Toast.LENGTH_SHORT);
        			owner.wordAdapter.addBooks(owner.items);
        		}
        	}
        }
    }

    LoadMoreResponseListener(BookRankView owner) {
        this.owner = owner;
    }

    public void onNetResponseErr(int requestId, int optType, int errCode, String errorMessage) {
        owner.logger.debug(" *****lvgaili response***** responseData = onNetResponseErr");
        // Codes 1014, 504, 1000 and 1001 get specific messages; any other code gets the generic
        // page error text.
        if (errCode == 1014) {
            ToastUtil.showToastById(owner.context, R.string.tip_param_abnormal,Toast.LENGTH_SHORT);
        } else if (errCode == 504) {
            ToastUtil.showToastById(owner.context, R.string.sever_error,Toast.LENGTH_SHORT);
        } else if (errCode == 1000) {
        	ToastUtil.showToastById(owner.context, R.string.local_data_abnormal,Toast.LENGTH_SHORT);
        } else if (errCode == 1001) {
        	ToastUtil.showToastById(owner.context, R.string.no_network_toast,Toast.LENGTH_SHORT);
        } else {
        	ToastUtil.showToastById(owner.context, R.string.page_error_tip,Toast.LENGTH_SHORT);
        }
        owner.footerLayout.setVisibility(View.GONE);
        owner.footerText.setVisibility(View.VISIBLE);
    }

    private final BookRankView owner;
}
