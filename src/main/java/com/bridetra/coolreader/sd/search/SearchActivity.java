/*
 * Lists book files found on storage by a background SearchThread and lets the user select entries
 * and add them to the bookshelf. The result list, searching flag and search path are static and
 * outlive the activity until clearStaticState. onCreate builds the views and registers a media
 * receiver; onResume recounts the selection and either starts the first search or refreshes file
 * states. beginSearch starts a thread unless one is tracked, and refreshList flips the searching
 * flag and forgets the thread. pushBooksToShelf hands selected books to BookUtils.addBook one at a
 * time. One dialog field is reused for every message, and SearchUtil.state tells onClick what its
 * buttons do.
 */
package com.bridetra.coolreader.sd.search;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.ui.UIBaseActivity;
import com.bridetra.coolreader.ui.UIButton;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchActivity extends UIBaseActivity implements
        View.OnClickListener {

    SearchProgressDialog progressDialog;
    private boolean cancelled = false;// used for canceling pushing progress
    private View emptyView = null;
    private View listContainer = null;

    private Button backButton;
    private UIButton dialogActionButton;
    private TextView dialogTitle;
    private TextView dialogMessage;
    private View dialogProgress;
    Button selectAllButton;

    private TextView pathText;
    private ListView listView;
    View selectBar;
    Button parentButton;
    Button searchButton;
    private TextView titleText;
    UIButton actionButton;

    /**
     * Shared by every instance and by the static helpers. onCreate creates it when it is null,
     * which also marks the first launch.
     */
    static List resultList = null;
    SearchListAdapter adapter;
    /**
     * Number of selected items; it changes through updateSelectedCount and is reset by selectAll
     * and onResume.
     */
    int selectedCount;
    /**
     * Counts items that are not imported and are books, the only ones that can be selected.
     */
    int selectableCount = 0;
    String storageRoot;

    int pageIndex = 0;
    private boolean firstLaunch = false;
    /**
     * Read by beginSearch, the receiver and the labels. refreshList inverts it after each refresh,
     * and several callers set it to false before calling beginSearch.
     */
    static boolean searching = false;
    boolean showWarning = false;
    boolean paused = true;
    boolean allSelected;

    /**
     * "/mnt" is treated as the top of the search tree: the parent button is hidden there, and a
     * storage removal resets the path to it.
     */
    static String searchPath = "/mnt";
    /**
     * Non-null means a search is considered running; refreshList and onResume clear it.
     */
    SearchThread searchThread = null;

    /**
     * Starts at -1. Holds the position of the item last handed to BookUtils.addBook, or the list
     * size once pushing stops for a cancel or a full shelf.
     */
    int pendingIndex = -1;

    /**
     * SearchHandler receives this activity; it is the handler given to BookUtils.addBook and the
     * target of the shelf-full message.
     */
    public Handler handler = new SearchHandler(this);
    private BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);
    private ItemCheckListener itemListener = new ItemToggleListener(this);
    private DialogInterface.OnCancelListener cancelListener = new CancelDismissListener(this);
    
    /**
     * Empties and drops the static result list and restores the flag and path defaults, so the
     * next onCreate counts as a first launch.
     */
    public static void clearStaticState() {
        if (resultList != null) {
            resultList.clear();
            resultList = null;
        }
        
        searching = false;
        searchPath = "/mnt";
    }

    /**
     * push book items to shelf by specified index. (internal use only)
     * 
     * @param pos
     *            specifies the index of data item that will be pushed.
     */
    final void pushBooksToShelf(int pos) {
        // Example: with [a selected, b unselected, c selected], a call with 0 hands a over with
        // pendingIndex 0. A call with 1 skips b and hands c over with pendingIndex 2. A call with
        // 3 finds nothing and closes the dialog.
        int loc = pos;

        int i = 0;
        BookUtils bookUtils = BookUtils.getInstance();
        boolean isShelfFull = false;

        if (!CommonUtils.isEmptyObject(resultList)) {

            for (i = loc; i < resultList.size(); i++) {
                // A cancel stops the walk with pendingIndex at the list size; the check after the
                // loop then closes the dialog.
                if (true == cancelled) {
                    pendingIndex = resultList.size();
                    break;// stop pushing.
                }

                BookItem item = (BookItem) resultList.get(i);
                if (item.isSelected()) {// 只插入用户选中的数据
                    // The shelf is queried again for every selected item. At 100 or more books the
                    // walk stops, and the shelf-full message is sent below.
                    List<Book2>localISBNList = DaoManager.getBookDao().queryBooks(
                            ReaderConstants.dbVersion);

                    int bookCount = localISBNList.size();
                    if (bookCount >= 100) {
                        SearchUtil.logger
                                .debug("<SearchActivity> -> book shelf is full by internal check");
                        pendingIndex = resultList.size();
                        isShelfFull = true;
                        break;
                    }

                    // saveLocalBookToDB runs before the download check. Only a book not yet
                    // downloaded is handed to addBook, and the loop breaks after it, so each call
                    // passes at most one book on.
                    Book2 book = bookUtils.saveLocalBookToDB(item
                            .getPath());
                    // check if the book already exits in downloading queue.
                    if (!BookUtils.isBookDownloaded(book.getBookId())) {
                        SearchUtil.logger
                                .info("<SearchActivity> -> start to push book into bookshelf. > "
                                        + item.getPath());

                        pendingIndex = i;

                        BookUtils.addBook(this, handler, selectedCount,
                                book, 4);
                        break;
                    }
                }
            }
        }

        // Reached when the walk ran past the end or was cancelled; an empty list with pos 0 also
        // lands here.
        if (i >= resultList.size() || true == cancelled) {
            dismissDialog();
            updateSelectBar();

            pageIndex = 0;

            adapter.notifyDataSetChanged();
        }

        // show warning message when size of bookShelf comes to upper limit
        if (isShelfFull) {
            handler.sendEmptyMessage(16711680);
        }
    }

    /**
     * remove specified item(s) from result container.
     * 
     * @param outterList
     *            specified item(s) that will be removed by path.
     * @param alsoFromCache
     *            the flag indicates whether the items are removed from the
     *            result list; otherwise they are only marked as not imported.
     */
    public static synchronized void removeDeletedItems(List outterList,
            boolean alsoFromCache) {

        if (outterList != null && outterList.size() > 0
                && resultList != null && resultList.size() > 0) {
            SearchUtil.logger
                    .debug("bulk delete >> start remove data...  | size : "
                            + outterList.size());

            // Matches are collected first and changed in a second pass, since removing from
            // resultList while its iterator runs would break that iterator.
            ArrayList<BookItem> removedList = new ArrayList<BookItem>();

            Iterator<BookItem> itr = resultList.iterator();
            while (itr.hasNext()) {
                BookItem item = itr.next();
                String path = item.getPath();

                SearchUtil.logger.debug("bulk delete >> current file path: "
                        + path);

                // Items with a null or empty path are never matched.
                if (path != null && path.length() > 0
                        && outterList.contains(path)) {
                    removedList.add(item);

                    SearchUtil.logger.debug("bulk delete >> remove item: "
                            + path);
                }
            }

            Iterator<BookItem> itr2 = removedList.iterator();
            while (itr2.hasNext()) {
                BookItem item = itr2.next();
                if (resultList.contains(item)) {
                    // With alsoFromCache the item leaves the list; otherwise it stays and is only
                    // marked not imported, so it can count as selectable again.
                    if (true == alsoFromCache) {
                        resultList.remove(item);
                    } else {
                        item.setImported(false);
                    }
                }
            }

            removedList.clear();
            // Also empties the caller's list, so callers must not rely on its contents after this
            // call.
            outterList.clear();
        } else {
            // A null or empty path list, or an empty result list, only logs an error.
            SearchUtil.logger
                    .error("bulk delete >> param<pathList> is empty!!!!!");
        }
    }

    /**
     * Get result list from search activity.
     * 
     * @return a list object which represents data container.
     */
    public static List getResultList() {
        return resultList;
    }

    /**
     * Switches between the content area and the empty placeholder.
     * 
     * @param visible
     *            indicates whether the empty placeholder is shown instead of
     *            the content area.
     */
    final void setEmptyViewVisible(boolean visible) {
        listContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects all items or cancel all selected items.
     * 
     * @param checked
     *            specified how to set 'Check' flag of data items.
     */
    private void selectAll(final boolean checked) {
        // when select all, ignore already imported items.
        allSelected = checked;
        // Counting restarts from zero. With checked true, each selectable item is selected and
        // counted through updateSelectedCount, which also enables the action button.
        selectedCount = 0;

        Iterator<BookItem> itr = resultList.iterator();
        while (itr.hasNext()) {
            BookItem item = itr.next();

            if (!item.isImported() && item.isBook()) {
                if (!checked) {
                    item.setSelected(false);

                    // Clearing disables the action button directly, since no count update runs in
                    // this branch.
                    actionButton.setEnabled(false);
                } else {
                    item.setSelected(true);
                    updateSelectedCount(false);
                }
            } else {
                SearchUtil.logger.debug("<SearchActivity> -> loaded <"
                        + selectedCount + "> info: " + item.getName());
            }
        }

        // selectableCount takes the new count: e.g. 3 selectable items out of 5 give 3 when
        // checked and 0 when cleared.
        selectableCount = selectedCount;
    }

    /**
     * Refreshes the path text, the search button label and the count of
     * selectable items, then toggles the search flag.
     */
    final void refreshList() {

        SearchUtil.logger.info("<SearchActivity> -> refresh list view. isSearch: "
                + searching + " & data array size: " + resultList.size());
        SearchUtil.logger.info("LIST REFRESH >> isSearch: " + searching
                + " & data array size: " + resultList.size());
        // When the flag is set, the label shows the result count and any open progress dialog is
        // closed; otherwise the label shows the current path.
        if (searching) {
            pathText.setText(String.format(
                    getString(R.string.search_summary_count),
                    resultList.size()));
            searchButton.setText(R.string.search_scan_again);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        } else {
            pathText.setText(searchPath);
            searchButton.setText(R.string.search_scan_start);
        }

        // refresh group data.
        selectableCount = 0;
        Iterator<BookItem> itr = resultList.iterator();
        while (itr.hasNext()) {
            BookItem item = itr.next();
            if (!item.isImported() && item.isBook()) {
                selectableCount++;
            }
        }

        // Uses the flag before the flip below, so the parent button shows only when the flag is
        // cleared and the path is below /mnt.
        parentButton.setVisibility(!searching
                && !searchPath.equals("/mnt") ? View.VISIBLE
                : View.INVISIBLE);

        // Inverting the flag and dropping the thread reference lets isSearchRunning report false,
        // so the next beginSearch can start again.
        searching = !searching;

        searchThread = null;
    }

    /**
     * Increases or decreases the count of selected item(s) for refreshing UI
     * corresponding.
     * 
     * @param reduce
     *            indicates the model of counter operation.
     * 
     */
    final synchronized void updateSelectedCount(boolean reduce) {
        // Both forms change the field before assigning it back, so the effect is a plain decrement
        // or increment. The action button is enabled only while the count is above zero.
        selectedCount = reduce ? --selectedCount : ++selectedCount;
        actionButton.setEnabled(selectedCount > 0);
    }

    /**
     * check if background search thread is working or not by internal thread
     * instance.
     * 
     * @return true if background search thread is working.
     */
    final boolean isSearchRunning() {
        // Reflects only the field, not whether the thread is alive; a finished thread counts as
        // running until refreshList or onResume clears it.
        return searchThread != null;
    }

    /**
     * stops the previous search thread, if any, and starts a new one for the
     * current search path.
     * 
     * @see SearchThread
     * 
     * @return result represents if the thread is started or not.
     * 
     */
    private boolean startSearch() {

        // The old thread is only asked to stop; the new one starts without waiting for it.
        if (searchThread != null) {
            SearchUtil.logger
                    .info("<SearchActivity> -> stop previous search thread");
            searchThread.requestStop();
            searchThread = null;
        }

        SearchUtil.logger.info("<SearchActivity> -> start search thread");

        // The thread is built from the flag and path as they are at this moment, so callers set
        // both before calling beginSearch.
        searchThread = new SearchThread(this, searching, searchPath);
        searchThread.loadPreloadedInfo(null);
        searchThread.start();

        return true;
    }

    /**
     * shows a confirmation dialog for user to cancel current search thread.
     */
    private void showConfirmDialog() {

        // Any visible dialog is replaced, since createProgressDialog rebinds the dialog view
        // fields to the new instance.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        createProgressDialog();

        dialogTitle.setText(getText(R.string.search_confirm_dialog_title)
                .toString());
        dialogMessage.setText(R.string.search_confirm_dialog_title);
        dialogActionButton.setText(R.string.search_scan_now);
        dialogActionButton.setEnabled(true);
        dialogProgress.setVisibility(View.VISIBLE);

        // STATE_SEARCHING makes the dialog buttons in onClick only stop the thread and disable the
        // action button.
        SearchUtil.state = SearchUtil.STATE_SEARCHING;

        progressDialog.show();
    }

    /**
     * Shows a message dialog for user to view background pushing behaviors.
     * 
     */
    private void showAlertDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        createProgressDialog();

        dialogTitle.setText(getText(R.string.search_alert_dialog_title)
                .toString());
        dialogMessage.setText(R.string.search_message_dialog_message_alert);
        dialogActionButton.setText(R.string.search_scan_now);
        dialogActionButton.setEnabled(true);
        dialogProgress.setVisibility(View.VISIBLE);

        // STATE_PAUSED makes a dialog button in onClick set cancelled, which stops the next
        // pushBooksToShelf call.
        SearchUtil.state = SearchUtil.STATE_PAUSED;

        progressDialog.show();
    }

    /**
     * Shows a special message dialog when storage device (sdcard) ejected while
     * searching.
     * 
     */
    final void showReservedDialog() {

        // Runs once per removal: it sets the ejected flag, and MediaStateReceiver clears it on the
        // next mount.
        if (!SearchUtil.isSdEjected()) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            createAlertDialog();
            SearchUtil.setSdEjected(true);

            dialogTitle.setText(R.string.search_message_dialog_title);
            dialogMessage
                    .setText(R.string.search_message_dialog_message_reserved);
            dialogActionButton
                    .setText(R.string.search_message_dialog_action_reserved);
            dialogActionButton.setEnabled(true);
            dialogProgress.setVisibility(View.GONE);

            // STATE_DONE makes a dialog button close the dialog and restart the search from /mnt.
            SearchUtil.state = SearchUtil.STATE_DONE;

            progressDialog.show();
        }
    }

    /**
     * Starts a background search thread for storage device (sdcard).
     * 
     * @see #showConfirmDialog()
     * @see #startSearch()
     * 
     */
    final void beginSearch() {

        // Does nothing while a thread is tracked. The confirm dialog appears only when the
        // searching flag is set, but startSearch runs either way.
        if (!isSearchRunning()) {
            setEmptyViewVisible(false);

            if (searching) {
                showConfirmDialog();
            }

            startSearch();
        }
    }

    /**
     * Creates a common dialog for viewing background pushing behaviors.
     * 
     * @see #showConfirmDialog()
     * @see #showAlertDialog()
     * 
     */
    private void createProgressDialog() {
        // Each call replaces progressDialog and points the title, message, progress and button
        // fields at the new instance. Both buttons route to this activity's onClick.
        progressDialog = new SearchProgressDialog(
                this, R.layout.dialog_message, true, cancelListener);

        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogTitle = (TextView) progressDialog
                .findViewById(R.id.dialog_title_text);
        dialogMessage = (TextView) progressDialog
                .findViewById(R.id.dialog_body_text);
        dialogProgress = progressDialog
                .findViewById(R.id.dialog_progressbar);
        dialogActionButton = (UIButton) progressDialog
                .findViewById(R.id.dialog_positive_button);
        dialogActionButton.setOnClickListener(this);

        View dialogCancelButton = progressDialog
                .findViewById(R.id.dialog_negative_button);
        dialogCancelButton.setOnClickListener(this);
    }

    /**
     * Creates a common dialog for displaying common messages.
     * 
     * @see #showReservedDialog()
     * 
     */
    private void createAlertDialog() {
        // Builds the same dialog as createProgressDialog; showReservedDialog fills it with
        // different text.
        progressDialog = new SearchProgressDialog(
                this, R.layout.dialog_message, true, cancelListener);

        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogTitle = (TextView) progressDialog
                .findViewById(R.id.dialog_title_text);
        dialogMessage = (TextView) progressDialog
                .findViewById(R.id.dialog_body_text);
        dialogProgress = progressDialog
                .findViewById(R.id.dialog_progressbar);
        dialogActionButton = (UIButton) progressDialog
                .findViewById(R.id.dialog_positive_button);
        dialogActionButton.setOnClickListener(this);

        View dialogCancelButton = progressDialog
                .findViewById(R.id.dialog_negative_button);
        dialogCancelButton.setOnClickListener(this);
    }

    /**
     * refresh file status of items in result container.
     * <p>
     * Removes items whose files no longer exist and updates the imported flag
     * of the remaining ones.
     * </p>
     * 
     */
    private void refreshFileStatus() {

        // Paths known to the chapter store count as imported. If the store returns null, nothing
        // changes, not even for missing files.
        List<String> filterPathList = DaoManager.getChapterDao().getBookPaths();

        if (null != filterPathList) {
            if (null != resultList && resultList.size() > 0) {
                int i = 0;
                // i advances only when an item stays, so the item shifted into slot i is checked
                // next. For [missing x, present y], x is removed, y moves to slot 0, and y is
                // checked with i still 0.
                while (resultList.size() > i) {
                    BookItem bi = (BookItem) resultList.get(i);
                    String fileName = bi.getPath();

                    File file = new File(fileName);
                    if (!file.exists()) {
                        resultList.remove(i);
                    } else {
                        if (filterPathList.contains(fileName)) {
                            bi.setImported(true);
                        } else {
                            bi.setImported(false);
                        }
                        i++;
                    }
                }
            }

        }
    }

    /**
     * Closes the current dialog and marks the pushing as cancelled.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;

        // Because cancelled is set here, every finished push blocks later pushBooksToShelf calls
        // until the add action resets the flag.
        cancelled = true;
    }

    /**
     * Hides the select bar when every item of the result container is already
     * imported (internal use only).
     */
    final void updateSelectBar() {
        // Hides the bar only when every result path is in the chapter store's list. It never shows
        // the bar, and a null or empty path list leaves the bar as it is.
        List<String> fileList = DaoManager.getChapterDao().getBookPaths();

        boolean needUpdate = false;
        if (null != fileList && fileList.size() > 0) {
            if (null != resultList && resultList.size() > 0) {
                Iterator<BookItem> itr = resultList.iterator();
                while (itr.hasNext()) {
                    BookItem item = itr.next();
                    String path = item.getPath();
                    if (!fileList.contains(path)) {
                        needUpdate = true;
                        break;
                    }
                }

                if (!needUpdate) {
                    selectBar.setVisibility(View.GONE);
                }
            }
        }
        return;
    }

    @Override
    public void onClick(View v) {

        // isDoubleClick filters rapid repeats before any branch runs.
        if (!CommonUtils.isDoubleClick()) {
            switch (v.getId()) {
            case R.id.search_button_choice_batch:
                // The label is chosen from allSelected before selectAll flips it, so it names the
                // next action: while everything is selected, it becomes the select-all text.
                String actionText = allSelected ? getText(
                        R.string.search_select_all).toString()
                        : getText(R.string.search_select_toggle).toString();
                selectAllButton.setText(actionText);

                // select all or unselect all
                selectAll(!allSelected);

                actionButton.setText(String.format("%s (%d)",
                        getText(R.string.search_action_add_to_bookself),
                        selectedCount));
                adapter.notifyDataSetChanged();
                break;

            // cancelled is cleared before pushing, because dismissDialog left it set after the
            // previous push.
            case R.id.search_button_action_on_bottom:
                // show loading progress dialog.
                cancelled = false;
                showAlertDialog();

                pushBooksToShelf(0);

                // reset index after thread has been run!
                pageIndex = 0;
                break;

            case R.id.dialog_negative_button:
            case R.id.dialog_positive_button:
                // Both dialog buttons share this path; the outcome depends on the SearchUtil.state
                // set by whichever show method built the dialog.
                dialogActionButton.setEnabled(false);

                if (searchThread != null) {
                    searchThread.requestStop();
                }

                if (SearchUtil.STATE_SEARCHING == SearchUtil.state) {
                    // ignore
                } else {
                    // After a storage message, the search restarts from /mnt with the flag
                    // cleared.
                    if (SearchUtil.state == SearchUtil.STATE_DONE) {
                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        searchPath = "/mnt";

                        searching = false;

                        searchButton.setText(R.string.search_scan_start);
                        beginSearch();
                    } else if (SearchUtil.state == SearchUtil.STATE_PAUSED) {
                        cancelled = true;
                    }
                }
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_up_in, R.anim.preference_anim_no_anim);
        setContentView(R.layout.activity_search);
        allSelected = false;

        // Creates the dialog early so its view fields exist before any show or search call.
        createProgressDialog();

        // storageRoot stays null when storage is not mounted; MediaStateReceiver fills it in on a
        // later mount.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageRoot = SearchUtil.getStorageRoot();
        }

        selectBar = this.findViewById(R.id.search_section_on_bottom);
        selectBar.setVisibility(View.GONE);

        View topBar = findViewById(R.id.search_top_titlebar);
        backButton = (Button) topBar.findViewById(R.id.titlebar_button_back);
        searchButton = (Button) topBar.findViewById(R.id.titlebar_button);
        titleText = (TextView) topBar.findViewById(R.id.titlebar_text);

        titleText.setText(R.string.search_title);
        searchButton.setText(R.string.search_scan_start);
        searchButton.setVisibility(View.VISIBLE);
        
        emptyView = this.findViewById(R.id.search_content_empty);
        listContainer = findViewById(R.id.search_list_container);

        parentButton = (Button) findViewById(R.id.search_button_parent);
        pathText = (TextView) findViewById(R.id.search_text_path);
        listView = (ListView) findViewById(R.id.search_list);
        selectAllButton = (Button) findViewById(R.id.search_button_choice_batch);
        selectAllButton.setOnClickListener(this);
        selectAllButton.setText(R.string.search_select_all);
        actionButton = (UIButton) findViewById(R.id.search_button_action_on_bottom);
        actionButton.setOnClickListener(this);

        parentButton.setOnClickListener(new ParentDirClickListener(this));

        backButton.setOnClickListener(new CloseClickListener(this));
        searchButton.setOnClickListener(new ScanClickListener(this));

        // The static flag and path may carry over from an earlier instance, so the labels and the
        // parent button follow them here.
        parentButton
                .setVisibility(!searching
                        && !searchPath
                                .equals("/mnt") ? View.VISIBLE
                        : View.INVISIBLE);

        if (searching) {
            searchButton.setText(R.string.search_scan_start);
        } else {
            searchButton.setText(R.string.search_scan_again);
        }

        // A null static list marks the first launch, which makes onResume start a search.
        if (resultList == null) {
            resultList = new ArrayList();
            firstLaunch = true;
        } else {
            firstLaunch = false;
        }

        adapter = new SearchListAdapter(this,
                R.layout.list_items_search, resultList);

        // register Listener for UI refresh.
        adapter.setOnItemCheckListener(itemListener);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this));

        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Media broadcasts carry file: URIs, so the filter needs this scheme to match them.
        mediaFilter.addDataScheme("file");

        // Registered here and unregistered in onDestroy.
        this.registerReceiver(mediaReceiver, mediaFilter);
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(mediaReceiver);
        
        // Dismisses any remaining dialog before the activity's window goes away.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // 4 is KeyEvent.KEYCODE_BACK. Back closes the activity with its own exit animation and
        // reports the key as handled.
        if (4 == keyCode) {
            finish();
            overridePendingTransition(R.anim.anim_stay, R.anim.push_down_out);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        // allSelected starts true and is cleared by any selectable item that is not selected, so
        // it stays true when nothing is selectable. E.g. 2 selectable items with 1 selected give a
        // count of 1 and false.
        allSelected = true;
        selectedCount = 0;
        selectableCount = 0;

        Iterator<BookItem> itr = resultList.iterator();
        while (itr.hasNext()) {
            BookItem item = itr.next();
            if (!item.isImported() && item.isBook()) {
                selectableCount++;
                if (item.isSelected()) {
                    updateSelectedCount(false);
                } else {
                    allSelected = false;
                }
            }
        }

        SearchUtil.logger.info(">> daemon >> COUNT vs SIZE : " + selectableCount
                + " vs " + resultList.size());
        if (selectedCount > 0) {

            selectBar.setVisibility(View.VISIBLE);
            actionButton.setText(String.format("%s (%d)", getString(
                    R.string.search_action_add_to_bookself).toString(),
                    selectedCount));
        } else if (selectedCount == 0) {

            selectBar.setVisibility(View.GONE);
        }

        // A first launch begins a search in STATE_SEARCHING; later resumes refresh the list
        // instead.
        if (firstLaunch) {
            SearchUtil.state = SearchUtil.STATE_SEARCHING;
            firstLaunch = false;
            beginSearch();
        } else {
            // refreshList inverts the flag after setting its label, so here a cleared flag shows
            // the count, just as refreshList did while the flag was set.
            if (!searching) {
                pathText.setText(String.format(
                        getString(R.string.search_summary_count),
                        resultList.size()));
            } else {
                pathText.setText(searchPath);
            }

            refreshFileStatus();

            adapter.notifyDataSetChanged();

            parentButton
                    .setVisibility(searching
                            && !searchPath
                                    .equals("/mnt") ? View.VISIBLE
                            : View.INVISIBLE);

            // reset search thread to null after restart.
            SearchThread runningThread = searchThread;
            // The reference is dropped so that isSearchRunning does not block beginSearch below;
            // the old thread is kept locally so it can be stopped.
            searchThread = null;

            setEmptyViewVisible(resultList.size() == 0);

            // An aborted search, with storage not yet flagged as ejected, shows the storage
            // message. Otherwise, results containing root entries restart the search with the flag
            // inverted.
            if ((SearchUtil.STATE_ABORTED == SearchUtil.state)
                    && !SearchUtil.isSdEjected()) {
                SearchUtil.logger
                        .info("<SearchActivity> -> show reserved alert dialg.");
                showReservedDialog();
            } else {
                if (SearchUtil.containsRootEntries(resultList)) {
                    if (runningThread != null) {
                        runningThread.requestStop();
                    }
                    searching = !searching;
                    beginSearch();
                }
            }
        }

        SearchUtil.logger.info("onresume -- is select all: " + allSelected);
        String actionText = !allSelected ? getText(R.string.search_select_all)
                .toString() : getText(R.string.search_select_toggle).toString();

        selectAllButton.setText(actionText);

        // When showWarning is set, a storage hint dialog appears with SearchDismissListener
        // attached.
        if (true == showWarning) {
            Dialog dialog = SearchUtil.showMessageDialog(this,
                    getText(R.string.search_no_sd_card_hint).toString());
            dialog.setOnDismissListener(new SearchDismissListener(this));
        }
    }
}
