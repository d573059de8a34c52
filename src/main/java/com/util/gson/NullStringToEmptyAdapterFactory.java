/*
 * Gives Gson a replacement adapter for the String type only. create returns null for every other
 * raw type, which lets Gson fall through to its next factory. For String it returns a
 * NullStringAdapter.
 */
package com.util.gson;

import app.util.gson.NullStringAdapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if (rawType != String.class) {
            return null;
        }else{
            return (TypeAdapter<T>) new NullStringAdapter();

        }
    }
}
