package com.bridetra.coolreader.model;

public class TopicPushInfo {
	private String specialId;

	public String getSpecialId() {
		return specialId;
	}
}
