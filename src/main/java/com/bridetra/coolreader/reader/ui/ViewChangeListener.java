/*
 * Callback run by BookViewController.notifyListeners for each registered listener.
 */
package com.bridetra.coolreader.reader.ui;

public interface ViewChangeListener
{
	public void onViewChanged();
}
