/*
 * Activates the app for a user code on a background thread. It asks the server whether an Android
 * activation key is already set and, if not, registers the user remotely and creates the local
 * user. doInBackground encodes the outcome as "action#message", and onPostExecute on the UI thread
 * shows the message and, for "exit", ends the process five seconds later.
 */
package com.alnovel.maliyepostasi.blo;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alnovel.maliyepostasi.db.action.AppUserTableController;
import com.alnovel.maliyepostasi.db.utility.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidAppActivation extends AsyncTask<String, String, String> {

	// For activation
    private static String url_get_activation_code_for_first  = "http://bulletin.example/services/android/get_activation_code_for_first.php";
	private static String url_update_remote_user             = "http://bulletin.example/services/android/updateuser.php";
    private static final String TAG_SUCCESS                  = "success";
    
    private Context context;
    /**
     * Sent unencoded in the activation query string and as the user_code POST parameter in
     * updateUser.
     */
    private String userCode;
	
    public AndroidAppActivation(Context context_, String userCode_)
    {
    	this.context = context_;
    	this.userCode = userCode_;
    }
    
	/**
	 * Only the text between the first and second '#' is shown; a result without '#' fails the
	 * array index and is rethrown as an Error.
	 */
	@Override
    protected void onPostExecute(String result)
    {
      super.onPostExecute(result);

      try
   	  {
       String[] results = result.split("#");
       String actionResult = results[0];
       String msg = results[1];
       
       if(actionResult.trim().equalsIgnoreCase("exit")){
   	     Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
   	 
  	     // The delay gives the long toast time to appear before System.exit ends the process.
  	     Timer t = new Timer();
         t.schedule(new TimerTask(){
        	    @Override
        	    public void run() {
        	         System.exit(0);
        	    }
        	   
        	   }, 
        	  5000
        	);
       }
       else if(actionResult.trim().equalsIgnoreCase("ok"))
   		  Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
   	   else
   		  Toast.makeText(context, "Etkinle\u015ftirme Ba\u015far\u0131s\u0131z\nYakalanamayan Hata." , Toast.LENGTH_LONG).show();
   	  }
   	  catch(Exception   e)
   	  {
   		 throw new Error(e.getMessage()); 
   	  }
    }
	
	/**
	 * The varargs are ignored; the user code comes from the constructor.
	 */
	@Override
	protected String doInBackground(String... args) 
	{
		String resultString = "";
		
		try
		{
		 AppUserTableController   userTableController     = new AppUserTableController(context);		
		 // Codes from getKeyForFirst: 0 means no key is set, -1 a key already exists, -3 the
		 // server answered success 0, and -2 no answer or a malformed one, which falls to the
		 // final else.
		 int result = getKeyForFirst();
	     
		 if (result == 0)
		 {
		  try{
			// The returned success value is not checked; only an exception keeps createUser from
			// running.
			updateUser(userCode);			  
			userTableController.createUser(userCode);
			
			resultString = "ok#Etkinle\u015ftirme Ba\u015far\u0131l\u0131";
		  }
		  catch(Exception ex){
		   resultString = "exit#Yerel Kullan\u0131c\u0131 olu\u015fturulamad\u0131, tekrar deneyin." + ex.getMessage();
		  }
	     }
	     else if(result == -1)
		  resultString = "exit#Etkinle\u015ftirme yapmak i\u00e7in 'vergi b\u00fclteni' ile ileti\u015fime ge\u00e7iniz.";
	     else if(result == -3)
		  resultString = "exit#Etkinle\u015ftirme anahtar\u0131 bulunamad\u0131.";
	     else
	      resultString = "exit#Script hata. L\u00fctfen 'vergi b\u00fclteni' ile ileti\u015fime ge\u00e7iniz.";
		}
		catch(Exception e){
		 resultString = "exit#" + e.getMessage();
		}
		return resultString;
	}
	
	/**
	 * The server's "activation_android" value decides the code: empty gives 0, anything else -1. A
	 * JSONException becomes -2, while other exceptions from the request reach doInBackground's
	 * catch.
	 */
	private int getKeyForFirst() throws Exception
    {
		int result      = 0;
        
    	try 
    	{            
         // Building Parameters
         List<NameValuePair> params = new ArrayList<NameValuePair>();
         
         // getting JSON Object
         JSONParser jParser = new JSONParser();
         JSONObject json    = jParser.makeHttpRequest(url_get_activation_code_for_first + "?login=" + userCode, "GET", params);
         
         if (json == null) return -2;
         
         int success = json.getInt(TAG_SUCCESS);
         
         // check for success tag
         if (success == 1) 
         {
             String key = json.getString("activation_android");
             result = key.length()>0 ?  -1 : 0;
         } 
         else if (success == 0)
          result = -3;
         else
          result = -2;
    	} 
    	catch (JSONException je) 
        {
    		result = -2;
        }
        
        return result;
    }
	
	/**
	 * Posts user_code and returns the server's success value, or 0 when no JSON came back; a
	 * missing success field throws an Exception with a readable message.
	 */
	protected int updateUser(String userCode) throws Exception 
    {
        
        int result = 1;
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_code", userCode));
        
        JSONParser jParser = new JSONParser();
        
        JSONObject json = jParser.makeHttpRequest(url_update_remote_user, "POST", params);
        
        if (json == null)  result = 0;
          else
          {
            // CHECKING FOR SUCCESS
            try 
            {
             result = json.getInt(TAG_SUCCESS);
            } 
            catch (JSONException je)
            {
                String msgEx = "Uzak kullan\u0131c\u0131 bilgileri kaydetmede hata olu\u015ftu.\nDetaylar\n------------\n" + je.getMessage();
            	
            	throw new Exception(msgEx);
            }
          }
       
       return result;
   }
}
