/*
 * Gives screens a single entry point to the category and article table. Every method builds a
 * fresh ArticlesCategoriesTableController from the passed context, delegates one query or update
 * to it and returns the result. Exceptions are caught only to be rethrown unchanged, so callers
 * see the controller's own failures. Only two methods add logic: one turns matching article texts
 * into plain, unique snippets for a search list, and root categories are withheld while the
 * database copy state is -1.
 */
package com.alnovel.maliyepostasi.blo;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.alnovel.maliyepostasi.TreeActivity;
import com.alnovel.maliyepostasi.db.action.ArticlesCategoriesTableController;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.db.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state, so one instance can be shared or a new one made for each call.
 */
public class ArticleCategoryService {
	
	public ArticleCategoryService(){
		
	}
	
	/**
	 * Each call opens its own controller, and nothing is cached between calls.
	 */
	public ArticlesCategories getCategoryById(long id, Activity context) throws Exception
	{
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
		    
			return articlesCategoriesTableController.getCategoryById(id);
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	public List<ArticlesCategories> getCategoryByParent(long parentId, Activity context) throws Exception
	{
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
		    
			return articlesCategoriesTableController.getCategoryByParent(parentId);
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	/**
	 * LIMIT and OFFSET page the search; searchArticleByOnesInputCount gives the total for the same
	 * key.
	 */
	public List<ArticlesCategories> searchArticleByOnesInput(int LIMIT, int OFFSET, String searchKey, Activity context) throws Exception
	{
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
		    
			return articlesCategoriesTableController.searchArticleByOnesInput(LIMIT, OFFSET, searchKey);
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	public int searchArticleByOnesInputCount(String searchKey, Activity context) throws Exception
	{
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
		    
			return articlesCategoriesTableController.searchArticleByOnesInputCount(searchKey);
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	public List<ArticlesCategories> getChildren(List<Long> childLevelOne, Activity context) throws Exception
	{
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
		    
			return articlesCategoriesTableController.getChildren(childLevelOne);
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	public List<ArticlesCategories> getByIds(long[] ids, Activity context) throws Exception
	{
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
		    
			return articlesCategoriesTableController.getByIds(ids);
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	
	/**
	 * While TreeActivity.dbCopyState is -1 the table is not queried and the empty list built above
	 * is returned, so this branch never yields null.
	 */
	public List<ArticlesCategories> getRootCategories(Activity context) throws Exception
	{
		List<ArticlesCategories> articles = new ArrayList<ArticlesCategories>();
		
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
		    
			if(TreeActivity.dbCopyState != -1) 
			 articles = articlesCategoriesTableController.getRootCategories();
			
			return articles;
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	/**
	 * An Activity argument selects the List<String> overload below as the more specific match, so
	 * this Cursor version is reached only with a plain Context; the Cursor is returned as the
	 * controller gives it.
	 */
	public Cursor getArticlesContainKey(String query, Context context) throws Exception
	{
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
			
			return articlesCategoriesTableController.getArticlesContainKey(query);
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	/**
	 * Whitespace in the key is normalised before the query. findWords then cuts each article down
	 * to the text around the key, and articles for which it returns null are skipped.
	 */
	public List<String> getArticlesContainKey(String searchKey, Activity context) throws Exception
	{
		List<String> tempList = new ArrayList<String>();
		
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
			 
			StringUtil stringUtil = new StringUtil();
			
			searchKey             = stringUtil.replaceWhiteSpace(searchKey, " "); 
			List<String> articles = articlesCategoriesTableController.getArticlesByKey(searchKey);
			
			for(String article : articles)
			{
				article = stringUtil.findWords(article, searchKey);
				
				if(article!=null)
				{
					// strip markup and collapse whitespace
					article = stringUtil.replaceWhiteSpace(article, " ")
					                    .replaceAll ("\\<.*?>","")
					                    .replaceAll("&nbsp;", "")
					                    .replaceAll("\\s+", " ")
					                    .replaceAll("\\n", " ");
				
					// The contains check keeps first-seen order and drops repeats, at the cost of
					// a linear scan per snippet; two articles yielding the same snippet appear
					// once.
					if(!tempList.contains(article)) tempList.add(article);
				}
			}
			
			return tempList;
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	/**
	 * This and getNonFavouriteArticleById take a plain Context, so they can be called from outside
	 * an Activity.
	 */
	public ArticlesCategories getFavouriteArticleById(Long id, Context context) throws Exception {
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
			
			return articlesCategoriesTableController.getFavouriteArticleById(id);
		}
		catch(Exception exception){
			throw exception;
		}
	}
	
	public ArticlesCategories getNonFavouriteArticleById(Long id, Context context) throws Exception {
		try{
			ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
			
			return articlesCategoriesTableController.getNonFavouriteArticleById(id);
		}
		catch(Exception exception){
			throw exception;
		}
	}

	public void addArticleToFavourites(Long id, Activity context) throws Exception
	{
	 try
	 {
	  ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
	  articlesCategoriesTableController.addArticleToFavourites(id);
	 }
	 catch(Exception ex){
		 throw ex;
	 }
	}
	
	public List<ArticlesCategories> getFavouriteArticles(Activity context) throws Exception {
		
		List<ArticlesCategories> result = new ArrayList<ArticlesCategories>();
		
		try
		{
		ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
		 
		 result = articlesCategoriesTableController.getFavouriteArticles();
		}
		catch(Exception ex){
			throw ex;
		}
		
		return result;
	}
	
	public List<ArticlesCategories> getLastMonthUpdate(Activity context) throws Exception {
		
		List<ArticlesCategories> result = new ArrayList<ArticlesCategories>();
		
		try
		{
		ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
		 
		 result = articlesCategoriesTableController.getLastMonthUpdate();
		}
		catch(Exception ex){
			throw ex;
		}
		
		return result;
	}
	
	/**
	 * The counterpart of addArticleToFavourites; both pass the id straight to the controller.
	 */
	public void removeArticleFromFavourites(Long id, Activity context) throws Exception
	{
	 try
	 {
	  ArticlesCategoriesTableController articlesCategoriesTableController = new ArticlesCategoriesTableController(context);
	  articlesCategoriesTableController.removeArticleFromFavourites(id);
	 }
	 catch(Exception ex){
		 throw ex;
	 }
	} 
}
