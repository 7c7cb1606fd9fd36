/*
 * Handles the reply to a first load or refresh of one of BookRankView's three ranked lists (sale,
 * person, word), chosen by the owner's sortKey. On success it builds a fresh BookListAdapter2 for
 * the matching list and marks that list loaded. For optType 1 it compares a key saved in shared
 * preferences with the new one and flashes a "no update" or "refresh succeeded" banner through
 * handler messages 7300 and 7301. On error, optType picks between that banner (1), the empty
 * layout (2) and a toast (0). Every callback hides the loading layout.
 */
package com.bridetra.coolreader.util;

import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookListAdapter2;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;

class SortRefreshResponseListener implements NetCallback {
    public void onDownLoadProgressCurSize(long nowSize, long totalSize, int percent) {
        owner.loadingLayout.setVisibility(View.GONE);
        owner.logger.debug(" *****lvgaili response***** responseData = onDownLoadStatus");
    }

    public void onDownLoadStatus(DownloadStatus status, int percent) {
        owner.loadingLayout.setVisibility(View.GONE);
        owner.logger.debug(" *****lvgaili response***** responseData = onDownLoadStatus");
    }

    public void onNetResponse(int requestId, NetResponse response, int responseType) {
        owner.logger.debug(" *****lvgaili response***** responseData = " + response);
        // The saved keys are read before they are overwritten below, so the later comparisons set
        // the old value against the new one.
        String salebook = owner.prefs.getString("sortsale", "");
        String personbook = owner.prefs.getString("sortperson", "");
        String booktag = owner.prefs.getString("sortword", "");

        String salebook1 = null;
        String personbook1 = null;
        String booktag1 = null;
        //获得userId，如果不为空并且sortsale不为userId
        if (!CommonUtils.isEmptyString(CommonUtils.getUserId())&&!"sortsale".equals(CommonUtils.getUserId())) {
            salebook1 = CommonUtils.getUserId();
            // commit writes synchronously, so the new key is stored before the next response reads
            // it.
            owner.prefs.edit().putString("sortsale", salebook1).commit();
        }
        if (!CommonUtils.isEmptyString(CommonUtils.getBookId())&&!"sortperson".equals(CommonUtils.getBookId())) {
            personbook1 = CommonUtils.getBookId();
            owner.prefs.edit().putString("sortperson", personbook1).commit();
        }
        if (!CommonUtils.isEmptyString(CommonUtils.getBookName())&&!"sortword".equals(CommonUtils.getBookName())) {
            booktag1 = CommonUtils.getBookName();
            owner.prefs.edit().putString("sortword", booktag1).commit();
        }
        owner.currentResult = (BookListResponse) response;
        owner.items = owner.currentResult.getBooks();
        //如果列表为空则隐藏
        if(!CommonUtils.isEmptyObject(owner.items)){
        	// Only the person branch sits behind this size check. The word and sale branches run
        	// whenever items passes the empty check.
        	if (owner.items.size() > 0) {
        		if(BookRankView.typePerson.equals(owner.sortKey)) {
        			// A new adapter replaces the old one, so a refresh shows only the returned
        			// page instead of appending as LoadMoreResponseListener does.
        			owner.personAdapter = new BookListAdapter2(owner.context, owner.items,
        					owner.personList, "show");
        			owner.personList.setBookAdapter(owner.personAdapter);
        			owner.logger.debug("mBookstoreSortPersonList");
        			owner.personLoaded = 1;
        		}
        		// For example, saved "sortperson" = "B17" with getBookId() "B17" shows "内容没有更新"
        		// (content not updated), while "B20" shows "刷新成功" (refresh successful). The banner
        		// is shown at once and hidden 1000 ms later.
        		if (optType == 1 && BookRankView.typePerson.equals(owner.sortKey)) {
        			if (personbook.equals(personbook1)) {
        				owner.titleText.setText("内容没有更新");
        				owner.handler.sendEmptyMessage(7300);
        				owner.handler.sendEmptyMessageDelayed(7301, 1000);
        			} else {
        				owner.titleText.setText("刷新成功");
        				owner.handler.sendEmptyMessage(7300);
        				owner.handler.sendEmptyMessageDelayed(7301, 1000);
        			}
        		}
        	}
        	if (BookRankView.typeWord.equals(owner.sortKey)) {
        		owner.wordAdapter = new BookListAdapter2(owner.context, owner.items,
        				owner.wordList, "show");
        		owner.wordList.setBookAdapter(owner.wordAdapter);
        		owner.wordLoaded = 1;
        		// The word list follows the same refresh comparison, using the "sortword" key and
        		// getBookName().
        		if (optType == 1) {//刷新时,比较和上次start id
        			if (booktag.equals(booktag1)) {//没有刷新出来新的内容
        				owner.titleText.setText("内容没有更新");
        				owner.handler.sendEmptyMessage(7300);
        				owner.handler.sendEmptyMessageDelayed(7301, 1000);
        			} else {
        				owner.titleText.setText("刷新成功");
        				owner.handler.sendEmptyMessage(7300);
        				owner.handler.sendEmptyMessageDelayed(7301, 1000);
        			}
        		}
        	}
        	if (BookRankView.typeSale.equals(owner.sortKey)) {
        		owner.saleAdapter = new BookListAdapter2(owner.context, owner.items,
        				owner.saleList, "show");
        		owner.saleList.setBookAdapter(owner.saleAdapter);
        		owner.logger.debug("(mBookstoreSortSellList");
        		owner.saleLoaded = 1;
        		// The sale list follows the same refresh comparison, using the "sortsale" key and
        		// getUserId().
        		if (optType == 1) {//刷新时,比较和上次start id
        			if (salebook.equals(salebook1)) {//没有刷新出来新的内容
        				owner.titleText.setText("内容没有更新");
        				owner.handler.sendEmptyMessage(7300);
        				owner.handler.sendEmptyMessageDelayed(7301, 1000);
        			} else {
        				owner.titleText.setText("刷新成功");
        				owner.handler.sendEmptyMessage(7300);
        				owner.handler.sendEmptyMessageDelayed(7301, 1000);
        			}
        		}
        	}
        }else {
        	owner.emptyLayout.setVisibility(View.INVISIBLE);
        }
        owner.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * optType is fixed for the listener's life, so each request needs its own listener to choose
     * its success and error display.
     */
    SortRefreshResponseListener(BookRankView owner, int optType) {
        this.owner = owner;
        this.optType = optType;
    }

    public void onNetResponseErr(int requestId, int requestType, int errCode, String errorMessage) {
        owner.logger.debug(" *****lvgaili response***** responseData = onNetResponseErr");
        // Code 1014 always gets a toast whatever optType is. For the other codes, an optType other
        // than 0, 1 or 2 shows nothing, but the loading layout is still hidden.
        if (errCode == 1014) {
            ToastUtil.showToastById(owner.context, R.string.tip_param_abnormal,Toast.LENGTH_SHORT);
        } else if (errCode == 504) {
            if (optType == 1) {
                owner.titleText.setText(R.string.sever_error);
                owner.handler.sendEmptyMessage(7300);
                owner.handler.sendEmptyMessageDelayed(7301, 1000);
            } else if (optType == 2) {
                owner.emptyLayout.setVisibility(View.VISIBLE);
            } else if (optType == 0) {
                ToastUtil.showToastById(owner.context, R.string.sever_error,Toast.LENGTH_SHORT);
            }
        } else if (errCode == 1000) {
            if (optType == 1) {
                owner.titleText.setText(R.string.local_data_abnormal);
                owner.handler.sendEmptyMessage(7300);
                owner.handler.sendEmptyMessageDelayed(7301, 1000);
            } else if (optType == 2) {
                owner.emptyLayout.setVisibility(View.VISIBLE);
            } else if (optType == 0) {
                ToastUtil.showToastById(owner.context, R.string.local_data_abnormal,Toast.LENGTH_SHORT);
            }
        } else if (errCode == 1001) {
            if (optType == 1) {
                owner.titleText.setText(R.string.no_network_toast);
                owner.handler.sendEmptyMessage(7300);
                owner.handler.sendEmptyMessageDelayed(7301, 1000);
            } else if (optType == 2) {
                owner.emptyLayout.setVisibility(View.VISIBLE);
            } else if (optType == 0) {
                ToastUtil.showToastById(owner.context, R.string.no_network_toast,Toast.LENGTH_SHORT);
            }
        } else {//其他错误
            if (optType == 1) {
                owner.titleText.setText(R.string.page_error_tip);
                owner.handler.sendEmptyMessage(7300);
                owner.handler.sendEmptyMessageDelayed(7301, 1000);
            } else if (optType == 2) {
                owner.emptyLayout.setVisibility(View.VISIBLE);
            } else if (optType == 0) {
                ToastUtil.showToastById(owner.context, R.string.page_error_tip,Toast.LENGTH_SHORT);
            }
        }
        owner.loadingLayout.setVisibility(View.GONE);
    }

    private final BookRankView owner;
    private final int optType;
}
