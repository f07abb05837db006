/*
 * Base of the print tree. Each element holds widths, margins, paddings and an ordered child list,
 * and each subclass turns itself into a view in createView. Containers such as PrintBlock walk
 * getChild and getChildCount, apply each child's margins to the child's view, and apply their own
 * paddings to themselves.
 */
package print.element;

import android.content.Context;
import android.view.View;

import com.ixtefen.receiptprintservice.markup.exception.MarkUpException;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a printed document (a text, a line, an image or a block of parts). Each part builds
 * the Android view that is drawn into the bitmap sent to the printer; widths are printer dots
 * (384 on narrow paper, 576 on wide paper).
 */
public abstract class PrintElement {
    /**
     * Both widths start at the wide-paper value of 576 dots until a subclass or a caller changes
     * them.
     */
    protected int maxWidth = 576;
    protected int paperWidth = 576;

    private int marginTop;
    private int marginBottom;
    private int paddingTop;
    private int paddingBottom;

    /**
     * The list keeps insertion order. addChild accepts nulls and repeats, so an element added
     * twice is rendered twice.
     */
    private final List<PrintElement> children = new ArrayList<>();

    public abstract View createView(Context context);

    /**
     * Declares MarkUpException so that a subclass can reject a child; this base version never
     * throws.
     */
    public void addChild(PrintElement element) throws MarkUpException {
        children.add(element);
    }

    /**
     * Same as addChild, so a part that checks what it takes checks it on this path too.
     */
    public void add(PrintElement element) throws MarkUpException {
        addChild(element);
    }

    public PrintElement getChild(int index) {
        // Throws IndexOutOfBoundsException for any index outside 0 to getChildCount() - 1.
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * The space above and below the part.
     */
    public void setSpacing(int spacing) {
        // Overwrites both margins. For example, setSpacing(12) after setMarginTop(4) leaves top 12
        // and bottom 12.
        this.marginTop = spacing;
        this.marginBottom = spacing;
    }

    public int getTopPadding() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getBottomPadding() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
