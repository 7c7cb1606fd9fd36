/*
 * Holds one history row's views so the recharge history adapter can rebind a recycled row without
 * looking its views up again.
 */
package com.bridetra.coolreader.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final RechargeHistoryAdapter adapter;

	TextView titleView; // 充值/消费内容
	TextView descriptionView; //充值、消费描述
	TextView countView; //消费数量
	TextView dateView; //时间
	TextView priceView;
	/**
	 * Its background marks the record's status.
	 */
	ImageView iconView;
	
	ViewHolder(RechargeHistoryAdapter adapter2) {
		this.adapter = adapter2;
	}	
}
