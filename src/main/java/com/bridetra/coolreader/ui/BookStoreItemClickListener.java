/*
 * Handles taps in the book store list. A row id of -1 swaps the footer text for a loading
 * indicator and fetches the next page on a new thread through BookListResultTask. Any other tap
 * opens BookDetailActivity for the row's book id, but only if the network is available and the id
 * is non-empty; otherwise it shows a short toast.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookViewHolder2;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

class BookStoreItemClickListener implements OnItemClickListener {
	
	final BookStoreListActivity activity;

	BookStoreItemClickListener(BookStoreListActivity paramBookStoreListActivity)
	{
	  this.activity = paramBookStoreListActivity;
	}

	public void onItemClick(AdapterView paramAdapterView, 
			View paramView, int paramInt,long arg3)
	{
	  this.activity.logger.debug("***jsmith***arg2==" + paramInt);
	  //点击“更多”：显示加载中并请求下一页
	  if(arg3 == -1){
		  activity.footerLoading.setVisibility(View.VISIBLE);
		  activity.footerText.setVisibility(View.GONE);

	  // page is kept as a string: "3" parses to 3, and 4 is requested. activity.page itself is not
	  // advanced here, and non-numeric text throws NumberFormatException.
	  int localPage = Integer.parseInt(activity.page);
	  localPage++;
	  String request = ServiceLocator.getRequestBuilder().buildUrl(activity.columnType, activity.topType, 
			  activity.dateType, "" + localPage, BookStoreListActivity.pageSize);
	  // The request runs on its own thread, so loadBooks is called off the main thread.
	  new Thread(new BookListResultTask(this, request)).start();
	}else{
	  // The id is read through getAuthor() on the row's BookViewHolder2 tag, so every book row
	  // must carry that holder as its tag.
	  String bookId = ((BookViewHolder2)paramView.getTag()).getAuthor();
	  if(!NetworkUtil.isNetworkAvailable(this.activity.context))
		  ToastUtil.showToastById(this.activity.context, R.string.networkUnavaliable, Toast.LENGTH_SHORT);
	  else if(ReaderUtils.isEmptyString(bookId))
		  ToastUtil.showToastById(this.activity.context, R.string.book_detial_notfound_string, Toast.LENGTH_SHORT);
	  else{
		  // The intent passes the id under the key "bookid".
		  Intent i = new Intent(activity.context, BookDetailActivity.class);
		  i.putExtra("bookid", bookId);
		  activity.context.startActivity(i);
	  }
	  }
	}

	
}
