package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class ChangePasswordResult extends NetResponse {
	private String password;

	public String getPassword() {
		return password;
	}

	public void setToken(String password) {
		this.password = password;
	}
}
