/*
 * Static wrappers over SharedPreferences. Every call resolves the named file from
 * EsunApplication's context, so callers keep no handle but must pass the same file name for reads
 * and writes. Puts go through apply, and the typed getters return the caller's default when the
 * key is absent.
 */
package com.renrorio.esunlibrary.util.dm;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrorio.EsunApplication;

/**
 * The app's key/value store: each call names the SharedPreferences file it reads or writes
 * ("client_preferences", "config_preferences", ...). A missing string reads as "".
 */
public class SharePreferencesUtil {

    private static SharedPreferences preferences(String fileName) {
        // MODE_PRIVATE limits the file to this app.
        return EsunApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String fileName) {
        return preferences(fileName).getString(key, "");
    }

    public static void putString(String key, String value, String fileName) {
        // apply updates the in-memory values at once and writes the file in the background, so
        // reads in this process see the new value immediately.
        preferences(fileName).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, String fileName) {
        return preferences(fileName).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, String fileName) {
        preferences(fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue, String fileName) {
        return preferences(fileName).getInt(key, defValue);
    }

    public static void putInt(String key, int value, String fileName) {
        preferences(fileName).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue, String fileName) {
        return preferences(fileName).getLong(key, defValue);
    }

    public static void putLong(String key, long value, String fileName) {
        preferences(fileName).edit().putLong(key, value).apply();
    }

    /**
     * Removal works for any value type stored under the key; deleteSPKeyValue does exactly the
     * same.
     */
    public static void deleteString(String key, String fileName) {
        preferences(fileName).edit().remove(key).apply();
    }

    public static void deleteSPKeyValue(String key, String fileName) {
        preferences(fileName).edit().remove(key).apply();
    }
}
