package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class ChannelInfo extends NetResponse {
	private String mobileNumber;
	private String mobileContent;
	private String unicomNumber;
	private String unicomContent;
	private String telecomNumber;
	private String telecomContent;
	private String officialNumber;
	private String officialContent;

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getMobileContent() {
		return mobileContent;
	}

	public void setMobileMessage(String mobileContent) {
		this.mobileContent = mobileContent;
	}

	public String getUnicomNumber() {
		return unicomNumber;
	}

	public void setUnicomNumber(String unicomNumber) {
		this.unicomNumber = unicomNumber;
	}

	public String getUnicomContent() {
		return unicomContent;
	}

	public void setUnicomMessage(String unicomContent) {
		this.unicomContent = unicomContent;
	}

	public String getTelecomNumber() {
		return telecomNumber;
	}

	public void setTelecomNumber(String telecomNumber) {
		this.telecomNumber = telecomNumber;
	}

	public String getTelecomContent() {
		return telecomContent;
	}

	public void setTelecomMessage(String telecomContent) {
		this.telecomContent = telecomContent;
	}

	public String getOfficialNumber() {
		return officialNumber;
	}

	public void setPublicNumber(String officialNumber) {
		this.officialNumber = officialNumber;
	}

	public String getOfficialContent() {
		return officialContent;
	}

	public void setSmsCode(String officialContent) {
		this.officialContent = officialContent;
	}
}
