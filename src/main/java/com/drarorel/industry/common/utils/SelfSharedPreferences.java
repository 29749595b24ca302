/*
 * Wraps the app's default SharedPreferences behind one lazily made instance, with a single Editor
 * created in the constructor and reused for every write. Each write commits synchronously; reads
 * go through getAll, so values come back as stored objects the caller must cast.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class SelfSharedPreferences {
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    public SelfSharedPreferences(Context context){
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
        editor=sharedPreferences.edit();
    }

    private static SelfSharedPreferences instance;
    /**
     * The first caller's context builds the instance; contexts from later calls are ignored.
     */
    public static SelfSharedPreferences getInstance(Context context){
        if(instance==null)
            instance=new SelfSharedPreferences(context);
        return instance;
    }

    /**
     * Only String, Integer, Boolean, Float and Long are written; e.g. a Double or null matches no
     * branch and nothing is stored, yet commit still runs and true is returned.
     */
    public boolean Save(String key,Object value){
        if(value instanceof String)
            editor.putString(key,value.toString());
        else if(value instanceof Integer)
            editor.putInt(key,(int)value);
        else if(value instanceof Boolean)
            editor.putBoolean(key,(boolean)value);
        else if(value instanceof Float)
            editor.putFloat(key,(float)value);
        else if(value instanceof Long)
            editor.putLong(key,(long)value);
        editor.commit();
        return true;
    }

    /**
     * All supported entries go out in a single commit; unsupported or null values are skipped the
     * same way as in the single-key Save.
     */
    public boolean Save(Map<String,Object> data){
        Set<Map.Entry<String,Object>> entries = data.entrySet();
        for(Map.Entry<String,Object> entry : entries){
            if(entry.getValue() instanceof String)
                editor.putString(entry.getKey(),entry.getValue().toString());
            else if(entry.getValue() instanceof Integer)
                editor.putInt(entry.getKey(),(int)entry.getValue());
            else if(entry.getValue() instanceof Boolean)
                editor.putBoolean(entry.getKey(),(boolean)entry.getValue());
            else if(entry.getValue() instanceof Float)
                editor.putFloat(entry.getKey(),(float)entry.getValue());
            else if(entry.getValue() instanceof Long)
                editor.putLong(entry.getKey(),(long)entry.getValue());
        }
        editor.commit();
        return true;

    }

    /**
     * Returns def when the key is absent; a stored value comes back as its own type, e.g. Integer
     * for an int.
     */
    public Object Read(String key,Object def){
        Map<String, ?> allContent = sharedPreferences.getAll();
        if(allContent.get(key) != null) {
            return allContent.get(key);
        }
        else
            return def;
    }

    public Object Read(String key){
        Map<String, ?> allContent = sharedPreferences.getAll();
        if(allContent.get(key) != null) {
            return allContent.get(key);
        }
        else
            return null;
    }

    public Map<String, ?> ReadAll(){
        return sharedPreferences.getAll();
    }

    public void Remove(String key){
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every key in the app's default preferences file, not only keys written through this
     * class.
     */
    public void clearAll(){
        editor.clear().commit();
    }
}
