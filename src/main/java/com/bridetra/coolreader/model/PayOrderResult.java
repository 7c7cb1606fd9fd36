package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class PayOrderResult extends NetResponse {
	private String payInfo;

	public String getPayInfo() {
		return payInfo;
	}

	public void setRechargeOrder(String payInfo) {
		this.payInfo = payInfo;
	}
}
