/*
 * Final ItemAdapter subclass built only through getInstance_, because its constructor is private;
 * it keeps the given context and root object in its own private fields and runs an empty init.
 */
package com.ixtefen.android.ocha.presentation.view.library;

import android.content.Context;

public final class ItemAdapter_
        extends ItemAdapter {
    private Context context;
    private Object rootFragment;

    private ItemAdapter_(Context context, Object rootFragment) {
        super();
        this.context = context;
        this.rootFragment = rootFragment;
        init();
    }

    public static ItemAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ItemAdapter_(context, rootFragment);
    }

    private void init() {
    }

}
