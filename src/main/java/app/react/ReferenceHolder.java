/*
 * Holds a single private Token, created together with the holder.
 */
package app.react;

public final class ReferenceHolder implements ReactModuleApi {

    private final Token token = new Token();
}
