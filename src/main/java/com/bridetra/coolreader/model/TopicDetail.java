package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.List;

public class TopicDetail extends NetResponse {
	private String title;
	private String description;
	private int descriptionFlag;
	private int imageFlag;
	private String imageUrl;
	private List sections;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getDescriptionFlag() {
		return descriptionFlag;
	}

	public int getImageFlag() {
		return imageFlag;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List getSections() {
		return sections;
	}
}
