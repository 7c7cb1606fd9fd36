package com.bridetra.coolreader.model;

public class RechargeTypeList extends Announcement {
	private int preTypeId;
	private String preTypeName;

	public void setPreTypeId(int preTypeId) {
		this.preTypeId = preTypeId;
	}

	public void setPreTypeName(String preTypeName) {
		this.preTypeName = preTypeName;
	}
}
