/*
 * Reads and rewrites the DBHelper lookup tables for one language, chosen once at construction:
 * isEnglish picks the unsuffixed tables, otherwise the _cn ones. getDestion and getDepart return
 * key-to-name maps through getMap, getKeys lists a table's first column, and the last two methods
 * pass straight through to DBHelper.
 */
package com.quarevel.util;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDataHelper {
	
	private DBHelper dbHelper;
	private boolean isEnglish;

	/**
	 * isEnglish is unboxed into the primitive field, so passing null throws NullPointerException.
	 */
	public SearchDataHelper(DBHelper dbHelper,Boolean isEnglish){
		this.dbHelper = dbHelper;
		this.isEnglish = isEnglish;
	}
	
	public Map<String, String> getDestion(){
		String table;
		if(isEnglish){
			table = DBHelper.TABLE_DESTINATIONS;
		}else{
			table = DBHelper.TABLE_DESTINATIONS_CN;
		}
		String[] columns = {"key","name"};
		return getMap(table, columns);
	}
	
	public Map<String, String> getDepart(){
		String table;
		if(isEnglish){
			table = DBHelper.TABLE_DEPARTURES;
		}else{
			table = DBHelper.TABLE_DEPARTURES_CN;
		}
		String[] columns = {"key","name"};
		return getMap(table, columns);
	}
	
	/**
	 * Column 0 becomes the map key and column 1 its value, so columns must list the key column
	 * first. A repeated key overwrites: rows (p1, Paris) then (p1, Paris Nord) leave one entry. An
	 * empty table gives an empty map.
	 */
	public Map<String, String> getMap(String table,String[] columns){
		Cursor cursor = dbHelper.query(table,columns);
		Map<String, String> map = new HashMap<String, String>();
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String destId = cursor.getString(0);
				String name = cursor.getString(1);
				
				map.put(destId, name);
			}
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		
		return map;
	}
	
	/**
	 * Reads column 0 of select *; in the single-column keyword and hot tables that is the key,
	 * while in destination and departure tables it is _id.
	 */
	public String[] getKeys(String table){
		Cursor cursor = dbHelper.query(table);
		List<String> arrays = new ArrayList<String>();
		
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String values = cursor.getString(0);
				arrays.add(values);
			}
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return arrays.toArray(new String[arrays.size()]);
	}
	
	public boolean deleteTable(String table){
    	return dbHelper.delete(table);
    }
    
    public boolean insertList(String table, List<ContentValues> contentValues){
    	return dbHelper.insert(table, contentValues);
    }
}
