/*
 * Lists the bookmarks saved for the book held in ReaderApplication's settings and lets the user
 * act on them or delete them all. onCreate sets the layout, then initViews loads the bookmarks
 * through the bookmark DAO into a RecordAdapter, and bindListeners attaches the back, item-click
 * and long-click listeners, each given this activity. The bookmark list, adapter and headerCount
 * are package-private, so those listener classes in this package can read them. The options menu
 * removes every bookmark at once.
 */
package com.bridetra.coolreader.reader;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.reader.adapter.RecordAdapter;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.ui.UIBaseActivity;

import java.util.Iterator;
import java.util.List;

public class BookMarkActivity extends UIBaseActivity {
    RecordAdapter adapter;
    private ListView bookList;
    /**
     * Raw list owned by this activity and handed to the adapter; clearing it and notifying the
     * adapter empties the screen.
     */
    List bookmarks;
    /**
     * Number of header rows in bookList, read from the ListView in onResume.
     */
    int headerCount;
    private Button backButton;
    private TextView titleView;

    private void bindListeners() {
        backButton.setOnClickListener(new BookMarkBackListener(this));
        bookList.setOnItemClickListener(new BookMarkItemClickListener(this));
        bookList.setOnItemLongClickListener(new BookMarkItemLongClickListener(this));
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.top_back_button);
        titleView = (TextView) findViewById(R.id.top_bar_title);
        titleView.setText(R.string.bookmarks_title);

        bookList = (ListView) findViewById(R.id.book_mark_list);
        // Settings must hold a Book2 here or the cast throws; bookmarks are then looked up by that
        // book's id.
        Book2 book = (Book2) ReaderApplication.getInstance().getSettings();
        bookmarks = DaoManager.getBookmarkDao().findByBookPath(book.getBookId());
        adapter = new RecordAdapter(this, bookmarks);

        // The ListView shows this view whenever the adapter has no rows, for example after a
        // delete-all.
        View emptyView = findViewById(R.id.mark_empty_view);
        bookList.setEmptyView(emptyView);
        bookList.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.book_mark_activity);
        initViews();
        bindListeners();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Single menu item with id 10100, matched in onOptionsItemSelected.
        menu.add(Menu.FIRST, 10100, 0, R.string.menu_delete_bookmark).setIcon(R.drawable.delete_bookmark);
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Item 10100 deletes each bookmark one by one through BookViewController, then clears the
     * local list and notifies the adapter so the empty view appears. Every item, known or not,
     * returns true.
     */
    @SuppressWarnings("unchecked")
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case 10100:
                Iterator iterator = bookmarks.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    Bookmark mark = (Bookmark) iterator.next();
                    BookViewController.getInstance().deleteBookmark(mark);
                } while (true);

                bookmarks.clear();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;

        }
        return true;
    }

    public void onResume() {
        super.onResume();
        headerCount = this.bookList.getHeaderViewsCount();
    }
}
