package app.grid.model;

import java.util.List;

/**
 * Plain holder; sections is null until assigned, and pageCount is set on its own, not derived from
 * it.
 */
public class MenuLayout {
	public List<LayoutSlot> sections;
	public int pageCount;
}
