/*
 * Wraps SharedPreferences reads and writes; each call opens the named preferences file in private
 * mode and touches one key. Methods ending in WithSuffix use key concatenated with suffix, so one
 * logical key can hold a value per variant; PermissionUtil keeps one entry per permission this
 * way. Most writes use commit, which writes to disk before returning, while saveLongAsync uses
 * apply. The last two methods pass values through InnerSdk under the fixed name KEY_SP_ALL_AD.
 */
package com.kwai.sdk.combus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.sdk.InnerSdk;

public class SpUtils {


    public static void saveStringValue(Context context, String name,
                                       String key, String value) {
        // Writes the same entry as saveString, going through the suffix variant with nothing
        // appended.
        saveStringWithSuffix(context, name, key, "", value);
    }

    public static void saveString(Context context, String name,
                                  String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE. The boolean returned by commit is ignored, so a failed
        // write is not reported to the caller.
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        preferences.edit().putString(key, value).commit();
    }


    public static void saveStringWithSuffix(Context context, String name,
                                            String key, String suffix,
                                            String value) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        // The stored key is key + suffix; for example, key "ks" with suffix
        // "android.permission.CAMERA" becomes "ksandroid.permission.CAMERA". Readers must pass the
        // same pair.
        preferences.edit().putString(key + suffix, value).commit
                ();
    }

    public static String getStringWithSuffix(Context context, String name,
                                             String key, String suffix,
                                             String defValue) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        // SharedPreferences throws ClassCastException if this entry was stored with a different
        // type.
        return preferences.getString(key + suffix, defValue);
    }

    public static boolean getBooleanWithSuffix(Context context, String name,
                                               String key, String suffix,
                                               boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        return preferences.getBoolean(key + suffix, defValue);
    }

    public static String getString2(Context context, String name,
                                    String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        return preferences.getString(key, defValue);
    }

    public static void saveIntValue(Context context, String name,
                                    String key, int value) {
        // Writes the same entry as saveInt, through the suffix variant with nothing appended.
        saveIntWithSuffix(context, name, key, "", value);
    }


    public static void saveInt(Context context, String name,
                               String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        preferences.edit().putInt(key, value).commit();
    }

    public static void saveIntWithSuffix(Context context, String name,
                                         String key, String suffix, int value) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        preferences.edit().putInt(key + suffix,
                value).commit();
    }

    public static int getInt2(Context context, String name,
                              String key, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        return preferences.getInt(key, defValue);
    }


    public static void saveLongValue(Context context, String name,
                                     String key, long value) {
        // Writes the same entry as saveLong, through the suffix variant with nothing appended.
        saveLongWithSuffix(context, name, key, "", value);
    }

    public static void saveLong(Context context, String name,
                                String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        preferences.edit().putLong(key, value)
                .commit();
    }

    /**
     * value is a boxed Long, so passing null fails with a NullPointerException when it is unboxed
     * for putLong.
     */
    public static void saveLongWithSuffix(Context context, String name, String
            key, String suffix, Long value) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        preferences.edit().putLong(key + suffix, value)
                .commit();
    }

    public static void saveLongAsync(Context context, String name,
                                     String key, String suffix,
                                     long value) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // apply updates the in-memory map at once and writes to disk in the background, so it does
        // not block the caller the way commit does.
        editor.putLong(key + suffix, value);
        editor.apply();
    }

    public static Long getLongWithSuffix(Context context, String name,
                                         String key, String suffix,
                                         Long defValue) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        // defValue is unboxed for getLong, so a null default throws NullPointerException whether
        // or not the key exists.
        return preferences.getLong(key + suffix, defValue);
    }

    public static long getLong2(Context context, String name,
                                String key, long defValue) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        return preferences.getLong(key, defValue);
    }


    public static void saveBoolean(Context context, String name,
                                   String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        preferences.edit().putBoolean(key, value).commit();
    }

    public static void saveBooleanWithSuffix(Context context, String name,
                                             String key, String suffix,
                                             boolean value) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        preferences.edit().putBoolean(key + suffix,
                value).commit();
    }

    public static boolean getBoolean2(Context context, String name,
                                      String key, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences
                (name, 0);
        return preferences.getBoolean(key, defValue);
    }


    public static void clearPreferences(Context context, String name) {
        // Removes every key in the named file, not only the keys written through this class.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }


    public static int getSPValue(String key, int defValue) {
        // Passes through to InnerSdk with the fixed file name KEY_SP_ALL_AD; the key is used as
        // given.
        return InnerSdk.getSPValue("KEY_SP_ALL_AD", key, defValue);
    }


    /**
     * Asynchronous counterpart that writes an int under the same fixed name.
     */
    public static void spSaveAsync(String key, int value) {
        InnerSdk.spSaveAsync("KEY_SP_ALL_AD", key, value);
    }
}
