/*
 * Android helpers for reading a cursor column by name and for checking whether the device is
 * online.
 */
package com.alnovel.maliyepostasi.db.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

	/**
	 * The text of the named column in the cursor's current row, or null for a NULL value.
	 */
	public static String GetColumnValue(Cursor cursor, String column) {
		// The column must be part of the cursor's query and the cursor must sit on a row.
		// getColumnIndex gives -1 for an unknown name.
		return cursor.getString(cursor.getColumnIndex(column));
	}

	/**
	 * Whether the device has a connected network.
	 */
	public static boolean checkConn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no default network, and that counts as
		// offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
