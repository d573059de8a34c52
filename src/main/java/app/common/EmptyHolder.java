/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package app.common;

public class EmptyHolder {
}
