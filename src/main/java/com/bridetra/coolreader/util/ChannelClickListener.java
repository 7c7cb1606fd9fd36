/*
 * Handles a click on a book row in one of the home page's module lists: it picks a b.a label pair
 * from the row's item-type tag and view id, then opens the book detail screen. The type tag
 * selects the adapter (0 hotAdapter, 1 rankAdapter, 3 genreAdapter, 4 maleAdapter, 5 mainAdapter).
 * The view id is matched against each position below that adapter's count. The row's plain tag
 * must be a RecentViewHolder, and its author field is used as the book id.
 */
package com.bridetra.coolreader.util;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.RecentViewHolder;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.ui.BookDetailActivity;

class ChannelClickListener implements View.OnClickListener {
    final BookStoreHomePage owner;

    ChannelClickListener(BookStoreHomePage context) {
        this.owner = context;
    }

    /**
     * The item tag must be an Integer, or unboxing throws. The view id is compared against
     * each adapter position.
     */
    public void onClick(View view) {
        // The item tag that LinearLayoutForListView sets holds the module the clicked book belongs
        // to; the view id is its position.
        switch (((Integer) view.getTag(R.string.tag_item_type)).intValue()) {
            // For types 0, 1, 3 and 4, b.a is called only when the view id is 0 and the adapter
            // has at least one item. Tag values with no case, such as 2, skip b.a and go straight
            // to the book id.
            case 0:
                for (int i = 0; i < this.owner.hotAdapter.getCount(); i++) {
                    if (i == view.getId() && i == 0) {
                        b.a(this.owner.context, "男生频道模块书籍推荐位1点击统计PV", "男生频道模块书籍推荐位1点击统计");
                    }
                }
                break;
            case 1:
                for (int i2 = 0; i2 < this.owner.rankAdapter.getCount(); i2++) {
                    if (i2 == view.getId() && i2 == 0) {
                        b.a(this.owner.context, "女生频道模块书籍推荐位1点击统计PV", "女生频道模块书籍推荐位1点击统计");
                    }
                }
                break;
            case 3:
                for (int i3 = 0; i3 < this.owner.genreAdapter.getCount(); i3++) {
                    if (i3 == view.getId() && i3 == 0) {
                        b.a(this.owner.context, "出版频道模块书籍推荐位1点击统计PV", "出版频道模块书籍推荐位1点击统计");
                    }
                }
                break;
            case 4:
                for (int i4 = 0; i4 < this.owner.maleAdapter.getCount(); i4++) {
                    if (i4 == view.getId() && i4 == 0) {
                        b.a(this.owner.context, "原创推荐模块书籍推荐位1点击统计PV", "原创推荐模块书籍推荐位1点击统计");
                    }
                }
                break;
            case 5:
                // Type 5 passes its own label pair for positions 0, 1 and 2. Each inner break
                // leaves only the for loop, and the break after the loop then leaves the switch.
                // Example: view id 1 with four items calls b.a with the second pair and stops
                // looping.
                for (int i5 = 0; i5 < this.owner.mainAdapter.getCount(); i5++) {
                    if (i5 == view.getId()) {
                        if (i5 == 0) {
                            b.a(this.owner.context, "本周主打模块书籍推荐位1点击统计PV", "本周主打模块书籍推荐位1点击统计");
                            break;
                        } else if (i5 == 1) {
                            b.a(this.owner.context, "本周主打模块书籍推荐位2点击统计PV", "本周主打模块书籍推荐位2点击统计");
                            break;
                        } else if (i5 == 2) {
                            b.a(this.owner.context, "本周主打模块书籍推荐位3点击统计PV", "本周主打模块书籍推荐位3点击统计");
                            break;
                        } else {
                            break;
                        }
                    }
                }
                break;
        }
        // When the id is empty the click ends quietly, with no toast and no navigation.
        String bookId = ((RecentViewHolder) view.getTag()).getAuthor();
        if (!ReaderUtils.isEmptyString(bookId)) {
            // Without a network a toast is shown; otherwise BookDetailActivity starts with the id
            // in the "bookid" extra.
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
}
