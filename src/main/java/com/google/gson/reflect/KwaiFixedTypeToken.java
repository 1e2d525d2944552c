/*
 * Wraps an explicit Type as a TypeToken; getParameterized builds a parameterized type with no
 * owner from a raw type and its arguments.
 */
package com.google.gson.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public class KwaiFixedTypeToken<T> extends TypeToken<T> {
    KwaiFixedTypeToken(Type type) {
        super(type);
    }

    public static KwaiFixedTypeToken<?> getParameterized(Type rawType, Type... typeArguments) {
        return new KwaiFixedTypeToken<>($Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments));
    }
}
