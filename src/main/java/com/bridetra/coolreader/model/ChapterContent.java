package com.bridetra.coolreader.model;

public class ChapterContent extends Chapter {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
