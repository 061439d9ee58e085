/*
 * Reads and writes the app user table, which holds one user row: createUser empties the table
 * before inserting, and getUser reads a single row with LIMIT 1. Every method runs its SQL on the
 * cached db handle, getting a new one from createHelper when it is found closed, and then closes
 * the helper, so the methods can be called in any order after construction. Failures are rethrown
 * unchanged to the caller.
 */
package com.alnovel.maliyepostasi.db.action;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnovel.maliyepostasi.db.dbactionhelpers.AppUserTableHelper;
import com.alnovel.maliyepostasi.db.dbactionhelpers.DataBaseActionHelper;
import com.alnovel.maliyepostasi.db.dbactionhelpers.DatabaseHelper;
import com.alnovel.maliyepostasi.db.model.AppUser;
import com.alnovel.maliyepostasi.db.utility.StringUtil;
import com.alnovel.maliyepostasi.db.utility.Utility;

import java.util.Calendar;

/**
 * Keeps the one row of the app user table. Each method closes the shared helper when it finishes,
 * so a later call may find the handle closed and asks the helper for it again.
 */
public class AppUserTableController extends DatabaseHelper
{
	/**
	 * Source of the database handle. It is closed at the end of every method and asked for again
	 * when db is found closed.
	 */
	private DataBaseActionHelper createHelper;
	private SQLiteDatabase db;

	public AppUserTableController(Context context)
	{
		super(context);
		createHelper = new DataBaseActionHelper(context);
		db = createHelper.getmDb();
	}
	/**
	 * Stores updateStatus in the USER_SURNAME column of the row whose USER_NAME equals usercode,
	 * and getUser reads that same column back as the update status. If no row matches, nothing
	 * changes.
	 */
	public void updateUserUpdateStatus(String usercode,String updateStatus) throws Exception
	{
		try
		{
				String sql = "UPDATE " + AppUserTableHelper.TABLE_NAME + " SET " +AppUserTableHelper.USER_SURNAME+" = ? where " +AppUserTableHelper.USER_NAME+" = ?";
				Object[] args = new Object[] { updateStatus, usercode };
				if (!db.isOpen()) {
					db = createHelper.getmDb();
					db.execSQL(sql, args);
				} else
					db.execSQL(sql, args);
				createHelper.close();
			
		} catch (Exception ex)
		{
			throw ex;
		}
	}
	
	public void createUser (String usercode) throws Exception
	{
		String lastUpdateDate = "";
		// The new user starts with a fixed calendar day as its last update. Calendar months are
		// zero-based, and the time of day is kept from the current clock.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, 2014);
		c.set(Calendar.MONTH, 11);
		c.set(Calendar.DAY_OF_MONTH, 15);
		lastUpdateDate = StringUtil.getDate(c.getTime());
		
		try
		{
			String sql = "INSERT INTO desktop_app_user (user_name,last_update) values(?,?)";
			Object[] args = new Object[] { usercode, lastUpdateDate };
			
			// Tabloda yalnızca bir kullanıcı tutulur
			if (!db.isOpen()) {
				db = createHelper.getmDb();							
				// The delete runs before the insert on both branches, so the new row replaces any
				// earlier one.
				db.execSQL("DELETE FROM desktop_app_user");
				db.execSQL(sql, args);
			} else {
				db.execSQL("DELETE FROM desktop_app_user");
				db.execSQL(sql, args);
			}
			createHelper.close();
		} catch (Exception ex)
		{
			throw ex;
		}
	}
	public AppUser getUser() throws Exception
	{
		AppUser u=null;
		String clmns=AppUserTableHelper.LAST_UPDATE+","+AppUserTableHelper.USER_NAME+","+AppUserTableHelper.USER_SURNAME;
		try
		{
			String sql="";
			sql += "SELECT " + clmns + " FROM " + AppUserTableHelper.TABLE_NAME+" LIMIT 1"; 
			// An earlier call may have closed the shared helper, so the handle is asked for again.
			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			
			// With no row, u stays null, so callers get null until createUser has run.
			if (cursor.moveToFirst()) {
				String userCode=Utility.GetColumnValue(cursor, AppUserTableHelper.USER_NAME);
				String dateStr=Utility.GetColumnValue(cursor, AppUserTableHelper.LAST_UPDATE);
				String updateStatus=Utility.GetColumnValue(cursor, AppUserTableHelper.USER_SURNAME);
				u=new AppUser();
				u.setUserName(userCode);
				u.setLastUpdateStr(dateStr);
				u.setUserSurname(updateStatus);
			}
			cursor.close();
			
			createHelper.close();
		} catch (Exception ex)
		{
			throw ex;
		}
		return u;
	}

	public void updateUserLastDate(String date,String usercode) throws Exception
	{
		try
		{
			String sql = "UPDATE " + AppUserTableHelper.TABLE_NAME + " SET "+AppUserTableHelper.LAST_UPDATE+" = ? where " +AppUserTableHelper.USER_NAME+"= ?"; 
			Object[] args = new Object[] { date, usercode };
			if (!db.isOpen()) {
				db = createHelper.getmDb();
				
				db.execSQL(sql, args);
			} else
				db.execSQL(sql, args);
			createHelper.close();
		} catch (Exception ex)
		{
			throw ex;
		}
		
	}
	public void  deleteUser() throws Exception{
		try {

			String sql = "DELETE FROM "+AppUserTableHelper.TABLE_NAME;
			if (!db.isOpen()) {
				db = createHelper.getmDb();
				db.execSQL(sql);
			} else
				db.execSQL(sql);
			createHelper.close();
		} catch (Exception ex) {
			throw ex;
		}
	}

}
