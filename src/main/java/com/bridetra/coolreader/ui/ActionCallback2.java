/*
 * Callback contract with one no-argument refresh notification that implementers react to.
 */
package com.bridetra.coolreader.ui;

public interface ActionCallback2
{
	
	public abstract void onRefresh();
}
