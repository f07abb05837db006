/*
 * Extends LibraryItemData with public, mutable count, selected and maxCount fields. Every
 * constructor starts with selected false. The resource-based constructors start count at 0, while
 * the Category-based ones take an initial count.
 */
package library;

import com.ixtefen.android.ocha.presentation.view.library.LibraryItemData;

import menu.category.Category;

public class LibraryItemCounts extends LibraryItemData {
    public int count;
    public boolean selected;
    /**
     * Stays 0 when a constructor without a maxCount argument is used.
     */
    public int maxCount = 0;

    public LibraryItemCounts(int icon, int titleResource, LibraryAction content) {
        super(icon, titleResource, content);
        count = 0;
        selected = false;
    }

    public LibraryItemCounts(int icon, int titleResource, LibraryAction content, int maxCount) {
        super(icon, titleResource, content);
        selected = false;
        this.count = 0;
        this.maxCount = maxCount;
    }

    public LibraryItemCounts(Category category, int count) {
        super(category);
        this.selected = false;
        this.count = count;
    }

    public LibraryItemCounts(Category category, int count, int maxCount) {
        super(category);
        this.selected = false;
        this.count = count;
        this.maxCount = maxCount;
    }

}
