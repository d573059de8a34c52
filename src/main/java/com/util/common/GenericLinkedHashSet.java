/*
 * A LinkedHashSet that also keeps the element Class given at construction, in a public field
 * annotated for Gson under the key genericType.
 */
package com.util.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashSet;

public class GenericLinkedHashSet<T> extends LinkedHashSet<T> implements Serializable {
    @SerializedName("genericType")
    public Class<T> genericType;

    public GenericLinkedHashSet(Class<T> c){
        genericType=c;
    }

    public Class<T> getGenericType(){
        return genericType;
    }
}
