package app.di3;

import ingredient.Ingredient;
import ingredient.IngredientConsumption;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the given map and list by reference, without copying; getters hand back the same mutable
 * objects.
 */
public class PrintDataBundle {

	private final HashMap<String, ArrayList<IngredientConsumption>> fieldsByName;

	private final ArrayList<Ingredient> templates;

	public PrintDataBundle(HashMap<String, ArrayList<IngredientConsumption>> hashMap, ArrayList<Ingredient> arrayList) {
		this.fieldsByName = hashMap;
		this.templates = arrayList;
	}

	public final ArrayList<Ingredient> getTemplates() {
		return this.templates;
	}

	public final HashMap<String, ArrayList<IngredientConsumption>> getFieldsByName() {
		return this.fieldsByName;
	}
}
