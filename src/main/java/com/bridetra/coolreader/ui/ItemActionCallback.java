/*
 * Callbacks for tab selection, toggling or removing a book by id, and book count changes.
 */
package com.bridetra.coolreader.ui;

public interface ItemActionCallback {
    public void selectTab(int position);

    public boolean toggleBook(String bookId);

    public boolean removeBook(String bookId);

    public void onBookCountChanged(int position);
}
