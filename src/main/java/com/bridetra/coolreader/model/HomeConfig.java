package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class HomeConfig extends NetResponse {
	private String monthlyPrice;
	private String freeDays;
	private String advertMessage;
	private int advertId;
	private int advertType;
	private String advertForce;
	private String advertBookId;
	private String advertTopicName;
	private String advertUrl;
	private String advertTopicId;
	private String forceUpdate;

	public void setMonthlyPrice(String monthlyPrice) {
		this.monthlyPrice = monthlyPrice;
	}

	public void setFreeDays(String freeDays) {
		this.freeDays = freeDays;
	}

	public void setAdvertMessage(String advertMessage) {
		this.advertMessage = advertMessage;
	}

	public void setAdvertId(int advertId) {
		this.advertId = advertId;
	}

	public void setAdvertType(int advertType) {
		this.advertType = advertType;
	}

	public void setAdvertForce(String advertForce) {
		this.advertForce = advertForce;
	}

	public void setAdvertBookId(String advertBookId) {
		this.advertBookId = advertBookId;
	}

	public void setAdvertTopicName(String advertTopicName) {
		this.advertTopicName = advertTopicName;
	}

	public void setAdvertUrl(String advertUrl) {
		this.advertUrl = advertUrl;
	}

	public void setAdvertTopicId(String advertTopicId) {
		this.advertTopicId = advertTopicId;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
