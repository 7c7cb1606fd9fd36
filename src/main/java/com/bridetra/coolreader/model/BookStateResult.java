package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class BookStateResult extends NetResponse {
	private String packageUrl;

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}
}
