/*
 * Opens the detail screen for a book tapped in the grid of BookStoreHomePage, after calling b.a
 * with a separate label pair for each of the first three positions.
 */
package com.bridetra.coolreader.util;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.ui.BookDetailActivity;

class BookItemClickListener implements AdapterView.OnItemClickListener {
    final BookStoreHomePage owner;

    BookItemClickListener(BookStoreHomePage owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The id is read from the owner's gridDataList before any check, so the list must hold a
        // BookInfo at the tapped index.
        String bookId = ((BookInfo) this.owner.gridDataList.get(position)).getBookId();
        // Only positions 0, 1 and 2 call b.a; every position, including later ones, goes on to the
        // checks below.
        if (position == 0) {
            b.a(this.owner.context, "本期限免模块书籍推荐位1点击统计PV", "本期限免模块书籍推荐位1点击统计");
        } else if (position == 1) {
            b.a(this.owner.context, "本期限免模块书籍推荐位2点击统计PV", "本期限免模块书籍推荐位2点击统计");
        } else if (position == 2) {
            b.a(this.owner.context, "本期限免模块书籍推荐位3点击统计PV", "本期限免模块书籍推荐位3点击统计");
        }
        // With no network, or with an empty id, a toast is shown instead; otherwise the id travels
        // to BookDetailActivity in the "bookid" extra.
        if (!NetworkUtil.isNetworkAvailable(this.owner.context)) {
            ToastUtil.showToastById(this.owner.context, R.string.no_newwork, 0);
        } else if (ReaderUtils.isEmptyString(bookId)) {
            ToastUtil.showToastById(this.owner.context, R.string.hint_nobookid, 0);
        } else {
            Intent it = new Intent(this.owner.context, BookDetailActivity.class);
            it.putExtra("bookid", bookId);
            this.owner.context.startActivity(it);
        }
    }
}
