/*
 * A process-wide singleton that relays reader loading progress to registered ReaderListener
 * objects. notifyProgress calls each listener in registration order, on the caller's thread.
 */
package com.bridetra.coolreader.reader.model;

import com.bridetra.coolreader.listener.ReaderListener;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ReaderEventBus
{
	private Logger logger = Logger.getLogger(ReaderEventBus.class.getName());
	private static ReaderEventBus instance = null;
	private List listeners;

	private ReaderEventBus() {
		this.listeners = new ArrayList();
	}

	public static ReaderEventBus getInstance()
	{
		if (instance == null)
		{
			instance = new ReaderEventBus();
		}

		return instance;
	}

	/**
	 * Listeners must not add or remove listeners inside onProgress, because changing the ArrayList
	 * during the for-each loop throws ConcurrentModificationException.
	 */
	public void notifyProgress(int state,int mark)
	{
		for (ReaderListener loader : (List<ReaderListener>) this.listeners)
		{
			loader.onProgress(state, mark);
		}
	}
	
	public void addListener(ReaderListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(ReaderListener listener)
	{
		listeners.remove(listener);
	}
}
