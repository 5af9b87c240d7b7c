package com.hk1949.baselib.dataparse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Turns the server's JSON text into beans and back.
 */
public interface DataParser {

    /**
     * Value of key in the JSON object json. With String.class an object or array value comes back
     * as its raw JSON text and a primitive as its plain text; any other class is parsed from the
     * value. Null when json is not an object or the key is absent or null.
     */
    <T> T getValue(String json, String key, Class<T> clazz);

    <T> T parseObject(String json, Class<T> clazz);

    <T> T parseObject(String json, Type type);

    <T> List<T> parseList(String json, Class<T> clazz);

    String toDataStr(Object object);
}
