/*
 * Declares the user and search-history store that DaoFactory supplies through its UserDao.
 */
package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.UserInfo;

public interface SettingDao {

	int saveUser(UserInfo setting);
	
	UserInfo getLogoutInfo();
	
	UserInfo loadCurrentUser();
	
	 String getSearchHistory(String key);
	
	int insertUser(UserInfo userInfo);
	
	UserInfo loadUserById(String name);
	
	String getDefaultSearchHistory();
}
