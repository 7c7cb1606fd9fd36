package com.bridetra.coolreader.payment;

import com.bridetra.coolreader.model.UserInfo;

import java.util.List;

/**
 * Payment operations. Most take a PaymentListener that gets the outcome, and several come as a
 * base form plus a WithParams, Detail or ByKey form with extra arguments.
 */
public interface PaymentService {
	boolean isConnected();

	boolean isReady();

	UserInfo getAccount();

	int queryStatus(PaymentListener listener, int flags);

	int queryStatusDetail(PaymentListener listener, int flags, int param1,
			int param2);

	void cancelTask(PaymentListener listener, String sku);

	void cancelTaskWithParams(PaymentListener listener, String sku,
			String additionalParams);

	int createOrder(PaymentListener listener, String orderId,
			String description, int flags, int quantity);

	void registerListener(PaymentListener listener);

	void reset();

	void updateRecord(PaymentListener listener, String sku);

	void updateRecordWithParams(PaymentListener listener, String sku,
			String additionalParams);

	void notifyResult(boolean success, String sku, String reason);

	void sendOrderRequest(PaymentListener listener, String orderId,
			String description, int flags, String sku, String reason,
			String extra, String extraInfo);

	void deleteRecord(PaymentListener listener, String sku);

	void deleteRecordWithParams(PaymentListener listener, String sku,
			String additionalParams);

	void saveRecord(PaymentListener listener, String record, String data);

	int queryBalance(PaymentListener listener);

	int queryBalanceDetail(PaymentListener listener, int param1, int param2,
			int param3);

	int queryRemaining(PaymentListener listener);

	int queryCount(PaymentListener listener);

	void sendRequest(PaymentListener listener, String requestData);

	void sendRequestWithParams(PaymentListener listener, String requestData,
			String requestId);

	int queryRemainingByKey(PaymentListener listener, String key);

	void refresh(PaymentListener listener);

	int queryFlag(PaymentListener listener);

	int queryFlagByKey(PaymentListener listener, String key, String param);

	/**
	 * transactions is a raw List, so element types are not checked at compile time.
	 */
	void sendBatch(PaymentListener listener, List transactions);

	void setMode(int mode);
}
