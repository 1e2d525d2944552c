/*
 * Wraps a single shared Gson for serialising and parsing JSON. The from* methods catch every
 * exception, so bad input becomes null, or an empty list for fromJsonArray. Callers therefore test
 * for null instead of catching.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One shared Gson. The from* methods return null (fromJsonArray an empty list) when the text is
 * empty or is not JSON of the asked type.
 */
public class GsonUtil2 {
    /**
     * One instance serves all callers, since a Gson object can be shared across threads.
     */
    public static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Passing the token's Type keeps generic element types that toJson(object) would lose to
     * erasure.
     */
    public static <T> String toJsonType(T object, TypeToken<T> typeToken) {
        return GSON.toJson(object, typeToken.getType());
    }

    public static String mapToJson(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    /**
     * Gson returns null for empty or null text, and the catch also maps malformed text to null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            // Each element is converted on its own. If one fails partway through, the elements
            // added before it stay in the returned list.
            for (com.google.gson.JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(GSON.fromJson(element, clazz));
            }
        } catch (Exception e) {
            // not a JSON array: the list stays empty
        }
        return list;
    }
}
