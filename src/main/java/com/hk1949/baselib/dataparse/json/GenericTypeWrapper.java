package com.hk1949.baselib.dataparse.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type token: an anonymous subclass keeps its type argument, e.g.
 * new GenericTypeWrapper&lt;ChatMessage&lt;UrlMessage&gt;&gt;() {}.getType().
 */
public abstract class GenericTypeWrapper<T> {

    private final Type type;

    protected GenericTypeWrapper() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
