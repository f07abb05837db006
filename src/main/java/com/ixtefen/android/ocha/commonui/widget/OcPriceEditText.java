/*
 * An input field for a money amount that rewrites its own text after each change it sees. The
 * internal textWatcher strips MoneyFormatter.baht and commas from the text. It rejects a change
 * that goes past nine characters (ten with a dot) or two decimals by deleting the character before
 * the cursor. Otherwise it rebuilds the text through MoneyFormatter with the currency symbol and
 * places the cursor before a trailing symbol. Action-mode menus are cancelled so no copy or paste
 * menu appears. One optional externalWatcher receives every callback, and getPrice parses the
 * shown text back into a BigDecimal capped at MAX_PRICE.
 */
package com.ixtefen.android.ocha.commonui.widget;

import app.common.LeadingZeroTrimmer;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

public class OcPriceEditText extends OcEditText {
    /**
     * Upper bound for getPrice: any parsed value equal to or above it is returned as this
     * constant.
     */
    private static final BigDecimal MAX_PRICE = new BigDecimal(999999999);

    public OcPriceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Called once from the three-argument constructor; textWatcher is a field initializer, which
     * Java runs after super returns, so it is already set when attached here.
     */
    private void initListeners() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setLongClickable(false);
        addTextChangedListener(textWatcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returning false from onCreateActionMode cancels the mode, so no paste menu appears
            // at the insertion handle; this hook exists only from API 23, and the selection
            // callback below does the same for cut and copy.
            setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
            });
        }
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        setTextIsSelectable(false);

        // With a trailing symbol, the first touch while justGotFocus is set moves the cursor
        // before the symbol instead of leaving it where the finger landed.
        if (!MoneyFormatter.isSymbolPrefixed()) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Runs the normal touch handling by hand, because returning true below keeps
                    // it from running on its own.
                    OcPriceEditText.this.onTouchEvent(event);
                    if(justGotFocus) {
                        int len = length();
                        // Example: text length 6 and symbolLength 1 give selection 5, just before
                        // the symbol; a text shorter than the symbol keeps its full length.
                        if (len >= MoneyFormatter.symbolLength()) {
                            len -= MoneyFormatter.symbolLength();
                        }
                        setSelection(len);
                        justGotFocus = false;
                    }
                    return true; // the listener has consumed the event
                }
            });
        }
    }

    /**
     * Before and on-change callbacks pass straight through to externalWatcher, while
     * afterTextChanged reformats first and forwards after.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (externalWatcher != null) {
                externalWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (externalWatcher != null) {
                externalWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            formatText(s);
            if (externalWatcher != null) {
                externalWatcher.afterTextChanged(s);
            }
        }

        // Works on the text with MoneyFormatter.baht and commas removed; the two rejecting
        // branches delete only when the cursor is inside the text, and that delete fires this
        // watcher again on the shorter text.
        private void formatText(Editable s) {
            String str = s.toString();
            String strPriceWithoutUnit = str.replace(MoneyFormatter.baht, "").replace(",", "");
            if (!TextUtils.isEmpty(strPriceWithoutUnit)) {
                LeadingZeroTrimmer.INSTANCE.trimLeadingZeros(s, strPriceWithoutUnit);
                int selectionCursor = getSelectionStart();
                int maxLength = 9;
                boolean endsWithDot = false;
                int dotPosition = strPriceWithoutUnit.indexOf(".");
                //contains dot
                if (dotPosition > -1) {
                    maxLength += 1;
                    //if the dot is the last character, then just ignore the last point at the end
                    if (dotPosition == strPriceWithoutUnit.length() - 1) {
                        // Example: "12." becomes "12" for parsing and endsWithDot re-adds the dot
                        // after formatting; a lone "." becomes empty, so price stays ZERO and the
                        // result is zero plus a dot.
                        strPriceWithoutUnit = strPriceWithoutUnit.substring(0, strPriceWithoutUnit.length() - 1);
                        endsWithDot = true;
                    } else if (dotPosition + 1 + 2 < strPriceWithoutUnit.length()) {
                        //do not allow more than two digits after the dot
                        if (selectionCursor > 0 && selectionCursor <= length()) {
                            // Example: "1.234" has its dot at 1 and 1+1+2 is less than 5, so the
                            // character before the cursor is removed and nothing is reformatted.
                            s.delete(selectionCursor - 1, selectionCursor);
                        }
                        return;
                    } else {
                        // A trailing zero after the dot, as in "1.50", returns early and leaves
                        // the text as typed; a cursor at 1 is the one case that still reformats.
                        if (strPriceWithoutUnit.charAt(strPriceWithoutUnit.length() - 1) == '0' && selectionCursor != 1) {
                            return;
                        }
                    }
                }
                // Example without a dot: "1234567890" is ten characters, over nine, so the
                // character before the cursor is removed.
                if (strPriceWithoutUnit.length() > maxLength) {
                    if (selectionCursor > 0 && selectionCursor <= length()) {
                        s.delete(selectionCursor - 1, selectionCursor);
                    }
                } else {
                    BigDecimal price = BigDecimal.ZERO;
                    if (!TextUtils.isEmpty(strPriceWithoutUnit)) {
                        price = new BigDecimal(strPriceWithoutUnit);
                    }
                    String cleanText = MoneyFormatter.formatInteger(price);
                    if (endsWithDot) {
                        cleanText += ".";
                    }
                    // The setText below is not passed to externalWatcher either, since that
                    // watcher is reached only through this one.
                    cleanText = MoneyFormatter.withCurrencySymbol(cleanText);

                    // Remove our TextChange listener to avoid infinitive loop
                    removeTextChangedListener(this);
                    // Set text to new cleaned text
                    setText(cleanText);
                    // Restore the listener, then set selection
                    addTextChangedListener(this);
                    // Example with a trailing symbol of length 1: a rebuilt text of length 6 puts
                    // the cursor at 5, before the symbol; with a leading symbol the cursor goes to
                    // the end.
                    int len = getText().length();
                    if (!MoneyFormatter.isSymbolPrefixed() && cleanText.length() > MoneyFormatter.symbolLength()) {
                        if (len > MoneyFormatter.symbolLength()) {
                            setSelection(len - MoneyFormatter.symbolLength());
                        }
                    } else {
                        if (len != 0) {
                            setSelection(len);
                        }
                    }
                }
            } else {
                // Only the symbol or commas were present, so the text is kept and the cursor moves
                // to its end only when that index lies within the current text.
                if (s.length() != 0) {
                    if (getText().length() >= s.length()) {
                        setSelection(s.length());
                    }
                }
            }
        }
    };

    public OcPriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    /**
     * Example: "1.234" gives 5 minus dot index 1, which is 4 and over 3, so one character is
     * dropped and it parses as "1.23"; an empty result gives ZERO.
     */
    public BigDecimal getPrice() {
        String strPriceWithoutUnit = getText().toString().replace(MoneyFormatter.baht, "").replace(",", "");
        if (TextUtils.isEmpty(strPriceWithoutUnit)) {
            return BigDecimal.ZERO;
        }
        if (strPriceWithoutUnit.contains(".")) {
            if (strPriceWithoutUnit.length() - strPriceWithoutUnit.indexOf(".") > 3) {
                strPriceWithoutUnit = strPriceWithoutUnit.substring(0, strPriceWithoutUnit.length() - 1);
            } else if (strPriceWithoutUnit.startsWith(".")) {
                strPriceWithoutUnit = "0.";
            }
        }

        BigDecimal p = new BigDecimal(strPriceWithoutUnit);
        if(p.compareTo(MAX_PRICE) >= 0) return MAX_PRICE;
        return p;
    }

    /**
     * Null clears the field; otherwise the formatted text goes through textWatcher like typed
     * input, since the listener stays attached.
     */
    public void setPrice(BigDecimal price) {
        if (price == null) {
            setText("");
        } else {
            setText(MoneyFormatter.formatMoneyWithSymbol(price));
        }
    }

    public String getPriceText() {
        return getText().toString().replace(MoneyFormatter.baht, "");
    }

    /**
     * Single slot: setExternalWatcher replaces any earlier watcher rather than adding one, and
     * clearExternalWatcher empties it.
     */
    private TextWatcher externalWatcher = null;

    public void setExternalWatcher(TextWatcher textWatcher) {
        this.externalWatcher = textWatcher;
    }

    public void clearExternalWatcher() {
        this.externalWatcher = null;
    }
}
