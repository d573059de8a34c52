/*
 * Turns a JSON array text into a typed list; toList is another name for fromJson.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Parses a JSON array text into a list of the given element class.
 */
public final class JsonUtil {

    public static <T> List<T> fromJson(String json, Class<T> cls) {
        // The parameterized List type makes Gson create elements of cls.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static <T> List<T> toList(String json, Class<T> cls) {
        // Returns exactly what fromJson returns.
        return fromJson(json, cls);
    }
}
