/*
 * Static helpers that turn inventory data into display text: a usage label chosen from two counts,
 * and a unit code passed through with only NONE blanked.
 */
package com.ixtefen.android.ocha.presentation.view.inventory;

import android.content.Context;

import com.ochapos.th.R;

public class InventoryHelper {
    /**
     * Counts of zero or below are treated as unused; e.g. ingredientCount 0 and itemCount 3 falls
     * through to the last branch and yields the item-only label with 3.
     */
    public static String getUsageLabel(Context context, long ingredientCount, long itemCount) {
        if (ingredientCount <= 0 && itemCount <= 0) {
            return context.getString(R.string.oc_label_not_used);
        } else if (ingredientCount > 0 && itemCount > 0) {
            return context.getString(R.string.oc_label_usage_all, ingredientCount, itemCount);
        } else if (ingredientCount > 0) {
            return context.getString(R.string.oc_label_usage_ingredient, ingredientCount);
        } else {
            return context.getString(R.string.oc_label_usage_item, itemCount);
        }
    }

    /**
     * unit must be non-null, because a switch on a null String throws NullPointerException; only
     * NONE is changed, to the empty string.
     */
    public static String formatUnit(String unit) {
        switch (unit) {
            case "KG":
            case "G":
            case "L":
            case "ML":
                return unit;
            case "NONE":
                return "";
            default:
                return unit;
        }

    }
}
