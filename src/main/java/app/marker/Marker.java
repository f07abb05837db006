package app.marker;

/**
 * Marks a class as a module marker; it declares no members.
 */
public interface Marker {
}
