/*
 * An ArrayList that also keeps the element Class given at construction, in a public field
 * annotated for Gson under the key genericType.
 */
package com.util.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GenericList<T> extends ArrayList<T> implements Serializable {
    @SerializedName("genericType")
    public Class<T> genericType;

    public GenericList(Class<T> c){
        genericType=c;
    }

    public Class<T> getGenericType(){
        return genericType;
    }
}
