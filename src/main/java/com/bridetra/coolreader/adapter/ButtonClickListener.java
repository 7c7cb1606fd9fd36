/*
 * Click handler for one row button in ShelfAddAdapter, which picks its action from the button's
 * current label. Each of the labels "加入书架", "免费试读" and "继续阅读" opens a loading dialog stored on the
 * adapter. Each then posts the same book-info request for the book at position, differing only in
 * the callback: AddShelfCallback, FreeReadCallback or ContinueReadCallback. Those callbacks
 * dismiss the dialog and may change the label, so repeated taps step the same button from adding
 * to reading. Any other label does nothing.
 */
package com.bridetra.coolreader.adapter;

import android.view.View;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.util.ReaderUtils;

class ButtonClickListener implements View.OnClickListener{
	/**
	 * Shared adapter state: the callbacks read and write its progressDialog, book, context and
	 * handler through this field.
	 */
	final ShelfAddAdapter fragment;
	final ViewHolder viewHolder;
	/**
	 * Index into fragment.books fixed when the listener is built; the book is looked up by it
	 * again on each click.
	 */
	final int position;

	ButtonClickListener(ShelfAddAdapter outer, ViewHolder viewHolder, int position) {
		fragment = outer;
		this.viewHolder = viewHolder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Taps for which ReaderUtils.isDoubleClick() reports true are dropped entirely, so no
		// second dialog or request is started.
		if (!ReaderUtils.isDoubleClick()) {
			if (viewHolder.button.getText().toString().equals("加入书架")){
				fragment.progressDialog = ReaderUtils.createProgressDialog(fragment.context, R.string.loading);
				fragment.progressDialog.show();
				//统计放这-----------------------------------
				b.a(fragment.context, "末章推荐页-猜你喜欢加书架按钮点击统计PV", "末章推荐页-猜你喜欢加书架按钮点击统计");
				String bookId = ((BookInfo) fragment.books.get(position)).getBookId();
				String url = "http://api.reader.example/book/getbookinfo";
				String post = ServiceLocator.getRequestBuilder().buildBookInfoParams(bookId);
				// 16: book info request type
				NetRequestManagerHolder.getManager().sendRequest(
						url, 16, post, new AddShelfCallback(this));
			}else if (viewHolder.button.getText().toString().equals("免费试读")) {
				//统计放这-----------------------------------
				b.a(fragment.context, "末章推荐页-猜你喜欢阅读按钮点击统计PV", "末章推荐页-猜你喜欢阅读按钮点击统计");
				//统计放这-----------------------------------
				String bookId = ((BookInfo) fragment.books.get(position)).getBookId();
				fragment.progressDialog = ReaderUtils.createProgressDialog(
						fragment.context, R.string.loading);
				fragment.progressDialog.show();
				String url = "http://api.reader.example/book/getbookinfo";
				String post = ServiceLocator.getRequestBuilder().buildBookInfoParams(bookId);
				NetRequestManagerHolder.getManager().sendRequest(
						url, 16, post,
						new FreeReadCallback(this));
			}else if (viewHolder.button.getText().toString().equals("继续阅读")) {
				//统计放这-----------------------------------
				b.a(fragment.context, "末章推荐页-猜你喜欢阅读按钮点击统计PV", "末章推荐页-猜你喜欢阅读按钮点击统计");
				//统计放这-----------------------------------
				String bookId = ((BookInfo) fragment.books.get(position)).getBookId();
				fragment.progressDialog = ReaderUtils.createProgressDialog(
						fragment.context, R.string.loading);
				fragment.progressDialog.show();
				String url = "http://api.reader.example/book/getbookinfo";
				String post = ServiceLocator.getRequestBuilder().buildBookInfoParams(bookId);
				NetRequestManagerHolder.getManager().sendRequest(
						url, 16, post,
						new ContinueReadCallback(this));
			}
		}
	}
}
