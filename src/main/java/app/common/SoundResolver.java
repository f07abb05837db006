/*
 * A single lookup from a sound type id to an Android raw resource id.
 */
package app.common;

/**
 * Maps a sound setting's type id to the raw resource that plays it.
 */
public interface SoundResolver {

    int getSoundResId(int id);
}
