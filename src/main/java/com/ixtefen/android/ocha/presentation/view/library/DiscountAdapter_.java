/*
 * A final DiscountAdapter subclass that adds no members of its own.
 */
package com.ixtefen.android.ocha.presentation.view.library;

public final class DiscountAdapter_
        extends DiscountAdapter {
}
