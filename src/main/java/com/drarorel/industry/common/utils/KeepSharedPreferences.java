/*
 * Wraps the private SharedPreferences file "soft_industry" with one editor that every write
 * reuses. Save accepts String, Integer, Boolean, Float and Long values, singly or as a map, and
 * commits synchronously. Reads go through getAll and return boxed values. getInstance caches the
 * first instance it creates, but the constructor is public, so further instances over the same
 * file can exist.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class KeepSharedPreferences {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Holds the instance built from the first context passed to getInstance; contexts passed on
     * later calls are not used.
     */
    private static KeepSharedPreferences instance = null;

    public KeepSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("soft_industry", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static KeepSharedPreferences getInstance(Context context) {
        if (instance == null)
            instance = new KeepSharedPreferences(context);
        return instance;
    }

    /**
     * Values of any other type, and null, are not written. The commit still runs and the method
     * still returns true.
     */
    public boolean Save(String KEY, Object DATA) {
        if (DATA instanceof String) {
            editor.putString(KEY, DATA.toString());
        } else if (DATA instanceof Integer) {
            editor.putInt(KEY, (Integer) DATA);
        } else if (DATA instanceof Boolean) {
            editor.putBoolean(KEY, (Boolean) DATA);
        } else if (DATA instanceof Float) {
            editor.putFloat(KEY, (Float) DATA);
        } else if (DATA instanceof Long) {
            editor.putLong(KEY, (Long) DATA);
        }
        // commit writes to disk on the calling thread; its result is ignored, so callers always
        // get true.
        editor.commit();
        return true;
    }

    /**
     * All entries are put first and then written with a single commit.
     */
    public boolean Save(Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof String) {
                editor.putString(entry.getKey(), entry.getValue().toString());
            } else if (entry.getValue() instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) entry.getValue());
            } else if (entry.getValue() instanceof Long) {
                editor.putLong(entry.getKey(), (Long) entry.getValue());
            }
        }
        editor.commit();
        return true;
    }

    /**
     * Builds a map of every stored entry on each call and returns the value in its stored boxed
     * type, such as Integer. DEFAULT is returned only when the key is absent.
     */
    public Object Read(String KEY, Object DEFAULT) {
        Map<String, ?> data = sharedPreferences.getAll();
        if (data.get(KEY) != null) {
            return data.get(KEY);
        }
        return DEFAULT;
    }

    /**
     * Same lookup as the two-argument Read, with null as the default.
     */
    public Object Read(String KEY) {
        Map<String, ?> data = sharedPreferences.getAll();
        if (data.get(KEY) != null) {
            return data.get(KEY);
        }
        return null;
    }

    public Map<String, ?> ReadAll() {
        return sharedPreferences.getAll();
    }

    public void Remove(String KEY) {
        editor.remove(KEY);
        // Without the commit the removal would stay pending in the shared editor until the next
        // write.
        editor.commit();
    }

    public void clearAll() {
        editor.clear().commit();
    }
}
