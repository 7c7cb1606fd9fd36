/*
 * Network callback for ReaderEndRecommendActivity. On success it hides the loading layout, shows
 * the content, and reads the type and books from the BookPageList response. The type picks the
 * title and which of the top and bottom layouts is visible, and a non-null book list gets a new
 * ShelfAddAdapter. On error it hides the loading layout, shows toasts, and finishes the activity
 * with the zoom transition. Download progress and status events are ignored.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.ShelfAddAdapter;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.BookPageList;

class RecommendNetCallback implements NetCallback {
	final ReaderEndRecommendActivity activity;

	RecommendNetCallback(ReaderEndRecommendActivity paramReaderEndRecommendActivity) {
		this.activity = paramReaderEndRecommendActivity;
	}

	public void onDownLoadProgressCurSize(long paramLong1, long paramLong2,
			int paramInt) {
	}

	public void onDownLoadStatus(DownloadStatus paramDownloadStatus,
			int paramInt) {
	}

	public void onNetResponse(int requestCode, NetResponse netResponse,
			int paramInt3) {
		if (this.activity.loadingLayout != null)
			this.activity.loadingLayout.setVisibility(View.GONE);
		
		this.activity.contentScroll.setVisibility(View.VISIBLE);
		
		// The response must be a BookPageList; any other type throws ClassCastException.
		BookPageList limit  = (BookPageList) netResponse;
		this.activity.recommendCount = limit.getType();
		this.activity.books = limit.getBooks();
		
		// Type 1 sets the other_recommend title and shows the top layout. Type 0 sets other_like,
		// with pushEnabled choosing top (true) or bottom (false). Any other type leaves the title
		// and both layouts as they were.
		if (this.activity.recommendCount == 1) {
			this.activity.titleText.setText(R.string.other_recommend);
			this.activity.topLayout.setVisibility(View.VISIBLE);
			this.activity.bottomLayout.setVisibility(View.GONE);
		} else if (this.activity.recommendCount == 0){
			this.activity.titleText.setText(R.string.other_like);
			if (this.activity.pushEnabled){
				this.activity.topLayout.setVisibility(View.VISIBLE);
				this.activity.bottomLayout.setVisibility(View.GONE);
				}else{
					this.activity.topLayout.setVisibility(View.GONE);
					this.activity.bottomLayout.setVisibility(View.VISIBLE);
				  }
		}
		
		// A null book list leaves the previous adapter and list contents in place.
		if(activity.books != null){
			activity.adapter = new ShelfAddAdapter(activity.context, activity.books);
		  this.activity.recommendList.setAdapter(this.activity.adapter);
		}
	}

	public void onNetResponseErr(int paramInt1, int paramInt2, int paramInt3,
			String paramString) {
		if (this.activity.loadingLayout != null)
			this.activity.loadingLayout.setVisibility(View.GONE);

		// The third argument picks an extra toast: 504 shows the timeout text, 1000 the http_503
		// text, and 1001 network unavailable.
		if (paramInt3 == 504)
			Toast.makeText(this.activity, R.string.error_time_out, Toast.LENGTH_SHORT).show();
		else if (paramInt3 == 1000)
			Toast.makeText(this.activity, R.string.http_503, Toast.LENGTH_SHORT).show();
		else if (paramInt3 == 1001)
			Toast.makeText(this.activity, R.string.networkUnavaliable, Toast.LENGTH_SHORT).show();
		Toast.makeText(this.activity, R.string.networkUnavaliable, Toast.LENGTH_SHORT).show();
		// Every error, whatever its code, closes the screen.
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

}
