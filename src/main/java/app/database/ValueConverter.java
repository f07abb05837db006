/*
 * Converts a value of type T to type R, and each implementation decides what the flag means.
 */
package app.database;

public interface ValueConverter<T, R> {
    R convert(T value, boolean flag);
}
