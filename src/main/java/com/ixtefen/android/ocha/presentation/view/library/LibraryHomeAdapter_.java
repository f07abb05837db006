/*
 * Final LibraryHomeAdapter subclass made only through getInstance_, as its constructor is private;
 * it keeps the context and root object in private fields, and LibraryHomeView_ passes a null root.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;

public final class LibraryHomeAdapter_
        extends LibraryHomeAdapter {
    private Context context;
    private Object rootFragment;

    private LibraryHomeAdapter_(Context context, Object rootFragment) {
        super();
        this.context = context;
        this.rootFragment = rootFragment;
        init();
    }

    public static LibraryHomeAdapter_ getInstance_(Context context, Object rootFragment) {
        return new LibraryHomeAdapter_(context, rootFragment);
    }

    private void init() {
    }

}
