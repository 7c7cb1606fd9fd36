package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.UserInfo;

/**
 * Served by a UserDao instance through DaoFactory.getSettingDao.
 */
public interface SettingDao {

	int saveSetting(UserInfo setting);
	
	UserInfo getDefaultSetting();
	
	UserInfo getSetting();
	
	 String getSettingValue(String key);
	
	int updateSetting(UserInfo userInfo);
	
	UserInfo getSettingByName(String name);
	
	String getSettingKey();
}
