/*
 * Method annotation holding one long value. It is kept at runtime and is itself tagged with
 * ValueTagMarker, so reflection can read both.
 */
package app.tags;

import app.ValueTagMarker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValueTagMarker
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LongMethodTag {
    long value();
}
