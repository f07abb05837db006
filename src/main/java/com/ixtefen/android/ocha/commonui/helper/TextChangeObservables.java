/*
 * Wraps a TextView's TextWatcher in an RxJava 1 Observable that emits the field's full text after
 * every edit. It then debounces that stream and moves delivery to the main thread. Each
 * subscription attaches its own watcher and removes it when unsubscribed. The text already in the
 * field is not emitted on subscribe, only later edits.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import schedulers.MainSchedulerProvider;

/**
 * Text changes of a text field as an RxJava stream: each edit emits the field's whole text; the
 * debounced forms wait until typing pauses and deliver on the main thread.
 */
public final class TextChangeObservables {

    private static final long DEFAULT_DEBOUNCE_MILLIS = 500L;

    private TextChangeObservables() {
    }

    public static Observable<String> textChanges(TextView view) {
        return debouncedTextChanges(view, DEFAULT_DEBOUNCE_MILLIS);
    }

    public static Observable<String> debouncedTextChanges(TextView view, long debounceMillis) {
        // debounce passes a text on only when no newer one arrives within the window. Typing "a",
        // "ab", "abc" within 500 ms gives "abc" once. Its timer runs on another scheduler, so
        // observeOn brings the result back to the main thread.
        return rawTextChanges(view)
                .debounce(debounceMillis, TimeUnit.MILLISECONDS)
                .observeOn(MainSchedulerProvider.mainThread());
    }

    private static Observable<String> rawTextChanges(final TextView view) {
        return Observable.create(new Action1<Emitter<String>>() {
            @Override
            public void call(final Emitter<String> emitter) {
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Emitted once the change is applied, so the value is the whole new text.
                        // LATEST backpressure keeps only the newest text when the consumer lags.
                        emitter.onNext(s.toString());
                    }
                };
                view.addTextChangedListener(watcher);
                // Removes this subscription's watcher on unsubscribe. Without it the view would
                // keep a watcher emitting into a finished stream.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.removeTextChangedListener(watcher);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
