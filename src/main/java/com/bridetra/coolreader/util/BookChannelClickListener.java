/*
 * Handles a click on a book slot in one of the store home page's channel modules. It first calls
 * com.baidu.mobstat.b.a with a label pair chosen from the view's module type and slot index. It
 * then opens BookDetailActivity for the id held in the view's BottomViewHolder tag. Everything it
 * reads, the context and the four paged adapters, belongs to the BookStoreHomePage passed in; the
 * listener keeps no other state.
 */
package com.bridetra.coolreader.util;

import android.content.Intent;
import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BottomViewHolder;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.ui.BookDetailActivity;

/**
 * Each clicked view must carry two tags: an Integer under R.string.tag_item_type and a
 * BottomViewHolder as its plain tag. onClick reads both on every click.
 */
class BookChannelClickListener implements View.OnClickListener {


    /**
     * Source of the context and of pagedAdapter1 to pagedAdapter4, read fresh on each click, so
     * adapter counts always reflect the current page contents.
     */
    final BookStoreHomePage fragment;

    BookChannelClickListener(BookStoreHomePage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The Integer tag is unboxed here, so a view without it throws NullPointerException. Type
        // 4 is bounded by pagedAdapter1, 0 by pagedAdapter2, 3 by pagedAdapter4 and 1 by
        // pagedAdapter3. Any other type makes no b.a call and goes straight to opening the book.
        switch ((Integer) v.getTag(R.string.tag_item_type)) {
            case 4:// 原创推荐模块
                // The loop matches only when the view id lies between 0 and the adapter count
                // minus 1, so the id doubles as the slot index. Each index from 0 to 3 picks the
                // label pair numbered index plus 2. For example, id 1 with four items gives the
                // pair ending in 3. An id of 4 or more, or an adapter with fewer items than the
                // id, makes no call.
                for (int i = 0; i < fragment.pagedAdapter1.getCount(); i++) {
                    if (i == v.getId()) {
                        if (i == 0) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"原创推荐模块书籍推荐位2点击统计PV", "原创推荐模块书籍推荐位2点击统计");
                        } else if (i == 1) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"原创推荐模块书籍推荐位3点击统计PV", "原创推荐模块书籍推荐位3点击统计");
                        } else if (i == 2) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"原创推荐模块书籍推荐位4点击统计PV", "原创推荐模块书籍推荐位4点击统计");
                        } else if (i == 3) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"原创推荐模块书籍推荐位5点击统计PV", "原创推荐模块书籍推荐位5点击统计");
                        }
                        // Only one index can equal the id, so leaving here just skips the
                        // remaining iterations.
                        break;
                    }
                }
                break;
            case 0:// 男生频道模块
                for (int i = 0; i < fragment.pagedAdapter2.getCount(); i++) {
                    if (i == v.getId()) {
                        if (i == 0) {
                            com.baidu.mobstat.b.a(
                                    fragment.context,"男生频道模块书籍推荐位2点击统计PV", "男生频道模块书籍推荐位2点击统计");
                        } else if (i == 1) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"男生频道模块书籍推荐位3点击统计PV", "男生频道模块书籍推荐位3点击统计");
                        } else if (i == 2) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"男生频道模块书籍推荐位4点击统计PV", "男生频道模块书籍推荐位4点击统计");
                        } else if (i == 3) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"男生频道模块数目推荐位5点击统计PV", "男生频道模块书籍推荐位5点击统计");
                        }
                        break;
                    }
                }
                break;
            case 3:// 出版频道模块
                // Same index-plus-2 label numbering for the type 3 module, bounded by
                // pagedAdapter4's count.
                for (int i = 0; i < fragment.pagedAdapter4.getCount(); i++) {
                    if (i == v.getId()) {
                        if (i == 0) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"出版频道模块书籍推荐位2点击统计PV", "出版频道模块书籍推荐位2点击统计");
                        } else if (i == 1) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"出版频道模块书籍推荐位3点击统计PV", "出版频道模块书籍推荐位3点击统计");
                        } else if (i == 2) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"出版频道模块书籍推荐位4点击统计PV", "出版频道模块书籍推荐位4点击统计");
                        } else if (i == 3) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"出版频道模块书籍推荐位5点击统计PV", "出版频道模块书籍推荐位5点击统计");
                        }
                    }
                }
                break;
            case 1:// 女生频道模块
                // Type 1 is bounded by pagedAdapter3's count and uses the same index-plus-2 label
                // numbering.
                for (int i = 0; i < fragment.pagedAdapter3.getCount(); i++) {
                    if (i == v.getId()) {
                        if (i == 0) {
                            com.baidu.mobstat.b
                                    .a(fragment.context, "女生频道模块书籍推荐位2点击统计PV", "女生频道模块书籍推荐位2点击统计");
                        } else if (i == 1) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"女生频道模块书籍推荐位3点击统计PV", "女生频道模块书籍推荐位3点击统计");
                        } else if (i == 2) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"女生频道模块书籍推荐位4点击统计PV", "女生频道模块书籍推荐位4点击统计");
                        } else if (i == 3) {
                            com.baidu.mobstat.b
                                    .a(fragment.context,"女生频道模块书籍推荐位5点击统计PV", "女生频道模块书籍推荐位5点击统计");
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Runs whichever branch ran above, including the default. getAuthor supplies the value
        // sent to the detail screen as the book id, so the holder must be filled in before the
        // view can be clicked.
        String bookId = ((BottomViewHolder) v.getTag()).getAuthor();
        // An empty id ends the click silently, with no toast. Otherwise a missing network shows
        // the no-network toast instead of navigating.
        if (!CommonUtils.isEmptyString(bookId)) {
            if (!NetworkUtil.isNetworkAvailable(fragment.context)) {
                ToastUtil.showToastById(fragment.context,
                        R.string.nonetwork_message, 0);
            } else if (CommonUtils.isEmptyString(bookId)) {
                ToastUtil.showToastById(fragment.context, R.string.data_broken,
                        0);
            } else {
                // The id is sent under the key "bookid", the same key SaleItemClickListener uses
                // to open this activity.
                Intent intent = new Intent(fragment.context, BookDetailActivity.class);
                intent.putExtra("bookid", bookId);
                fragment.context.startActivity(intent);
            }
        }


    }
}
