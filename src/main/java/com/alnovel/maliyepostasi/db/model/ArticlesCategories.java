/*
 * Carries one category between the database code and the list adapters: its id, its parent's id,
 * path, name, description, file and order values, update date and favourite flag. Fields stay 0,
 * false or null until set. The shorter constructors fill only the ids, path and name, plus the
 * description in the five-argument form.
 */
package com.alnovel.maliyepostasi.db.model;

import java.util.Date;

/**
 * One row of cms_articles_categories. The lists show their rows through toString(), which gives
 * the category name.
 */
public class ArticlesCategories {
	private int categoryId;
	private int parentCategoryId;
	private String categoryPath;
	private String categoryName;
	private String fullDescription;
	private int categoryFile;
	private int categoryOrder;
	private Date dateUpdated;
	private boolean favourite;

	public ArticlesCategories() {
	}

	/**
	 * Leaves fullDescription and dateUpdated null, categoryFile and categoryOrder 0, and favourite
	 * false, so callers that need them must use the setters.
	 */
	public ArticlesCategories(int categoryId, int parentCategoryId, String categoryPath, String categoryName) {
		this.categoryId = categoryId;
		this.parentCategoryId = parentCategoryId;
		this.categoryPath = categoryPath;
		this.categoryName = categoryName;
	}

	/**
	 * Chains to the four-argument constructor, so the ids, path and name are set in one place.
	 */
	public ArticlesCategories(int categoryId, int parentCategoryId, String categoryPath, String categoryName, String fullDescription) {
		this(categoryId, parentCategoryId, categoryPath, categoryName);
		this.fullDescription = fullDescription;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCategoryPath() {
		return categoryPath;
	}

	public void setCategoryPath(String categoryPath) {
		this.categoryPath = categoryPath;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getFullDescription() {
		return fullDescription;
	}

	public void setFullDescription(String fullDescription) {
		this.fullDescription = fullDescription;
	}

	public int getCategoryFile() {
		return categoryFile;
	}

	public void setCategoryFile(int categoryFile) {
		this.categoryFile = categoryFile;
	}

	public int getCategoryOrder() {
		return categoryOrder;
	}

	public void setCategoryOrder(int categoryOrder) {
		this.categoryOrder = categoryOrder;
	}

	public Date getDateUpdated() {
		return dateUpdated;
	}

	public void setDateUpdated(Date dateUpdated) {
		this.dateUpdated = dateUpdated;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	/**
	 * Returns the name as stored, which is null for an object made with the empty constructor
	 * until setCategoryName is called. A list row therefore shows the name alone, never the id or
	 * path.
	 */
	@Override
	public String toString() {
		return categoryName;
	}
}
