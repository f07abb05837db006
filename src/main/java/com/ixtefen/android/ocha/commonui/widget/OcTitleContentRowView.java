/*
 * A row with a title, a content text, an optional end drawable on the content and a divider, all
 * inflated from oc_title_content_row_view. Empty content falls back to a hint shown in the hint
 * color. The content string is stored apart from the displayed text, so getContent returns it even
 * while the hint is on screen. arrowEnabled decides the content drawable: enabling re-adds the
 * arrow and disabling removes every content drawable. Selection swaps the font of both texts, and
 * a title start image can be loaded from a URL with Glide.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ochapos.th.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;

public class OcTitleContentRowView extends RelativeLayout {
    private TextView titleView;
    private TextView contentView;
    private View dividerView;

    /**
     * Last value given to setContent, never null; the view may be showing the hint instead.
     */
    private String content = "";

    private String hint;

    protected boolean arrowEnabled;

    public OcTitleContentRowView(Context context) {
        this(context, null);
    }

    public OcTitleContentRowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcTitleContentRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.oc_title_content_row_view, this);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        dividerView = findViewById(R.id.divider);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OcTitleContentRowView);
        setTitle(a.getString(R.styleable.OcTitleContentRowView_title));
        // The hint is read before setContent so that an empty content attribute can show it at
        // once.
        hint = a.getString(R.styleable.OcTitleContentRowView_hint);
        setContent(a.getString(R.styleable.OcTitleContentRowView_content));
        if (a.getBoolean(R.styleable.OcTitleContentRowView_contentBold, false)) {
            contentView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (a.getBoolean(R.styleable.OcTitleContentRowView_titleBold, false)) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, a.getDrawable(R.styleable.OcTitleContentRowView_titleDrawable), null);
        setTitlePadding(a.getDimensionPixelSize(R.styleable.OcTitleContentRowView_titlePadding, 0));
        arrowEnabled = a.getBoolean(R.styleable.OcTitleContentRowView_showArrow, false);
        Drawable contentDrawable = a.getDrawable(R.styleable.OcTitleContentRowView_contentDrawable);
        // The arrow takes priority over the contentDrawable attribute; with neither, all content
        // drawables are cleared.
        if (arrowEnabled) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_row_end, 0);
        } else if (contentDrawable != null) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, contentDrawable, null);
        } else {
            contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        dividerView.setVisibility(a.getBoolean(R.styleable.OcTitleContentRowView_showDivider, false) ? VISIBLE : GONE);
        // Runs after arrowEnabled and the drawables are set, because setContentEnable reads
        // arrowEnabled: false clears all drawables again, and true re-adds only the arrow, leaving
        // contentDrawable as it was.
        setEnabled(a.getBoolean(R.styleable.OcTitleContentRowView_enabled, true));
        int textSize = a.getDimensionPixelSize(R.styleable.OcTitleContentRowView_textSize, 0);
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        a.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Replaces the whole typeface of both texts, so bold from contentBold or titleBold is lost
        // on the first call.
        Typeface typeface = ResourcesCompat.getFont(getContext(), selected ? R.font.roboto_medium : R.font.roboto_regular);
        titleView.setTypeface(typeface);
        contentView.setTypeface(typeface);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        // Goes through setContentEnable so the content drawables follow the enabled state too.
        setContentEnable(enabled);
    }

    public void setTitlePadding(int paddingLeft) {
        // Sets the left padding and zeroes the other three sides of the title.
        titleView.setPadding(paddingLeft, 0, 0, 0);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        // Empty or null input is stored as "" and shows the hint, if any.
        this.content = content == null ? "" : content.toString();
        // Non-empty content restores the selector color list, undoing the hint color set by the
        // hint branch or setHint.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.oc_common_text_selector));
        } else if (!TextUtils.isEmpty(hint)) {
            contentView.setText(hint);
            setContentTextColor(ContextCompat.getColor(getContext(), R.color.oc_text_hint));
        } else {
            // With neither content nor hint the text clears, but the color stays whatever was set
            // last.
            contentView.setText("");
        }
    }

    public void setHint(CharSequence hint) {
        // The cast means hint must be a String or null; the hint shows at once even over content
        // already set, while the stored content is unchanged.
        this.hint = (String) hint;
        contentView.setText(hint);
        setContentTextColor(ContextCompat.getColor(getContext(), R.color.oc_text_hint));
    }

    public void setContent(@StringRes int resId) {
        setContent(getContext().getString(resId));
    }

    public void setContentDrawables(@DrawableRes int start, @DrawableRes int top, @DrawableRes int end, @DrawableRes int bottom) {
        // Leaves arrowEnabled as it is, so a later setEnabled(true) or setContentEnable(true)
        // replaces these drawables with the arrow when the arrow is on.
        contentView.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }

    public void setTitleDrawables(@DrawableRes int start, @DrawableRes int top, @DrawableRes int end, @DrawableRes int bottom) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }

    /**
     * Shows or hides the arrow drawable at the end of the content.
     *
     * @param bool whether the arrow is shown
     */
    public void setArrowEnabled(boolean bool) {
        arrowEnabled = bool;
        // Overwrites all four content drawables, dropping one set by contentDrawable or
        // setContentDrawables.
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowEnabled ? R.drawable.ic_row_end : 0, 0);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public View getContentView() {
        return contentView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Returns the stored string, "" when empty, never the hint.
     */
    public String getContent() {
        return content;
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setTitleEllipsize(TextUtils.TruncateAt ellipsize) {
        titleView.setEllipsize(ellipsize);
    }

    public void setContentEnable(boolean enable) {
        contentView.setEnabled(enable);
        // Disabling clears all content drawables; enabling brings back only the arrow, so any
        // other drawable has to be set again by the caller.
        if (!enable) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (arrowEnabled) {
            contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_row_end, 0);
        }
    }

    /**
     * Loads the image at 100 by 100 pixels and puts it at the title's start.
     */
    public void setLeftTitleDrawableWithUrl(String url) {
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(100, 100) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation animation) {
                        // Fills the start slot and sets the other three slots to null, which
                        // removes a drawable set by the titleDrawable attribute.
                        titleView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), resource), null, null, null);
                    }
                });
    }
}
