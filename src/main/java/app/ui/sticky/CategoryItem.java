/*
 * Holds what a category header shows: a name, a label, and drawable resources for its default and
 * selected states. It reports a header layout id and counts as sticky while enabled, which the
 * constructor sets true and nothing here changes.
 */
package app.ui.sticky;

import androidx.annotation.DrawableRes;

import com.ixtefen.android.ocha.commonui.widget.stickyheader.StickyHeaderViewAdapter;

import com.ochapos.th.R;
import stickyheader.CachedStickyHeader;

public class CategoryItem extends CachedStickyHeader {
	@DrawableRes
	private int defaultIconRes;
	@DrawableRes
	private int selectedIconRes;
	private String labelText;
	/**
	 * Stored and returned by getName, but the binders display labelText rather than this.
	 */
	private String name;

	private boolean enabled;

	public CategoryItem(String name, @DrawableRes int defaultIconRes, @DrawableRes int selectedIconRes, String labelText) {
		this.name = name;
		this.defaultIconRes = defaultIconRes;
		this.selectedIconRes = selectedIconRes;
		this.labelText = labelText;
		this.enabled = true;
	}

	@Override
	public int getHeaderId(StickyHeaderViewAdapter adapter) {
		return R.layout.category_header;
	}

	@Override
	public boolean isSticky() {
		return enabled;
	}

	public int getDefaultIconRes() {
		return defaultIconRes;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return labelText;
	}

	public int getSelectedIconRes() {
		return selectedIconRes;
	}
}
