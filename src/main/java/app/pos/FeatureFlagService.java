/*
 * Reactive access to one boolean flag: setting it, reading it, and a connecting state.
 */
package app.pos;

import rx.Observable;

public interface FeatureFlagService {
    Observable<Boolean> updateFlag(boolean value);

    Observable<Boolean> isEnabled();

    Observable<Boolean> isConnecting();
}
