package com.bridetra.coolreader.model;

public class ProductInfo {
	private int typeId;
	private String typeName;
	private int isSupport;
	private int isRecommend;
	private String moneyList;
	private String bigIconUrl;
	private String announcement;
	private String ratio;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getName() {
		return typeName;
	}

	public String getTitle() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getIsSupport() {
		return isSupport;
	}

	public int getStatus() {
		return isSupport;
	}

	public int getEnabledFlag() {
		return isSupport;
	}

	public int getVisibleFlag() {
		return isSupport;
	}

	public void setIsSupport(int isSupport) {
		this.isSupport = isSupport;
	}

	public void setStatus(int isSupport) {
		this.isSupport = isSupport;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getMoneyList() {
		return moneyList;
	}

	public String getRechargeAmounts() {
		return moneyList;
	}

	public void setMoneyList(String moneyList) {
		this.moneyList = moneyList;
	}

	public String getBigIconUrl() {
		return bigIconUrl;
	}

	public String getAnnouncement() {
		return announcement;
	}

	public String getDescription() {
		return announcement;
	}

	public String getPromoText() {
		return announcement;
	}

	public String getTipText() {
		return announcement;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public String getRatio() {
		return ratio;
	}

	public String getRate() {
		return ratio;
	}

	public String getPrice() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public void setRate(String ratio) {
		this.ratio = ratio;
	}
}
