/*
 * Writes a reader setting to the default SharedPreferences as a string and mirrors the line
 * spacing type in a static field.
 */
package com.bridetra.coolreader.bookdb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ReaderSettings {
	
	public static String lineSpaceTypeKey = "line_space_type";
	public static int lineSpaceTypeValue = 0;
    
    static public void putSetting(Context context, String key, Object value){  
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();  
        // For this key the value must parse as an int, or NumberFormatException is thrown before
        // anything is written; value must be non-null for any key.
        if(key.equals(lineSpaceTypeKey)) {
        	lineSpaceTypeValue = Integer.parseInt(String.valueOf(value));
        }
        editor.putString(key, value.toString());  
        editor.commit();  
    }

}
