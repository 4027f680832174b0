/*
 * Static helpers that read and write typed values in one private SharedPreferences file named
 * "myPref", opened afresh on every call. Writers commit with apply(), so later reads see the
 * change at once while the disk write finishes in the background. Readers fall back to fixed
 * defaults when a key is absent.
 */
package com.demo.expenseincometracker.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    public static void putValue(Context mContext, String key, String value) {
        SharedPreferences.Editor preferencesEditor = getPrefsEditor(mContext);
        preferencesEditor.putString(key, value);
        preferencesEditor.apply();
    }

    public static void putValue(Context mContext, String key, int value) {
        SharedPreferences.Editor preferencesEditor = getPrefsEditor(mContext);
        preferencesEditor.putInt(key, value);
        preferencesEditor.apply();
    }

    public static void putValue(Context mContext, String key, float value) {
        SharedPreferences.Editor preferencesEditor = getPrefsEditor(mContext);
        preferencesEditor.putFloat(key, value);
        preferencesEditor.apply();
    }

    public static void putValue(Context mContext, String key, boolean value) {
        SharedPreferences.Editor preferencesEditor = getPrefsEditor(mContext);
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.apply();
    }

    /**
     * This helper and getPrefs open the same file name, and renaming it in only one of them would
     * split reads from writes.
     */
    private static SharedPreferences.Editor getPrefsEditor(Context context) {

        return context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    /**
     * clear() removes every key in the file, including the theme flag, which then reads as true
     * again.
     */
    public static void clearPref(Context mContext) {
        SharedPreferences.Editor preferencesEditor = getPrefsEditor(mContext);
        preferencesEditor.clear();
        preferencesEditor.apply();
    }

    public static String getValue(Context mContext, String key) {
        SharedPreferences preferences = getPrefs(mContext);
        // An absent key gives an empty string, so callers cannot tell an unset key from a stored
        // empty value without isContains.
        return preferences.getString(key, "");
    }

    public static int getIntValue(Context mContext, String key) {
        SharedPreferences preferences = getPrefs(mContext);
        // An absent key reads as 0.
        return preferences.getInt(key, 0);
    }

    public static boolean getBoolean(Context mContext, String key) {
        SharedPreferences preferences = getPrefs(mContext);
        // The default is true, not false, so an unset flag such as IS_DEFAULT_THEME reads as on.
        return preferences.getBoolean(key, true);
    }

    public static boolean isContains(Context mContext, String key) {
        SharedPreferences preferences = getPrefs(mContext);
        return preferences.contains(key);
    }


}
