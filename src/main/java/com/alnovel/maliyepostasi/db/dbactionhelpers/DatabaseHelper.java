/*
 * Makes sure a bundled SQLite file is in the app's database directory, copying it from assets on a
 * background task with a progress dialog and then building an FTS3 search table from the category
 * table. getInstance creates one shared helper on first use and runs createDataBase. That method
 * starts the copy when the file is missing or its search table is empty. TreeActivity.dbCopyState
 * is the shared flag: it is set to -1 while the copy is pending or has failed and to 0 on success,
 * and onPostExecute picks its dialog from it. openDataBase, close and the copy task all share the
 * mDataBase handle.
 */
package com.alnovel.maliyepostasi.db.dbactionhelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.alnovel.maliyepostasi.TreeActivity;
import com.alnovel.maliyepostasi.util.AlertDialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper. Because onCreate and onUpgrade are empty, changing this value
     * runs no schema code.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Directory of the database file with a trailing slash. Every path in this class is this value
     * plus DATABASE_NAME.
     */
    private String DATABASE_PATH;
    private static final String DATABASE_NAME = "mydatabase.sqlite";

    /**
     * Static and overwritten by every constructor call with whether the file existed at that
     * moment.
     */
    public static boolean isDBExist = false;

    private final Context mContext;
    /**
     * Connection opened directly by path, separate from the one SQLiteOpenHelper manages. close()
     * shuts both.
     */
    private SQLiteDatabase mDataBase;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.mContext = context;
        // Keeps the parent directory of the platform's path for this name and adds "/", so
        // DATABASE_PATH + DATABASE_NAME rebuilds the full file path.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        isDBExist = checkDataBase();
    }

    private static DatabaseHelper _dbHelper = null;

    /**
     * Only the first call uses its context. Later calls return the same instance whatever context
     * they pass, and createDataBase runs only that first time.
     */
    public static DatabaseHelper getInstance(Context context) throws IOException,InterruptedException,ExecutionException {
        if (_dbHelper == null) {
            _dbHelper = new DatabaseHelper(context);
            try {
                _dbHelper.createDataBase();
            }
            catch (InterruptedException ex){
                throw ex;
            }
            catch (ExecutionException ex){
                throw ex;
            }
        }
        return DatabaseHelper._dbHelper;
    }

    private void createDataBase() throws IOException,InterruptedException,ExecutionException {

        try{
            boolean mDataBaseExist = checkDataBase();
            // The search table is filled last, so a copy cut short leaves it missing or empty, and
            // the copy runs again.
            try {
                mDataBaseExist = mDataBaseExist && !DatabaseUtils.queryIsEmpty(getReadableDatabase(), ArticlesCategoriesTableHelper.VT_TABLENAME);
            } catch (Exception e) {
                mDataBaseExist = false;
            }
            // Releases the helper's connection before the file may be replaced.
            this.close();
            if (!mDataBaseExist)
            {
                TreeActivity.dbCopyState = -1;
                // Opening through SQLiteOpenHelper creates the database directory and file if they
                // are absent, so the copy can then write over that file.
                this.getReadableDatabase();
                this.close();
                // The copy runs asynchronously, so createDataBase returns before it finishes.
                // Until the task sets dbCopyState to 0, the flag stays -1.
                this.copyDataBase();
            }
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Tests only whether the file exists, not its contents. An empty or partial file still counts.
     */
    protected boolean checkDataBase(){

        File dbFile = new File(DATABASE_PATH + DATABASE_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException,InterruptedException,ExecutionException {
        AsyncTask<String,String,String> asyncTask = new AsyncTask<String, String, String>() {
            // Built on mContext, and onPostExecute casts mContext to Activity, so the context
            // passed to getInstance must be an Activity.
            ProgressDialog asyncDialog = new ProgressDialog(mContext);

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                int progress;
                try{
                    // values[0] must be integer text. Anything else becomes an Error.
                    progress = Integer.parseInt(values[0]);
                }
                catch (Exception ex)
                {
                    throw new Error("Db copy error");
                }
                asyncDialog.setProgress(progress);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                asyncDialog.setCancelable(false);
                asyncDialog.setIndeterminate(false);
                asyncDialog.setMax(100);
                asyncDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                asyncDialog.setMessage("Veritabanı yükleniyor...\nLütfen Bekleyin...");
                asyncDialog.show();
                TreeActivity.dbCopyState = -1;
            }

            @Override
            protected String doInBackground(String... arg0) {
                try{
                    TreeActivity.dbCopyState = -1;
                    InputStream mInput = mContext.getAssets().open(DATABASE_NAME);
                    String outFileName = DATABASE_PATH + DATABASE_NAME;
                    OutputStream mOutput = new FileOutputStream(outFileName);

                    byte[] mBuffer = new byte[1024];
                    int mLength;
                    int st = 0;
                    int count = 0;
                    // Each read fills at most 1024 bytes. After every 3500 reads the output is
                    // flushed and count goes up by one, so after 7000 reads the dialog shows 2.
                    // The loop ends when read returns -1 at end of stream.
                    while ((mLength = mInput.read(mBuffer)) > 0)
                    {
                        mOutput.write(mBuffer, 0, mLength);
                        st++;
                        if(st == 3500){
                            mOutput.flush();
                            st = 0;
                            count++;
                            onProgressUpdate(String.valueOf(count));
                        }
                    }
                    mOutput.flush();
                    mOutput.close();
                    mInput.close();
                    // Declares an FTS3 virtual table over five category columns so category text
                    // can be searched with full-text queries.
                    String ftsTable= "CREATE VIRTUAL TABLE "
                            + ArticlesCategoriesTableHelper.VT_TABLENAME
                            +" USING fts3(" + ArticlesCategoriesTableHelper.CATEGORY_ID
                            +"," + ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID
                            +"," + ArticlesCategoriesTableHelper.CATEGORY_NAME
                            +"," + ArticlesCategoriesTableHelper.CATEGORY_PATH
                            +"," + ArticlesCategoriesTableHelper.FULL_DESCRIPTION
                            +");";

                    // Opens by path only when no usable handle exists, so a handle left open from
                    // openDataBase is reused.
                    if(mDataBase==null || mDataBase.isOpen()==false)
                    {
                        String mPath = DATABASE_PATH + DATABASE_NAME;
                        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    }
                    getReadableDatabase();
                    // If this or any later step throws, the catch below sets dbCopyState to -1 and
                    // the user sees the failure dialog.
                    mDataBase.execSQL(ftsTable);

                    String ftsInsert = "insert into " + ArticlesCategoriesTableHelper.VT_TABLENAME+"("
                            + ArticlesCategoriesTableHelper.CATEGORY_ID
                            +"," + ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID
                            +"," + ArticlesCategoriesTableHelper.CATEGORY_NAME
                            +"," + ArticlesCategoriesTableHelper.CATEGORY_PATH
                            +"," + ArticlesCategoriesTableHelper.FULL_DESCRIPTION
                            +")select "
                            + ArticlesCategoriesTableHelper.CATEGORY_ID
                            +"," + ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID
                            +"," + ArticlesCategoriesTableHelper.CATEGORY_NAME
                            +"," + ArticlesCategoriesTableHelper.CATEGORY_PATH
                            +"," + ArticlesCategoriesTableHelper.FULL_DESCRIPTION
                            +" from " + ArticlesCategoriesTableHelper.TABLENAME+";";
                    // Fills the search table last. createDataBase treats an empty search table as
                    // an unfinished copy, so rows appear there only after every earlier step has
                    // succeeded.
                    getReadableDatabase().execSQL(ftsInsert);
                    // Closes both the direct handle and the helper's own connection.
                    _dbHelper.close();
                    onProgressUpdate(String.valueOf(100));
                    TreeActivity.dbCopyState = 0;
                    return null;
                }catch (Exception ex){
                    TreeActivity.dbCopyState = -1;
                }
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                AlertDialogUtil dialogUtil = new AlertDialogUtil();
                // -1 here means the copy or the search table build failed.
                if(TreeActivity.dbCopyState == -1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Yüklenemedi lütfen tekrar deneyin.").setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // The OK button marks the file for deletion when the VM exits, then
                            // ends the process.
                            File db = new File(DATABASE_PATH + DATABASE_NAME);
                            db.deleteOnExit();
                            System.exit(0);
                        }
                    });
                    builder.create().show();
                }
                else{
                    // The progress dialog is dismissed only on success. On failure the process
                    // ends from the button handler.
                    asyncDialog.dismiss();
                    dialogUtil.warningAlert((Activity)mContext,"","Veritabanı yüklendi.\nProgramı kapatıp açın.");
                }
            }
        };

        // Runs with no arguments; doInBackground ignores arg0.
        asyncTask.execute();
    }

    public boolean openDataBase() throws SQLException
    {
        // CREATE_IF_NECESSARY makes an empty file if none exists. Because openDatabase throws on
        // failure instead of returning null, this method returns true whenever the call returns.
        mDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close()
    {
        // Null until openDataBase or the copy task has opened a handle.
        if(mDataBase != null)
            mDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
