package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class ChargeResult extends NetResponse {
	private String remainKubi;
	private String remainDays;

	public String getAccount() {
		return remainKubi;
	}

	public String getBalance() {
		return remainKubi;
	}

	public void setRemainKubi(String remainKubi) {
		this.remainKubi = remainKubi;
	}

	public String getToken() {
		return remainDays;
	}

	public String getBonus() {
		return remainDays;
	}

	public String getGiftBalance() {
		return remainDays;
	}

	public String getPoints() {
		return remainDays;
	}

	public String getTicketBalance() {
		return remainDays;
	}

	public String getTime() {
		return remainDays;
	}

	public String getUserId() {
		return remainDays;
	}

	public void setRemainDays(String remainDays) {
		this.remainDays = remainDays;
	}
}
