package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class OrderIdResponse extends NetResponse {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
