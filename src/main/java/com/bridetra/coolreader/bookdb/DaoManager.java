/*
 * Gives the app process-wide access to the DAOs through static getters that all route through one
 * lazily built DaoManager and its DaoFactory. getInstance creates the manager under a private
 * lock, so every caller shares one factory and its cached DAOs. Each DAO receives the application
 * context read from ReaderApplication when the manager is built, whichever screen asks first.
 */
package com.bridetra.coolreader.bookdb;

import android.content.Context;

import com.bridetra.coolreader.ReaderApplication;

public final class DaoManager {

	private static final Object lock = new Object();
	
    private static DaoManager instance;
    private DaoFactory factory;   
    private Context appContext;

    public static BookDao2 getBookDao() {
        return getInstance().createBookDao();
    }   
    
    public static BookmarkDao getBookmarkDao() {
        return getInstance().createBookmarkDao();
    }    

    public static ChapterDao2 getChapterDao() {
        return getInstance().createChapterDao();
    }    

    public static SettingDao getSettingDao() {
        return getInstance().createSettingDao();
    }
    
    public static NoteDao getNoteDao() {
    	return getInstance().createNoteDao();
    }

    private NoteDao createNoteDao() {
        return factory.getNoteDao(appContext);
	}

	private BookDao2 createBookDao() {
        return factory.getBookDao(appContext);
    }    

    private BookmarkDao createBookmarkDao() {
        return factory.getBookmarkDao(appContext);
    }

    private ChapterDao2 createChapterDao() {
        return factory.getChapterDao(appContext);
    }    

    private SettingDao createSettingDao() {
        return factory.getSettingDao(appContext);
    }
    
    private static DaoManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DaoManager();
            }
        }
        return instance;
    }
    
    private DaoManager() {        
        this.factory = new DaoFactory();
        // ReaderApplication.getInstance() must already return the running application when the
        // first DAO is requested.
        this.appContext = ReaderApplication.getInstance().getApplicationContext();
    }
}
