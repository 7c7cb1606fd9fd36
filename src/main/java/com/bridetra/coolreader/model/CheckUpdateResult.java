package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class CheckUpdateResult extends NetResponse {
	private String haveUpdate;
	private String updateInfo;
	private String url;
	private String version;

	public String getHaveUpdate() {
		return haveUpdate;
	}

	public String getStatus() {
		return haveUpdate;
	}

	public void setHaveUpdate(String haveUpdate) {
		this.haveUpdate = haveUpdate;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public String getDescription() {
		return updateInfo;
	}

	public void setUpdateDescription(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getUrl() {
		return url;
	}

	public String getDownloadUrl() {
		return url;
	}

	public void setUpdateUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setNewVersion(String version) {
		this.version = version;
	}
}
