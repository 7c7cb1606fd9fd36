package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class SessionTokenResult extends NetResponse {
	private String sessionToken;

	public String getSessionToken() {
		return sessionToken;
	}

	public void setToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
}
