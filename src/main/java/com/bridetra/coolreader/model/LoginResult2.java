package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class LoginResult2 extends NetResponse {
	private String userId;
	private String userName;
	private String token;
	private String phoneNumber;
	private int registerType;
	private int userType;
	private String remainDays;
	private String monthlyPrice;
	private String freeDays;
	private int freeOneDay;
	private String verifyIconUrl;
	private String avatarUrl;
	private String cookie;

	public String getUserId() {
		return userId;
	}

	public String getUserIdentifier() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickname() {
		return userName;
	}

	public String getAccountName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getRegisterType() {
		return registerType;
	}

	public void setRegisterType(int registerType) {
		this.registerType = registerType;
	}

	public int getLoginMode() {
		return userType;
	}

	public int getBaoyueStatus() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getSessionKey() {
		return remainDays;
	}

	public void setRemainDays(String remainDays) {
		this.remainDays = remainDays;
	}

	public String getBaoyuePrice() {
		return monthlyPrice;
	}

	public String getPrice() {
		return monthlyPrice;
	}

	public void setMonthlyPrice(String monthlyPrice) {
		this.monthlyPrice = monthlyPrice;
	}

	public String getFreeDays() {
		return freeDays;
	}

	public String getDays() {
		return freeDays;
	}

	public void setFreeDays(String freeDays) {
		this.freeDays = freeDays;
	}

	public int getIsFreeOneDay() {
		return freeOneDay;
	}

	public void setFreeOneDay(int freeOneDay) {
		this.freeOneDay = freeOneDay;
	}

	public String getSessionId() {
		return verifyIconUrl;
	}

	public String getVerifyUrl() {
		return verifyIconUrl;
	}

	public void setVerifyIconUrl(String verifyIconUrl) {
		this.verifyIconUrl = verifyIconUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * The reply has no status key: only a reply whose errorcode is 0 reaches the callers.
	 */
	public String getStatus() {
		return code == 0 ? "success" : null;
	}

	/**
	 * User state as UserInfo keeps it: 2 signed in, 3 signed out.
	 */
	public int getState() {
		return code == 0 ? 2 : 3;
	}
}
