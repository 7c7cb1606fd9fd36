package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class VersionPush extends NetResponse {
	private String haveUpdate;
	private String newVersion;
	private String pushMessage;
	private String rawResponse;

	public void setHaveUpdate(String haveUpdate) {
		this.haveUpdate = haveUpdate;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}
}
