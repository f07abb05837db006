/*
 * Lets the user set, for each price of an item, how much of each unlinked ingredient that price
 * consumes, then either saves the item or returns the usages to the caller. init() builds two
 * lists: a horizontal price strip and an ingredient list. Choosing a price switches which usage
 * list the ingredient rows show and edit. IngredientAdapter keeps the shared state: usages grouped
 * by price client id, and the list for the selected price. Usages and prices come from the JSON
 * extras when present; otherwise onItemLoaded fills them from the loaded item. The action button
 * returns the collected usages in secondary mode and saves the item otherwise.
 */
package com.ixtefen.android.ocha.presentation.view.item.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.item.Item;
import app.item.ItemPrice;
import app.mvp.BasePresenter;
import recipe.ItemManageRecipePresenter;
import recipe.ItemManageRecipeView;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DecimalPatternFilter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.IngredientUsageObjectType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.inventory.InventoryHelper;
import com.ixtefen.android.ocha.presentation.view.inventory.edit.EditIngredientActivity_;
import com.ixtefen.android.ocha.presentation.view.item.EditItemActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.google.gson.Gson;
import com.ochapos.th.R;

import ingredient.Ingredient;
import ingredient.IngredientConsumption;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemManageRecipeActivity extends EditTextHelperActivity implements ItemManageRecipeView {

  /**
   * Filled from intent extras by the subclass before onCreate and init run. When priceJson or
   * ingredientJson is non-empty, it takes precedence over the loaded item's own prices or
   * ingredients.
   */
  String itemId;
  String priceJson;
  String ingredientJson;
  /**
   * When true, the window is not dimmed behind and the action is labelled done. The action returns
   * a result instead of saving, and finish slides the screen out to the right.
   */
  boolean isSecondary = false;

  /**
   * These views are bound in the subclass's onViewChanged before init runs.
   */
  OcActionBar actionBar;

  RecyclerView priceRecyclerView;

  RecyclerView ingredientRecyclerView;

  OcTextView createIngredientButton;

  View emptyLayout;

  View loadingSpinner;

  private ItemManageRecipePresenter presenter;
  private PriceAdapter priceAdapter;
  private IngredientAdapter ingredientAdapter;
  /**
   * Stays null until the presenter reports the item. While it is null, saveItem returns without
   * saving.
   */
  private Item itemDetail;
  /**
   * Once non-null, onItemLoaded no longer overwrites it, so prices from the extra win over the
   * item's.
   */
  private List<ItemPrice> prices;
  /**
   * Likewise non-null after JSON parsing, which keeps onItemLoaded from replacing the usages
   * supplied by the caller.
   */
  private List<IngredientConsumption> ingredientUsages;
  private Gson gson = new Gson();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // isSecondary is already set here because the subclass loads extras before calling this
    // method.
    if (this.isSecondary) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
  }

  @Override
  public void showIngredients(List<? extends Ingredient> newIngredients) {
    // setIngredients keeps only unlinked ingredients, so the count can be zero even when the list
    // passed in is not empty.
    this.ingredientAdapter.setIngredients(newIngredients);
    if (this.ingredientAdapter.getItemCount() == 0) {
      this.emptyLayout.setVisibility(View.VISIBLE);
      this.ingredientRecyclerView.setVisibility(View.GONE);
      this.priceRecyclerView.setVisibility(View.GONE);
      this.actionBar.hideActionRight();
    } else {
      this.emptyLayout.setVisibility(View.GONE);
      this.ingredientRecyclerView.setVisibility(View.VISIBLE);
      // The price strip only matters with two or more prices. With a single price there is nothing
      // to choose.
      this.priceRecyclerView.setVisibility(this.prices.size() > 1 ? View.VISIBLE : View.GONE);
      this.actionBar.showActionRight();
    }
  }

  /**
   * Wired to the create-ingredient button in the subclass's onViewChanged.
   */
  public void openCreateIngredient() {
    EditIngredientActivity_.builder(getContext())
        .setSecondary(false)
        .setItem(true)
        .build();
  }

  @Override
  public void finish() {
    super.finish();
    if (this.isSecondary) {
      // 0 means no enter animation for the activity revealed underneath.
      overridePendingTransition(0, R.anim.oc_slide_out_right);
    }
  }

  /**
   * Runs from onViewChanged once the views exist. Adapters are created before the JSON is grouped,
   * and usages are grouped before selectPrice, because selectPrice reads the grouped map.
   */
  void init() {
    if (getNavigationController() == null) {
      // getNavigationController() may return null. ignore.
      return;
    }

    this.presenter = new ItemManageRecipePresenter(this);
    // Registering with the navigation controller ties the presenter to it; getPresenter returns
    // the same instance.
    getNavigationController().registerPresenter(this.presenter);

    this.priceRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    this.priceAdapter = new PriceAdapter();
    this.priceRecyclerView.setAdapter(this.priceAdapter);

    this.ingredientRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_line_divider));
    this.ingredientRecyclerView.addItemDecoration(divider);
    this.ingredientAdapter = new IngredientAdapter();
    this.ingredientRecyclerView.setAdapter(this.ingredientAdapter);

    if (this.isSecondary) {
      this.actionBar.setNavIcon(2131231432);
      this.actionBar.setActionLabel(R.string.oc_button_done);
    } else {
      this.actionBar.setActionLabel(R.string.oc_button_save);
    }

    this.actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override
      public void onActionClick() {
        if (isSecondary) {
          Intent intent = new Intent();
          // The result uses the same "ITEM_INGREDIENT" key the builder uses for input, so a caller
          // can pass the returned JSON back in on the next launch.
          intent.putExtra("ITEM_INGREDIENT", gson.toJson(ingredientAdapter.collectUsages()));
          setResult(RESULT_OK, intent);
          finish();
        } else {
          saveItem();
        }
      }

      @Override
      public void onNavClick() {
        finish();
      }
    });

    // Grouping here also makes ingredientUsages non-null, so the usages from the loaded item are
    // ignored later.
    if (!StringUtils.isEmpty(this.ingredientJson)) {
      ingredientUsages = gson.fromJson(ingredientJson, EditItemActivity.ingredientConsumptionListType);
      this.ingredientAdapter.groupUsages(ingredientUsages);
    }

    if (!StringUtils.isEmpty(this.priceJson)) {
      this.prices = gson.fromJson(priceJson, EditItemActivity.itemPriceListType);
    }

    // The first price is selected by default, matching PriceAdapter's initial selectedPosition of
    // 0. With no prices, the key "" is selected instead.
    if (this.prices != null && !this.prices.isEmpty()) {
      this.priceAdapter.setPrices(this.prices);
      this.priceRecyclerView.setVisibility(this.prices.size() > 1 ? View.VISIBLE : View.GONE);
      this.ingredientAdapter.selectPrice(this.prices.get(0).clientId);
    } else {
      this.priceRecyclerView.setVisibility(View.GONE);
      this.ingredientAdapter.selectPrice("");
    }

    // itemId is optional; loadRecipe is called whether or not it was set.
    if (!StringUtils.isEmpty(itemId)) {
      this.presenter.setItemId(itemId);
    }
    this.presenter.loadRecipe();
  }

  @Override
  public void onItemLoaded(Item item) {
    this.itemDetail = item;
    // itemDetail is stored even when null, so saveItem then does nothing.
    if (item == null) {
      return;
    }

    // Only what the extras did not supply is filled from the item.
    if (ingredientUsages == null) {
      ingredientUsages = this.itemDetail.ingredients;
      this.ingredientAdapter.groupUsages(ingredientUsages);
      // Reselecting the current price makes selectedUsages point into the freshly grouped map.
      // Without it, edits would go into a list the map no longer holds.
      this.ingredientAdapter.selectPrice(this.ingredientAdapter.selectedPriceCid);
    }

    if (this.prices == null) {
      this.prices = this.itemDetail.prices;
      if (this.prices != null && !this.prices.isEmpty()) {
        this.priceAdapter.setPrices(this.prices);
        this.priceRecyclerView.setVisibility(this.prices.size() > 1 ? View.VISIBLE : View.GONE);
        this.ingredientAdapter.selectPrice(this.prices.get(0).clientId);
      } else {
        this.priceRecyclerView.setVisibility(View.GONE);
        this.ingredientAdapter.selectPrice("");
      }
    }
  }

  @Override
  protected BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public void onCancel() {
    finish();
  }

  @Override
  public Context getContext() {
    return this;
  }

  /**
   * The item's ingredient list is replaced with the collected usages, and the item is marked as
   * recipe-managed before the presenter saves it.
   */
  private void saveItem() {
    if (this.itemDetail == null) {
      return;
    }
    this.itemDetail.ingredients = this.ingredientAdapter.collectUsages();
    this.itemDetail.stockType = ItemStockType.ITEM_MANAGE_RECIPE.id;
    this.presenter.saveItem(itemDetail);
  }

  /**
   * selectedPosition is the highlighted chip. It is kept in step with the ingredient adapter's
   * selected price through the click handler.
   */
  private class PriceAdapter extends RecyclerView.Adapter<PriceViewHolder> {

    private List<ItemPrice> prices = new ArrayList<>();
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
      ItemPrice price = this.prices.get(position);
      holder.nameView.setText(price.name);
      holder.itemView.setSelected(position == selectedPosition);
      // The click listener is created once per holder, so the current position travels in the tag.
      holder.itemView.setTag(position);
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.ocha_item_ingredient_price, parent, false);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = (Integer) v.getTag();
          // Tapping the already selected chip does nothing. Otherwise both old and new rows are
          // rebound, so only one shows as selected. For example, tapping 2 while 0 is selected
          // rebinds rows 0 and 2, then switches the ingredient list to price 2.
          if (position != selectedPosition) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            PriceAdapter.this.notifyItemChanged(oldPosition);
            PriceAdapter.this.notifyItemChanged(selectedPosition);
            ingredientAdapter.selectPrice(getPrice(position).clientId);
          }
        }
      });
      return new PriceViewHolder(itemView);
    }

    /**
     * The rows are copied into this adapter's own list, so later changes to the passed collection
     * do not alter the rows.
     */
    void setPrices(Collection<ItemPrice> prices) {
      this.prices.clear();
      this.prices.addAll(prices);
      this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      return prices.size();
    }

    ItemPrice getPrice(int position) {
      return prices.get(position);
    }
  }

  private class PriceViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;

    public PriceViewHolder(View itemView) {
      super(itemView);
      this.nameView = (TextView) itemView.findViewById(R.id.oc_text_name);
    }
  }

  /**
   * usagesByPrice maps a price client id to that price's usages. selectedUsages is the entry for
   * selectedPriceCid and stays null until the first edit when that price has none.
   */
  private class IngredientAdapter extends RecyclerView.Adapter<IngredientViewHolder> {

    private List<Ingredient> ingredients = new ArrayList<>();
    private Map<String, List<IngredientConsumption>> usagesByPrice = new HashMap<>();
    private String selectedPriceCid;
    private List<IngredientConsumption> selectedUsages;

    @Override
    public IngredientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.ocha_item_ingredient_recipe, parent, false);
      // The click listener reads the row index from the tag set in onBindViewHolder.
      final IngredientViewHolder holder = new IngredientViewHolder(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
              /*
               * 1.activate/deactivate item
               * 2.trigger textChangeListener
               * 3.updateUsage
               */
          boolean activate = !holder.nameView.isSelected();
          holder.nameView.setSelected(activate);
          String amountStr = holder.amountView.getText().toString();
          BigDecimal amountConsume = BigDecimal.ZERO;
          // Activating with empty text records an enabled usage with zero amount, which
          // collectUsages later drops unless it has a serverId. Deactivating clears the text,
          // which also fires the watcher with zero and disabled.
          if (activate) {
            if (!StringUtils.isEmpty(amountStr)) {
              amountConsume = new BigDecimal(amountStr);
            }
          } else {
            // set amount to zero, trigger recalculation
            holder.amountView.setText("");
          }
          Ingredient ingredient = getIngredient((Integer) view.getTag());
          updateUsage(ingredient, amountConsume, activate);
        }
      });

      // The watcher runs for typing and for every setText, including those in onBindViewHolder, so
      // binding a row also calls updateUsage with the shown amount.
      holder.amountView.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          String amountStr = s.toString().trim();
          BigDecimal amountConsume = BigDecimal.ZERO;
          if (!StringUtils.isEmpty(amountStr)) {
            // A leading dot is completed with a zero, for example ".5" becomes "0.5". The watcher
            // is removed around the rewrite so that setText does not re-enter it.
            if (amountStr.startsWith(".")) {
              amountStr = "0" + amountStr;
              holder.amountView.removeTextChangedListener(this);
              holder.amountView.setText(amountStr);
              holder.amountView.setSelection(amountStr.length());
              holder.amountView.addTextChangedListener(this);
            }
            amountConsume = new BigDecimal(amountStr);
          }
          // A row counts as active only for amounts above zero, so typing "0" deselects it.
          boolean activate = amountConsume.compareTo(BigDecimal.ZERO) > 0;
          holder.nameView.setSelected(activate);
          // The adapter position is used here because the watcher belongs to a holder that is
          // reused across rows.
          Ingredient ingredient = getIngredient(holder.getAdapterPosition());
          updateUsage(ingredient, amountConsume, activate);
        }
      });

      return holder;
    }

    /**
     * Only ingredients with an empty itemCid become rows. For example, of three ingredients where
     * one has an itemCid, two rows are shown. A null collection clears the list.
     */
    void setIngredients(Collection<? extends Ingredient> ingredients) {
      this.ingredients.clear();
      if (ingredients != null) {
        for (Ingredient ingredient : ingredients) {
          if (StringUtils.isEmpty(ingredient.itemCid)) {
            // only non linked ingredients
            this.ingredients.add(ingredient);
          }
        }
      }
      this.notifyDataSetChanged();
    }

    /**
     * Only usages whose object type is an item price are grouped. Any other usage is dropped here
     * and never reaches collectUsages. Several usages for one price are kept in input order.
     */
    void groupUsages(List<IngredientConsumption> usages) {
      this.usagesByPrice.clear();
      if (usages != null) {
        for (IngredientConsumption usage : usages) {
          if (usage.objectType == IngredientUsageObjectType.IngredientUsage_ITEM_PRICE.id) {
            List<IngredientConsumption> list = this.usagesByPrice.get(usage.objectCid);
            if (list == null) {
              list = new ArrayList<>();
              this.usagesByPrice.put(usage.objectCid, list);
            }
            list.add(usage);
          }
        }
      }
    }

    /**
     * A price id with no grouped usages leaves selectedUsages null until updateUsage creates a
     * list.
     */
    void selectPrice(String objectCid) {
      selectedPriceCid = objectCid;
      selectedUsages = this.usagesByPrice.get(objectCid);
      this.notifyDataSetChanged();
    }

    /**
     * The first usage whose ingredientCid matches is updated in place. The list is put back under
     * selectedPriceCid so that a list created here becomes reachable from the map.
     */
    void updateUsage(Ingredient ingredient, BigDecimal amountConsume, boolean enabled) {
      if (selectedUsages == null) {
        selectedUsages = new ArrayList<>();
      }
      for (IngredientConsumption usage : selectedUsages) {
        if (ingredient.clientId.equals(usage.ingredientCid)) {
          usage.enabled = enabled;
          usage.amountConsume = amountConsume;
          this.usagesByPrice.put(selectedPriceCid, selectedUsages);
          return;
        }
      }
      // not found, create new one
      if (enabled) {
        IngredientConsumption newUsage = new IngredientConsumption();
        newUsage.objectType = IngredientUsageObjectType.IngredientUsage_ITEM_PRICE.id;
        newUsage.objectCid = selectedPriceCid;
        // itemId is null when the launch had no itemId extra.
        newUsage.itemCid = itemId;
        newUsage.enabled = true;
        newUsage.ingredientCid = ingredient.clientId;
        newUsage.stockType = ItemStockType.ITEM_MANAGE_RECIPE.id;
        newUsage.ingredientUnitCid = ingredient.itemUnit != null ? ingredient.itemUnit.clientId : "";
        newUsage.amountConsume = amountConsume;
        selectedUsages.add(newUsage);
      }
      this.usagesByPrice.put(selectedPriceCid, selectedUsages);
    }

    /**
     * Usages with a positive amount are kept if they have a serverId or are enabled. Zero amounts
     * are kept only with a serverId, forced disabled. For example, a new usage at 0 is dropped,
     * while one with serverId 5 at 0 is sent disabled. Order follows HashMap iteration.
     */
    List<IngredientConsumption> collectUsages() {
      List<IngredientConsumption> collected = new ArrayList<>();
      for (List<IngredientConsumption> list : this.usagesByPrice.values()) {
        for (IngredientConsumption usage : list) {
          if (usage.amountConsume.compareTo(BigDecimal.ZERO) > 0) {
            if (usage.serverId > 0 || usage.enabled) {
              // server record should be updated with new data without any enabled checking
              collected.add(usage);
            }
          } else {
            // ignore invalid amount
            if (usage.serverId > 0) {
              usage.enabled = false;
              collected.add(usage);
            }
          }
        }
      }
      return collected;
    }

    @Override
    public void onBindViewHolder(IngredientViewHolder viewHolder, int position) {
      Ingredient ingredient = this.getIngredient(position);
      viewHolder.itemView.setTag(position);

      viewHolder.nameView.setText(ingredient.name);
      // Holders are reused, so the selected state is reset before it is set from the usage.
      viewHolder.nameView.setSelected(false);
      if (ingredient.itemUnit != null) {
        viewHolder.unitView.setText(InventoryHelper.formatUnit(ingredient.itemUnit.name));
      } else {
        viewHolder.unitView.setText("");
      }

      if (this.selectedUsages == null) {
        viewHolder.amountView.setText("");
        return;
      }

      for (IngredientConsumption usage : this.selectedUsages) {
        if (ingredient.clientId.equals(usage.ingredientCid)) {
          String amount = CommonHelper.stripDecimalZeros(usage.amountConsume);
          // An amount that strips to "0" is shown empty. The resulting watcher call then records
          // zero and disabled.
          if ("0".equals(amount)) {
            // usage is disabled, display as empty.
            // pass this amount string to textChangeListener in next action, to trigger recalculation
            viewHolder.amountView.setText("");
          } else {
            viewHolder.amountView.setText(amount);
            viewHolder.nameView.setSelected(true);
          }
          return;
        }
      }

      // empty string, default state. show nothing
      viewHolder.amountView.setText("");
    }

    @Override
    public int getItemCount() {
      return ingredients.size();
    }

    Ingredient getIngredient(int position) {
      return ingredients.get(position);
    }
  }

  private class IngredientViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    EditText amountView;
    TextView unitView;

    public IngredientViewHolder(View itemView) {
      super(itemView);

      nameView = (TextView) itemView.findViewById(R.id.oc_text_name);
      amountView = (EditText) itemView.findViewById(R.id.oc_edit_amount);
      unitView = (TextView) itemView.findViewById(R.id.oc_text_unit);

      // The filter is attached once per holder, so every row that reuses the holder keeps it.
      amountView.setFilters(new InputFilter[]{new DecimalPatternFilter()});
    }
  }

  @Override
  public void setInProgress(boolean inProgress) {
    this.loadingSpinner.setVisibility(inProgress ? View.VISIBLE : View.GONE);
  }
}
