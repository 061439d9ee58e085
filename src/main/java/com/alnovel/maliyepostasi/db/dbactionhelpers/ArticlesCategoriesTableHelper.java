/*
 * Names the category table, its full-text search copy and their columns as strings for building
 * SQL text. DatabaseHelper builds both the search table definition and the statement that fills it
 * from TABLENAME, VT_TABLENAME and five column names, so renaming any of those changes both
 * statements. Unlike the other table helpers, the table name field here is TABLENAME, with no
 * underscore.
 */
package com.alnovel.maliyepostasi.db.dbactionhelpers;

public class ArticlesCategoriesTableHelper {
    /**
     * Source table for the search table: each of its rows is copied into VT_TABLENAME once the
     * asset database file has been written.
     */
    public static String TABLENAME = "cms_articles_categories";
    /**
     * Full-text search table that DatabaseHelper creates after the copy. DatabaseHelper treats the
     * copy as complete only when this table exists and has at least one row.
     */
    public static String VT_TABLENAME = "vt_cms_articles_categories";
    /**
     * First of the five columns shared by the search table and its insert-select. CATEGORY_ID,
     * PARENT_CATEGORY_ID, CATEGORY_NAME, CATEGORY_PATH and FULL_DESCRIPTION appear in that order
     * in both statements, so the order must stay the same in each.
     */
    public static String CATEGORY_ID = "category_id";
    public static String LANGUAGE_CODE = "language_code";
    public static String PARENT_CATEGORY_ID = "parent_category_id";
    public static String ALIAS_CATEGORY_ID = "alias_category_id";
    public static String CATEGORY_PATH = "category_path";
    public static String CATEGORY_NAME = "category_name";
    public static String CATEGORY_FILE = "category_file";
    public static String CATEGORY_ORDER = "category_order";
    public static String DATE_UPDATE = "date_update";

    public static String ARTICLES_DETAILS_TEMPLATE = "articles_details_template";
    public static String ARTICLES_ORDER_COLUMN = "articles_order_column";
    public static String ARTICLES_ORDER_DIRECTION = "articles_order_direction";

    public static String ARTICLE_LIST_FIELDS = "article_list_fields";
    public static String ARTICLE_DETAILS_FIELDS = "article_details_fields";
    public static String ARTICLE_REQUIRED_FIELDS = "article_required_fields";
    public static String MODERATORS_IDS = "moderators_ids";
    public static String CONTENT_MODULE_ID = "content_module_id";
    public static String SITES_ALL = "sites_all";

    public static String USER_TYPES_ALL = "user_types_all";
    public static String ALLOWED_VIEW = "allowed_view";
    public static String ALLOWED_POST = "allowed_post";
    public static String ALLOWED_RATE = "allowed_rate";
    public static String SHORT_DESCRIPTION = "short_description";
    /**
     * Last of the five search columns. It follows CATEGORY_PATH in both the CREATE VIRTUAL TABLE
     * and the INSERT ... SELECT text.
     */
    public static String FULL_DESCRIPTION = "full_description";
    public static String IMAGE_SMALL = "image_small";
    public static String IMAGE_LARGE = "image_large";
    public static String IS_RSS = "is_rss";
    public static String RSS_LIMIT = "rss_limit";
    public static String RSS_ON_BREADCRUMB = "rss_on_breadcrumb";
    public static String RSS_ON_LIST = "rss_on_list";

    public static String IS_REMOTE_RSS = "is_remote_rss";
    public static String REMOTE_RSS_URL = "remote_rss_url";
    public static String REMOTE_RSS_DATE_UPDATED = "remote_rss_date_updated";
    public static String REMOTE_RSS_TTL = "remote_rss_ttl";
    public static String REMOTE_RSS_REFRESH_RATE = "remote_rss_refresh_rate";
    public static String META_TITLE = "meta_title";
    public static String META_KEYWORDS = "meta_keywords";
    public static String META_DESCRIPTION = "meta_description";
    public static String TOTAL_VIEWS = "total_views";
    public static String TOTAL_ARTICLES = "total_articles";
    public static String TOTAL_SUBCATEGORIES = "total_subcategories";
    public static String IS_FAVOURITE = "is_favourite";
}
