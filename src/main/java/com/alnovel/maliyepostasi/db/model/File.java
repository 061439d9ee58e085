/*
 * Holds one stored file: its bytes, MIME type, name, size and status, tied to a category through
 * categoryId. The class offers getters only, so no shown method changes a File once it exists.
 */
package com.alnovel.maliyepostasi.db.model;

/**
 * One row of cm_articles_categories_files, as UpdateCategories writes it.
 */
public class File {
	private long fileId;
	private int categoryId;
	private byte[] fileData;
	private String fileMime;
	private String fileName;
	private long fileSize;
	private int fileStatus;

	public long getFileId() {
		return fileId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public byte[] getFileData() {
		return fileData;
	}

	public String getFileMime() {
		return fileMime;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public int getFileStatus() {
		return fileStatus;
	}
}
