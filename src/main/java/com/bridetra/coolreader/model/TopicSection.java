package com.bridetra.coolreader.model;

import java.util.List;

public class TopicSection {
	private String title;
	private String description;
	private List items;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public List getItems() {
		return items;
	}
}
