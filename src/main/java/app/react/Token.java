/*
 * Marker object whose package-private constructor limits creation to this package.
 */
package app.react;

public final class Token {
    Token() {
    }
}
