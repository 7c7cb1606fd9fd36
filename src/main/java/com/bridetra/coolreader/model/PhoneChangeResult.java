package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class PhoneChangeResult extends NetResponse {
	private String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
