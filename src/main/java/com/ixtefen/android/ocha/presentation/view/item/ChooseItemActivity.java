/*
 * Screen for adding a menu item or custom amount to a cart, or for editing a cart line that
 * already exists. init() builds the CartItemPresenter, injects it and asks it to load the line;
 * the presenter then calls back showItems with the CartItem, showModifiers with the discount
 * holders, and onPermissionsLoaded. showItems fills the price, modifier, quantity or weight, and
 * return widgets according to the mode and whether the item is weighted. Text watchers clamp what
 * the user types and keep the title total current. The action button reads the chosen price,
 * discounts, quantity and weight, then calls submitCartItem or updateCartItem depending on the
 * mode.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import presentation.availability.CartItemPresenter;
import presentation.availability.CartItemView;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItemPrice;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.bill.DeleteReasonActivity_;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import app.report.SessionState;
import app.report.TimeUtils;

import app.model.discount.Discount;
import app.model.discount.DiscountHolder;

import app.item.Item;
import app.item.ItemPrice;

import app.itempicker.DiscountItemAdapter;
import app.itempicker.ModifierOptionAdapter;
import app.itempicker.PickPairAdapter;
import app.itempicker.PriceItemPickAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.model.modifier.ModifierSet;

import app.mvp.BasePresenter;

import app.stock.StockUnit;

public class ChooseItemActivity extends EditTextHelperActivity implements CartItemView {
	/**
	 * ADD submits a new line with submitCartItem. UPDATE changes the remaining and returned counts
	 * and the weight of a saved line, with the price, modifier and notes sections hidden.
	 * UPDATE_STAGING rewrites the price, modifiers, quantity, weight and note, then calls
	 * updateCartItem with true.
	 */
	public enum CartItemMode {
		ADD,
		UPDATE,
		UPDATE_STAGING
	}

	OcActionBar actionBar;
	OcSectionView priceSection;
	OcSectionView notesSection;
	View notesLayout;
	OcEditText notesEditText;//notes
	OcEditText quantityEditText;//qty
	OcTextView unitTextView;//unit qty
	View quantityAddButton;//qty additon
	View quantitySubtractButton;//qty subtraction
	View quantityLayout;//qty
	TextView removeButton;
	LinearLayout modifierGroupLayout;//modifier group
	LinearLayout priceLayout;//prices
	LinearLayout discountLayout;//discounts
	View decreaseReturnedButton;
	View increaseReturnedButton;
	OcEditText returnedQuantityEditText;
	TextView remainingQuantityText;
	View returnSection;
	View returnSectionDivider;
	/**
	 * itemId and cartItemId are passed to presenter.loadCartItem. An empty cartItemId makes
	 * canRemoveItem false.
	 */
	String itemId;
	String cartItemId;
	CartItemMode mode;
	/**
	 * When non-null, this replaces the cart line's own weight as the starting text of a weighted
	 * item's field.
	 */
	BigDecimal initialWeight;
	Boolean extraFlag = false;
	private PriceItemPickAdapter priceAdapter;
	private DiscountItemAdapter discountAdapter;
	private Item menuItem;
	private CartItem cartItem;
	/**
	 * basePrice comes from the selected or entered price and modifierTotal from the chosen
	 * modifier options; updateTitle combines the two.
	 */
	private BigDecimal basePrice = BigDecimal.ZERO;
	private BigDecimal modifierTotal = BigDecimal.ZERO;
	private CartItemPresenter presenter;
	private String unitName = "";
	/**
	 * Holds one adapter per modifier set that has options, added in showItems. The list stays
	 * empty in UPDATE mode, so the selection check returns true and both option getters return
	 * null.
	 */
	private List<ModifierOptionAdapter> modifierAdapters = new ArrayList<>();
	/**
	 * Set in showItems to quantity plus returnedQuantity. The returned count is capped at
	 * maxQuantity - 1, so at least one unit always remains.
	 */
	private int maxQuantity;
	private KeyboardHelper keyboardHelper;
	/**
	 * Upper bound for a typed weight; any larger entry is replaced by this value.
	 */
	private static final BigDecimal MAX_WEIGHT = new BigDecimal(999.99);

	@Override
	protected BasePresenter getPresenter() {
		return presenter;
	}

	@Override
	public boolean shouldStartPresenter() {
		return true;
	}

	/**
	 * Only counted items are checked, because a weighted item's field holds a decimal weight.
	 * Empty text or a value below 1 becomes "1".
	 */
	private void ensureMinimumQuantity() {
		if (cartItem != null && cartItem.isWeighted()) {
			return;
		}

		String text = quantityEditText.getText().toString();
		if (text.length() == 0 || Integer.parseInt(text) < 1) {
			quantityEditText.setText(Integer.toString(1));
		}
		updateTitle();
	}

	/**
	 * Same traversal as getSelectedModifierOptions, but each option is copied, so the staging cart
	 * line does not hold the adapters' objects. Returns null when there are no adapters, and an
	 * empty list when adapters exist but nothing is selected.
	 */
	private List<ModifierOption> copySelectedModifierOptions() {
		if (modifierAdapters == null || modifierAdapters.isEmpty()) {
			return null;
		}

		List<ModifierOption> list = new ArrayList<>();
		for (ModifierOptionAdapter modifierOptionAdapter : modifierAdapters) {
			List<ModifierOption> options = modifierOptionAdapter.getSelectedOptions(false);
			if (options == null || options.isEmpty()) {
				continue;
			}

			List<ModifierOption> copies = new ArrayList<>();
			for (ModifierOption option : options) {
				copies.add(option.copy());
			}
			list.addAll(copies);
		}

		return list;
	}

	private List<ModifierOption> getSelectedModifierOptions() {
		if (modifierAdapters == null || modifierAdapters.isEmpty()) {
			return null;
		}

		List<ModifierOption> list = new ArrayList<>();
		for (ModifierOptionAdapter modifierOptionAdapter : modifierAdapters) {
			List<ModifierOption> options = modifierOptionAdapter.getSelectedOptions(false);
			if (options == null || options.isEmpty()) {
				continue;
			}

			list.addAll(options);
		}

		return list;
	}

	/**
	 * A weighted item counts as one unit; its amount travels in the weight instead.
	 */
	private int getQuantity() {
		if (cartItem != null && cartItem.isWeighted()) {
			return 1;
		}
		return Integer.parseInt(quantityEditText.getText().toString());
	}

	/**
	 * Counted items always report "1". Empty text gives "0". A trailing dot is stripped, so "12."
	 * becomes "12" before it reaches new BigDecimal.
	 */
	private String getWeightText() {
		if (cartItem != null && !cartItem.isWeighted()) {
			return "1";
		}
		String text = quantityEditText.getText().toString();
		if (text.isEmpty()) {
			return "0";
		}
		if (text.endsWith(".")) {
			return text.substring(0, text.length() - 1);
		}
		return text;
	}

	/**
	 * A single modifier set whose selected count fails isValidSelectionCount makes the whole
	 * selection invalid.
	 */
	private boolean areModifierSelectionsValid() {
		if (modifierAdapters == null || modifierAdapters.isEmpty()) {
			return true;
		}

		for (ModifierOptionAdapter adapter : modifierAdapters) {
			ModifierSet modifierSet = adapter.getModifierGroup();
			int selectedCount = adapter.getSelectedQuantity();
			if (!modifierSet.isValidSelectionCount(selectedCount)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns false when the item has no prices, nothing is selected (-1), or the index is past
	 * the end. For example, two prices with index 2 selected gives false. A zero price is
	 * accepted; only a negative one is rejected.
	 */
	private boolean hasValidSelectedPrice(Item item) {
		List<ItemPrice> list = item.prices;
		if (list == null || list.isEmpty()) {
			return false;
		}

		int selectedIndex = priceAdapter.getSelectedIndex();
		if (selectedIndex == -1 || item.prices.size() <= selectedIndex) {
			return false;
		}

		return item.prices.get(selectedIndex).price.compareTo(BigDecimal.ZERO) >= 0;
	}

	/**
	 * Requires an existing line. The ORDER_REMOVE_ITEM permission is checked only in UPDATE mode.
	 */
	private boolean canRemoveItem() {
		return !TextUtils.isEmpty(cartItemId) && (mode != CartItemMode.UPDATE || hasPermission(PermissionType.ORDER_REMOVE_ITEM));
	}

	/**
	 * True only in UPDATE mode with ORDER_REMOVE_ITEM and more than one unit in total, returned
	 * units included. For example, quantity 1 with 1 returned gives 2, so the return section is
	 * shown.
	 */
	private boolean canRemoveAllItems() {
		return cartItem != null && (cartItem.quantity + cartItem.returnedQuantity) > 1 && mode == CartItemMode.UPDATE && hasPermission(PermissionType.ORDER_REMOVE_ITEM);
	}

	/**
	 * Fallback that shows the cart line's stored price as the only entry, preselected, and
	 * disables the action button.
	 */
	private void showCartItemPrice() {
		priceSection.setTitle(R.string.oc_label_price);
		ItemPrice itemPrice = new ItemPrice();
		itemPrice.clientId = "";
		itemPrice.name = cartItem.cartItemPrice.name;
		itemPrice.price = cartItem.cartItemPrice.price;
		itemPrice.sequence = 0;
		priceAdapter.setSelectedIndex(0);
		priceAdapter.add(itemPrice, true);
		actionBar.setActionRightEnabled(false);
	}

	private void updateModifierTotal() {
		if (modifierAdapters == null || modifierAdapters.isEmpty()) {
			modifierTotal = BigDecimal.ZERO;
			return;
		}

		BigDecimal total = BigDecimal.ZERO;
		for (ModifierOptionAdapter adapter : modifierAdapters) {
			total = total.add(adapter.calculateTotal());
		}

		modifierTotal = total;
	}

	/**
	 * Builds the title as the name (or a custom amount label) plus a formatted total. Names over
	 * 50 characters are cut to 49 characters plus "...".
	 */
	private void updateTitle() {
		String title = "";
		if (menuItem != null) {
			title = menuItem.name;
		} else if (cartItem != null) {
			if (TextUtils.isEmpty(cartItem.itemId)) {
				title = getString(R.string.oc_label_custom_amount);
			} else {
				title = cartItem.itemName;
			}
		}

		BigDecimal limit = basePrice.add(modifierTotal);
		// The multiplier stays 1 when the field is empty, when cartItem is null, or when the item
		// is weighted.
		BigDecimal quantityValue = new BigDecimal(1);
		if (quantityEditText.getText().length() > 0) {
			if (cartItem != null && !cartItem.isWeighted()) {
				quantityValue = new BigDecimal(quantityEditText.getText().toString());
			}
		}

		if (title.length() > 50) {
			title = title.substring(0, 49) + "...";
		}
		String titleValue;
		// Counted items: (base + modifiers) × quantity, so base 50, modifiers 10 and quantity 3
		// give 180. Weighted items: base × weight + modifiers, added once, so 100 × 1.5 + 10 gives
		// 160.
		if (cartItem == null || !cartItem.isWeighted()) {
			titleValue = title + "  " + MoneyFormatter.format(limit.multiply(quantityValue), false);
		} else {
			BigDecimal qtyValueX = new BigDecimal(getWeightText());
			BigDecimal sum = basePrice.multiply(qtyValueX).add(modifierTotal);

			titleValue = title + "  " + MoneyFormatter.format(sum, false);
		}
		actionBar.setTitle(titleValue);
	}

	/**
	 * Both visibility checks call hasPermission, so the remove and return controls are evaluated
	 * again once permissions are available.
	 */
	@Override
	public void onPermissionsLoaded(List<String> list) {
		super.onPermissionsLoaded(list);
		removeButton.setVisibility(canRemoveItem() ? View.VISIBLE : View.GONE);
		returnSection.setVisibility(canRemoveAllItems() ? View.VISIBLE : View.GONE);
		returnSectionDivider.setVisibility(!canRemoveAllItems() ? View.GONE : View.VISIBLE);
		if (canRemoveAllItems()) {
			removeButton.setText(getString(R.string.oc_button_remove_all_item));
		} else {
			removeButton.setText(getString(R.string.oc_button_remove_item));
		}
	}

	/**
	 * Mirrors the guards in increaseReturned and decreaseReturned. Minus is dimmed when nothing is
	 * returned; plus is dimmed when one or fewer units remain.
	 */
	void updateReturnButtons() {
		int quantity = CommonHelper.parseIntOrZero(returnedQuantityEditText);//quantity
		int pending = CommonHelper.parseIntOrZero(remainingQuantityText);//pending

		if (quantity > 0) {
			decreaseReturnedButton.setAlpha(1.0f);
		} else {
			decreaseReturnedButton.setAlpha(0.5f);
		}

		if (pending > 1) {
			increaseReturnedButton.setAlpha(1.0f);
		} else {
			increaseReturnedButton.setAlpha(0.5f);
		}
	}

	/**
	 * Without a navigation controller the method returns before any presenter, listener or adapter
	 * exists. Otherwise the presenter is injected before loadCartItem so its dependencies are in
	 * place for the load.
	 */
	void init() {
		if (getNavigationController() == null) {
			return;
		}
		presenter = new CartItemPresenter(this);
		getNavigationController().inject(presenter);

		presenter.loadCartItem(itemId, cartItemId);
		actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
			@Override
			public void onActionClick() {
				// Nothing is sent until showItems has supplied a cart line.
				if (cartItem == null) {
					return;
				}
				ItemPrice selectedPrice = priceAdapter.getItem(priceAdapter.getSelectedIndex());
				List<Discount> selectedDiscounts = discountAdapter.getSelectedDiscounts();
				// Normalising first keeps getQuantity from parsing an empty field.
				ensureMinimumQuantity();
				int quantity = getQuantity();
				BigDecimal weight = new BigDecimal(getWeightText());

				switch (mode) {
					case ADD:
						presenter.submitCartItem(menuItem, selectedPrice, selectedDiscounts, quantity, weight, notesEditText.getText().toString().trim(), getSelectedModifierOptions());
						break;
					case UPDATE:
						// Only a positive remaining count is written back, splitting the line into
						// remaining and returned. For example, 5 in total with 2 returned gives
						// quantity 3 and returnedQuantity 2.
						int quantity2 = CommonHelper.parseIntOrZero(remainingQuantityText);
						if (quantity2 > 0) {
							cartItem.returnedQuantity = CommonHelper.parseIntOrZero(returnedQuantityEditText);
							cartItem.quantity = quantity2;
						}

						cartItem.weight = weight;
						presenter.updateCartItem(cartItem, selectedDiscounts, false);
						break;
					case UPDATE_STAGING:
						// Copies are stored so later taps in the adapters do not change the staged
						// line. The price is rebuilt from the selected entry along with the item's
						// multiple-price flag.
						cartItem.modifierOptionList = copySelectedModifierOptions();
						cartItem.quantity = quantity;
						cartItem.weight = weight;
						cartItem.note = notesEditText.getText().toString().trim();
						cartItem.cartItemPrice = new CartItemPrice(cartItem.clientId, selectedPrice, menuItem.hasMultiplePrices());
						presenter.updateCartItem(cartItem, selectedDiscounts, true);
						break;
				}
			}

			@Override
			public void onNavClick() {
				finish();
			}
		});

		// ignoreChange skips the one callback caused by this watcher's own setText. Values are
		// clamped to [0, maxQuantity - 1], and anything unparsable becomes "0". For example, with
		// a maximum of 5, typing 7 becomes 4 and the remaining count shows 1. Empty text shows the
		// full maximum as remaining.
		returnedQuantityEditText.addTextChangedListener(new TextWatcher() {
			boolean ignoreChange = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ignoreChange) {
					ignoreChange = false;
					return;
				}

				String text = s.toString();
				if (text.length() > 0) {
					try {
						int quantity = Integer.parseInt(text);
						if (quantity > (maxQuantity - 1)) {
							ignoreChange = true;
							returnedQuantityEditText.setText(CommonHelper.formatInt(maxQuantity - 1));
						} else if (quantity < 0) {
							ignoreChange = true;
							returnedQuantityEditText.setText("0");
						}
					} catch (Exception e) {
						returnedQuantityEditText.setText("0");
					}

					int quantity = CommonHelper.parseIntOrZero(returnedQuantityEditText);
					remainingQuantityText.setText(CommonHelper.formatInt(maxQuantity - quantity));
					returnedQuantityEditText.setSelection(returnedQuantityEditText.getText().length());
				} else {
					remainingQuantityText.setText(CommonHelper.formatInt(maxQuantity));
				}
				updateReturnButtons();
			}
		});

		// Counted items are kept within 1..999. For weighted items, a leading dot becomes "0.",
		// the decimals are limited, and values above MAX_WEIGHT are capped. The cursor is then
		// moved to the end and the title refreshed.
		quantityEditText.addTextChangedListener(new TextWatcher() {
			boolean ignoreChange = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ignoreChange) {
					ignoreChange = false;
					return;
				}

				String text = s.toString();
				if (text.length() > 0) {
					if (cartItem == null || !cartItem.isWeighted()) {
						int quantity = Integer.parseInt(text);
						if (quantity > 999) {
							ignoreChange = true;
							quantityEditText.setText(Integer.toString(999));
						} else if (quantity < 1) {
							ignoreChange = true;
							quantityEditText.setText(Integer.toString(1));
						}
					} else {
						if (text.startsWith(".")) {
							ignoreChange = true;
							quantityEditText.setText("0.");
						} else {
							// The check keeps at most three digits after the dot: "1.2345" has its
							// dot at index 1 and length 6, and since 4 < 5 it is trimmed to
							// "1.234".
							int index = text.indexOf(".");
							if (index != -1) {
								// drop the last typed character once it goes past the allowed decimals
								if (index + 3 < text.length() - 1) {
									s.delete(text.length() - 1, text.length());
								}
							}

							// Compares the text as typed, so "1000" is replaced by the plain form
							// of MAX_WEIGHT.
							if (new BigDecimal(text).compareTo(MAX_WEIGHT) > 0) {
								ignoreChange = true;
								quantityEditText.setText(CommonHelper.formatDecimalPlain(MAX_WEIGHT));
							}
						}
					}

					quantityEditText.setSelection(quantityEditText.getText().length());
				}
				updateTitle();
			}
		});

		// The Done action enforces the minimum quantity. Every action refreshes the title, and
		// returning false leaves the action unconsumed.
		quantityEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
					ensureMinimumQuantity();
				}
				updateTitle();
				return false;
			}
		});

		// Both adapters must exist before showItems fills them and before onActionClick reads from
		// them.
		priceAdapter = new PriceItemPickAdapter(priceLayout);
		discountAdapter = new DiscountItemAdapter(discountLayout);
		// ADD keeps the action disabled until a valid price and modifier selection enables it.
		// UPDATE hides every section except quantity, returns and discounts.
		switch (mode) {
			case ADD:
				actionBar.setActionLabel(R.string.oc_button_add);
				actionBar.setActionRightEnabled(false);
				break;
			case UPDATE:
				actionBar.setActionLabel(R.string.oc_button_save);
				priceSection.setVisibility(View.GONE);
				priceLayout.setVisibility(View.GONE);
				modifierGroupLayout.setVisibility(View.GONE);
				notesSection.setVisibility(View.GONE);
				notesLayout.setVisibility(View.GONE);

				break;
			case UPDATE_STAGING:
				actionBar.setActionLabel(R.string.oc_button_save);
				break;
		}
		removeButton.setVisibility(!canRemoveItem() ? View.GONE : View.VISIBLE);
		keyboardHelper = new KeyboardHelper(this);
	}

	/**
	 * Stores the line and derives maxQuantity, then rebuilds the dynamically filled layouts from
	 * scratch. UPDATE mode stops after the title; the other modes go on to build the modifier
	 * sections, the note and the price section.
	 */
	@Override
	public void showItems(CartItem newCartItem) {
		cartItem = newCartItem;
		menuItem = newCartItem.item;
		maxQuantity = cartItem.quantity + cartItem.returnedQuantity;

		modifierGroupLayout.removeAllViews();
		priceLayout.removeAllViews();
		discountLayout.removeAllViews();

		// This only brightens the buttons. Setting the returned text below also fires its watcher,
		// which recomputes the remaining count and the alpha of both buttons.
		if (cartItem.returnedQuantity > 0) {
			decreaseReturnedButton.setAlpha(1.0f);
		}

		if (cartItem.quantity > 1) {
			increaseReturnedButton.setAlpha(1.0f);
		}

		returnedQuantityEditText.setText(CommonHelper.formatInt(cartItem.returnedQuantity));
		remainingQuantityText.setText(CommonHelper.formatInt(cartItem.quantity));

		if (canRemoveAllItems()) {
			returnSection.setVisibility(View.VISIBLE);
			returnSectionDivider.setVisibility(View.VISIBLE);
			removeButton.setText(getString(R.string.oc_button_remove_all_item));
		}

		// A weighted item is entered as a weight in the same field, labelled with the stock unit
		// name. The +/- controls are disabled and hidden, and notes are read-only in UPDATE mode.
		if (cartItem.isWeighted()) {
			notesEditText.setEnabled(mode != CartItemMode.UPDATE);
			quantitySubtractButton.setEnabled(false);
			quantityAddButton.setEnabled(false);
			notesSection.setVisibility(View.VISIBLE);
			notesSection.setTitle(getString(R.string.oc_label_notes_and_weight_cap));
			notesLayout.setVisibility(View.VISIBLE);
			unitTextView.setVisibility(View.VISIBLE);
			StockUnit unit = cartItem.item.stock;
			unitName = unit != null ? unit.name : "";
			unitTextView.setText(unitName);

			if (initialWeight == null) {
				quantityEditText.setText(CommonHelper.formatDecimalPlain(cartItem.weight));
			} else {
				quantityEditText.setText(CommonHelper.formatDecimalPlain(initialWeight));
			}
			quantityEditText.setInputType(8194);
			quantityLayout.setVisibility(View.GONE);
		} else {
			notesEditText.setEnabled(true);
			quantitySubtractButton.setEnabled(true);
			quantityAddButton.setEnabled(true);

			unitTextView.setVisibility(View.GONE);
			quantityEditText.setText(String.valueOf(cartItem.quantity));
			quantityEditText.setInputType(2);
			notesSection.setTitle(getString(R.string.oc_label_notes_and_quantity_cap));
			quantityLayout.setVisibility(View.VISIBLE);
		}

		if (cartItem.cartItemPrice != null) {
			basePrice = newCartItem.cartItemPrice.price;
		}

		// Adds the stored options' totals to the current modifierTotal, so the title reflects the
		// saved modifiers before any adapter exists.
		if (cartItem.modifierOptionList != null) {
			for (ModifierOption cartModifierOption : cartItem.modifierOptionList) {
				modifierTotal = modifierTotal.add(cartModifierOption.getTotalPrice());
			}
		}

		updateTitle();
		if (mode == CartItemMode.UPDATE) {
			return;
		}

		// Each modifier set with options gets a header, a vertical container and an adapter. Every
		// tap or quantity change recomputes modifierTotal, enables the action only when the
		// modifiers and the selected price are both valid, and refreshes the title.
		if (menuItem != null) {
			List<ModifierSet> list = menuItem.modOptions;
			if (list != null && list.size() > 0) {
				for (final ModifierSet modifierSet : menuItem.modOptions) {

					if (modifierSet.options == null || modifierSet.options.isEmpty()) {
						continue;
					}

					OcSectionView ocSectionView = new OcSectionView(this);
					ocSectionView.setTextSize(16);
					ocSectionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					String qty = presenter.buildQuantityLabel(this, modifierSet);
					ocSectionView.setTitle(modifierSet.name + qty);
					modifierGroupLayout.addView(ocSectionView);

					LinearLayout linearLayout = new LinearLayout(modifierGroupLayout.getContext());
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

					final ModifierOptionAdapter adapter = new ModifierOptionAdapter(linearLayout);
					adapter.setListener(new PickPairAdapter.SelectionListener<ModifierOption>() {
						@Override
						public void onItemClick(ModifierOption option, int position) {
							adapter.toggleSelection(option.modOptionClientId, position);
							adapter.refreshAll();
							adapter.refresh();
							updateModifierTotal();
							actionBar.setActionRightEnabled(areModifierSelectionsValid() && hasValidSelectedPrice(menuItem));
							updateTitle();
						}

						@Override
						public void onQuantityChanged(int quantity, int position) {
							adapter.updateQuantity(quantity, position);
							adapter.refreshAll();
							adapter.refresh();
							updateModifierTotal();
							actionBar.setActionRightEnabled(areModifierSelectionsValid() && hasValidSelectedPrice(menuItem));
							updateTitle();
						}

						@Override
						public boolean canChangeQuantity(int id, int position) {
							return adapter.tryAddQuantity(id, position);
						}
					});

					modifierAdapters.add(adapter);

					modifierGroupLayout.addView(linearLayout);
					// The cart line's existing options are handed to each adapter together with
					// its set.
					adapter.setOptions(cartItem.modifierOptionList, modifierSet);
				}
			}
		}

		notesEditText.setText(cartItem.note);

		// A line without an itemId is a custom amount: its single variable price starts at the
		// stored amount, and tapping it opens an amount dialog that updates basePrice.
		if (TextUtils.isEmpty(newCartItem.itemId)) {
			priceSection.setTitle(R.string.oc_label_price);
			priceAdapter.setListener(new PickPairAdapter.SelectionListener<ItemPrice>() {
				@Override
				public void onItemClick(final ItemPrice price, final int position) {
					DialogHelper.showAmountDialogWithInit(ChooseItemActivity.this, getString(R.string.oc_label_custom_amount), price.price, new DialogHelper.AmountCallback() {
						@Override
						public void onAmount(BigDecimal amount) {
							price.price = amount;
							priceAdapter.updateItem(position, price, true);
							basePrice = amount;
							updateTitle();
						}
					});

				}

				@Override
				public void onQuantityChanged(int position, int quantity) {

				}

				@Override
				public boolean canChangeQuantity(int quantity, int position) {
					return false;
				}
			});

			ItemPrice itemPrice = new ItemPrice();
			itemPrice.clientId = "";
			itemPrice.priceType = ItemPriceType.ITEM_PRICE_VARIABLE.id;
			itemPrice.price = cartItem.cartItemPrice.price;
			itemPrice.itemId = "";
			itemPrice.sequence = 0;
			priceAdapter.add(itemPrice, true);
			priceAdapter.setSelectedIndex(0);
			return;
		} else if (menuItem != null) {
			// An item with no active fixed or variable prices gets one variable entry, starting at
			// the cart price or null, and is priced through the dialog.
			List<ItemPrice> list2 = menuItem.getActiveFixedOrVariablePrices();
			if (list2 == null || list2.isEmpty()) {
				priceSection.setTitle(R.string.oc_title_base_price);

				priceAdapter.setListener(new PickPairAdapter.SelectionListener<ItemPrice>() {
					@Override
					public void onItemClick(final ItemPrice itemPrice, final int position) {
						DialogHelper.showAmountDialogWithInit(ChooseItemActivity.this, getString(R.string.oc_label_custom_amount), itemPrice.price == null ? BigDecimal.ZERO : itemPrice.price, new DialogHelper.AmountCallback() {
							@Override
							public void onAmount(BigDecimal amount) {
								itemPrice.price = amount;
								priceAdapter.updateItem(position, itemPrice, true);
								basePrice = amount;
								updateTitle();
								actionBar.setActionRightEnabled(areModifierSelectionsValid());
							}
						});

					}

					@Override
					public void onQuantityChanged(int position, int quantity) {

					}

					@Override
					public boolean canChangeQuantity(int quantity, int position) {
						return false;
					}
				});

				ItemPrice variablePrice = new ItemPrice(BigDecimal.ZERO);
				variablePrice.clientId = "";
				variablePrice.priceType = ItemPriceType.ITEM_PRICE_VARIABLE.id;
				variablePrice.price = cartItem.cartItemPrice != null ? cartItem.cartItemPrice.price : null;
				variablePrice.itemId = "";
				variablePrice.sequence = 0;
				priceAdapter.add(variablePrice, true);
				priceAdapter.setSelectedIndex(0);
			} else {
				// With exactly one fixed price, that price is preselected and the action is
				// enabled if the modifier selection is valid.
				if (list2.size() > 1) {
					priceSection.setTitle(R.string.oc_title_base_price);
				} else {
					priceSection.setTitle(R.string.oc_label_price);
					if (list2.get(0) != null && list2.get(0).isFixedOrDeliveryNow()) {
						priceAdapter.setSelectedIndex(0);
						actionBar.setActionRightEnabled(areModifierSelectionsValid());
					}
				}

				// A variable price opens the dialog, and the selection only moves once an amount
				// is confirmed. A fixed price is selected only when it differs from the current
				// one.
				priceAdapter.setListener(new PickPairAdapter.SelectionListener<ItemPrice>() {
					@Override
					public void onItemClick(final ItemPrice price, final int position) {
						int currentP = priceAdapter.getSelectedIndex();
						if (price.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
							BigDecimal init = price.price;
							DialogHelper.showAmountDialogWithInit(ChooseItemActivity.this, getString(R.string.oc_label_custom_amount), init, new DialogHelper.AmountCallback() {
								@Override
								public void onAmount(BigDecimal amount) {
									price.price = amount;
									priceAdapter.updateItem(position, price, true);
									priceAdapter.setSelectedIndex(position);
									basePrice = amount;
									updateTitle();
									actionBar.setActionRightEnabled(areModifierSelectionsValid());
								}
							});
						} else if (position != currentP) {
							priceAdapter.setSelectedIndex(position);
							basePrice = price.price;
							updateTitle();
							actionBar.setActionRightEnabled(areModifierSelectionsValid());
						}
					}

					@Override
					public void onQuantityChanged(int position, int quantity) {

					}

					@Override
					public boolean canChangeQuantity(int id, int quantity) {
						return false;
					}
				});

				List<ItemPrice> priceList = new ArrayList<>(list2);

				// Matches the stored itemPriceId against the price list; on a match it selects
				// that index and carries over the stored amount. For example, matching the third
				// price selects index 2.
				if (newCartItem.cartItemPrice != null) {

					int i = 0;
					for (ItemPrice itemPrice : priceList) {
						if (itemPrice.clientId.equals(newCartItem.cartItemPrice.itemPriceId)) {
							priceAdapter.setSelectedIndex(i);
							itemPrice.price = newCartItem.cartItemPrice.price;
							break;
						}

						i += 1;
					}
				} else if (priceList.size() == 1) {
					basePrice = priceList.get(0).price;
					updateTitle();
				}
				// ADD always shows the full list. Other modes show it only when a stored price
				// matched; otherwise they fall through to showCartItemPrice.
				if (mode == CartItemMode.ADD || priceAdapter.getSelectedIndex() != -1) {
					priceAdapter.setItems(priceList);
					return;
				}
			}
		}

		showCartItemPrice();
	}

	/**
	 * The layout is hidden when there are no discount holders.
	 */
	@Override
	public void showModifiers(List<DiscountHolder> list) {
		if (list == null || list.isEmpty()) {
			discountLayout.setVisibility(View.GONE);
		} else {
			discountLayout.setVisibility(View.VISIBLE);
			discountAdapter.setItems(list);
		}
	}

	/**
	 * Empty text becomes 1. Otherwise the value goes up by one and stops at 999, and the setText
	 * fires the quantity watcher.
	 */
	void increaseQuantity() {
		if (quantityEditText.getText().toString().length() == 0) {
			ensureMinimumQuantity();
			return;
		}

		int quantity = Integer.parseInt(quantityEditText.getText().toString());
		if (quantity < 999) {
			quantity++;
		}
		quantityEditText.setText(String.valueOf(quantity));
		updateTitle();
	}

	/**
	 * Empty text becomes 1; otherwise the value goes down by one and never drops below 1.
	 */
	void decreaseQuantity() {
		if (quantityEditText.getText().toString().length() == 0) {
			ensureMinimumQuantity();
			return;
		}

		int quantity = Integer.parseInt(quantityEditText.getText().toString());
		if (quantity > 1) {
			quantity--;
		}
		quantityEditText.setText(String.valueOf(quantity));
		updateTitle();
	}

	/**
	 * UPDATE mode first asks for a reason on the delete-reason screen, opened for a result. Other
	 * modes save the line with no add-on.
	 */
	void removeItem() {
		if (cartItem != null) {
			if (mode == CartItemMode.UPDATE) {
				DeleteReasonActivity_.intentBuilder(this).withDeleteConfirmation(R.string.oc_button_confirm_remove_item).startForResult(21650);
			} else {
				presenter.saveCartItem(cartItem, null);
			}
		}
	}

	/**
	 * Builds a delete add-on for the line. Returned units are folded back first, so quantity 3
	 * with 2 returned records 5. A weighted item records its weight factor instead of a count.
	 */
	void onDeleteReasonResult(int resultCode, String reason) {
		// A cancelled result or an empty reason removes nothing.
		if (resultCode == RESULT_OK && !TextUtils.isEmpty(reason)) {
			CartAddOn cartAddOn = new CartAddOn();
			cartAddOn.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_ITEM.id;
			cartAddOn.cartId = cartItem.cartId;
			cartAddOn.clientTime = TimeUtils.nowSeconds();
			cartAddOn.objectId = cartItem.clientId;
			cartAddOn.objectType = CartObjectType.CART_OBJECT_ITEM.id;
			cartAddOn.uid = SessionState.getShopId();
			cartAddOn.deviceId = SessionState.getCompanyId();
			cartAddOn.reason = reason;

			if (cartItem.returnedQuantity > 0) {
				cartItem.quantity = cartItem.quantity + cartItem.returnedQuantity;
				cartItem.returnedQuantity = 0;
			}

			if (cartItem.isWeighted()) {
				cartAddOn.quantity = cartItem.getWeightFactor();
			} else {
				cartAddOn.quantity = new BigDecimal(cartItem.quantity);
			}
			presenter.saveCartItem(cartItem, cartAddOn);
		}
	}

	/**
	 * Moves one unit from remaining to returned, refusing when only one unit is left. For example,
	 * 1 returned and 2 remaining becomes 2 and 1.
	 */
	void increaseReturned() {
		int quantity = CommonHelper.parseIntOrZero(returnedQuantityEditText);//quantity
		int pending = CommonHelper.parseIntOrZero(remainingQuantityText);//pending

		if (pending == 1) {
			return;
		}

		returnedQuantityEditText.setText(CommonHelper.formatInt(quantity + 1));
		pending--;
		remainingQuantityText.setText(CommonHelper.formatInt(pending));
		updateReturnButtons();
	}

	/**
	 * Moves one unit back from returned to remaining, stopping at zero returned.
	 */
	void decreaseReturned() {
		int quantity = CommonHelper.parseIntOrZero(returnedQuantityEditText);//quantity
		int pending = CommonHelper.parseIntOrZero(remainingQuantityText);//pending

		if (quantity == 0) {
			return;
		}

		quantity--;
		returnedQuantityEditText.setText(CommonHelper.formatInt(quantity));
		pending++;
		remainingQuantityText.setText(CommonHelper.formatInt(pending));
		updateReturnButtons();
	}

	/**
	 * Reason texts and reload are supplied to the presenter through CartItemView; reload simply
	 * closes the screen.
	 */
	@Override
	public String getReduceWeightReason() {
		return getString(R.string.oc_label_weight_reduced);
	}

	@Override
	public void reload() {
		finish();
	}

	@Override
	public String getReturnReason() {
		return getString(R.string.oc_returned_item);
	}
}
