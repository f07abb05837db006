/*
 * Lays out a horizontal row of text cells for table-like displays, with each cell's width set by a
 * per-column weight. layoutColumns, or setColumns (which passes centered gravity and a default
 * text style), must run first. It grows a reusable pool of cells, never shrinks it, hides any
 * extra cells and records the column count. The content setters only write text when their input
 * has exactly that many entries, so a list of the wrong size is silently ignored. The first column
 * is always start-aligned and the last end-aligned, whatever gravity is requested.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.util.Pair2;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.List;

public class OcTableRowView extends LinearLayout {

    /**
     * Number of visible columns from the last accepted layoutColumns call. It stays zero until
     * then, so the content setters do nothing before layout.
     */
    private int columnCount = 0;
    /**
     * Pool of every cell created so far. It can be longer than columnCount, in which case the
     * extra cells are set to GONE.
     */
    private List<OcTextView> cells = new ArrayList<>();

    public OcTableRowView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public OcTableRowView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setColumns(int columnCount, List<Float> weights, boolean bold) {
        layoutColumns(columnCount, weights, bold, Gravity.CENTER, R.style.oc_text_darkgrey_16);
    }

    public void setBgColor(@ColorRes int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void layoutColumns(int count, List<Float> weights, boolean bold, int gravity,
            @StyleRes int textStyleId) {
        // A null weight list, or one whose size differs from count, leaves the row untouched and
        // keeps the previous column count.
        if (weights == null || weights.size() != count) {
            return;
        }
        columnCount = count;
        Typeface typeface = ResourcesCompat
                .getFont(getContext(), bold ? R.font.roboto_medium : R.font.roboto_light);
        // Only the missing cells are created. A cell's text style is fixed by the themed context
        // it was built with, so a later call with another textStyleId does not restyle cells that
        // are reused.
        if (cells.size() < columnCount) {
            for (int i = cells.size(); i < columnCount; i++) {
                OcTextView cell = new OcTextView(
                        new ContextThemeWrapper(getContext(), textStyleId));
                cell.setMaxLines(2);
                cell.setGravity(4);
                cells.add(cell);
                addView(cell);
            }
        }
        // Example: with count 3 and gravity CENTER, cell 0 gets START, cell 2 gets END and only
        // cell 1 gets CENTER. A width of 0 combined with a weight lets the LinearLayout split the
        // row's width by the weights.
        for (int i = 0; i < columnCount; i++) {
            OcTextView cell = cells.get(i);
            if (i == 0) {
                cell.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else if (i == columnCount - 1) {
                cell.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            } else {
                cell.setGravity(gravity);
            }
            cell.setTypeface(typeface);
            cell.setLayoutParams(new LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, weights.get(i)));
            cell.setVisibility(VISIBLE);
        }
        // Cells beyond the current count stay attached but hidden. For example, laying out 5
        // columns and then 3 leaves cells 3 and 4 GONE.
        for (int i = columnCount; i < cells.size(); i++) {
            OcTextView cell = cells.get(i);
            cell.setVisibility(GONE);
        }
    }

    public void setContent(List<String> contents) {
        if (contents != null && contents.size() == columnCount) {
            for (int i = 0; i < columnCount; i++) {
                cells.get(i).setText(contents.get(i));
            }
        }
    }

    /**
     * Each pair holds the text (first) and a color int (second), which is passed straight to
     * setTextColor. When extra is given, the last cell shows its own text, a line break, then
     * extra's text at 12dp via AbsoluteSizeSpan with dip set to true.
     */
    public void setColoredContent(List<Pair2<String, Integer>> content,
            Pair2<String, Integer> extra) {
        if (content == null || content.size() != columnCount) {
            return;
        }
        // The loop stops one column short so the last column can be handled separately below, with
        // or without the extra line.
        for (int i = 0; i < columnCount - 1; i++) {
            cells.get(i).setTextColor(content.get(i).second);
            cells.get(i).setText(content.get(i).first);
        }
        int lastColumn = columnCount - 1;
        if (extra != null) {
            cells.get(lastColumn).setTextColor(content.get(lastColumn).second);
            String lastText = content.get(lastColumn).first;

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(lastText);
            stringBuilder.append("\n");
            SpannableString str2 = new SpannableString(extra.first);
            str2.setSpan(new AbsoluteSizeSpan(12, true), 0, extra.first.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(str2);
            cells.get(lastColumn).setText(stringBuilder);
        } else {
            cells.get(lastColumn).setTextColor(content.get(lastColumn).second);
            cells.get(lastColumn).setText(content.get(lastColumn).first);
        }
    }

    /**
     * Positions outside the current column range are ignored, and before layout that means every
     * position.
     */
    public void setCellText(String text, int position) {
        if (position >= 0 && position < columnCount) {
            cells.get(position).setText(text);
        }
    }

    /**
     * Acts on the last pooled cell, not on the last visible column; the two differ once the column
     * count has been reduced.
     */
    public void setLastColumnDrawable(@DrawableRes int resId) {
        if (cells != null && cells.size() > 0) {
            cells.get(cells.size() - 1).setCompoundDrawablePadding(
                    (int) getResources().getDimension(R.dimen.oc_button_padding));
            cells.get(cells.size() - 1).setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    /**
     * padding is a dimension resource id, not a pixel value. It replaces all of the last cell's
     * padding and sets left, top and bottom to zero.
     */
    public void setExtraRightPadding(int padding) {
        if (cells != null && cells.size() > 0) {
            cells.get(cells.size() - 1)
                    .setPadding(0, 0, (int) getResources().getDimension(padding), 0);
        }
    }
}
