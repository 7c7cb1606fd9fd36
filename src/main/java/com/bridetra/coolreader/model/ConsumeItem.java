package com.bridetra.coolreader.model;

public class ConsumeItem {
	private int type;
	private String title;
	private String date;
	private String amount;
	private String description;
	private int stateCode;
	private String packageId;

	public int getType() {
		return type;
	}

	public void setConsumeType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setProductName(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAmount() {
		return amount;
	}

	public void setMoney(String amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setStateDesc(String description) {
		this.description = description;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
}
