/*
 * A RecipeHomeAdapter subclass that keeps a context and a root fragment object. It is obtained
 * only through getInstance_, which builds a fresh instance on every call, and its constructor ends
 * by running init_, which has no body.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.recipe;

import android.content.Context;

public final class RecipeHomeAdapter_
        extends RecipeHomeAdapter {
    private Context context_;

    private Object rootFragment_;

    private RecipeHomeAdapter_(Context context, Object rootFragment) {
        rootFragment_ = rootFragment;
        context_ = context;
        init_();
    }

    public static RecipeHomeAdapter_ getInstance_(Context context, Object rootFragment) {
        return new RecipeHomeAdapter_(context, rootFragment);
    }

    private void init_() {
    }
}
