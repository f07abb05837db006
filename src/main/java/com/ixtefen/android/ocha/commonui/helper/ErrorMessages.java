/*
 * Turns a Throwable into text for the user, taking localized strings from a Context stored once by
 * loadMessages. getErrorMessage picks the text; getMessage and getErrorMsg are plain aliases, and
 * getErrorDisplayMessage adds a generic fallback. Until loadMessages has been called, the network
 * text and the fallback are not available and "" is returned in their place.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ochapos.th.R;

import java.io.IOException;

/**
 * Text to show the user for an error. A domain exception shows its own message; a network failure
 * without one, or an I/O failure, shows the network error text in the app's language. Any other
 * error has no readable message and gives "".
 */
public class ErrorMessages {

    /**
     * Shared by every caller in the process. Whatever context was stored last decides the language
     * of every text returned here.
     */
    private static Context context;

    /**
     * Takes the localized context the texts come from; call again when the language changes.
     */
    public static void loadMessages(Context localizedContext) {
        context = localizedContext;
    }

    public static String getErrorMessage(Throwable error) {
        if (error instanceof BaseRuntimeException && !TextUtils.isEmpty(error.getMessage())) {
            return error.getMessage();
        }
        // Checked after the domain message, so an error that is a BaseRuntimeException with a
        // non-empty message shows that message even if it is also a NetworkException.
        if ((error instanceof NetworkException || error instanceof IOException) && context != null) {
            return context.getString(R.string.oc_error_network);
        }
        return "";
    }

    public static String getMessage(Throwable error) {
        return getErrorMessage(error);
    }

    public static String getErrorMsg(Throwable error) {
        return getErrorMessage(error);
    }

    /**
     * As getErrorMessage, but an error with no readable message gives the generic "something went
     * wrong" text.
     */
    public static String getErrorDisplayMessage(Throwable error) {
        String message = getErrorMessage(error);
        if (TextUtils.isEmpty(message) && context != null) {
            return context.getString(R.string.oc_label_something_went_wrong);
        }
        return message;
    }
}
