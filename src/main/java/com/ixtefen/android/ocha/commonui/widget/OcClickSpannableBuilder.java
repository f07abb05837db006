/*
 * Builds styled text in which the first occurrence of a given substring becomes clickable, with
 * optional underline, colour and font, and taps are forwarded to a callback. The text is also kept
 * as a String so the substring's position can be found.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class OcClickSpannableBuilder extends SpannableStringBuilder {
   private String mText;

   public OcClickSpannableBuilder(CharSequence text) {
      super(text);
      // The cast requires a String; passing another CharSequence, such as a Spanned, throws
      // ClassCastException.
      this.mText = (String)text;
   }

   public OcClickSpannableBuilder(CharSequence text, int start, int end) {
      super(text, start, end);
      this.mText = (String)text;
   }

   public void setClickableSpan(String clickableText, ClickCallback callback) {
      this.setClickableSpan(clickableText, false, 0, (Typeface)null, callback);
   }

   public void setClickableSpan(final String clickableText, final boolean underLine, final int color, final Typeface font, final OcClickSpannableBuilder.ClickCallback callback) {
      // Does nothing when the substring is absent; a null clickableText would throw from contains.
      if(this.mText != null && this.mText.contains(clickableText)) {
         ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
               if(callback != null) {
                  callback.onClick2();
               }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
               super.updateDrawState(ds);
               // The underline always follows the flag, while a colour of 0 or a null font leaves
               // the paint's default.
               ds.setUnderlineText(underLine);
               if(font != null) {
                  ds.setTypeface(font);
               }

               if(color != 0) {
                  ds.setColor(color);
               }

            }
         };
         // Only the first occurrence is spanned: for the text "a b a" and "a", the range is 0 to
         // 1.
         this.setSpan(clickableSpan, this.mText.indexOf(clickableText), this.mText.indexOf(clickableText) + String.valueOf(clickableText).length(), 33);
      }
   }

   public interface ClickCallback {
      void onClick2();
   }
}
