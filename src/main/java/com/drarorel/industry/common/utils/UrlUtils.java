/*
 * Splits the query part of a URL into a key-to-value map. truncateUrlPage cuts out the text after
 * '?', urlSplit breaks it on '&' and then '=', and getParam builds a fresh map on each call to
 * look up one key.
 */
package com.drarorel.industry.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功    能：拆分Url Utils
 */
public class UrlUtils {

    public static String getParam(String url, String key){
        Map<String, String> map = urlSplit(url);
        // Returns null when the key is absent; a key given without '=' returns the empty string.
        return map.get(key);
    }

    private static String truncateUrlPage(String url){

        // Text split on '?' drops trailing empty pieces, so "page?" gives one piece and therefore
        // a null result.
        String[] urlSplit = url.split("[?]");
        String strPage = null;
        if (url.length() > 1 && urlSplit.length > 1) {
            // The loop keeps only the last piece, so "a?x=1?y=2" returns "y=2".
            for (int i = 1; i< urlSplit.length; i++) {
                strPage = urlSplit[i];
            }
        }
        return strPage;
    }

    public static Map<String,String> urlSplit(String url){
        Map<String,String> mapUrl = new HashMap<String,String>();
        String strUrl = truncateUrlPage(url);
        if (strUrl == null){
            return mapUrl;
        }
        String [] arrSplit=null;
        arrSplit=strUrl.split("[&]");
        for(String strSplit:arrSplit){
            String[] arrSplitEqual=null;
            arrSplitEqual= strSplit.split("[=]");
            // "k=v=w" splits into three parts and keeps "v"; a repeated key keeps its last value.
            if(arrSplitEqual.length>1){
                mapUrl.put(arrSplitEqual[0], arrSplitEqual[1]);
            }else{
                // Empty pieces from "&&" or a trailing '&' are skipped rather than stored as an
                // empty key.
                if(!arrSplitEqual[0].equals("")){
                    mapUrl.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapUrl;
    }

}
