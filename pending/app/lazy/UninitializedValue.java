/*
 * Singleton marker whose toString reports that a lazy value has not been set yet.
 */
package app.lazy;

final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {}

    @Override public String toString() {
        return "Lazy value not initialized yet.";
    }
}
