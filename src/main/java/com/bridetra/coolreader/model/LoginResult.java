package com.bridetra.coolreader.model;

public class LoginResult extends LoginResult2 {
	private String remainKubi;
	private int firstLogin;
	private int agentRegister;
	private String bdToken;
	private String bdTime;
	private String verifyCodeString;

	public void setRemainKubi(String remainKubi) {
		this.remainKubi = remainKubi;
	}

	public void setFirstLogin(int firstLogin) {
		this.firstLogin = firstLogin;
	}

	public void setAgentRegister(int agentRegister) {
		this.agentRegister = agentRegister;
	}

	public void setBdToken(String bdToken) {
		this.bdToken = bdToken;
	}

	public void setBdTime(String bdTime) {
		this.bdTime = bdTime;
	}

	public void setVerifyCodeString(String verifyCodeString) {
		this.verifyCodeString = verifyCodeString;
	}
}
