package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Served by a RechargeDao instance through DaoFactory.getNoteDao.
 * The default methods are the other names callers use for the same operations.
 */
public interface NoteDao {
	
	void saveRechargeTypes(List notes);
	
	ProductInfo getProductInfo(int recharge_id);
	
	void updateRechargeTypes(List notes);
	
	void clearRechargeTypes();
	
	ArrayList loadRechargeTypes();
	
	ArrayList getProductList();

	default ProductInfo queryProductInfo(int typeId) {
		return getProductInfo(typeId);
	}

	default ProductInfo getProduct(int typeId) {
		return getProductInfo(typeId);
	}

	default ArrayList getAll() {
		return loadRechargeTypes();
	}
}
