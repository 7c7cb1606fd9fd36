package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.ArrayList;

public class Announcement extends NetResponse {
	private ArrayList items;
	private String content;

	public ArrayList getItems() {
		return items;
	}

	public void setRechargeTypes(ArrayList items) {
		this.items = items;
	}

	public String getContent() {
		return content;
	}

	public void setAnnouncement(String content) {
		this.content = content;
	}

	/**
	 * The reply has no status key: only a reply whose errorcode is 0 reaches the callers.
	 */
	public String getStatus() {
		return code == 0 ? "success" : null;
	}
}
