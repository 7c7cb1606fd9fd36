package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class BannerList extends NetResponse {
	private String url;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setTopicUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTopicTitle(String title) {
		this.title = title;
	}
}
