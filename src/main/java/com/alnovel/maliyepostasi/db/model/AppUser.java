/*
 * A plain holder of three strings filled through setters; userName and lastUpdateStr can be read
 * back here, while userSurname can only be written.
 */
package com.alnovel.maliyepostasi.db.model;

/**
 * The one row of desktop_app_user: the subscriber code, the last update date and the update
 * status kept in user_surname.
 */
public class AppUser {
	private String userName;
	private String userSurname;
	private String lastUpdateStr;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserSurname(String userSurname) {
		this.userSurname = userSurname;
	}

	public String getLastUpdateStr() {
		return lastUpdateStr;
	}

	public void setLastUpdateStr(String lastUpdateStr) {
		this.lastUpdateStr = lastUpdateStr;
	}
}
