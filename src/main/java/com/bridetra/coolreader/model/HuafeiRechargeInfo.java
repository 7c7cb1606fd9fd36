package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class HuafeiRechargeInfo extends NetResponse {
	private String sendNum;

	public String getSendNum() {
		return sendNum;
	}

	public void setSendNumber(String sendNum) {
		this.sendNum = sendNum;
	}

	/**
	 * The SMS text is what callers read through getMessage.
	 */
	public void setSmsContent(String smsContent) {
		this.message = smsContent;
	}
}
