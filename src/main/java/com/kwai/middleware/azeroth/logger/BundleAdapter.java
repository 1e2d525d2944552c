/*
 * Converts a Bundle to JSON text by walking its keys recursively;
 * ElementShowEvent.Builder.params(Bundle) uses it.
 */
package com.kwai.middleware.azeroth.logger;

import android.os.Bundle;

import com.google.gson.JsonObject;

/**
 * Turns a Bundle into the JSON text events carry; nested bundles become nested objects.
 */
public final class BundleAdapter {

    private BundleAdapter() {
    }

    /**
     * A null bundle gives "{}"; e.g. a bundle with a = 1 and b holding a bundle with c = true
     * gives {"a":1,"b":{"c":true}}.
     */
    public static String flattenBundle(Bundle bundle) {
        return toJsonObject(bundle).toString();
    }

    private static JsonObject toJsonObject(Bundle bundle) {
        JsonObject object = new JsonObject();
        if (bundle == null) {
            return object;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                object.add(key, toJsonObject((Bundle) value));
            } else if (value instanceof Number) {
                object.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(key, (Boolean) value);
            } else if (value != null) {
                object.addProperty(key, String.valueOf(value));
            }
        }
        return object;
    }
}
