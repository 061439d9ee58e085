/*
 * Keeps the local category table and category files table in line with id lists from a remote
 * source. The sync methods compare the remote ids with local ids read through getLocalUpdateDates,
 * getAllCategoryIds or getAllFileIds, then delete local-only rows and insert remote-only ones.
 * syncCategories also returns the ids whose remote timestamp is newer. Every method uses the
 * shared db handle, getting a new one from createHelper when it is closed, and closes the helper
 * before returning. Each public method wraps failures in a new Exception carrying a Turkish
 * message plus the cause's message.
 */
package com.alnovel.maliyepostasi.db.action;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnovel.maliyepostasi.db.dbactionhelpers.ArticlesCategoriesTableHelper;
import com.alnovel.maliyepostasi.db.dbactionhelpers.DataBaseActionHelper;
import com.alnovel.maliyepostasi.db.dbactionhelpers.DatabaseHelper;
import com.alnovel.maliyepostasi.db.dbactionhelpers.FileTableHelper;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.db.model.File;
import com.alnovel.maliyepostasi.db.utility.StringUtil;
import com.alnovel.maliyepostasi.db.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateCategories extends DatabaseHelper{
	/**
	 * Shared by every method. db may have been closed by an earlier call's createHelper.close(),
	 * so writers check isOpen first and readers ask for a fresh handle.
	 */
	private DataBaseActionHelper createHelper;
	private SQLiteDatabase db;

	public UpdateCategories(Context context) {
		super(context);
		createHelper = new DataBaseActionHelper(context);
		db = createHelper.getmDb();
	}
	/**
	 * Compares remote id-to-timestamp pairs with the local ones from getLocalUpdateDates. It
	 * returns the ids present on both sides whose remote value is larger. Remote-only ids are
	 * inserted and local-only ids are deleted. Matched keys are removed from the caller's map.
	 * Example: remote {1:200, 2:50, 5:9} and local {1:100, 2:80, 3:0} returns [1], inserts 5 and
	 * deletes 3.
	 */
	public List<Integer> syncCategories(Map<Integer,Long>uzaktakiListe)  throws Exception{
		try{
			
			Map<Integer,Long> yerelMap=getLocalUpdateDates();
			
			List<Integer>yereldekiListe=new ArrayList<>(yerelMap.keySet());
			List<Integer> uzaktakiListeGecici=new ArrayList<>();
			List<Integer> yereldekiListeGecici=new ArrayList<>();
			List<Integer> guncellenecekListe=new ArrayList<>();
			
			// The loops walk these copies because matched keys are removed from uzaktakiListe and
			// yereldekiListe inside them, and removing from a list or key set while iterating it
			// would throw ConcurrentModificationException.
			uzaktakiListeGecici.addAll(new ArrayList<>(uzaktakiListe.keySet()));
			yereldekiListeGecici.addAll(yereldekiListe);
			

						for(Integer uzak:uzaktakiListeGecici)
							for(Integer yerel:yereldekiListeGecici)
								if(uzak.equals(yerel)){
									// An equal timestamp is not counted as an update; only a
									// strictly larger remote value adds the id.
									if(uzaktakiListe.get(uzak)>yerelMap.get(uzak)){
										
									guncellenecekListe.add(uzak);	
									
									}
									
									uzaktakiListe.remove(uzak);
									// uzak is an Integer, so this calls remove(Object) and drops
									// that value, not the element at that index.
									yereldekiListe.remove(uzak);
									// Each remote id can match only one distinct local key, so the
									// inner loop stops at the first match.
									break;
								}
								
						System.out.println("---------------Yeni Eklenenler----------------------");
						// The keys still in the remote map were never matched, so they exist only
						// remotely.
						insertCtgList(new ArrayList<>(uzaktakiListe.keySet()));
						
						System.out.println("----------------Silinecekler---------------------");
						// What remains in yereldekiListe exists only locally.
						deleteCtg(yereldekiListe);
			
			return guncellenecekListe;
		}catch (Exception ex){
			// The cause is reduced to its message; its type and stack trace are not attached.
			throw new Exception("Eşitleme Hatası: Senkronizasyon yapılamadı.."+"\n"+"Hata Mesajı : " + ex.getMessage());	
		}
	}
	
	
	/**
	 * Makes the table's ids match the remote list: local-only ids are deleted, and remote-only ids
	 * are inserted with the given date. The caller's list is sorted and reduced to its remote-only
	 * ids, and its size, the number inserted, is returned. Example: local [1, 2, 3] and remote [4,
	 * 2] leave tremote [4] and tlocal [1, 3], delete 1 and 3, insert 4, and return 1.
	 */
	public int deleteOrInsertCategoriesFromUpdate(List<Long> allremoteCtgryList,String date) throws Exception{
		try{
			List<Long> alllocalCtgryList=getAllCategoryIds();
			
			List<Long> tlocal=new ArrayList<>();
			tlocal.addAll(alllocalCtgryList);
			Collections.sort(tlocal);
			List<Long> tremote=new ArrayList<>();
			tremote.addAll(allremoteCtgryList);
			Collections.sort(allremoteCtgryList);
			
			int i;
			for (i = 0; i < alllocalCtgryList.size(); i++) {
				if(tremote.contains(alllocalCtgryList.get(i))){
					// Only the first equal element is removed, so an id listed twice remotely
					// stays in tremote once and is inserted.
					tremote.remove(alllocalCtgryList.get(i));
				}
			}
			for (i = 0; i < alllocalCtgryList.size(); i++) {
				if(allremoteCtgryList.contains(alllocalCtgryList.get(i))){
					
					allremoteCtgryList.remove(alllocalCtgryList.get(i));
					tlocal.remove(alllocalCtgryList.get(i));
				}
			}
			deleteCategories(tlocal);
			insertCategoryList(tremote,date);
			return allremoteCtgryList.size();
		}catch (Exception ex){
			
			throw new Exception("Eşitleme Hatası: Senkronizasyon yapılamadı.."+"\n"+"Hata Mesajı : " + ex.getMessage());	
		
		}
	}

	
	/**
	 * Maps each category id to its date_update value as epoch milliseconds in the device's default
	 * time zone. The text is split into a date part and a time part, using '-' and ':' separators,
	 * read as year, month, day, hour, minute and second. A value without those parts makes parsing
	 * throw, and that is rethrown with the search error message.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer,Long> getLocalUpdateDates() throws Exception {
		Map<Integer,Long> map=new HashMap<>();
		try {
			String sqlSelect = "SELECT  "+ArticlesCategoriesTableHelper.CATEGORY_ID+", date_update FROM "+ArticlesCategoriesTableHelper.TABLENAME;
			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sqlSelect, null);
			if (cursor.moveToFirst()) {
				do {int categoryId=Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
				String update=Utility.GetColumnValue(cursor, "date_update");
				
				// No date, or the "0" that insertCtgList stores, maps to 0.
				if(update==null||update.equals("")||update.equals("null")||update.equals("NULL")||update.equals("0")){
					map.put(categoryId, 0L);
				}else{
				
				String[] str= update.split(" ");
				String[] str2=str[0].split("-");
				int year=Integer.parseInt( str2[0]);
				// Calendar months are zero-based, so the stored month is shifted down by one.
				int month=Integer.parseInt(str2[1])-1;
				int day=Integer.parseInt(str2[2]);
				str2=str[1].split(":");
				int hour=Integer.parseInt(str2[0]);
				int minute=Integer.parseInt(str2[1]);
				int second=Integer.parseInt(str2[2]);
				Calendar calendar=Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, day);
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, second);
				
				map.put(categoryId,calendar.getTimeInMillis());
				
				}
				}while (cursor.moveToNext());
				
			}
			cursor.close();
			createHelper.close();
			
		} catch (Exception ex) {
			throw new Exception("İçerik aramada hata oluştu." + "\n"
					+ "Hata Mesajı : " + ex.getMessage());
		}
		return map;
	}	
	
	/**
	 * Category ids are read as text and pass through Integer.parseInt, so an id outside int range
	 * throws.
	 */
	public List<Long> getAllCategoryIds() throws Exception {
		String clmns=ArticlesCategoriesTableHelper.CATEGORY_ID;
		List<Long> ctgids=new ArrayList<>();
		try {
			String sqlSelect = "SELECT "+clmns+" FROM "+ArticlesCategoriesTableHelper.TABLENAME;
			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sqlSelect, null);
			if (cursor.moveToFirst()) {
				do {int categoryId=Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
					ctgids.add(Long.valueOf(categoryId));
				}while (cursor.moveToNext());
			}
			cursor.close();
			createHelper.close();
		} catch (Exception ex) {
			throw new Exception("İçerik aramada hata oluştu." + "\n"
					+ "Hata Mesajı : " + ex.getMessage());
		}
		return ctgids;
	}
	
	public void deleteCategories(List<Long> ctgids) throws Exception
	{
		try {
			// List.toString gives "[1, 2]", which is turned into the SQL list "(1, 2)". An empty
			// list becomes "()", which SQLite accepts and which matches no row.
			String in=ctgids.toString().replace("[", "(").replace("]", ")");
			
			String sqlDelete = "DELETE FROM "+ArticlesCategoriesTableHelper.TABLENAME+" WHERE "+ArticlesCategoriesTableHelper.CATEGORY_ID + " IN "+in;

			if (!db.isOpen()) {
				db = createHelper.getmDb();
				db.execSQL(sqlDelete);
			} else {
				db.execSQL(sqlDelete);
			}
			createHelper.close();
		} catch (Exception ex) {
			throw new Exception("İçerik aramada hata oluştu." + "\n"
					+ "Hata Mesajı : " + ex.getMessage());
		}
	}
	
	public void deleteCtg(List<Integer> ctgids) throws Exception
	{
		try {
			// Same as deleteCategories but for Integer ids; syncCategories calls it with its
			// local-only ids.
			String in=ctgids.toString().replace("[", "(").replace("]", ")");
			
			String sqlDelete = "DELETE FROM "+ArticlesCategoriesTableHelper.TABLENAME+" WHERE "+ArticlesCategoriesTableHelper.CATEGORY_ID + " IN "+in;

			if (!db.isOpen()) {
				db = createHelper.getmDb();
				db.execSQL(sqlDelete);
			} else {
				db.execSQL(sqlDelete);
			}
			createHelper.close();
		} catch (Exception ex) {
			throw new Exception("İçerik aramada hata oluştu." + "\n"
					+ "Hata Mesajı : " + ex.getMessage());
		}
	}
	
	/**
	 * Deletes local file rows whose ids are missing from the remote list, and returns the remote
	 * list's size, not the number deleted. Example: local [10, 11, 12] and remote [11, 12, 13]
	 * keep [11, 12], delete 10 and return 3.
	 */
	public int deletedCategoriesFilesFromUpdate(List<Long> allremoteFilesList) throws Exception{
		try{
			List<Long> alllocalFileList=getAllFileIds();
			List<Long> deleteFileList=new ArrayList<>();
			deleteFileList.addAll(alllocalFileList);
								
			// After retainAll, the local list holds only shared ids, so removing them from the
			// full copy leaves the local-only ids.
			alllocalFileList.retainAll(allremoteFilesList);
			deleteFileList.removeAll(alllocalFileList);
			
			deleteFiles(deleteFileList);
			
			return allremoteFilesList.size();
		}catch (Exception ex){
			
			throw new Exception("Eşitleme Hatası: Senkronizasyon yapılamadı.."+"\n"+"Hata Mesajı : " + ex.getMessage());	
		
		}
	}
	/**
	 * Builds its IN list the same way as deleteCategories, but unlike the public methods it lets
	 * exceptions pass through unwrapped.
	 */
	private void deleteFiles(List<Long> deleteFileList)  {
		
			String in=deleteFileList.toString().replace("[", "(").replace("]", ")");
			
			String sqlDelete = "DELETE FROM cm_articles_categories_files WHERE file_id  IN "+in;

			if (!db.isOpen()) {
				db = createHelper.getmDb();
				db.execSQL(sqlDelete);
			} else {
				db.execSQL(sqlDelete);
			}
			createHelper.close();
		
	}
	private List<Long> getAllFileIds (){
		List<Long> fileIds=new ArrayList<>();
		String sqlSelect = "Select file_id from cm_articles_categories_files";
		db = createHelper.getmDb();
		Cursor cursor = db.rawQuery(sqlSelect, null);
		if (cursor.moveToFirst()) {
			do {int fileId=Integer.parseInt(Utility.GetColumnValue(cursor, "file_id"));
				fileIds.add(Long.valueOf(fileId));
			}while (cursor.moveToNext());
		}
		cursor.close();
		createHelper.close();
		return fileIds;
	}
	
	/**
	 * Updates each category's columns by its id and sets IS_FAVOURITE to 0. It returns the
	 * dateUpdated of the last category in the list, or the current time when the list is empty. A
	 * category with no local row changes nothing.
	 */
	public Date updateCategoryList(List<ArticlesCategories> categories) throws Exception{
		Date date=new Date();
		try{
			for(ArticlesCategories ctg:categories){

				ContentValues values = new ContentValues();
				values.put(ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID, ctg.getParentCategoryId());
				values.put(ArticlesCategoriesTableHelper.FULL_DESCRIPTION, ctg.getFullDescription());
				values.put(ArticlesCategoriesTableHelper.CATEGORY_PATH, ctg.getCategoryPath());
				values.put(ArticlesCategoriesTableHelper.CATEGORY_NAME, ctg.getCategoryName());
				values.put(ArticlesCategoriesTableHelper.DATE_UPDATE, StringUtil.getDate(ctg.getDateUpdated()));
				values.put(ArticlesCategoriesTableHelper.CATEGORY_ORDER, ctg.getCategoryOrder());
				values.put(ArticlesCategoriesTableHelper.CATEGORY_FILE, ctg.getCategoryFile());
				values.put(ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID, ctg.getParentCategoryId());
				values.put(ArticlesCategoriesTableHelper.IS_FAVOURITE,0);
				if (!db.isOpen()) {
					db = createHelper.getmDb();
					db.update(ArticlesCategoriesTableHelper.TABLENAME, values, ArticlesCategoriesTableHelper.CATEGORY_ID + " =  " + ctg.getCategoryId(), null);
				} else
					db.update(ArticlesCategoriesTableHelper.TABLENAME, values,ArticlesCategoriesTableHelper.CATEGORY_ID + " = " + ctg.getCategoryId(), null);
				
				date=ctg.getDateUpdated();
			}			
			
			createHelper.close();} catch (Exception ex) {
			throw new Exception("Kanunları güncellemede hata oluştu." + "\n" + "Hata Mesajı : " + ex.getMessage());
		}
		return date;
		
	}
	/**
	 * Inserts rows that hold only the id and the given date text; the other columns take their
	 * table defaults.
	 */
	public void insertCategoryList(List<Long> categoryIds,String date) throws Exception{


		try {
			for(Long id:categoryIds){
				ContentValues cv = new ContentValues();

				cv.put(ArticlesCategoriesTableHelper.CATEGORY_ID, id);
				cv.put(ArticlesCategoriesTableHelper.DATE_UPDATE, date);
				if(!db.isOpen()){
					
					db = createHelper.getmDb();
		
					db.insert(ArticlesCategoriesTableHelper.TABLENAME, null, cv);					
				}else
					db.insert(ArticlesCategoriesTableHelper.TABLENAME, null, cv);					
			}
			
		createHelper.close();} catch (Exception ex) {
		throw new Exception("Ekleri güncellemede hata oluştu." + "\n" + "Hata Mesajı : " + ex.getMessage());
	}
	}
	
	public void insertCtgList(List<Integer> categoryIds) throws Exception{


		try {
			for(Integer id:categoryIds){
				ContentValues cv = new ContentValues();

				cv.put(ArticlesCategoriesTableHelper.CATEGORY_ID, id);
				// Stored as "0", the same value getLocalUpdateDates maps to 0L.
				cv.put(ArticlesCategoriesTableHelper.DATE_UPDATE, "0");
				if(!db.isOpen()){
					
					db = createHelper.getmDb();
		
					db.insert(ArticlesCategoriesTableHelper.TABLENAME, null, cv);					
				}else
					db.insert(ArticlesCategoriesTableHelper.TABLENAME, null, cv);					
			}
			
		createHelper.close();} catch (Exception ex) {
		throw new Exception("Ekleri güncellemede hata oluştu." + "\n" + "Hata Mesajı : " + ex.getMessage());
	}
	}
	
	/**
	 * Rewrites each file row found by its file id, setting the id to itself along with the other
	 * columns.
	 */
	public void updateFileList(List<File> files) throws Exception{
		try{
			
			for(File fl:files){
				String sql="";
				sql+="UPDATE  "+FileTableHelper.TABLE_NAME+" SET "+FileTableHelper.FILE_ID +" = ?, "+FileTableHelper.FILE_DATA +" = ?, "+
						FileTableHelper.CATEGORY_ID +" = ?,"+FileTableHelper.FILE_MIME +" = ?,"+FileTableHelper.FILE_NAME +
						" = ?,"+FileTableHelper.FILE_SIZE +" = ?,"+
						FileTableHelper.FILE_STATUS +" = ? WHERE  "+FileTableHelper.FILE_ID +" = ?";
				Object[] args=new Object[]{fl.getFileId(),fl.getFileData(),fl.getCategoryId(),fl.getFileMime(),
						fl.getFileName(),fl.getFileSize(),fl.getFileStatus(),fl.getFileId()};
				if(!db.isOpen()){
					db = createHelper.getmDb();				
					db.execSQL(sql, args);					
				}else
					db.execSQL(sql, args);					
			}
			createHelper.close();
		}catch(Exception ex){
			throw new Exception("Ekleri güncellemede hata oluştu." + "\n" + "Hata Mesajı : " + ex.getMessage());	
		}
	}
	
	/**
	 * The file id column is not supplied, so each new row gets whatever id the table assigns. Rows
	 * are inserted one at a time in list order.
	 */
	public void insertFileList(List<File> files) throws Exception{
		try{
			
			for(File fl:files){
				String sql="";
				sql+="INSERT INTO  "+FileTableHelper.TABLE_NAME+"("+FileTableHelper.CATEGORY_ID +","+FileTableHelper.FILE_DATA +","+FileTableHelper.FILE_MIME +" , "+FileTableHelper.FILE_NAME +" , "+
						FileTableHelper.FILE_SIZE +" , "+FileTableHelper.FILE_STATUS +")"+" VALUES ( ?, ?, ?, ?, ?, ? )";
				Object[] args=new Object[]{fl.getCategoryId(),fl.getFileData(),fl.getFileMime(),fl.getFileName(),
						fl.getFileSize(),fl.getFileStatus()};
				if(!db.isOpen()){
					db = createHelper.getmDb();				
					db.execSQL(sql, args);					
				}else
					db.execSQL(sql, args);					
			}
			createHelper.close();
		}catch(Exception ex){
			throw new Exception("Ekleri güncellemede hata oluştu." + "\n" + "Hata Mesajı : " + ex.getMessage());	
		}
	}

}
