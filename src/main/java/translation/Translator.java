/*
 * Called once per command; the returned Observable carries the resulting text to its subscriber.
 */
package translation;

import rx.Observable;

/**
 * Turns a pushed command into the text of its result; the push handler subscribes to it for each
 * command it receives.
 */
public interface Translator {
    Observable<String> translate(String content);
}
