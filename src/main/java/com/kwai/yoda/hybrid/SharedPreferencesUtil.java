/*
 * Stores and reads values in one private SharedPreferences file, which is opened once and cached.
 * Booleans, ints and longs are written synchronously with commit. Strings, and so every
 * JSON-encoded list, map or object, go through putString on a background task, so a read right
 * after such a put may still see the old value. Typed reads go through get(Context, String, Type),
 * which parses the stored string with GsonUtil and turns parse failures into null. Two deprecated
 * methods store objects as Base64 text of Java serialization instead of JSON.
 */
package com.kwai.yoda.hybrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.yoda.util.GsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于Yoda模块对SharedPerferences的对象存储
 */
public class SharedPreferencesUtil {

    /**
     * Not final. A new value only changes which file is opened if getSp has not yet cached an
     * instance.
     */
    public static String SP_DATA_NAME = "yoda_hybrid_sp";
    /**
     * Cached by the first getSp call; the Context passed to later calls is not used to reopen it.
     */
    public static SharedPreferences sSharedPreferences;

    /**
     * @param context 上下文
     * @param key     参数名
     * @param type    参数类型
     * @return 返回解析结果
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, Type type) {
        String json = getString(context, key);
        // Any exception while parsing is printed and turned into null, so callers cannot tell a
        // missing key from unreadable data.
        try {
            return GsonUtil.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param context      上下文
     * @param key          参数名
     * @param defaultValue 默认value
     * @return 返回boolean
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSp(context).getBoolean(key, defaultValue);
    }

    /**
     * @param context      上下文
     * @param key          参数名
     * @param defaultValue 默认value
     * @return 返回int
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getSp(context).getInt(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <E extends Serializable> List<E> getList(
            Context context,
            String key,
            Class<E> clazz) {
        try {
            // getParameterized builds the runtime type List<clazz>, since a TypeToken written with
            // E would lose the element class to erasure.
            final TypeToken<List<E>> typeToken =
                    (TypeToken<List<E>>) TypeToken.getParameterized(List.class, clazz);

            return get(
                    context,
                    key,
                    typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param context      上下文
     * @param key          参数名
     * @param defaultValue 默认value
     * @return 返回long
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return getSp(context).getLong(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <K extends Serializable,V extends Serializable> Map<K,V> getMap(
            Context context,
            String key,
            Class<K> kClass,
            Class<V> vClass) {
        try {
            final TypeToken<Map<K, V>> typeToken = (TypeToken<Map<K, V>>) TypeToken.getParameterized(Map.class,
                    kClass, vClass);

            // Never returns null: a missing value, a parse failure or any exception all give a new
            // empty HashMap.
            Map<K, V> map = get(
                    context,
                    key,
                    typeToken.getType());
            if (map == null) {
                return new HashMap<>();
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getObject(
            Context context,
            String key,
            Class<T> clazz) {
        try {
            // A Class is itself a Type, so the generic Gson read is reused with the class as
            // target.
            return get(
                    context,
                    key,
                    clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取保存数据的文件
     *
     * @param context 上下文
     * @return SharedPreferences实例
     */
    public synchronized static SharedPreferences getSp(Context context) {
        // Synchronized, so two first callers cannot both open and assign the instance.
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences(
                    SP_DATA_NAME,
                    Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @return 返回字符串结果
     */
    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, not null.
        return getSp(context).getString(key, "");
    }

    /**
     * @param context      上下文
     * @param key          参数名
     * @param defaultValue 默认value
     * @return 返回string
     */
    public static String getString(Context context, String key, String defaultValue) {
        return getSp(context).getString(key, defaultValue);
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @return 返回值
     * @deprecated
     */
    @Deprecated
    public static Object get(Context context, String key) throws Exception {
        String chatInfo = getString(context, key);
        // Returns null for an absent or empty value. Otherwise the value must be Base64 text of a
        // Java-serialized object as written by put, and decode or deserialization errors propagate
        // to the caller.
        if (TextUtils.isEmpty(chatInfo)) {
            return null;
        }
        byte[] decode = Base64.decode(chatInfo.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream biss = new ByteArrayInputStream(decode);
        ObjectInputStream ois = new ObjectInputStream(biss);
        Object object = ois.readObject();
        biss.close();
        ois.close();
        return object;
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @param value   参数值
     * @deprecated
     */
    @Deprecated
    public static void put(Context context, final String key, Object value) throws Exception {
        // A null value is ignored, leaving any earlier stored value unchanged.
        if (value == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(value);
        // Encoded with Base64.DEFAULT, the same flag that get uses to decode, so the round trip
        // lines up.
        String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        // The actual store happens later on a background task through putString.
        putString(context, key, objectStr);
    }


    /**
     * @param context 上下文
     * @param key     参数名
     * @param value   参数值
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @param value   参数值
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @param value   参数值
     */
    public static <T> void putJson(Context context, String key, T value) {
        // Null is skipped, so this method cannot clear a stored value.
        if (value == null) {
            return;
        }
        final String json = GsonUtil.toJson(value);
        putString(context, key, json);
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @param value   参数值
     */
    public static void putList(Context context,
                               String key,
                               List<? extends Serializable> value) {
        // Only exceptions thrown while converting to JSON are caught here. Failures in the later
        // background write are not reported back.
        try {
            putJson(
                    context,
                    key,
                    value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @param value   参数值
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @param value   参数值
     */
    public static <K extends Serializable,V extends Serializable> void putMap(
            Context context,
            String key,
            Map<K, V> value) {
        try {
            putJson(
                    context,
                    key,
                    value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @param value   参数值
     */
    public static <T extends Serializable> void putObject(Context context,
                                                          String key,
                                                          T value) {
        try {
            putJson(
                    context,
                    key,
                    value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context 上下文
     * @param key     参数名
     * @param value   参数值
     */
    public static void putString(final Context context,
                                 final String key,
                                 final String value) {
        // Runs the edit on a task submitted to Async, so this method returns before the value is
        // stored.
        Async.submit(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getSp(context).edit();
                editor.putString(key, value);
                editor.commit();
            }
        });
    }
}
