package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.UserInfo;

/**
 * Served by a UserDao instance through DaoFactory.getSettingDao.
 * The default methods are the other names callers use for the same operations.
 */
public interface SettingDao {

	int saveUser(UserInfo setting);
	
	UserInfo getLogoutInfo();
	
	UserInfo loadCurrentUser();
	
	 String getSearchHistory(String key);
	
	int insertUser(UserInfo userInfo);
	
	UserInfo loadUserById(String name);
	
	String getDefaultSearchHistory();

	default int saveUserInfo(UserInfo userInfo) {
		return saveUser(userInfo);
	}

	default UserInfo getUserInfo() {
		return loadCurrentUser();
	}

	default UserInfo getUser() {
		return loadCurrentUser();
	}

	default UserInfo queryUserInfo() {
		return loadCurrentUser();
	}
}
