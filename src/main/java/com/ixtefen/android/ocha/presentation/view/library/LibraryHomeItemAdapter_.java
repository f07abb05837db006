/*
 * Final LibraryHomeItemAdapter subclass built only through getInstance_, whose init hands the
 * given context to the parent.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;

public final class LibraryHomeItemAdapter_
        extends LibraryHomeItemAdapter {
    private Context initialContext;
    private Object bindingRoot;

    private LibraryHomeItemAdapter_(Context context, Object bindingRoot) {
        super();
        this.initialContext = context;
        this.bindingRoot = bindingRoot;
        init();
    }

    public static LibraryHomeItemAdapter_ getInstance_(Context context, Object bindingRoot) {
        return new LibraryHomeItemAdapter_(context, bindingRoot);
    }

    private void init() {
        // Copies the context into the inherited field that createItemView uses to build each row
        // view.
        context = initialContext;
    }

}
