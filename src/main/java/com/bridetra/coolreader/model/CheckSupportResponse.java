package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class CheckSupportResponse extends NetResponse {
	private String flag;

	public String getSupportStatus() {
		return flag;
	}

	public String getResult() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
