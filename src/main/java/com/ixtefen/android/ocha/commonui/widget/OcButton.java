/*
 * A button with only the two-argument inflation constructor and no behaviour beyond
 * AppCompatButton.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class OcButton extends AppCompatButton {
   public OcButton(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
