package app.grid.model;

import java.util.List;

/**
 * Plain holder; slots is null until assigned, and pageCount is set on its own, not derived from
 * it.
 */
public class MenuLayout {
	public List<LayoutSlot> slots;
	public int currentPage;
	public int pageCount;
}
