package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class OrderResult extends NetResponse {
	private String userId;
	private String orderId;
	private String amount;
	private String result;
	private String rawResponse;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}
}
