/*
 * Single-method factory, fit for a lambda, whose create may throw E.
 */
package app.bytes;

public interface ThrowingFactory<T, E extends Throwable> {
    T create() throws E;
}
