package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class LinkPush extends NetResponse {
	private String title;
	private String pushMessage;
	private String url;
	private String rawResponse;
	private String iconUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
