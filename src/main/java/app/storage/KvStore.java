/*
 * put picks the typed setter by the value's class, and get reads the raw stored object through
 * getAll. Each typed getter converts that object instead of calling the typed SharedPreferences
 * getters, which throw ClassCastException on a mismatched type. Every call goes through getPrefs,
 * so all of them throw IllegalStateException before init.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key-value store over one SharedPreferences file. Values keep the type they were put
 * with (Boolean, Integer, Long, Float; anything else as its String form, e.g. the init box's
 * Double and JSONArray values), and each getter converts what it finds, so a key written as one
 * type can be read as another. A missing or unreadable key yields the given default.
 */
public class KvStore {
    public static final String PREFS_NAME = "app_kv_store";

    public static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context keeps the static field from holding an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * init must have run (the app does it first thing in AppInitializer.initSdks).
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            throw new IllegalStateException("KvStore.init has not run");
        }
        return prefs;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value == null) {
            // A null value removes the key, so a later read returns the default.
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double 1.5 is stored as "1.5". getInt then returns its default, since "1.5" does
            // not parse as an int.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        editor.apply();
    }

    public static Object get(String key) {
        return getPrefs().getAll().get(key);
    }

    public static String getString(String key, String def) {
        Object value = get(key);
        return value == null ? def : value.toString();
    }

    public static int getInt(String key, int def) {
        Object value = get(key);
        if (value instanceof Number) {
            // Other numbers are narrowed: a Float 2.7 gives 2, and a Long too large for int wraps
            // around.
            return ((Number) value).intValue();
        }
        try {
            // Strings are trimmed first, so " 42 " gives 42. Text that is not a whole number gives
            // def.
            return value == null ? def : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(String key, long def) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? def : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The third argument is accepted for the callers that pass it; reading is the same either way.
     */
    public static long getLong(String key, long def, boolean unused) {
        return getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Numbers count by their int value: 2 is true, while 0 and a Float 0.5 are false.
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value == null) {
            return def;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        // Any other text, such as "yes", gives def.
        return def;
    }
}
