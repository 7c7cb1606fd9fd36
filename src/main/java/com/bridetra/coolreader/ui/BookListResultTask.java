/*
 * Runnable that hands a prepared request URL to the list activity's loadBooks on whichever thread
 * runs it.
 */
package com.bridetra.coolreader.ui;

class BookListResultTask implements Runnable {
	
	final BookStoreItemClickListener owner;
	final String text;

	BookListResultTask(BookStoreItemClickListener paramBookStoreItemClickListener, String paramString)
	{
	  this.owner = paramBookStoreItemClickListener;
	  this.text = paramString;
	}

	public void run()
	{
	  this.owner.activity.loadBooks(this.text);
	}
}
