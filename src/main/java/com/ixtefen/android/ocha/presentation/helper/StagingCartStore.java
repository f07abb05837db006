/*
 * Converts an Item into the ItemDetail form, encoding a changed local tile image inline and
 * sorting prices. It also offers a static one-shot store: stage puts an object under a key, and
 * take removes and returns it. The store is one static map shared across the process.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.domain.exception.ImageFailedException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ImageDataAction;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;

import app.common.AnalyticsHelper;
import app.common.ImageEncoder;
import app.item.Item;
import app.item.ItemDetail;
import app.item.ItemPrice;
import ingredient.Ingredient;
import ingredient.IngredientDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StagingCartStore {

	/**
	 * Static, so staged objects stay until taken or until the process ends.
	 */
	private static HashMap<String, Object> stagedObjects = new HashMap<>();

	/**
	 * This changes the given item: the tile image path and content are rewritten, and delivery-now
	 * prices are flagged. The returned detail shares the item's lists and objects rather than
	 * copies. It expects item.prices to be non-null.
	 */
	public static ItemDetail prepareCart(Item item) {
		// An updated local image is sent as base64 content under the item's client id.
		if (item.tile != null && item.tile.imageData != null
			&& item.tile.imageData.action == ImageDataAction.UPDATE.id
			&& !TextUtils.isEmpty(item.tile.imageData.path)
			&& !item.tile.imageData.path.startsWith("http")) {
			final String imagePath = item.tile.imageData.path;
			final String base64 = ImageEncoder.encodeBase64(imagePath);
			// An empty encoding ends the conversion with ImageFailedException, before any field of
			// the item has changed.
			if (TextUtils.isEmpty(base64)) {
				throw new ImageFailedException(String.format("Image %s failed to generate base64", imagePath));
			}
			// The local path is replaced with a name built from the client id, for example client
			// id "a1" gives "a1.jpg". The encoded bytes travel in content.
			item.tile.imageData.path = item.clientId + ".jpg";
			item.tile.imageData.content = base64;
		}


		final ItemDetail itemDetail = new ItemDetail();
		itemDetail.item = item;
		itemDetail.tile = item.tile;

		itemDetail.itemPrices = new ArrayList<>();
		itemDetail.variablePrices = new ArrayList<>();

		// Variable prices go only to variablePrices. Every other type goes to itemPrices, and
		// delivery-now prices are also marked with a pending delivery price change.
		for (ItemPrice itemPrice : item.prices) {
			if (itemPrice.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
				itemDetail.variablePrices.add(itemPrice);
			} else {
				if (itemPrice.priceType == ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id) {
					itemPrice.pendingDeliveryPriceChange = true;
				}
				itemDetail.itemPrices.add(itemPrice);
			}
		}

		if (item.ingredients != null) {
			itemDetail.ingredients = item.ingredients;
		}
		if (item.ingredientPacks != null) {
			// Ingredient packs are converted one by one with toDetail, keeping their order. The
			// other optional fields are assigned only when non-null, so a null leaves the detail's
			// own default in place.
			itemDetail.ingredientPacks = convertItems(item.ingredientPacks);
		}
        if (item.printer != null) {
            itemDetail.printer = item.printer;
        }
		if (item.modSets != null) {
			itemDetail.modSets = item.modSets;
		}
        if (item.deliveryUnavailable != null) {
            itemDetail.deliveryUnavailable = item.deliveryUnavailable;
        }
		return itemDetail;
	}

	private static List<IngredientDetail> convertItems(List<Ingredient> items) {
		List<IngredientDetail> itemDetails = new ArrayList<>();
		for (Ingredient item : items) {
			itemDetails.add(item.toDetail());
		}
		return itemDetails;
	}

	/**
	 * Removal makes each staged object available to one take only. A missing key, or a key that
	 * was already taken, returns null and logs an analytics event. The cast is unchecked, so a
	 * wrong T surfaces as a ClassCastException where the caller uses the result.
	 */
	@Nullable
	public static <T> T take(@NonNull String key) {
		Object object = stagedObjects.remove(key);
		if (object == null) {
			AnalyticsHelper.logEvent("staging_cart_event", "null");
		}
		return (T) object;
	}

	/**
	 * Staging under an existing key replaces the earlier object.
	 */
	public static void stage(@NonNull String key, @NonNull Object object) {
		stagedObjects.put(key, object);
	}
}
