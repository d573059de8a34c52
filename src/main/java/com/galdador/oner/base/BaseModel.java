/*
 * Base for serializable models: clone gives a shallow copy, toString lists public non-null fields
 * by reflection, and two getJSON overloads serialize the whole object with Gson, one with a
 * ParamSysTime adapter built from the caller's list, the other with a registered adapter factory.
 */
package com.galdador.oner.base;

import app.json.adapter.ParamSysTimeAdapter;

import com.galdador.oner.model.param.ParamSysTime;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.gson.NullStringToEmptyAdapterFactory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class BaseModel implements Serializable, Cloneable{
    @Override
    public Object clone() {
        Object o = null;
        try {
            // Since this class implements Cloneable, Object.clone copies fields shallowly, so
            // referenced objects and lists are shared between the original and the copy.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public String getJSON(List<String> paramlist) {
        Gson g = new GsonBuilder().
        registerTypeAdapter(ParamSysTime.class, new ParamSysTimeAdapter(paramlist)).
        create();
        return g.toJson(this);
    }

    @Override
    public String toString() {
        Class clazz = getClass();
        StringBuilder result = new StringBuilder();
        // getFields returns only public fields, inherited ones included, so private and protected
        // state never appears in the output.
        for (Field field : clazz.getFields()) {
            try {
                field.setAccessible(true);

                Object obv = field.get(this);
                if (obv != null)
                    result.append(String.format("%s = %s\n", field.getName(), obv));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    public String getJSON() {
        Gson g = new GsonBuilder().
                registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).
                create();
        return g.toJson(this);
    }
}
