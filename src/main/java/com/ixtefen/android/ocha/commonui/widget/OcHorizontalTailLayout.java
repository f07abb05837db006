/*
 * Arranges the visible children in one horizontal row. onMeasure works from the last child back to
 * the first and passes each child the width already taken by the children after it, so the
 * trailing children claim their space first. It sets the row's height to the tallest child,
 * limited by the parent's constraint. onLayout then places children from left to right. The
 * gravity attribute decides whether the row is centred horizontally and whether children are
 * centred vertically or lined up with the bottom of the tallest child.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ochapos.th.R;

public class OcHorizontalTailLayout extends ViewGroup {

    /**
     * 0 centres on both axes, 1 centres horizontally and bottom-aligns, and 2 centres vertically
     * with the row packed left. Any other value, including the default -1, packs left and
     * bottom-aligns to the tallest child.
     */
    private int gravity = -1;

    public OcHorizontalTailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OcHorizontalTailLayout);
        gravity = a.getInt(R.styleable.OcHorizontalTailLayout_oc_tail_hrz_gravity, -1);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();


        int count = getChildCount();
        int usedWidth = 0, tallest = 0;

        // Like the placement loop, this skips GONE children, so only shown children affect
        // centring and the tallest height.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            usedWidth += (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            tallest = Math.max(tallest, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

        }

        // Gravity values 0 and 1 centre the row horizontally when it fits
        if ((gravity == 1 || gravity == 0)
                && contentWidth > usedWidth) {
            // For example, with 300px of content width and 200px used, the row starts 50px to the
            // right of the left padding.
            int phantom = (contentWidth - usedWidth) >> 1;
            left += phantom;
        }

        count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                final int childLeft = left + lp.leftMargin;
                left = childLeft + child.getMeasuredWidth();
                int childTop = top + lp.topMargin;
                final int usedHeight = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;


                // Gravity values 0 and 2 centre children vertically; others align them to the tallest child's bottom
                if (gravity != 2 && gravity != 0) {
                    if (usedHeight < tallest) {
                        // For example, if the tallest child needs 60px with margins and this one
                        // needs 40px, it moves down 20px, so both bottoms line up.
                        childTop += tallest - usedHeight;
                    }
                } else if (usedHeight < contentHeight) {
                    // For example, with 100px of content height and 40px used, the child moves
                    // down 30px.
                    childTop += (contentHeight - usedHeight) >> 1;
                }
                child.layout(childLeft, childTop, left, childTop + child.getMeasuredHeight());

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mTotalWidth = 0;
        int descent = 0;

        // Children are measured from last to first, and widthUsed grows after each one. With 300px
        // available and a last child 100px wide including margins, the child before it is offered
        // at most the remaining 200px.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                measureChildWithMargins(child, widthMeasureSpec, mTotalWidth, heightMeasureSpec, 0);
                mTotalWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                descent = Math.max(descent, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }



        // The height is the larger of the tallest child, including margins, and the suggested
        // minimum height.
        int height = Math.max(descent, getSuggestedMinimumHeight());

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height from the parent is used unchanged.
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


            // Under AT_MOST the computed height is capped by the limit, so a tallest height of 80
            // with a limit of 60 gives 60. Under UNSPECIFIED the computed height is used. Either
            // way the result is made EXACTLY, so the default measurement keeps it. The width still
            // comes from the original spec.
            heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(
                            heightSpecMode == MeasureSpec.AT_MOST ? Math.min(height, heightSpecSize) : height, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only the width and height are copied from the source, and margins start at 0. This keeps
        // the LayoutParams casts in onMeasure and onLayout valid.
        return new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout in both dimensions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Layout attributes from XML, including the layout_margin values, are read into this
        // class's margin params.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // The pressed state is shown at once, because this layout does not scroll.
        return false;
    }

    /**
     * Both layout passes cast each child's params to this class to read its margins.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
