package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class GradientResult extends NetResponse {
	private String url;
	private String startDate;
	private String endDate;
	private byte[] image;

	public String getUrl() {
		return url;
	}

	public String getLogoUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setGradientUrl(String url) {
		this.url = url;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImageData(byte[] image) {
		this.image = image;
	}
}
