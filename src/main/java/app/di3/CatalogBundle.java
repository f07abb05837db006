/*
 * Pairs a list of ItemModifierLink with a list of ModifierSet; the getters return the same list
 * objects the constructor received, so later changes to them show through the bundle.
 */
package app.di3;

import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierSet;

import java.util.List;

public class CatalogBundle {

	private final List<ItemModifierLink> items;

	private final List<ModifierSet> groups;

	public CatalogBundle(List<? extends ItemModifierLink> list, List<? extends ModifierSet> list2) {
		this.items = (List<ItemModifierLink>) list;
		this.groups = (List<ModifierSet>) list2;
	}

	public final List<ItemModifierLink> getItems() {
		return this.items;
	}

	public final List<ModifierSet> getGroups() {
		return this.groups;
	}
}
