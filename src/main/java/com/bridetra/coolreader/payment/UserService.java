/*
 * Lazily creates one UserService under a lock and hands out its single UserServiceImpl as the
 * PaymentService, so every caller of getUserServiceInterface shares that object's cached user and
 * pending listeners.
 */
package com.bridetra.coolreader.payment;

public final class UserService {

	public static PaymentService getUserServiceInterface() {
		return UserService.getInstance().getUserServiceImpl();
	}

	private UserServiceImpl userServiceImpl = null;

	private PaymentService getUserServiceImpl() {
		return userServiceImpl;
	}

	private static final Object lock = new Object();

	private static UserService instance = null;

	private UserService() {
		userServiceImpl = new UserServiceImpl();
	}

	private static UserService getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new UserService();
			}
		}
		return instance;
	}
}
