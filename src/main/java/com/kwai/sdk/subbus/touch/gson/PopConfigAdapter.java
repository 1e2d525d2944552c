/*
 * Gson adapter that keeps a JSON value as raw JSON text in a String field. Reading turns any
 * element into its JSON string and logs it, and writing parses that string back into a JsonObject.
 */
package com.kwai.sdk.subbus.touch.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.kwai.sdk.combus.logging.Logger2;

import java.lang.reflect.Type;

public class PopConfigAdapter implements JsonDeserializer<String>, JsonSerializer<String> {

    @Override
    public String deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        // JsonElement.toString gives JSON text, so a JSON string value keeps its quotes. For
        // example, "abc" comes back as "\"abc\"", and an object comes back as its compact text.
        String data = jsonElement.toString();
        Logger2.log("PopConfigAdapter", "data : " + data);
        return data;
    }

    @Override
    public JsonElement serialize(String s, Type type, JsonSerializationContext jsonSerializationContext) {
        // getAsJsonObject throws IllegalStateException when s parses to something other than an
        // object, such as "[1]" or "5". Only object text makes it through serialize.
        return new JsonParser().parse(s).getAsJsonObject();
    }
}
