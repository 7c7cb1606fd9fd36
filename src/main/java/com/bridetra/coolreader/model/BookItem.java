package com.bridetra.coolreader.model;

public class BookItem {
	private String id;
	private String imageUrl;
	private String title;
	private String type;

	public String getId() {
		return id;
	}

	public void setItemId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setTypeId(String type) {
		this.type = type;
	}
}
