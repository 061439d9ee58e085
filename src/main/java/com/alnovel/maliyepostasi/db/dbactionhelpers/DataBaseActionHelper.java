/*
 * Gives callers a handle on the single shared DatabaseHelper. The constructor fetches that
 * instance, which on first use may start the asset copy. getmDb returns the helper's readable
 * database, and open and close forward to the helper.
 */
package com.alnovel.maliyepostasi.db.dbactionhelpers;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseActionHelper {
    private DatabaseHelper mDbHelper;
    private final Context mContext;

    public SQLiteDatabase getmDb() {
        return this.mDbHelper.getReadableDatabase();
    }
    public DataBaseActionHelper(Context context) {
        this.mContext = context;
        try
        {
            this.mDbHelper = DatabaseHelper.getInstance(this.mContext);
        }
        catch (Exception ioe)
        {
            // Any exception from getInstance, including IOException, InterruptedException and
            // ExecutionException, is turned into an unchecked Error, so creating this object
            // either succeeds or fails loudly.
            throw new Error("UnableToCreateDatabase");
        }
    }

    public void open() throws SQLException
    {
        try
        {
            this.mDbHelper.openDataBase();
        }
        catch (java.sql.SQLException sqle)
        {
            sqle.printStackTrace();
        }
        this.mDbHelper.close();
    }

    public void close()
    {
        this.mDbHelper.close();
    }

}
