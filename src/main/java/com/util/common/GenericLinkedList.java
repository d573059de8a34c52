/*
 * A LinkedList that also keeps the element Class given at construction, in a public field
 * annotated for Gson under the key genericType; it otherwise behaves as a plain LinkedList.
 */
package com.util.common;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;

public class GenericLinkedList<T> extends LinkedList<T> implements Serializable {
    @SerializedName("genericType")
    public Class<T> genericType;

    public GenericLinkedList(Class<T> c){
        genericType=c;
    }

    public Class<T> getGenericType(){
        return genericType;
    }

    /**
     * Only delegates to LinkedList.addAll, so it appends in the collection's iteration order and
     * returns whether the list changed.
     */
    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        return super.addAll(c);
    }
}
