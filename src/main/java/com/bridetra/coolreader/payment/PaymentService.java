/*
 * Declares the account and payment calls. The state queries for VIP, login and user info return
 * directly, while request methods report through a PaymentListener, and several also return an int
 * whose meaning implementations define.
 */
package com.bridetra.coolreader.payment;

import com.bridetra.coolreader.model.UserInfo;

import java.util.List;

/**
 * Account and payment operations. Most take a PaymentListener that gets the outcome, and some
 * come as a base form plus a form with extra arguments.
 */
public interface PaymentService {
	boolean isVip();

	boolean isLoggedIn();

	UserInfo getUserInfo();

	int alipayPay(PaymentListener listener, int flags);

	int requestConsumeHistory(PaymentListener listener, int flags, int param1,
			int param2);

	void bindPhone(PaymentListener listener, String sku);

	void bindPhone(PaymentListener listener, String sku,
			String additionalParams);

	/**
	 * login has a five-argument form that returns an int and a void form that takes only the
	 * listener; loginExtended is a separate eight-argument variant.
	 */
	int login(PaymentListener listener, String orderId,
			String description, int flags, int quantity);

	void login(PaymentListener listener);

	/**
	 * Has an overload with an int mode at the end of the interface; neither form takes a listener.
	 */
	void cancelRequest();

	void requestBindCode(PaymentListener listener, String sku);

	void modifyPassword(PaymentListener listener, String sku,
			String additionalParams);

	/**
	 * Takes no listener; the caller passes the outcome in as arguments.
	 */
	void updateBalance(boolean success, String sku, String reason);

	void loginExtended(PaymentListener listener, String orderId,
			String description, int flags, String sku, String reason,
			String extra, String extraInfo);

	void requestSoftUpdate(PaymentListener listener, String sku);

	void changePhone(PaymentListener listener, String sku,
			String additionalParams);

	void submitFeedback(PaymentListener listener, String record, String data);

	int refreshUserInfo(PaymentListener listener);

	int requestRechargeHistory(PaymentListener listener, int param1, int param2,
			int param3);

	int requestRechargeInfo(PaymentListener listener);

	int queryCount(PaymentListener listener);

	void sendVerifyCode(PaymentListener listener, String requestData);

	void register(PaymentListener listener, String requestData,
			String requestId);

	int requestOrder(PaymentListener listener, String key);

	void refresh(PaymentListener listener);

	int requestBindSms(PaymentListener listener);

	int queryFlagByKey(PaymentListener listener, String key, String param);

	/**
	 * Uses a raw List, so the element type is not checked at compile time.
	 */
	void checkBookUpdates(PaymentListener listener, List transactions);

	void cancelRequest(int mode);
}
