/*
 * Names the cm_articles_categories_files table and its columns as public static strings for SQL
 * text. CATEGORY_ID uses the same column name as in ArticlesCategoriesTableHelper.
 */
package com.alnovel.maliyepostasi.db.dbactionhelpers;

public class FileTableHelper {
    public static String TABLE_NAME = "cm_articles_categories_files";
    public static String FILE_ID = "file_id";
    public static String CATEGORY_ID = "category_id";
    public static String FILE_NAME = "file_name";
    public static String FILE_MIME = "file_mime";
    public static String FILE_DATA = "file_data";
    public static String FILE_SIZE = "file_size";
    public static String FILE_STATUS = "file_status";
}
