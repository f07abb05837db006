/*
 * Summary of a page for layout display; it copies the name and treats a null icon type or display
 * index as 0.
 */
package app.grid.model;

public class LayoutSlot {
	public String name;
	public int iconType;
	public int displayIndex;
	public int sequence;

	public LayoutSlot() {}

	public LayoutSlot(GridPageItem gridPage) {
		name = gridPage.name;
		iconType = (gridPage.iconType == null) ? 0 : gridPage.iconType;
		displayIndex = (gridPage.displayIndex != null) ? gridPage.displayIndex : 0;
	}
}
