/*
 * A search box that reports debounced text changes to a keyword listener and shows its clear
 * button only while there is text. Each subscription built by setListener, clearInput or
 * startListening passes the text to the listener and toggles the clear button. The stream can be
 * paused with stopListening and resumed with startListening. The input field and clear button must
 * be attached before most methods run; setListener checks for the field and skips subscribing
 * while it is null.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixtefen.android.ocha.commonui.helper.TextChangeObservables;

import rx.Subscription;
import rx.functions.Action1;

public class SearchInputView extends FrameLayout {

    EditText inputField;
    View clearButton;
    private OnKeywordChangedListener listener;
    /**
     * Delay used by setListener and clearInput; startListening ignores it and always uses 50 ms.
     */
    private long debounceMillis;
    private Subscription subscription;

    public SearchInputView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchInputView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The field is cleared while no subscription is active, so the old subscription does not see
     * the change. A new subscription is then made with the stored delay.
     */
    public void clearInput() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        inputField.getText().clear();
        clearButton.setVisibility(GONE);
        subscription = TextChangeObservables
                .debouncedTextChanges(inputField, debounceMillis)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String input) {
                        if (listener != null) {
                            listener.onKeywordChanged(input);
                        }
                        // Empty input hides the clear button and any other text shows it.
                        if (input.length() > 0) {
                            clearButton.setVisibility(VISIBLE);
                        } else {
                            clearButton.setVisibility(GONE);
                        }
                    }
                });
    }

    /**
     * Keeps the subscription object, so startListening can see that it is unsubscribed and
     * subscribe again.
     */
    public void stopListening() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Subscribes only when a listener exists and no live subscription is present, so repeated
     * calls do not stack subscriptions.
     */
    void startListening() {
        if (listener != null) {
            if (subscription == null || subscription.isUnsubscribed()) {
                subscription = TextChangeObservables
                        .debouncedTextChanges(inputField, 50L)
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String input) {
                                if (listener != null) {
                                    listener.onKeywordChanged(input);
                                }
                                if (input.length() > 0) {
                                    clearButton.setVisibility(VISIBLE);
                                } else {
                                    clearButton.setVisibility(GONE);
                                }
                            }
                        });
            }
        }
    }

    public void setListener(OnKeywordChangedListener listener) {
        setListener(listener, 50L);
    }

    /**
     * Replaces any earlier subscription. The callback reads the listener field on each event, so a
     * later setListener also redirects events.
     */
    public void setListener(OnKeywordChangedListener listener, long debounceMillis) {
        this.listener = listener;
        this.debounceMillis = debounceMillis;
        if (inputField != null) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            subscription = TextChangeObservables
                    .debouncedTextChanges(inputField, debounceMillis)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String input) {
                            if (SearchInputView.this.listener != null) {
                                SearchInputView.this.listener.onKeywordChanged(input);
                            }
                            if (input.length() > 0) {
                                clearButton.setVisibility(VISIBLE);
                            } else {
                                clearButton.setVisibility(GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Returns an empty string while no input field is attached.
     */
    public String getKeyword() {
        if (inputField != null) {
            return inputField.getText().toString();
        }
        return "";
    }

    /**
     * Notifies the listener at once, without waiting for the debounce, and shows the clear button
     * even when the keyword is empty.
     */
    public void setKeyword(String keyword) {
        inputField.setText(keyword);
        clearButton.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onKeywordChanged(keyword);
        }
    }

    void clearText() {
        inputField.setText("");
    }

    public void setContent(String search) {
        inputField.setText(search);
    }

    /**
     * A resource id of zero means no hint, so the hint is set to empty text rather than looking up
     * resource 0.
     */
    public void setHint(@StringRes int id) {
        if (id != 0) {
            inputField.setHint(id);
        } else {
            inputField.setHint("");
        }
    }

    public void setInputType(int type) {
        inputField.setInputType(type);
    }

    public interface OnKeywordChangedListener {

        void onKeywordChanged(String keyword);
    }
}
