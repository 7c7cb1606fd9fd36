package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class CardRecharge extends NetResponse {
	private int resultCode;

	public int getResultCode() {
		return resultCode;
	}

	public void setSubmitStatus(int resultCode) {
		this.resultCode = resultCode;
	}
}
