/*
 * Single-slot box. value may be null and is read and written through get and set or the public
 * field.
 */
package com.util.common;

// Mutable holder: lets a method or callback hand a value back through its argument.
public class CallByRef<T> {

    public T value;

    public CallByRef(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
