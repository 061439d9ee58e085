/*
 * Reads and updates a category table in a local SQLite database and turns its rows into
 * ArticlesCategories objects. Each public method builds its SQL as a concatenated string, takes a
 * connection from a DataBaseActionHelper, walks the cursor and, on success, closes the helper
 * before returning. The hierarchy queries assume the category path column holds the ancestor ids,
 * each followed by a comma, so a child of 5 at the top level has path "0,5,". Text lookups go
 * through a separate table queried with MATCH and a bound argument. The favourite flag is written
 * as 1 or 0 by the two update methods.
 */
package com.alnovel.maliyepostasi.db.action;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnovel.maliyepostasi.db.dbactionhelpers.ArticlesCategoriesTableHelper;
import com.alnovel.maliyepostasi.db.dbactionhelpers.DataBaseActionHelper;
import com.alnovel.maliyepostasi.db.dbactionhelpers.DatabaseHelper;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.db.utility.StringUtil;
import com.alnovel.maliyepostasi.db.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * No query result is cached between calls, so every method reads the current table contents and
 * the methods may be called in any order.
 */
public class ArticlesCategoriesTableController extends DatabaseHelper {

	/**
	 * Supplies the SQLiteDatabase through getmDb() at the start of each method and is closed at
	 * the end of each successful call, so no connection is kept between calls.
	 */
	private DataBaseActionHelper createHelper;
	/**
	 * Overwritten by each method with the connection it uses; a value left by an earlier call is
	 * never read, so it carries no state from one call to the next.
	 */
	private SQLiteDatabase db;
	/**
	 * Directory holding mydatabase.sqlite, with a trailing slash, so appending the file name gives
	 * the full path for the direct openDatabase fallback used when the helper's connection is
	 * closed.
	 */
	private String DATABASE_PATH;

	/**
	 * Creates its own DataBaseActionHelper from the same context and computes the database
	 * directory once, instead of on every call.
	 */
	public ArticlesCategoriesTableController(Context context) {
		super(context);
		createHelper = new DataBaseActionHelper(context);
		DATABASE_PATH = context.getDatabasePath("mydatabase.sqlite").getParent() + "/";
	}
	
	/**
	 * Returns the category whose id equals the given id, with its description and favourite flag
	 * filled, or null when no row matches. Only the first row is read if several share the id.
	 */
	public ArticlesCategories getCategoryById(long id) throws Exception {
		ArticlesCategories category = null;
		// Unlike the other readers, this also selects the description and favourite flag, and this
		// is the only method that copies them into the object.
		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME+","+
				ArticlesCategoriesTableHelper.FULL_DESCRIPTION+","+
				ArticlesCategoriesTableHelper.IS_FAVOURITE;

		try {
			String sql = "";
			sql += "SELECT " + clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
			sql += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_ID + " ="
					+ id;

			// The connection is fetched afresh here because the helper is closed at the end of
			// each method.
			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				// Ids come back as text through Utility.GetColumnValue and are parsed to int, so a
				// value that is not an int-sized number makes parseInt throw, and the exception
				// reaches the caller.
				int categoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
				int parentCategoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID));
				String categoryName = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_NAME);
				String categoryPath = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_PATH);
				String fullDesc = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.FULL_DESCRIPTION);
				String fav = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.IS_FAVOURITE);
				boolean isFav;
				// Only the text "1" counts as a favourite. "0", null or any other value gives
				// false, matching the "= 0 OR is null" test in getNonFavouriteArticleById.
				if("1".equalsIgnoreCase(fav))isFav= true;
				else isFav= false;
				category = new ArticlesCategories( categoryId, parentCategoryId, categoryPath, categoryName,fullDesc);
				category.setFavourite(isFav);
				
			}
			cursor.close();
			createHelper.close();
		} catch (Exception e) {
			throw e;
		}
		return category;
	}

	/**
	 * Returns the top-level categories followed by the direct children of each of them, so two
	 * levels of the tree come back in one flat list.
	 */
	public List<ArticlesCategories> getRootCategories() throws Exception {
		List<ArticlesCategories> roots = new ArrayList<ArticlesCategories>();

		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;
		try {
			String sql = "";
			sql += "SELECT " + clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
			// '0,' is the path of a top-level category. Ordering by the order column fixes the
			// order of the roots, which in turn fixes the order of the child groups added below.
			sql += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_PATH + " = '0,' ORDER BY "+ArticlesCategoriesTableHelper.CATEGORY_ORDER;

			db = createHelper.getmDb();
			
			Cursor cursor = db.rawQuery(sql, null);
			// moveToFirst is false on an empty result, so with no roots the loop below runs no
			// queries and an empty list comes back.
			if (cursor.moveToFirst()) {
				do {
					int categoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
					int parentCategoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID));
					String categoryName = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_NAME);
					String categoryPath = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_PATH);
					ArticlesCategories category = new ArticlesCategories( categoryId, parentCategoryId, categoryPath, categoryName);
					if (category != null)
						roots.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
			
			// Iterates over a copy because children are appended to roots inside the loop.
			// Iterating roots itself would throw ConcurrentModificationException after the first
			// add, and the copy also ensures only top-level rows are queried.
			for (ArticlesCategories root : new ArrayList<ArticlesCategories>(roots)) {
				sql = "";
				sql += "SELECT " + clmns;
				sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
				// Direct children of root 5 have path '0,5,'. For roots 5 and 9 the result is [5,
				// 9, children of 5..., children of 9...], each group in category order.
				sql += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_PATH + "  = '0,"
						+ root.getCategoryId() + ",' ORDER BY "+ArticlesCategoriesTableHelper.CATEGORY_ORDER;

				if(root!=null){
				// The same cursor variable is reused; each child cursor is closed before the next
				// query replaces it.
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					do {
						int categoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
						int parentCategoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID));
						String categoryName = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_NAME);
						String categoryPath = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_PATH);
						ArticlesCategories category = new ArticlesCategories( categoryId, parentCategoryId, categoryPath, categoryName);
						// Logs each child under the tag dd; the roots from the first query are not
						// logged.
						Log.i("dd",category.toString());
						if (category != null)
							roots.add(category);
					} while (cursor.moveToNext());
				}
				cursor.close();
				}
			}
		} catch (Exception e) {
			throw e;
		}
		// Closed once, after every root's children have been read, since all the queries above
		// share one connection.
		createHelper.close();
		return roots;
	}
	
	/**
	 * Returns the direct children of every listed parent id in one query. They are ordered by the
	 * order column across all parents, not grouped by parent.
	 */
	public List<ArticlesCategories> getChildren(List<Long> childLevelOne) throws Exception {
		List<ArticlesCategories> roots = new ArrayList<ArticlesCategories>();

		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;
		try {
			String sql = "";
			sql += "SELECT " + clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
			// List.toString gives "[3, 7]", and stripping the brackets leaves "3, 7" for the IN
			// list.
			sql += " WHERE  " + ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID + "  IN  ("
					+ (childLevelOne.toString()).replace("[", "").replace("]", "") + ") ORDER BY "+ArticlesCategoriesTableHelper.CATEGORY_ORDER;

			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				do {
					int categoryId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_ID)));
					int parentCategoryId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID)));
					String categoryName = cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_NAME));
					String categoryPath = cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_PATH));
					ArticlesCategories category = new ArticlesCategories();
					category.setCategoryId(categoryId);
					category.setParentCategoryId(parentCategoryId);
					category.setCategoryPath(categoryPath);
					category.setCategoryName(categoryName);
					roots.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			throw e;
		}
		createHelper.close();
		return roots;
	}
	
	/**
	 * Returns the categories whose ids are in the array, ordered by the order column rather than
	 * by the array. Ids with no row are absent from the result.
	 */
	public List<ArticlesCategories> getByIds(long[] ids) throws Exception {
		List<ArticlesCategories> roots = new ArrayList<ArticlesCategories>();

		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;
		try {
			String string="";
			// Joins the ids with commas and no trailing comma: {4, 8, 15} gives "4,8,15". An empty
			// array leaves the string empty, so the IN list is empty.
			for(int i=0;i<ids.length;i++){
				if(i!=ids.length-1)
					string+=ids[i]+",";
				else {string+=ids[i];}
			}
			String sql = "";
			sql += "SELECT " + clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
			sql += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_ID + "  IN  ("
					+ string + ") ORDER BY "+ArticlesCategoriesTableHelper.CATEGORY_ORDER;

			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				do {
					int categoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
					int parentCategoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID));
					String categoryName = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_NAME);
					String categoryPath = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_PATH);
					ArticlesCategories category = new ArticlesCategories( categoryId, parentCategoryId, categoryPath, categoryName);
					roots.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			throw e;
		}
		createHelper.close();
		return roots;
	}
	
	/**
	 * Returns the listed categories themselves, followed by all of their descendants at every
	 * depth, not only direct children.
	 */
	public List<ArticlesCategories> getChildrenWithRootParent(List<Long> childLevelOne) throws Exception {
		
		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;
		
		List<ArticlesCategories> roots = new ArrayList<ArticlesCategories>();
		try {
			String sql = "";
			sql += "SELECT " +clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
			// This first query loads the listed categories, because their paths are needed to
			// build the descendant patterns below.
			sql += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_ID + "  IN  ("
					+ (childLevelOne.toString()).replace("[", "").replace("]", "") + ") ORDER BY "+ArticlesCategoriesTableHelper.CATEGORY_ORDER;
			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				do {
					int categoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
					int parentCategoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID));
					String categoryName = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_NAME);
					String categoryPath = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_PATH);
					ArticlesCategories category = new ArticlesCategories( categoryId, parentCategoryId, categoryPath, categoryName);
					roots.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
			List<String> paths = new ArrayList<String>();
			// A category 7 with path "0,3," gives the pattern '0,3,7,%', which matches "0,3,7,"
			// and deeper paths such as "0,3,7,12," but not the row for 7 itself.
			for (ArticlesCategories articlesCategories : roots) {
				paths.add("'"+articlesCategories.getCategoryPath()+articlesCategories.getCategoryId()+",%'");
			}
			
			// Descendants are appended per listed category, in the order of the first query. If
			// one listed category descends from another, both patterns match it and its subtree,
			// so those rows appear more than once.
			for (String string : paths) {
				String sql1 = "";
				sql1 += "SELECT " +clmns;
				sql1 += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
				sql1 += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_PATH + "  LIKE  ("
						+ (string.toString()).replace("[", "").replace("]", "") + ") ORDER BY "+ArticlesCategoriesTableHelper.CATEGORY_ORDER;
				// Every pattern query runs on the same connection, which is closed only after the
				// last one.
				Cursor cursor1 = db.rawQuery(sql1, null);
				if (cursor1.moveToFirst()) {
					do {
						int categoryId = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_ID)));
						int parentCategoryId = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID)));
						String categoryName = cursor1.getString(cursor1.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_NAME));
						String categoryPath = cursor1.getString(cursor1.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_PATH));
						ArticlesCategories category = new ArticlesCategories();
						category.setCategoryId(categoryId);
						category.setParentCategoryId(parentCategoryId);
						category.setCategoryPath(categoryPath);
						category.setCategoryName(categoryName);
						roots.add(category);
					} while (cursor1.moveToNext());
				}
				cursor1.close();
			}

		} catch (Exception e) {
			throw e;
		}
		createHelper.close();
		return roots;
	}

	/**
	 * Returns the direct children of one parent in category order, or an empty list when it has
	 * none. The parent row itself is not included.
	 */
	public List<ArticlesCategories> getCategoryByParent(long parentId) throws Exception {
		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;

		List<ArticlesCategories> categories = new ArrayList<ArticlesCategories>();
		try {
			String sql = "";
			sql += "SELECT " + clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
			sql += " WHERE  " + ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID + " = " + parentId +
					" ORDER BY "+ArticlesCategoriesTableHelper.CATEGORY_ORDER;

			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				do {
					int categoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
					int parentCategoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID));
					String categoryName = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_NAME);
					String categoryPath = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_PATH);
					ArticlesCategories category = new ArticlesCategories( categoryId, parentCategoryId, categoryPath, categoryName);
					categories.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
			createHelper.close();
		} catch (Exception e) {
			throw e;
		}
		return categories;
	}
	
	/**
	 * Returns one page of matches: whitespace runs in the key collapse to one space, the key is
	 * bound as the MATCH argument, and LIMIT and OFFSET go into the SQL as numbers. With LIMIT 20
	 * and OFFSET 40, rows 41 to 60 come back.
	 */
	public List<ArticlesCategories> searchArticleByOnesInput(int LIMIT,int OFFSET,String searchKey) throws Exception {
		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;

		List<ArticlesCategories> articles = new ArrayList<ArticlesCategories>();

		try {
			// Turns "tax \t  law" into "tax law". A null key throws here, and the failure is
			// reported through the wrapping exception below.
			String s = searchKey.replaceAll("\\s+", " ");
			String sqlSelect = "SELECT " + clmns + " FROM "
					+ ArticlesCategoriesTableHelper.VT_TABLENAME;
			sqlSelect += " WHERE " + ArticlesCategoriesTableHelper.VT_TABLENAME
					+ " MATCH  ?"+" LIMIT "+LIMIT+" OFFSET "+OFFSET;
			db = createHelper.getmDb();
			// The key is passed as a bound argument, so it reaches MATCH as one string value, and
			// any query operators inside it are read by the text search.
			Cursor cursor = db.rawQuery(sqlSelect, new String[] { s });
			if (cursor.moveToFirst()) {
				do {
					int categoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
					int parentCategoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID));
					String categoryName = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_NAME);
					String categoryPath = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_PATH);
					ArticlesCategories category = new ArticlesCategories( categoryId, parentCategoryId, categoryPath, categoryName);
					articles.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
			createHelper.close();
		} catch (Exception ex) {
			// Replaces any failure with a new Exception carrying a fixed Turkish prefix plus the
			// original message. The original exception is not attached as its cause, so its stack
			// trace is not carried along.
			throw new Exception("İçerik aramada hata oluştu.\nHata Mesajı : "+ex.getMessage());
		}
		return articles;
	}
	
	/**
	 * Counts all matches for the same whitespace-collapsed key that searchArticleByOnesInput pages
	 * through, so callers can work out how many pages exist.
	 */
	public int searchArticleByOnesInputCount(String searchKey) throws Exception {
		try {
			String s = searchKey.replaceAll("\\s+", " ");
			String sqlSelect = "SELECT count(0)" + " FROM "
					+ ArticlesCategoriesTableHelper.VT_TABLENAME;
			sqlSelect += " WHERE " + ArticlesCategoriesTableHelper.VT_TABLENAME
					+ " MATCH  ?";
			int count=0;
			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sqlSelect, new String[] { s });
			if (cursor.moveToFirst()) {
				// count(0) returns a single row even when nothing matches, so the count is 0 in
				// that case.
				count = cursor.getInt(0);
			}
			cursor.close();
			createHelper.close();
			return count;
		} catch (Exception ex) {
			throw new Exception("İçerik aramada hata oluştu.\nHata Mesajı : "+ex.getMessage());
		}
	}

	/**
	 * Returns an open cursor over the full_description column of at most 40 rows matching the key
	 * as a phrase. The caller owns this cursor and must close it.
	 */
	public Cursor getArticlesContainKey(String searchKey) throws Exception {

		try {
			// Wrapping the key in double quotes makes its words match as one phrase: tax law
			// becomes "tax law", which matches only when the words are adjacent and in that order.
			String s = '"' + searchKey + '"';
			String sqlSelect = "SELECT full_description FROM "
					+ ArticlesCategoriesTableHelper.VT_TABLENAME;
			sqlSelect += " WHERE  "+ ArticlesCategoriesTableHelper.VT_TABLENAME
					+ " MATCH  ?"+" LIMIT 40 OFFSET 0";
			Cursor cursor;
			db = createHelper.getmDb();
			// When the helper's connection is closed, the file is opened directly from
			// DATABASE_PATH. CREATE_IF_NECESSARY creates an empty file if none exists, and the
			// query then fails because the table is missing.
			if (db.isOpen()){
				cursor = db.rawQuery(sqlSelect, new String[] { s.trim() });}
			else{
				db = SQLiteDatabase.openDatabase(DATABASE_PATH + "mydatabase.sqlite", null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
				cursor = db.rawQuery(sqlSelect, new String[] { s.trim() });
			}
			createHelper.close();
			return cursor;
		} catch (Exception e) {
			throw e;
		}

	}
	
	/**
	 * Collects the full descriptions of up to 40 matching rows, in the order the query returns
	 * them, into a list of strings. An empty list means nothing matched.
	 */
	public List<String> getArticlesByKey(String searchKey) throws Exception {
		
		List<String> sugList = new ArrayList<String>();
		try {
			// The key is surrounded with asterisks and then with double quotes, so tax becomes
			// "*tax*" before it is bound as the MATCH argument.
			String s1 = '*'+searchKey+'*';
			String s = '"' + s1 + '"';
			String sqlSelect = "SELECT full_description FROM "
					+ ArticlesCategoriesTableHelper.VT_TABLENAME;
			sqlSelect += " WHERE  " + ArticlesCategoriesTableHelper.VT_TABLENAME
					+ " MATCH  ?"+" LIMIT 40 OFFSET 0";
			Cursor cursor;
			db = createHelper.getmDb();
			if (db.isOpen()){
				cursor = db.rawQuery(sqlSelect, new String[] { s.trim() });}
			else{
				db = SQLiteDatabase.openDatabase(DATABASE_PATH + "mydatabase.sqlite", null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
				cursor = db.rawQuery(sqlSelect, new String[] { s.trim() });
			}
			// Each description is looked up by column name through Utility.GetColumnValue, so
			// FULL_DESCRIPTION must name the full_description column selected above.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String desc = Utility.GetColumnValue(cursor,ArticlesCategoriesTableHelper.FULL_DESCRIPTION);
					sugList.add(desc);
				} while (cursor.moveToNext());
			}
			cursor.close();
			

			createHelper.close();
		} catch (Exception e) {
			throw e;
		}

		return sugList;
	}
	
	/**
	 * Returns the category only when it exists and its flag equals 1, so null covers both a
	 * missing id and one that is not a favourite. This method sets neither the favourite flag nor
	 * the description on the returned object.
	 */
	public ArticlesCategories getFavouriteArticleById(Long id) throws Exception {
		ArticlesCategories category = null;
		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;

		try {
			String sql = "";
			sql += "SELECT " + clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
			// A null id concatenates as "null", giving "= null", which matches no row, so null is
			// returned.
			sql += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_ID + " ="
					+ id+" AND "+ArticlesCategoriesTableHelper.IS_FAVOURITE+" = 1";

			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
					int categoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
					int parentCategoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID));
					String categoryName = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_NAME);
					String categoryPath = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_PATH);
					category = new ArticlesCategories( categoryId, parentCategoryId, categoryPath, categoryName);
			}
			cursor.close();
			createHelper.close();
		} catch (Exception e) {
			throw e;
		}
		return category;
	}
	
	/**
	 * Returns the category when it is not a favourite, and null when the id is missing or is a
	 * favourite. Exceptions are printed and not rethrown, so a failed query also shows up as null.
	 */
	public ArticlesCategories getNonFavouriteArticleById(Long id) {
		ArticlesCategories category = null;
		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;
		try {
			String sql = "";
			sql += "SELECT " + clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME;
			// A NULL flag counts as not favourite, as does the 0 written by
			// removeArticleFromFavourites.
			sql += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_ID + " ="
					+ id+" AND ("+ArticlesCategoriesTableHelper.IS_FAVOURITE+" = 0 OR "+ArticlesCategoriesTableHelper.IS_FAVOURITE+" is null)";

			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
					int categoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_ID));
					int parentCategoryId = Integer.parseInt(Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID));
					String categoryName = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_NAME);
					String categoryPath = Utility.GetColumnValue(cursor, ArticlesCategoriesTableHelper.CATEGORY_PATH);
					category = new ArticlesCategories( categoryId, parentCategoryId, categoryPath, categoryName);
			}
			cursor.close();
			createHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return category;
	}
	
	/**
	 * Sets the flag to 1 for the given id. An id with no row updates nothing and raises no error,
	 * and calling it twice leaves the flag at 1.
	 */
	public void addArticleToFavourites(Long id) throws Exception {
		try {
			String sql = "";
			sql += "UPDATE  "+ ArticlesCategoriesTableHelper.TABLENAME+" SET "+ArticlesCategoriesTableHelper.IS_FAVOURITE+" = 1";
			sql += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_ID + " = "+ id;

			db = createHelper.getmDb();
			// Same fallback as the readers: if the helper's connection is closed, the file is
			// opened directly so the update still reaches mydatabase.sqlite.
			if (db.isOpen()){
				db.execSQL(sql);
			}
			else{
				db = SQLiteDatabase.openDatabase(DATABASE_PATH + "mydatabase.sqlite", null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
				db.execSQL(sql);
			}

			createHelper.close();
		} catch (Exception e) {
			throw e;
		}

	}
	
	
	
	/**
	 * Returns rows whose update date is on or after the same moment one month ago. The query has
	 * no ORDER BY, so the order is not specified.
	 */
	public List<ArticlesCategories> getLastMonthUpdate() throws Exception {
		List<ArticlesCategories> favourites = new ArrayList<ArticlesCategories>();
		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;
		try {
			Calendar c = Calendar.getInstance();
			// Calendar clamps the day when the previous month is shorter: on 31 March the cutoff
			// becomes 28 or 29 February.
			c.add(Calendar.MONTH ,  -1);
			String sql = "";
			sql += "SELECT " + clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME
					+ " WHERE  " + ArticlesCategoriesTableHelper.DATE_UPDATE + " >= '"+StringUtil.getDate(new Date(c.getTimeInMillis()))+"'";
			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				do {
					int categoryId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_ID)));
					int parentCategoryId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID)));
					String categoryName = cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_NAME));
					String categoryPath = cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_PATH));
					ArticlesCategories category = new ArticlesCategories();
					category.setCategoryId(categoryId);
					category.setParentCategoryId(parentCategoryId);
					category.setCategoryPath(categoryPath);
					category.setCategoryName(categoryName);
					favourites.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
			createHelper.close();
		} catch (Exception e) {
			throw e;
		}
		return favourites;
	}
	
	/**
	 * Returns every category whose flag is exactly 1, in no specified order. Rows with 0 or null
	 * are left out.
	 */
	public List<ArticlesCategories> getFavouriteArticles() throws Exception {
		List<ArticlesCategories> favourites = new ArrayList<ArticlesCategories>();
		String clmns= ArticlesCategoriesTableHelper.CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID+","+
				ArticlesCategoriesTableHelper.CATEGORY_PATH+","+
				ArticlesCategoriesTableHelper.CATEGORY_NAME;
		try {
			String sql = "";
			sql += "SELECT " + clmns;
			sql += " FROM " + ArticlesCategoriesTableHelper.TABLENAME
					+ " WHERE  " + ArticlesCategoriesTableHelper.IS_FAVOURITE + " = 1";
			db = createHelper.getmDb();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				do {
					int categoryId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_ID)));
					int parentCategoryId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID)));
					String categoryName = cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_NAME));
					String categoryPath = cursor.getString(cursor.getColumnIndex(ArticlesCategoriesTableHelper.CATEGORY_PATH));
					ArticlesCategories category = new ArticlesCategories();
					category.setCategoryId(categoryId);
					category.setParentCategoryId(parentCategoryId);
					category.setCategoryPath(categoryPath);
					category.setCategoryName(categoryName);
					favourites.add(category);
				} while (cursor.moveToNext());
			}
			cursor.close();
			createHelper.close();
		} catch (Exception e) {
			throw e;
		}
		return favourites;
	}

	/**
	 * Writes 0 rather than null. An id with no row is ignored without error.
	 */
	public void removeArticleFromFavourites(Long id) throws Exception {
		try {
			String sql = "";
			sql += "UPDATE  "+ ArticlesCategoriesTableHelper.TABLENAME+" SET "+ArticlesCategoriesTableHelper.IS_FAVOURITE+" = 0";
			sql += " WHERE  " + ArticlesCategoriesTableHelper.CATEGORY_ID + " = "+ id;

			db = createHelper.getmDb();
			if (db.isOpen()){
				db.execSQL(sql);
			}
			else{
				db = SQLiteDatabase.openDatabase(DATABASE_PATH + "mydatabase.sqlite", null,
						SQLiteDatabase.CREATE_IF_NECESSARY);
				db.execSQL(sql);
			}

			createHelper.close();
		} catch (Exception e) {
			throw e;
		}

	}
	
}
