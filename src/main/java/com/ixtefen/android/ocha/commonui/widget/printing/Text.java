/*
 * Describes one text line of printed output and, in createView, turns its stored settings into a
 * black TextView. The setters only store values, so they take effect at the next createView call.
 * Text size is applied in pixels, and the layout width is paperWidth unless a fixed width is
 * switched on. Bold takes precedence over fontFamily when choosing the typeface, and alignment
 * maps to START, END or CENTER gravity.
 */
package com.ixtefen.android.ocha.commonui.widget.printing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import print.element.PrintElement;

public class Text extends PrintElement {

    /**
     * The typefaces are created once and shared by every instance.
     */
    private final static Typeface lightTypeface = Typeface
            .create("sans-serif-light", Typeface.NORMAL);
    private final static Typeface regularTypeface = Typeface.SANS_SERIF;
    private final static Typeface mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private final static Typeface blackTypeface = Typeface.create("sans-serif-black", Typeface.NORMAL);

    private boolean strikeThrough = false;
    private boolean bold = false;

    private int width;
    private String text = "";
    private TextAlignment alignment = TextAlignment.LEFT;
    /**
     * The value 1 selects the regular typeface; any other value gives the light typeface unless
     * bold is set.
     */
    private int fontFamily = 0;
    private int textSize = 26;
    /**
     * Any value above zero only acts as a switch, making createView use width instead of
     * paperWidth; the number itself is never used as a width.
     */
    private int fixedWidth = 0;
    private Typeface typeface = lightTypeface;

    public enum TextAlignment {LEFT,RIGHT,CENTER};

    public Text(){
        super();
    }

    /**
     * The mm58 flag selects a paperWidth of 384 when true and 576 otherwise.
     */
    public Text(boolean mm58,boolean isBold){
        this();
        if(mm58){
            paperWidth = 384;
        }else{
            paperWidth = 576;
        }
        bold = isBold;
    }

    @Override
    public View createView(Context context) {
        TextView textView = new TextView(context);
        textView.setText(getText());
        // For example, with fixedWidth 1 and setWidth(200), the view is 200 px wide; with
        // fixedWidth 0 it takes the full paperWidth.
        textView.setLayoutParams(new LinearLayout.LayoutParams(getFixedWidth() > 0 ? width : paperWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0,getTopPadding(),0,getBottomPadding());
        textView.setTextColor(Color.BLACK);

        //text size
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());

        //strike through
        if(strikeThrough){
            // OR-ing the flag in, or masking it out in the else branch, changes only the
            // strike-through bit and keeps the TextView's other paint flags.
            textView.setPaintFlags(textView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            textView.setPaintFlags(textView.getPaintFlags()&~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //typeface
        if(bold){
            // Bold is checked first, so the black typeface wins over any fontFamily value.
            textView.setTypeface(blackTypeface);
        }else if(getFontFamily() == 1){
            textView.setTypeface(regularTypeface);
        }else{
            textView.setTypeface(lightTypeface);
        }

        //checks left/right/center
        if(getAlignment().equals(TextAlignment.LEFT)){
            // Any alignment other than LEFT or RIGHT, including CENTER, falls through to centred
            // gravity.
            textView.setGravity(Gravity.START);
        }else if(getAlignment().equals(TextAlignment.RIGHT)){
            textView.setGravity(Gravity.END);
        }else{
            textView.setGravity(Gravity.CENTER);
        }

        return textView;
    }

    public int getFontFamily() {
        return fontFamily;
    }

    public int getFixedWidth() {
        return fixedWidth;
    }

    public String getText() {
        return text;
    }

    public TextAlignment getAlignment() {
        return alignment;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setFontFamily(int fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public void setStrikeThrough(boolean strikeThrough){
        this.strikeThrough = strikeThrough;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAlignment(TextAlignment alignment) {
        this.alignment = alignment;
    }

    public void setTextSize(int textSize) {
        // The size is taken as raw pixels in createView, not scaled units; the default is 26.
        this.textSize = textSize;
    }

    public void setWidth(int w) {
        width = w;
    }
}
