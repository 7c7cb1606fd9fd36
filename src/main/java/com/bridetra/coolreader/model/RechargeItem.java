package com.bridetra.coolreader.model;

public class RechargeItem {
	private int type;
	private String name;
	private String date;
	private int money;
	private String description;
	private int status;
	private String price;
	private String cardNumber;
	private String orderId;
	private String phoneNumber;

	public int getType() {
		return type;
	}

	public void setChannelType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setChannelName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getMoney() {
		return money;
	}

	public int getQuantity() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getDescription() {
		return description;
	}

	public void setStateDesc(String description) {
		this.description = description;
	}

	public int getStatus() {
		return status;
	}

	public void setStateCode(int status) {
		this.status = status;
	}

	public String getPrice() {
		return price;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
