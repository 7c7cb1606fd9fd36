package com.bridetra.coolreader.model;

public class CardRechargeResult extends CardRecharge {
	private String rechargeOrder;

	public void setRechargeOrder(String rechargeOrder) {
		this.rechargeOrder = rechargeOrder;
	}
}
