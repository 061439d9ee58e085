/*
 * Checks a remote server for categories changed since the user's last update, stores them locally
 * and reports the outcome in a local broadcast whose action is "UpdateService". onHandleIntent
 * reads the local user and calls getUpdatedCategories. That method first asks
 * checkRegistrationEndDate whether the subscription has ended, then fetches the change count,
 * reconciles against the full remote id list from getAllRemoteCtgryIdList and downloads changed
 * categories in pages. The fields countUpdates and date carry the expected count and the newest
 * stored update date from getUpdatedCategories back to onHandleIntent, so that call must come
 * before they are read. Failures surface either as a null result or as an exception turned into an
 * error broadcast.
 */
package com.alnovel.maliyepostasi;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alnovel.maliyepostasi.db.action.AppUserTableController;
import com.alnovel.maliyepostasi.db.action.UpdateCategories;
import com.alnovel.maliyepostasi.db.dbactionhelpers.ArticlesCategoriesTableHelper;
import com.alnovel.maliyepostasi.db.model.AppUser;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.db.utility.JSONParser;
import com.alnovel.maliyepostasi.db.utility.StringUtil;
import com.alnovel.maliyepostasi.db.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService extends IntentService {
	 
    private static final String TAG_SUCCESS = "success";
    private static final String serviceName = "UpdateService";
    
    /**
     * Every endpoint is queried with GET and its query string is appended by hand; spaces in date
     * values are sent as %20.
     */
    private static String url_get_all_ctg_id_list         = "http://bulletin.example/services/android/url_get_all_ctg_id_list.php";
    private static String url_get_update_ctg_list         = "http://bulletin.example/services/android/url_get_update_ctg_list.php";
	private static String getUpdateCount                  = "http://bulletin.example/services/android/getUpdateCount.php";
	private static String checkRegEndDate                 = "http://bulletin.example/services/android/checkRegEndDate.php";
	
	/**
	 * Set from the server's "count" in getUpdatedCategories and read back in onHandleIntent for
	 * the partial-update message; it stays 0 if that count was never read.
	 */
	int countUpdates = 0;
	/**
	 * Starts as the service creation time and is reset to the parsed previous update date. It then
	 * moves to whatever updateCategoryList returns after each stored page, and onHandleIntent
	 * saves it as the last update date when only part of the updates arrived.
	 */
	Date date = new Date();
	
    /**
     * The same string is used as the broadcast action, so receivers register for "UpdateService".
     */
    public UpdateService() {
        super("UpdateService");
    }
 
    /**
     * Runs on the IntentService worker thread, and a broadcast is sent only when a connection is
     * available, so with no connection receivers hear nothing. The "lastUpdate" extra carries the
     * date from before this run, not the newly saved one.
     */
    @SuppressLint("SimpleDateFormat")
	@Override
    protected void onHandleIntent(Intent intent)
    {
    	AppUserTableController  appUserTableController = new AppUserTableController(UpdateService.this);
    	Intent intent_ = null;
    	
        try
        {
        	// If no user is returned, the getLastUpdateStr call below throws and the catch block
        	// sends the error broadcast.
        	AppUser appUser = appUserTableController.getUser();
        	
            Boolean checkConn = Utility.checkConn(UpdateService.this);
        	 
            if(checkConn)
            {
             // The map holds its list under key 0; null means a required response was missing or
             // lacked success 1, which ends in an "ok" false broadcast with no message.
             Map<Integer, long[]> result = getUpdatedCategories(appUser.getLastUpdateStr());  
             
             intent_ = new Intent(serviceName);
             intent_.putExtra("lastUpdate", appUser.getLastUpdateStr());
             
             if(result != null)
             {
            	 long[] list = result.get(0);
            	 
            	 // a single -1 marks an expired subscription
            	 if(list.length==1 && list[0]==-1){
            		 intent_.putExtra("ok", false);
            		 intent_.putExtra("msg", "Vergi B\u00fclteni Abonelik s\u00fcresi sona ermi\u015ftir.\nL\u00fctfen Vergi B\u00fclteni ile ileti\u015fime ge\u00e7iniz.\nG\u00fccellemeleri alamazs\u0131n\u0131z.");
            	 }
            	 else{
            		 intent_.putExtra("ok", true);
                     // Receivers get the ids of the stored categories, including the trailing 0
                     // when the download was partial.
                     intent_.putExtra("resultList", list);
                     
                     // c counts the ids received before the 0, or stays -1 when none is missing
                     int c = -1;
                     for(int i=0; i< list.length; i++)
                     {
                    	 if(list[i]!=0) continue;
                    	 
                    	 c = i;
                    	 break;
                     }
                     
                     // With countUpdates 0 the list has length min(0, 1) = 0, so c stays -1 and
                     // the date still moves to now; a count of 120 with all 120 ids received also
                     // gives no 0.
                     if(c==-1){
                    	 appUserTableController.updateUserLastDate(StringUtil.getDate(new Date(Calendar.getInstance().getTimeInMillis())), appUser.getUserName());
                    	 intent_.putExtra("msg", "G\u00fcncellemeler ba\u015far\u0131 ile al\u0131nd\u0131."); 
                     }
                     else{
                    	 // In the partial case the date reached by the last stored page is saved
                    	 // rather than now. Example: count 120 and 100 ids stored give a list of
                    	 // length min(120, 101) = 101 with list[100] = 0, so c = 100 and the
                    	 // message reports 100 of 120.
                    	 appUserTableController.updateUserLastDate(StringUtil.getDate(date), appUser.getUserName());
                    	 intent_.putExtra("msg", String.valueOf(countUpdates) + " G\u00fcncellemeden " + String.valueOf(c) + " tane g\u00fcncelleme ba\u015far\u0131 ile al\u0131nd\u0131.\nDi\u011fer g\u00fcncellemeler i\u00e7in sonra tekrar g\u00fcncelleme yap\u0131n.");
                     }
            	 }
            }
            else
            	intent_.putExtra("ok", false);
            
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent_);
            }
            
        }
        catch(Exception pe)
        {
        	// Any exception lands here, including a failed parse of lastUpdate and the wrapped
        	// JSON errors, and yields an "ok" false broadcast with the message and cause. A fresh
        	// intent is built because intent_ may still be null at this point.
        	intent_ = new Intent(serviceName);
        	intent_.putExtra("ok", false);
        	intent_.putExtra("err_msg", pe.getMessage());
        	intent_.putExtra("err_msg_cause", pe.getCause());
        	LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent_);
        }
    }
    
    /**
     * Returns true only when the server answers with success 1 and a "count" other than "0"; no
     * response, any other success value or any exception gives false. getUpdatedCategories treats
     * true as an ended subscription, so a failure here lets the update go ahead.
     */
    public Boolean checkRegistrationEndDate(){
    	Boolean result = true;
    	
    	try
    	{
    	 AppUserTableController   appUserTableController = new AppUserTableController(UpdateService.this);
         AppUser                              appUser = appUserTableController.getUser();
         
         List<NameValuePair> params_ = new ArrayList<NameValuePair>();
         JSONParser jParser_         = new JSONParser();
         
         // The current local time is formatted by StringUtil.getDate with its spaces encoded; the
         // user name goes into the URL unencoded.
         JSONObject json_ = jParser_.makeHttpRequest(checkRegEndDate + "?login=" + appUser.getUserName() + "&datenow=" + StringUtil.getDate(new java.util.Date(System.currentTimeMillis())).replace(" ", "%20"), "GET", params_);
         
         if(json_ != null){
           int success_ = json_.getInt(TAG_SUCCESS);
            
           if (success_ == 1)
        	   result =  json_.getString("count").equals("0") ? false : true;
           else if (success_ == 0)
        	   result = false;
           else
        	   result = false;
         }
         else
        	 result = false;
    	}
    	catch(Exception  e){
    		result = false;
    	}
        
       return result;
    }
    
    /**
     * Returns one entry under key 0: {-1} when the subscription has ended, otherwise the ids
     * stored this run, followed by a single 0 if fewer than the announced count arrived. Returns
     * null when a required response is missing or lacks success 1, and rethrows JSON errors as an
     * Exception with a readable message.
     */
    @SuppressLint({ "SimpleDateFormat", "UseSparseArrays" })
	private Map<Integer, long[]> getUpdatedCategories(String lastUpdate) throws Exception
    {
    	Map<Integer, long[]> resultListMap = new HashMap<Integer, long[]>();
    	
    	if(checkRegistrationEndDate()){
    		long[] resultListKey = new long[1];
    		resultListKey[0] = -1;
    		resultListMap.put(0, resultListKey);
    		
    		return resultListMap;
    	}
    	
    	// until a page is stored, a stop keeps the last update date as it was
    	date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastUpdate);
    	
    	List<NameValuePair> params_ = new ArrayList<NameValuePair>();
        JSONParser jParser_         = new JSONParser();
        
        // The server's count of categories changed since lastUpdate drives both the paging loop
        // and the size of the returned list.
        JSONObject json_ = jParser_.makeHttpRequest(getUpdateCount + "?lastUpdate=" + lastUpdate.replace(" ", "%20"), "GET", params_);
        
        if (json_ == null) return null;
       
        try 
        {
            // Checking for SUCCESS TAG   
            int success_ = json_.getInt(TAG_SUCCESS);
            
            if (success_ == 1) 
            {
                List<ArticlesCategories> updateCategories;
                long[] keyIdsList;
                UpdateCategories  updateCategoriesController = new UpdateCategories(UpdateService.this);
                 
                countUpdates =  json_.getInt("count");
                
                // A negative count is refused as malformed, and the catch below turns it into a
                // readable Exception.
                if(countUpdates < 0) throw new JSONException("count: " + countUpdates);
                
                // The local category set is reconciled against the full remote id list only when
                // there is something to fetch, and before any changed rows are stored.
                if(countUpdates!=0){
                 List<Long> keysList = getAllRemoteCtgryIdList();
                 updateCategoriesController.deleteOrInsertCategoriesFromUpdate(keysList, lastUpdate);
                }
                 
                 List<Long> keyIds = new ArrayList<Long>();
                                  
                 List<NameValuePair>       params2 = new ArrayList<NameValuePair>();
                 // tcnt is the offset of the next page and k is the index of the next valid
                 // category across all pages, so the countUpdates cap applies to the whole run.
                 int tcnt = 0;
                 boolean stop = false;
                 int k = -1;
                 
                 // fetch the updates in pages of 50
                 while(countUpdates!=0 && !stop)
                 {
                	 // Pages are requested at offsets 0, 50, 100 and so on; with a count of 120
                	 // the offsets 0, 50 and 100 are fetched and the loop stops once tcnt reaches
                	 // 150.
                	 final JSONObject json = jParser_.makeHttpRequest(url_get_update_ctg_list + "?lastUpdate=" + lastUpdate.replace(" ", "%20") + "&limit=" + 50 + "&offset=" + tcnt, "GET", params2);
                 
                     if (json != null)
                     {
                     try
                     {
                         // json success tag
                         int success = json.getInt(TAG_SUCCESS);
                         
                         // A page without success 1 abandons the whole run with null, even when
                         // earlier pages are already stored.
                         if (success != 1) return null;
                          
                         JSONArray keys = json.getJSONArray("ctgs");
                         updateCategories = new ArrayList<ArticlesCategories>();
                         
                         // looping through all category 
                         for (int i = 0; i < keys.length(); i++) 
                         {
                             JSONObject c = keys.getJSONObject(i);
                             
                             String fullDesc = c.getString(ArticlesCategoriesTableHelper.FULL_DESCRIPTION);
                             int prtcId      = c.getInt(ArticlesCategoriesTableHelper.PARENT_CATEGORY_ID);
                             int ctgId       = c.getInt(ArticlesCategoriesTableHelper.CATEGORY_ID);
                             String catPath  = c.getString(ArticlesCategoriesTableHelper.CATEGORY_PATH);                              
                             int catOrder    = c.getInt(ArticlesCategoriesTableHelper.CATEGORY_ORDER);
                             String catName  = c.getString(ArticlesCategoriesTableHelper.CATEGORY_NAME);
                             int catFile     = c.getInt(ArticlesCategoriesTableHelper.CATEGORY_FILE);
                             String dt_upd   = c.getString("date_updated");
                             
                              // creating new category object and adding it to
                              // the array 
                              ArticlesCategories ctg = new ArticlesCategories();
                                  ctg.setCategoryFile(catFile);
                                  ctg.setCategoryId(ctgId);
                                  ctg.setCategoryName(catName);
                                  ctg.setParentCategoryId(prtcId);
                                  ctg.setCategoryPath(catPath);
                                  ctg.setCategoryOrder(catOrder);
                                  // A date that does not match this pattern throws ParseException,
                                  // which the page's catch handles by saving the date reached and
                                  // stopping.
                                  ctg.setDateUpdated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dt_upd));
                                  ctg.setFullDescription(fullDesc);
                                  ctg.setFavourite(false);

                                  // Entries without an id or a name are skipped and do not count
                                  // toward k.
                                  if(ctg==null || ctg.getCategoryId()==0 || ctg.getCategoryName()==null || ctg.getCategoryName().equals(""))
                                   continue;
                                  
                                  k++;
                                  // Rows beyond countUpdates are dropped, so the result never
                                  // lists more ids than the count announced.
                                  if(k<countUpdates){
                                   updateCategories.add(ctg);
                                   keyIds.add((long) ctg.getCategoryId()); 
                                  }
                         }                     
                      
                         // The date returned by updateCategoryList becomes the resume point; an
                         // empty page leaves date unchanged.
                         if(updateCategories!=null && updateCategories.size()>0)
                          date = updateCategoriesController.updateCategoryList(updateCategories);
                     }
                     catch(Exception e)
                     {
                      // on a failed page keep the date reached so far and stop fetching
                      AppUserTableController   appUserTableController = new AppUserTableController(UpdateService.this);
                      AppUser                  appUser = appUserTableController.getUser();              
                      appUserTableController.updateUserLastDate(StringUtil.getDate(date), appUser.getUserName());
                      break;
                     }
                     }
                     // an unanswered page stops the fetch too, so no later page moves the date past it
                     else break;
                     
                     tcnt = tcnt + 50; 
                     
                     // The check is strict, so a count of exactly 100 also requests offset 100
                     // before stopping.
                     if(countUpdates < tcnt) stop = true;
                 }
                 
                 // ids received so far, followed by a single 0 when some are still missing
                 keyIdsList = new long[Math.min(countUpdates, keyIds.size() + 1)];
                 // Copying stops at the shorter of the two lengths, so the last slot stays 0 only
                 // when keyIds is shorter than countUpdates.
                 for(int j = 0; j < keyIds.size() && j < keyIdsList.length; j++)
                  keyIdsList[j] = keyIds.get(j);
                 
               resultListMap.put(0, keyIdsList);
            } 
            else return null;  
        } 
        catch (JSONException je) 
        {
            // The JSON message is prefixed with a header so that onHandleIntent's error broadcast
            // carries readable detail.
            String msgEx = "Kanun g\u00fcncellemelerinde hata olu\u015ftu.\nDetaylar\n------------\n" + je.getMessage();
            
            throw new Exception(msgEx);
        }
        
         return resultListMap;
     }
    
    /**
     * Fetches every category id the server knows, for deleteOrInsertCategoriesFromUpdate to
     * reconcile against; null means no response or a success value other than 1.
     */
    private List<Long> getAllRemoteCtgryIdList() throws Exception
    {
    	List<NameValuePair> params_ = new ArrayList<NameValuePair>();
        JSONParser jParser_         = new JSONParser();
        
        JSONObject json_ = jParser_.makeHttpRequest(url_get_all_ctg_id_list, "GET", params_);
        
        if (json_ == null) return null;
        
        List<Long> keysList = new ArrayList<Long>();
         
        try 
        {
            // Checking for SUCCESS TAG 
        	int success = json_.getInt(TAG_SUCCESS);
             
            if (success == 1) 
            {
             // get the array from json
             JSONArray items = json_.getJSONArray("ctg_ids");
 
             // looping through all items 
             for (int i = 0; i < items.length(); i++) 
             {
                 JSONObject c    = items.getJSONObject(i);
                 
                 // Storing each json item 
                 String ctgId   = c.getString("category_id");
                  
                 // Ids arrive as strings; a non-numeric one throws NumberFormatException, which is
                 // not caught here and ends the whole update.
                 keysList.add(Long.valueOf(ctgId));
             }
            }
            else return null;
        } 
        catch (JSONException je) 
        {
            String msgEx = "G\u00fcncel kanunlar\u0131 almada hata olu\u015ftu.\nDetaylar\n------------\n" + je.getMessage();
            throw new Exception(msgEx);
        }
        
        return keysList;
    }
}
