package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class AccountResult extends NetResponse {
	private String type;
	private String phoneNumber;

	public String getType() {
		return type;
	}

	public void setFlag(String type) {
		this.type = type;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
