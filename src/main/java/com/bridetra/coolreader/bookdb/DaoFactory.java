/*
 * Builds each DAO on first request and then reuses it, handing it out through its interface type.
 * Every getter checks and fills its field under the factory's monitor, so concurrent first calls
 * create one instance. The context passed on the first call is the one the DAO keeps, and later
 * contexts are ignored. DaoManager creates a factory and passes the application context; the
 * static getters at the end go through DaoManager rather than this instance.
 */
package com.bridetra.coolreader.bookdb;

import android.content.Context;

public class DaoFactory {

    private BookDao bookDao;
    private ChapterDao chapterDao;
    private BookmarkDaoImpl bookmarkDao;    
    private UserDao settingDao;
    private RechargeDao noteDao;

    public BookDao2 getBookDao(Context context) {
        synchronized(this) {            
            if(bookDao == null) {
                bookDao = new BookDao(context);
            }
        }
        return bookDao;
    }

	public SettingDao getSettingDao(Context context) {
        synchronized(this) {            
            if(settingDao == null) {
            	settingDao = new UserDao(context);
            }
        }
        return settingDao;
	}

	public BookmarkDao getBookmarkDao(Context context) {
        synchronized(this) {            
            if(bookmarkDao == null) {
            	bookmarkDao = new BookmarkDaoImpl(context);
            }
        }
        return bookmarkDao;
	}

	public ChapterDao2 getChapterDao(Context context) {
        synchronized(this) {            
            if(chapterDao == null) {
            	chapterDao = new ChapterDao(context);
            }
        }
        return chapterDao;
	}
	
	public NoteDao getNoteDao(Context context) {
        synchronized(this) {            
            if(noteDao == null) {
            	noteDao = new RechargeDao(context);
            }
        }
        return noteDao;
	}
		
	/**
	 * The recharge screens reach the user and product DAOs through these.
	 */
	public static SettingDao getUserDao() {
		return DaoManager.getSettingDao();
	}

	public static NoteDao getProductDao() {
		return DaoManager.getNoteDao();
	}

	/**
	 * Package-private, so only code in this package, such as DaoManager, can create a factory.
	 */
	DaoFactory(){}				
}
