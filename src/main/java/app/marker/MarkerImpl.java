/*
 * Empty final implementation of Marker; it adds no members.
 */
package app.marker;

public final class MarkerImpl implements Marker {
}
