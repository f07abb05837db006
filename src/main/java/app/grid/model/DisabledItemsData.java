/*
 * Holder pairing a list of items with a list of discounts; both lists are null until assigned.
 */
package app.grid.model;

import app.item.Item;
import app.model.discount.Discount;

import java.util.List;

public class DisabledItemsData {
	public List<Item> items;
	public List<Discount> discounts;
}
