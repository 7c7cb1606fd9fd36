package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.Date;

public class UserInfo extends NetResponse {
	private String userId;
	private String userName;
	private String token;
	private String phoneNumber;
	private String kubi;
	private int registType;
	private int userType;
	private Date logoutTime;
	private int userState;
	private int loginType;
	private String baoyueDays;
	private String searchHistory;
	private String cookie;
	private int isAgentRegister;
	private String avatarUrl;

	public String getUserId() {
		return userId;
	}

	public String getUserIdValue() {
		return userId;
	}

	public String getAccountId() {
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

	public String getNickName() {
		return userName;
	}

	public String getDisplayName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPassword(String token) {
		this.token = token;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPhone() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getKubi() {
		return kubi;
	}

	public String getRemainKuBi() {
		return kubi;
	}

	public String getRemainKubi() {
		return kubi;
	}

	public String getBalance() {
		return kubi;
	}

	public void setKubi(String kubi) {
		this.kubi = kubi;
	}

	public void setRemainKuBi(String kubi) {
		this.kubi = kubi;
	}

	public void setRemainKubi(String kubi) {
		this.kubi = kubi;
	}

	public void setBalance(String kubi) {
		this.kubi = kubi;
	}

	public int getRegistType() {
		return registType;
	}

	public int getRegisterType() {
		return registType;
	}

	public int getRegisterFlag() {
		return registType;
	}

	public int getAccountType() {
		return registType;
	}

	public int getBindType() {
		return registType;
	}

	public int getThirdPartyType() {
		return registType;
	}

	public void setRegistType(int registType) {
		this.registType = registType;
	}

	public void setRegisterType(int registType) {
		this.registType = registType;
	}

	public void setPhoneBound(int registType) {
		this.registType = registType;
	}

	public int getUserType() {
		return userType;
	}

	public int getLoginMode() {
		return userType;
	}

	public int getVipLevel() {
		return userType;
	}

	public int getLevel() {
		return userType;
	}

	public int getMonthlyStatus() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setLoginMode(int userType) {
		this.userType = userType;
	}

	public Date getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(Date logoutTime) {
		this.logoutTime = logoutTime;
	}

	public void setLastLoginTime(Date logoutTime) {
		this.logoutTime = logoutTime;
	}

	public int getUserState() {
		return userState;
	}

	public int getState() {
		return userState;
	}

	public int getLoginState() {
		return userState;
	}

	public int getLoginStatus() {
		return userState;
	}

	public void setUserState(int userState) {
		this.userState = userState;
	}

	public void setState(int userState) {
		this.userState = userState;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getBaoyueDays() {
		return baoyueDays;
	}

	public String getSessionKey() {
		return baoyueDays;
	}

	public String getRemainDays() {
		return baoyueDays;
	}

	public String getLeftDays() {
		return baoyueDays;
	}

	public String getLeftTime() {
		return baoyueDays;
	}

	public String getVipExpiry() {
		return baoyueDays;
	}

	public String getPoints() {
		return baoyueDays;
	}

	public void setBaoyueDays(String baoyueDays) {
		this.baoyueDays = baoyueDays;
	}

	public void setSessionKey(String baoyueDays) {
		this.baoyueDays = baoyueDays;
	}

	public void setRemainDays(String baoyueDays) {
		this.baoyueDays = baoyueDays;
	}

	public String getSearchHistory() {
		return searchHistory;
	}

	public void setSearchHistory(String searchHistory) {
		this.searchHistory = searchHistory;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public int getIsAgentRegister() {
		return isAgentRegister;
	}

	public void setIsAgentRegister(int isAgentRegister) {
		this.isAgentRegister = isAgentRegister;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
