package app.grid.model;

import app.item.Item;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

import java.math.BigDecimal;

/**
 * Plain holder; nothing here enforces which of cellItem, detailItem or editItem is set.
 */
public class GridItem {
	public String name;
	public String code;
	public GridLayoutObjectType objectType;
	public Item cellItem;
	public Discount detailItem;
	public NamedDecimalValue editItem;
	public BigDecimal price;
	public int quantity;
	public int index = 0;
	public boolean required;
	public boolean hidden = false;
}
