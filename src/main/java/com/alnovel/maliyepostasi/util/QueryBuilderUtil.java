/*
 * Builds fragments of query text from search keys: starred terms joined by OR or AND,
 * minus-prefixed terms, LIKE and NOT LIKE conditions on one column, and comma-separated integer
 * lists. The methods keep no state and share nothing, and each returns a fragment the caller
 * places inside a larger query.
 */
package com.alnovel.maliyepostasi.util;

import java.util.List;

public class QueryBuilderUtil {

    /**
     * Each key gets a trailing star and keys are joined by " OR ", so {"tax","vat"} gives "tax* OR
     * vat*"; an empty array gives "".
     */
    public String StartWithMultiOrCnd(String[] searchKeys){
        String likeKeys = "";
        for(int i = 0; i < searchKeys.length; i++){
            if(i < searchKeys.length -1)
                likeKeys += (searchKeys[i] + "* OR ");
            else
                likeKeys += (searchKeys[i] + "*");
        }

        return likeKeys;
    }

    // Single quotes in the keys are doubled so they stay inside the SQL string literal
    public String LikeKeysWithOrOpr(String[] searchKeys, String colName){
        String likeKeys = "";
        for(int i=0; i<searchKeys.length; i++){
            // Only the last key lacks the trailing OR. Each pass puts a space before the text
            // built so far, so {"a","b"} with col gives "   col LIKE '%a%' OR  col LIKE '%b%' ". A
            // null key becomes the text null through String.valueOf.
            if(i != searchKeys.length-1)
                likeKeys = " " + likeKeys + " " + colName + " LIKE '%" + String.valueOf(searchKeys[i]).replace("'", "''") + "%' OR ";
            else
                likeKeys = " " + likeKeys + " " + colName + " LIKE '%" + String.valueOf(searchKeys[i]).replace("'", "''") + "%' ";
        }

        return likeKeys;
    }

    /**
     * Built the same way as the OR version, but every condition must hold.
     */
    public String LikeKeysWithAndOpr(String[] searchKeys, String colName){
        String likeKeys = "";
        for(int i=0; i<searchKeys.length; i++){
            if(i != searchKeys.length-1)
                likeKeys = " " + likeKeys + " " + colName + " LIKE '%" + String.valueOf(searchKeys[i]).replace("'", "''") + "%' AND ";
            else
                likeKeys = " " + likeKeys + " " + colName + " LIKE '%" + String.valueOf(searchKeys[i]).replace("'", "''") + "%' ";
        }

        return likeKeys;
    }
    
    /**
     * Joins ids with ", ", so [3, 7] gives "3, 7"; an empty list gives an empty string.
     */
    public String InIntListStr(List<Integer> ids){
    	String likeKeys = "";
        for(int i = 0; i < ids.size(); i++){
            if(i < ids.size() -1)
                likeKeys += (ids.get(i) + ", ");
            else
                likeKeys += ids.get(i);
        }

        return likeKeys;
    }

    /**
     * A row passes only if the column contains none of the keys.
     */
    public String NotLikeKeysWithAndOpr(String[] searchKeys, String colName) {
        String likeKeys = "";
        for(int i=0; i<searchKeys.length; i++){
            if(i != searchKeys.length-1)
                likeKeys = " " + likeKeys + " " + colName + " NOT LIKE '%" + String.valueOf(searchKeys[i]).replace("'", "''") + "%' AND ";
            else
                likeKeys = " " + likeKeys + " " + colName + " NOT LIKE '%" + String.valueOf(searchKeys[i]).replace("'", "''") + "%' ";
        }

        return likeKeys;
    }

    /**
     * Keys are joined by " AND " with no stars added, unlike StartWithMultiOrCnd.
     */
    public String StartWithMultiAndCnd(String[] searchKeys){
        String likeKeys = "";
        for(int i = 0; i < searchKeys.length; i++){
            if(i < searchKeys.length -1)
                likeKeys += (searchKeys[i] + " AND ");
            else
                likeKeys += (searchKeys[i]);
        }

        return likeKeys;
    }

    /**
     * Each key gets a leading minus and a trailing star, so {"x","y"} gives "-x* AND -y* " with a
     * trailing space.
     */
    public String NotContainWithMultiAndCnd(String[] searchKeys){
        String likeKeys = "";
        for(int i = 0; i < searchKeys.length; i++){
            if(i < searchKeys.length -1)
                likeKeys += ("-" + searchKeys[i]+ "*" + " AND ");
            else
                likeKeys += ("-" + searchKeys[i]+ "*" + " ");
        }

        return likeKeys;
    }
}
