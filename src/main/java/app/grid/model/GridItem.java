/*
 * Display model for one grid cell, carrying its name, code, image, colour, value and state flags.
 * Sequence starts at 0 and hidden at false; every other field keeps the Java default until it is
 * set.
 */
package app.grid.model;

import app.item.Item;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

import java.math.BigDecimal;

/**
 * Plain holder; nothing here enforces which of item, discount or extraFee is set.
 */
public class GridItem {
	public String name;
	public String code;
	public GridLayoutObjectType type;
	public Item item;
	public Discount discount;
	public NamedDecimalValue extraFee;
	public BigDecimal value;
	public int quantity;
	public int sequence = 0;
	public boolean required;
	public boolean hidden = false;
	public boolean enabled;
	public String imagePath;
	public int color;
	public boolean outOfStock;
	public boolean hasNotification;
}
