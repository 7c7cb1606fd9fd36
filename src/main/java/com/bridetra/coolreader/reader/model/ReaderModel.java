/*
 * An abstract page position model. Subclasses report first and last page, progress and byte
 * position, and read or restore a position mark string.
 */
package com.bridetra.coolreader.reader.model;

import com.bridetra.coolreader.reader.util.Logger;

public abstract class ReaderModel
{
	Logger logger = Logger.getLogger(ReaderModel.class.getName());
	
	public abstract boolean isFirstPage();

	public abstract boolean isLastPage();

	public abstract String getPositionMark();

	public abstract void setPositionMark(String mark);
	
	public abstract float getProgress();

	public abstract long getPosition();

}
