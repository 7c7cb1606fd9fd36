/*
 * Click handler for a recommended book on ReaderEndRecommendActivity. It reads the book id from
 * the view's ViewHolder tag and records a click statistic. If the id is non-empty and the network
 * is available, it replaces any open BookDetailActivity with a new one for that id.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.ViewHolder;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

class RecommendBookClickListener implements OnClickListener {
	final ReaderEndRecommendActivity activity;

	RecommendBookClickListener(ReaderEndRecommendActivity paramReaderEndRecommendActivity) {
		this.activity = paramReaderEndRecommendActivity;
	}

	public void onClick(View paramView) {
		// The id comes from getStatus() on the holder, and the tag must be a ViewHolder or the
		// cast fails.
		String bookId = ((ViewHolder) paramView.getTag()).getStatus();
		
		//添加点击统计
		com.baidu.mobstat.b.a(this.activity.context, "末章推荐页-猜你喜欢书籍按钮点击统计PV", "末章推荐页-猜你喜欢书籍按钮点击统计");

		// An empty id does nothing: there is no toast and no navigation.
		if (!ReaderUtils.isEmptyString(bookId)) {
			if (!NetworkUtil.isNetworkAvailable(this.activity.context))
				ToastUtil.showToastById(this.activity.context, R.string.networkUnavaliable, Toast.LENGTH_SHORT);
			else if (ReaderUtils.isEmptyString(bookId)) {
				ToastUtil.showToastById(this.activity.context, R.string.book_detial_notfound_string, Toast.LENGTH_SHORT);
			}else{
				// Finishing the open detail screen first means the new one replaces it instead of
				// stacking on top.
				if(BookDetailActivity.instance != null)
					BookDetailActivity.instance.finish();
				
				Intent intent = new Intent(this.activity, BookDetailActivity.class);
				intent.putExtra("bookid", bookId);
				this.activity.startActivity(intent);
			}
		}
	}
}
