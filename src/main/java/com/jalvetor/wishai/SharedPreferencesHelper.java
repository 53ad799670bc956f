/*
 * Stores and reads string settings in one private SharedPreferences file named after this class's
 * simple name. The constructor opens that file and a single editor, and every save reuses that
 * editor. A read of a missing key gives an empty string, so contains() is the way to tell an
 * absent key from a stored empty value.
 */
package com.jalvetor.wishai;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    private static final String APP_SHARED_PREFS = SharedPreferencesHelper.class.getSimpleName(); 

    
    public SharedPreferencesHelper(Context context){
    	
    	this.sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    	this.prefsEditor = sharedPrefs.edit();
    }
    
	
	
	///รับข้อมูลที่เป็น Setting ตอนเปิดแอพ
	public String getHowtoSetting(String key) {
        return sharedPrefs.getString(key, "");
    }	
	
	
	///เซฟข้อมูลการตั้งค่าเมื่ออ่านจบ
	public void saveHowtoSetting(String key , String text) {
		prefsEditor.putString(key, text);
        // commit() writes to disk before returning, so the value is persisted before the caller
        // moves on.
        prefsEditor.commit();
    }
	
	
	
	public boolean checkHowtoSetting(String key) {
		return sharedPrefs.contains(key);
	}

}
