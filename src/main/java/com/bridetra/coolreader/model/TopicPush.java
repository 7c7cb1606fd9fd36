package com.bridetra.coolreader.model;

public class TopicPush extends BannerList {
	private String pushMessage;
	private String rawResponse;

	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}
}
