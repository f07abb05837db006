/*
 * Holds lists of ingredient consumptions keyed by string, together with a list of ingredients; the
 * constructor and getters pass the same HashMap and ArrayList references through without copying,
 * so every holder shares later changes.
 */
package app.di3;

import ingredient.Ingredient;
import ingredient.IngredientConsumption;

import java.util.ArrayList;
import java.util.HashMap;

public class PrintDataBundle {

	private final HashMap<String, ArrayList<IngredientConsumption>> consumptionsByOption;

	private final ArrayList<Ingredient> ingredients;

	public PrintDataBundle(HashMap<String, ArrayList<IngredientConsumption>> hashMap, ArrayList<Ingredient> arrayList) {
		this.consumptionsByOption = hashMap;
		this.ingredients = arrayList;
	}

	public final ArrayList<Ingredient> getIngredients() {
		return this.ingredients;
	}

	public final HashMap<String, ArrayList<IngredientConsumption>> getConsumptionsByOption() {
		return this.consumptionsByOption;
	}
}
