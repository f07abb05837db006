/*
 * One row with a name field and a price field whose child views are assigned from outside before
 * use. notifyListener forwards an input change to the listener if one is set, while the setters
 * and getPrice pass straight through to the two fields. limitNameLength caps the name field.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcPriceEditText;

import java.math.BigDecimal;

/**
 * One editable row of a name and a price, with a delete icon; the delete click is handed to the
 * listener, which removes the row's option.
 */
public class PriceInputView extends LinearLayout {

    ImageView icon;
    public OcEditText nameInput;
    public OcPriceEditText priceInput;

    private PriceInputListener listener;

    public PriceInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no listener set, the change is silently dropped.
     */
    void notifyListener() {
        if (listener != null) {
            listener.onInputChanged();
        }
    }

    /**
     * Option names are capped at 255 characters, as in the row that adds an option.
     */
    void limitNameLength() {
        // Must be called after nameInput is assigned, or it throws.
        nameInput.setMaxInputLength(255);
    }

    public void setEventListener(PriceInputListener listener) {
        this.listener = listener;
    }

    public void setPriceName(String name) {
        nameInput.setText(name);
    }

    public void setPrice(BigDecimal price) {
        priceInput.setPrice(price);
    }

    /**
     * The value is whatever the price field parses from its current text.
     */
    public BigDecimal getPrice() {
        return priceInput.getPrice();
    }

    public interface PriceInputListener {
        void onInputChanged();
    }
}
