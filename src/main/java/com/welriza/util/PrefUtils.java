/*
 * Stores booleans, strings, ints and Gson-serialized objects in one private SharedPreferences
 * file. All calls share one cached SharedPreferences and one Gson. Every getter and setter has a
 * Context form and a shorter form that passes App.getActiveActivity() as the Context. Objects are
 * saved as JSON strings under the key plus JSON_POSTFIX, so they do not clash with a plain string
 * stored under the same key.
 */
package com.welriza.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welriza.App;
import com.google.gson.Gson;

public class PrefUtils {

    public static final String PREFS_NAME = "WELRIZA.Prefs";
    public static final String JSON_POSTFIX = "_JSON_object";

    /**
     * Cached from whichever Context reaches getPrefs first; later calls reuse it whatever Context
     * they pass.
     */
    private static SharedPreferences mPrefs;
    private static Gson mGson;

    public static SharedPreferences getPrefs(Context c) {
        if (mPrefs == null) {
            mPrefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return mPrefs;
    }

    public static Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    public static void setBooleanPref(Context c, String key, boolean value) {
        // commit writes synchronously, and each setter opens its own editor, so each call writes
        // one value.
        getPrefs(c).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanPref(Context c, String key, boolean defaultValue) {
        return getPrefs(c).getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(String key, boolean value) {
        setBooleanPref(App.getActiveActivity(), key, value);
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return getBooleanPref(App.getActiveActivity(), key, defaultValue);
    }

    public static void setStringPref(Context c, String key, String value) {
        getPrefs(c).edit().putString(key, value).commit();
    }

    public static String getStringPref(Context c, String key, String defValue) {
        return getPrefs(c).getString(key, defValue);
    }

    public static void setStringPref(String key, String value) {
        setStringPref(App.getActiveActivity(), key, value);
    }

    public static String getStringPref(String key, String defaultValue) {
        return getStringPref(App.getActiveActivity(), key, defaultValue);
    }

    public static String getStringPref(String key) {
        return getStringPref(key, "");
    }

    public static void setIntPref(Context c, String key, int value) {
        getPrefs(c).edit().putInt(key, value).commit();
    }

    public static int getIntPref(Context c, String key, int defValue) {
        return getPrefs(c).getInt(key, defValue);
    }

    public static int getIntPref(String key, int defValue) {
        return getIntPref(App.getActiveActivity(), key, defValue);
    }

    public static int getIntPref(String key) {
        return getIntPref(App.getActiveActivity(), key, 0);
    }

    public static void setIntPref(String key, int value) {
        setIntPref(App.getActiveActivity(), key, value);
    }

    /**
     * Reads an int: it forwards to getIntPref with the given default.
     */
    public static int getStringPref(String key, int defaultValue) {
        return getIntPref(App.getActiveActivity(), key, defaultValue);
    }

    public static void setObjectPref(Context c, String key, Object object) {
        String json = getGson().toJson(object);
        // For key "user" the JSON is stored under "user_JSON_object".
        setStringPref(c, key + JSON_POSTFIX, json);
    }

    public static <T> T getObjectPref(Context c, String key, Class clazz) {
        String json = getStringPref(c, key + JSON_POSTFIX, "");
        // A missing entry reads as the empty default, so both a missing and an empty stored string
        // give null; otherwise Gson builds an instance of clazz.
        return json.equals("") ? null : (T) getGson().fromJson(json, clazz);
    }

    public static void setObjectPref(String key, Object object) {
        setObjectPref(App.getActiveActivity(), key, object);
    }

    public static <T> T getObjectPref(String key, Class clazz) {
        return getObjectPref(App.getActiveActivity(), key, clazz);
    }

}
