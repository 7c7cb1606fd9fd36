package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Served by a RechargeDao instance through DaoFactory.getNoteDao.
 */
public interface NoteDao {
	
	void addNotes(List notes);
	
	ProductInfo getNote(int recharge_id);
	
	void deleteNotes(List notes);
	
	void clearNotes();
	
	ArrayList getAllNotes();
	
	ArrayList getNoteList();

}
