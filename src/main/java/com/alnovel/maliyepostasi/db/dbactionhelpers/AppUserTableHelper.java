/*
 * Holds the table name and column names of the desktop_app_user table as strings for building SQL.
 * The fields are public static and not final, so any code can reassign them.
 */
package com.alnovel.maliyepostasi.db.dbactionhelpers;

public class AppUserTableHelper {
    public static String TABLE_NAME = "desktop_app_user";
    public static String USER_ID = "user_id";
    public static String USER_NAME = "user_name";
    public static String USER_SURNAME = "user_surname";
    public static String USER_EMAIL = "user_email";
    public static String PASSWORD = "password";
    public static String LAST_UPDATE = "last_update";
    public static String UPDATE_FREQ = "update_freq";
    public static String IS_PASS_REMEMBER = "is_pass_remember";
}
