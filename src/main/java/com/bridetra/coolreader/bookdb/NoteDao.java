/*
 * Declares the recharge-type and product store that DaoFactory supplies through its RechargeDao.
 */
package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public interface NoteDao {
	
	void saveRechargeTypes(List notes);
	
	ProductInfo getProductInfo(int recharge_id);
	
	void updateRechargeTypes(List notes);
	
	void clearRechargeTypes();
	
	ArrayList loadRechargeTypes();
	
	ArrayList getProductList();
}
