/*
 * Implements DataParser on one Gson instance that every method shares. The four reading methods
 * return null for null input and turn the JSON exceptions they catch into null instead of
 * throwing, so callers test for null rather than catch. Only toDataStr writes JSON.
 */
package com.hk1949.baselib.dataparse.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hk1949.baselib.dataparse.DataParser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * DataParser on Gson.
 */
public class GsonDataParser implements DataParser {

    /**
     * Gson instances are thread-safe, so this one field can serve calls from any thread.
     */
    private final Gson gson = new Gson();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getValue(String json, String key, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            // A top-level array or primitive has no keys, so it gives null instead of a lookup.
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement value = ((JsonObject) root).get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            // Example: in {"a":{"b":1}} key a gives the text {"b":1}; in {"a":5} it gives "5"; in
            // {"a":"x"} it gives x without quotes.
            if (clazz == String.class) {
                return (T) (value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            return gson.fromJson(value, clazz);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return null;
        }
    }

    @Override
    public <T> T parseObject(String json, Class<T> clazz) {
        try {
            return json == null ? null : gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public <T> T parseObject(String json, Type type) {
        try {
            return json == null ? null : gson.<T>fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            // TypeToken.getParameterized builds List<clazz> at runtime, so elements arrive as
            // clazz objects rather than Gson's generic maps; parseList("[{…}]", Foo.class) yields
            // a List<Foo>.
            return json == null ? null : gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    public String toDataStr(Object object) {
        return gson.toJson(object);
    }
}
