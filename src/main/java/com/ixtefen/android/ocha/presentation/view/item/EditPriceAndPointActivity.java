/*
 * Lets the user edit an item's list of prices. Each enabled price is an editable row with a name,
 * an amount and a fixed-or-custom type, in a RecyclerView whose rows can be reordered by dragging,
 * and a footer row below them takes a new price. init() builds visiblePrices from the enabled
 * entries of prices and hands them to PriceListAdapter, whose row watchers write edits straight
 * into the shared ItemPrice objects. Deleting or adding a price also updates the ingredients and
 * itemIngredients entries that refer to a price through objectCid. On the action-bar confirm,
 * prices are validated and given default names, and then the lists and flags are returned as the
 * activity result.
 */
package com.ixtefen.android.ocha.presentation.view.item;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.item.ItemPrice;
import app.report.SessionState;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcDropdownPriceEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.ochapos.th.R;

import ingredient.Ingredient;
import ingredient.IngredientConsumption;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

public class EditPriceAndPointActivity
    extends EditTextHelperActivity {

  /**
   * Sent back as HAS_ITEM_INGREDIENT and HAS_INGREDIENT. init() sets each one to true when any
   * entry in its list is enabled, and removeIngredientsForPrice recomputes it after a price is
   * deleted.
   */
  private boolean hasItemIngredients;
  private boolean hasIngredients;

  /**
   * Every price of the item, disabled ones included; this is the list returned on confirm. A
   * deleted price that the server knows (serverId > 0) stays here with enabled set to false, while
   * a price that exists only locally is removed.
   */
  ArrayList<ItemPrice> prices;
  /**
   * A boxed Boolean that bindPriceItem unboxes, so it must be non-null once rows are bound.
   */
  Boolean isSinglePriceMode;
  ArrayList<Ingredient> ingredients;
  ArrayList<IngredientConsumption> itemIngredients;


  RecyclerView priceRecyclerView;
  OcActionBar actionBar;
  ViewGroup rootLayout;


  private PriceListAdapter priceAdapter;
  /**
   * The enabled subset of prices, built in init(). The adapter keeps its own filtered copy in
   * items, so deleting or adding a price must update prices, visiblePrices and items together.
   */
  private List<ItemPrice> visiblePrices;


  /**
   * The adapter that wraps priceAdapter for the drag manager; the RecyclerView uses this wrapper,
   * not priceAdapter directly.
   */
  private RecyclerView.Adapter wrappedAdapter;
  private RecyclerViewDragDropManager dragDropManager;

  /**
   * The adapter position of the row whose dropdown opened the popup, or -1 for the footer. The
   * click listener sets it before showing the popup, and the popup's two choices read it when the
   * user taps one.
   */
  private int clickedPosition;

  private PopupWindow priceTypePopup;

  private String priceLabel;


  private String regularPriceLabel;

  private String customPriceLabel;

  String itemId;

  /**
   * Builds the price-type popup once without showing it; the listener installed in init() shows it
   * later with showAsDropDown. Both choices pass the current clickedPosition to updatePriceType
   * and then dismiss the popup. Being focusable and outside-touchable lets a tap elsewhere close
   * it.
   */
  private void showPriceTypePopup() {

    this.priceTypePopup = new PopupWindow(this);
    View priceTypePopupView = getLayoutInflater().inflate(R.layout.oc_popup_price_type, null);
    TextView regularPriceView = (TextView) priceTypePopupView.findViewById(R.id.tv_regular_price);
    TextView customPriceView = (TextView) priceTypePopupView.findViewById(R.id.tv_custom_price);

    regularPriceView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updatePriceType(ItemPriceType.ITEM_PRICE_FIXED_VALUE.id, clickedPosition);
        priceTypePopup.dismiss();
      }
    });

    customPriceView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updatePriceType(ItemPriceType.ITEM_PRICE_VARIABLE.id, clickedPosition);
        priceTypePopup.dismiss();
      }
    });

    priceTypePopup.setContentView(priceTypePopupView);
    DialogHelper2.setImmersiveMode(priceTypePopupView);
    priceTypePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    priceTypePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    priceTypePopup.setOutsideTouchable(true);
    priceTypePopup.setFocusable(true);
    priceTypePopup.setBackgroundDrawable(new BitmapDrawable());

  }

  /**
   * Acts only when prices has exactly one entry. Since it runs after the new price has been added,
   * that means the added price is the first one. Every ingredient with an empty objectCid is
   * attached to that price and takes the price's name, and every item ingredient with an empty
   * objectCid gets only the link. For example, if the first price "Large" is added, an unlinked
   * ingredient ends up with objectCid set to that price's clientId and name "Large". When prices
   * already held entries, nothing changes.
   */
  private void linkIngredientsToPrice(ItemPrice price) {
    if (prices.size() == 1) {
      if (ingredients != null && !ingredients.isEmpty()) {
        for (Ingredient ingredient : ingredients) {
          if (TextUtils.isEmpty(ingredient.objectCid)) {
            ingredient.objectCid = price.clientId;
            ingredient.name = price.name;
          }
        }
      }
      if (itemIngredients != null && !itemIngredients.isEmpty()) {
        for (IngredientConsumption itemIngredient : itemIngredients) {
          if (TextUtils.isEmpty(itemIngredient.objectCid)) {
            itemIngredient.objectCid = price.clientId;
          }
        }
      }
    }
  }

  /**
   * For each list, entries linked to the deleted price through objectCid are disabled if the
   * server knows them, or dropped through the iterator if they are local. Dropping through the
   * iterator avoids a ConcurrentModificationException during the loop. Each flag becomes true only
   * if some entry not linked to this price is still enabled. A null or empty list leaves its flag
   * as it was. price.clientId must be non-null.
   */
  private void removeIngredientsForPrice(ItemPrice price) {
    if (itemIngredients != null && !itemIngredients.isEmpty()) {
      boolean hasOtherIngredients = false;
      Iterator<IngredientConsumption> itr = itemIngredients.iterator();
      while (itr.hasNext()) {
        IngredientConsumption consumption = itr.next();
        if (price.clientId.equals(consumption.objectCid)) {
          if (consumption.serverId > 0) {
            consumption.enabled = false;
          } else {
            itr.remove();
          }
        } else {
          if (!hasOtherIngredients && consumption.enabled) {
            hasOtherIngredients = true;
          }
        }
      }

      this.hasItemIngredients = hasOtherIngredients;
    }

    if (ingredients != null && !ingredients.isEmpty()) {
      boolean hasOtherIngredients = false;
      Iterator<Ingredient> itr = ingredients.iterator();
      while (itr.hasNext()) {
        Ingredient ingredient = itr.next();
        if (price.clientId.equals(ingredient.objectCid)) {
          if (ingredient.serverId > 0) {
            ingredient.enabled = false;
          } else {
            itr.remove();
          }
        } else {
          if (!hasOtherIngredients && ingredient.enabled) {
            hasOtherIngredients = true;
          }
        }
      }

      this.hasIngredients = hasOtherIngredients;
    }

  }

  /**
   * A non-negative position changes that row's price. Choosing variable sets the amount to zero,
   * and choosing fixed clears it to null, so the user must type an amount before confirm will
   * accept the price. Position -1 changes only the footer's displayed type, and any other negative
   * value is ignored.
   */
  private void updatePriceType(int priceType, int clickedPosition) {
    if (clickedPosition >= 0) {
      ItemPrice price = priceAdapter.getPriceAt(clickedPosition);
      if (price != null) {
        price.priceType = priceType;
        if (priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
          price.price = BigDecimal.ZERO;
        } else if (priceType == ItemPriceType.ITEM_PRICE_FIXED_VALUE.id) {
          price.price = null;
        }
        priceAdapter.notifyDataSetChanged();
      }
    } else if (clickedPosition == -1) {
      priceAdapter.setDisplayPriceType(priceType);
    }
  }

  // ===========================================================
  // new pricelist adapter
  // ===========================================================
  private class PriceListAdapter
      extends RecyclerView.Adapter<EditPriceViewHolder>
      implements DraggableItemAdapter<EditPriceViewHolder> {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final int TYPE_ITEM = 0;
    /**
     * The footer is always the single last position, equal to items.size(); every position before
     * it is a price row.
     */
    private static final int TYPE_FOOTER = 1;

    // ===========================================================
    // Fields
    // ===========================================================
    private List<ItemPrice> items = new ArrayList<>();
    /**
     * Controls which title the footer's price field shows; updatePriceType sets it through
     * setDisplayPriceType when the popup was opened from the footer.
     */
    private int displayPriceType = ItemPriceType.ITEM_PRICE_FIXED_VALUE.id;
    /**
     * The draft price being typed into the footer. It is created on the first change to the
     * footer's price text, and it is committed either on the keyboard's Done action or by the
     * action-bar confirm.
     */
    private ItemPrice newPrice;
    private OnPriceTypeClickListener priceTypeClickListener;


    public PriceListAdapter() {
      // Stable ids come from getItemId, which hashes each price's clientId, so a row keeps its id
      // when rows are moved or deleted.
      setHasStableIds(true);
    }


    /**
     * Watchers left over from the holder's previous binding are detached before setContent runs.
     * Otherwise setting the text would fire them and write into whichever price the recycled
     * holder now points at. New watchers are attached only after the content has been set.
     */
    private void bindPriceItem(final PriceItemViewHolder holder) {

      holder.priceRow.removeContentTextWatcher(holder.priceWatcher);
      holder.nameRow.removeTextWatcher(holder.nameWatcher);

      final ItemPrice price = getPriceAt(holder.getAdapterPosition());

      if (price != null) {
        holder.nameRow.setContent(price.name);
        // A variable price shows an empty, disabled field under the custom label. A fixed price
        // shows its amount only when it is above zero, so zero and null both show as empty.
        if (price.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
          holder.priceRow.setPrice(null);
          holder.priceRow.setTitle(customPriceLabel);
          holder.priceRow.setHint(customPriceLabel);
          holder.priceRow.disableContent();
        } else {
          if (price.price != null && price.price.compareTo(BigDecimal.ZERO) > 0) {
            holder.priceRow.setPrice(price.price);
          } else {
            holder.priceRow.setPrice(null);
          }
          holder.priceRow.setTitle(regularPriceLabel);
          holder.priceRow.setHint(priceLabel);
          holder.priceRow.enableContent();
        }
      }

      // In single price mode the last visible price cannot be deleted; the click handler re-checks
      // this because items can shrink after the row was bound.
      holder.deleteButton.setVisibility(isSinglePriceMode && items.size() <= 1 ? View.GONE : View.VISIBLE);

      // The delete click checks its guard again, then removes the price from items by index and
      // from visiblePrices. A server-known price is kept in prices as disabled, while a local one
      // is removed from prices outright. Linked ingredients are then cleaned up, and the confirm
      // action is enabled.
      holder.deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (isSinglePriceMode && items.size() <= 1) {
            return;
          }
          int adapterPosition = holder.getAdapterPosition();
          ItemPrice price = getPriceAt(adapterPosition);
          if (price != null) {
            if (price.serverId > 0) {
              price.enabled = false;
            } else {
              //remove from list
              prices.remove(price);
            }
            visiblePrices.remove(price);
            // Removing by index shifts every later row up by one; notifyDataSetChanged rebinds
            // them so each holder reads its new position.
            items.remove(adapterPosition);
            notifyDataSetChanged();

            removeIngredientsForPrice(price);

            actionBar.setActionRightEnabled(true);
          }

        }
      });


      // add textchange listener
      holder.priceWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        // The currency symbol is stripped before the emptiness test, so text that holds only
        // MoneyFormatter.baht counts as empty. In that case the price becomes null and the field
        // is cleared with this watcher detached, so the clear does not call back into it.
        @Override
        public void afterTextChanged(Editable s) {
          int adapterPosition = holder.getAdapterPosition();
          ItemPrice price = getPriceAt(adapterPosition);
          if (price != null) {
            if (TextUtils.isEmpty(s.toString().replace(MoneyFormatter.baht, ""))) {
              price.price = null;
              holder.priceRow.removeContentTextWatcher(holder.priceWatcher);
              holder.priceRow.setContent("");
              holder.priceRow.addContentTextWatcher(holder.priceWatcher);
            } else {
              price.price = holder.priceRow.getPrice();
            }
          }

        }
      };
      holder.priceRow.addContentTextWatcher(holder.priceWatcher);
      // For any row except the first, this scrolls to the position after it; for example, tapping
      // row 2 of three prices scrolls to position 3, the footer. Row 0 scrolls to itself. A
      // detached holder reports -1, which passes both tests and scrolls to 0. The listener then
      // receives the real adapter position.
      holder.priceRow.setOnDropdownClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int adapterPosition = holder.getAdapterPosition();
          int targetPosition = adapterPosition;
          if (adapterPosition != 0 && adapterPosition < PriceListAdapter.this.items.size())
            targetPosition = adapterPosition + 1;
          priceRecyclerView.smoothScrollToPosition(targetPosition);
          if (priceTypeClickListener != null) {
            priceTypeClickListener.onPriceTypeClick(holder.priceRow, adapterPosition);
          }

        }
      });

      holder.nameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          ItemPrice price = getPriceAt(holder.getAdapterPosition());
          if (price != null) {
            // Names are stored trimmed, so a name of only spaces becomes empty, and confirm will
            // then give it a default.
            price.name = s.toString().trim();
          }
        }
      };

      holder.nameRow.addTextWatcher(holder.nameWatcher);
    }

    /**
     * The footer's title follows displayPriceType. In variable mode the price text is also cleared
     * on each binding.
     */
    private void bindFooter(final FooterViewHolder holder) {

      if (displayPriceType == ItemPriceType.ITEM_PRICE_FIXED_VALUE.id) {
        holder.priceRow.setTitle(regularPriceLabel);
      } else if (displayPriceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
        holder.priceRow.setTitle(customPriceLabel);
        ItemPrice pendingPrice = newPrice;
        holder.priceRow.setContent("");
        if (pendingPrice == null) {
          newPrice = null;
        }
      }


      holder.nameRow.addTextWatcher(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          // The name is copied only when a draft already exists. Typing a name alone creates no
          // draft; the price watcher below reads the name from the row when it builds one.
          if (!TextUtils.isEmpty(s) && PriceListAdapter.this.newPrice != null) {
            PriceListAdapter.this.newPrice.name = s.toString();
          }
        }
      });

      holder.priceRow.addContentTextWatcher(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          // The first price change creates the draft with a new clientId, the activity's itemId
          // and the footer's position as its sequence, which equals items.size(). A blank name
          // defaults to the regular label when the footer sits at position 0 (no rows yet),
          // otherwise to oc_label_price_x formatted with items.size(); with two rows that argument
          // is 2. An empty amount makes the draft variable with zero, and any other amount makes
          // it fixed.
          String priceString = s.toString().replace(MoneyFormatter.baht, "");
          if (PriceListAdapter.this.newPrice == null) {
            PriceListAdapter.this.newPrice = new ItemPrice();
            PriceListAdapter.this.newPrice.clientId = SessionState.generateId();
            PriceListAdapter.this.newPrice.itemId = getActivity().itemId;
            PriceListAdapter.this.newPrice.sequence = holder.getAdapterPosition();
          }

          PriceListAdapter.this.newPrice.name = holder.nameRow.getContent();
          if (TextUtils.isEmpty(PriceListAdapter.this.newPrice.name)) {
            if (holder.getAdapterPosition() == 0) {
              PriceListAdapter.this.newPrice.name = regularPriceLabel;
            } else {
              PriceListAdapter.this.newPrice.name = getActivity().getString(R.string.oc_label_price_x, items.size());
            }
          }
          if (TextUtils.isEmpty(priceString)) {
            PriceListAdapter.this.newPrice.priceType = ItemPriceType.ITEM_PRICE_VARIABLE.id;
            PriceListAdapter.this.newPrice.price = BigDecimal.ZERO;
            holder.priceRow.setTitle(customPriceLabel);
          } else {
            PriceListAdapter.this.newPrice.price = holder.priceRow.getPrice();
            PriceListAdapter.this.newPrice.priceType = ItemPriceType.ITEM_PRICE_FIXED_VALUE.id;
            holder.priceRow.setTitle(regularPriceLabel);
          }
        }
      });
      // On Done, a new ItemPrice made from the draft is added to prices, visiblePrices and items,
      // and ingredients are linked to it. The fields are cleared before newPrice is set to null.
      // The price watcher fires on the clear and, since the draft is still set, it updates that
      // draft instead of creating a new one, and the draft is then dropped. Returning false lets
      // the editor's default Done handling run.
      holder.priceRow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
            if (PriceListAdapter.this.newPrice == null) {
              // With no draft, for example when only a name was typed, the price field is simply
              // cleared.
              holder.priceRow.setContent("");
            }
            if (PriceListAdapter.this.newPrice != null) {
              ItemPrice price = new ItemPrice(PriceListAdapter.this.newPrice);
              prices.add(price);
              visiblePrices.add(price);
              items.add(price);
              notifyDataSetChanged();

              linkIngredientsToPrice(price);

              actionBar.setActionRightEnabled(true);


              holder.nameRow.setContent("");
              holder.priceRow.setContent("");
              PriceListAdapter.this.newPrice = null;
            }
          }
          return false;
        }
      });
      // The footer passes -1, so the popup's choice changes displayPriceType rather than a stored
      // price.
      holder.priceRow.setOnDropdownClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          priceRecyclerView.smoothScrollToPosition(holder.getAdapterPosition());
          if (priceTypeClickListener != null) {
            priceTypeClickListener.onPriceTypeClick(holder.priceRow, -1);
          }
        }
      });
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public boolean onCheckCanDrop(int draggingPosition, int overPosition) {
      // A row may be dropped only over price rows, never onto the footer at items.size().
      return overPosition >= 0 && overPosition < items.size();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
      // Both positions must fall within the price rows. After the move, each sequence is
      // renumbered to its new index; for example, moving position 2 to 0 in [A, B, C] gives [C, A,
      // B] with sequences 0, 1 and 2.
      if ((fromPosition >= 0 && fromPosition < items.size()) && (toPosition >= 0 && toPosition < items.size())) {

        ItemPrice movedItem = items.remove(fromPosition);
        items.add(toPosition, movedItem);

        for (int i = 0; i < items.size(); i++) {
          ItemPrice item = items.get(i);
          item.sequence = i;
        }

        notifyDataSetChanged();
      }
    }

    @Override
    public void onItemDragStarted(int position) {

    }

    @Override
    public boolean onCheckCanStartDrag(EditPriceViewHolder holder, int position, int x, int y) {
      return position >= 0 && position < items.size();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(EditPriceViewHolder holder, int position) {
      // The draggable range covers positions 0 to items.size() - 1, which keeps the footer fixed
      // in place.
      return new ItemDraggableRange(0, items.size() - 1);
    }

    @Override
    public void onItemDragFinished(int position, int result, boolean remove) {
    }

    @Override
    public EditPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v;
      if (viewType == TYPE_ITEM) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_edit_price_and_point, parent, false);
        v.setLongClickable(true);
        // Price rows consume long presses, and the drag manager starts a drag on a long press (see
        // init).
        v.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            return true;
          }
        });
        return new PriceItemViewHolder(v);
      } else {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_edit_price_and_point_footer, parent,
            false);
        return new FooterViewHolder(v);
      }
    }

    @Override
    public void onBindViewHolder(EditPriceViewHolder holder, int position) {
      if (getItemViewType(position) == TYPE_ITEM) {
        bindPriceItem((PriceItemViewHolder) holder);
      } else {
        bindFooter((FooterViewHolder) holder);
      }
    }

    @Override
    public long getItemId(int position) {
      // Each price row keeps its price's id through deletes and moves; the footer has none.
      return position < items.size() ? items.get(position).clientId.hashCode() : RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
      // Together with getItemCount returning items.size() + 1, this places the footer exactly one
      // past the last price.
      if (position == items.size()) {
        return TYPE_FOOTER;
      }
      return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
      return items.size() + 1;
    }


    // ===========================================================
    // Methods
    // ===========================================================
    private void setPrices(List<ItemPrice> prices) {


      // Fills items from the given list, keeping only enabled prices that are not
      // ITEM_PRICE_DELIVERY_NOW, and sorts them by ItemPrice's natural order. Delivery-now prices
      // therefore stay in prices and visiblePrices but never appear as rows.
      this.items.clear();

      for (ItemPrice item : prices) {
        if (item.enabled && item.priceType != ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id) {
          this.items.add(item);
        }
      }

      Collections.sort(this.items);
      notifyDataSetChanged();
    }

    public ItemPrice getPriceAt(int pos) {
      // Returns null for the footer position and for -1, which a holder reports once it is
      // detached, so every caller checks for null.
      return pos >= 0 && pos < items.size() ? items.get(pos) : null;
    }

    public void setDisplayPriceType(int displayPriceType) {
      this.displayPriceType = displayPriceType;
      notifyDataSetChanged();
    }

    // ===========================================================
    // Click Listener
    // ===========================================================


    public void setPriceTypeClickListener(OnPriceTypeClickListener priceTypeClickListener) {
      this.priceTypeClickListener = priceTypeClickListener;
    }

    /**
     * Gives the nested watchers the activity's itemId and getString.
     */
    final EditPriceAndPointActivity getActivity() {
      return EditPriceAndPointActivity.this;
    }
  }

  interface OnPriceTypeClickListener {
    /**
     * clickedPosition is the adapter position of a price row, or -1 for the footer.
     */
    void onPriceTypeClick(View anchor, int clickedPosition);
  }


  private static class EditPriceViewHolder
      extends AbstractDraggableItemViewHolder {

    public EditPriceViewHolder(View itemView) {
      super(itemView);
    }
  }

  // ===========================================================
  // NORMAL PRICE ITEM VIEW HOLDER
  // ===========================================================
  private static class PriceItemViewHolder
      extends EditPriceViewHolder {


    ImageView deleteButton;
    OcTitleEditRowView nameRow;
    OcDropdownPriceEditRowView priceRow;

    TextWatcher priceWatcher = null;
    TextWatcher nameWatcher = null;

    public PriceItemViewHolder(View itemView) {
      super(itemView);

      deleteButton = (ImageView) itemView.findViewById(R.id.oc_btn_delete);
      nameRow = (OcTitleEditRowView) itemView.findViewById(R.id.oc_price_name);
      priceRow = (OcDropdownPriceEditRowView) itemView.findViewById(R.id.oc_price_type);

      // Names are limited to 128 characters, the same limit the footer's name field uses.
      nameRow.setMaxInputLength(128);

    }
  }

  // ===========================================================
  // FOOTER VIEW HOLDER
  // ===========================================================
  private static class FooterViewHolder
      extends EditPriceViewHolder {


    OcTitleEditRowView nameRow;
    OcDropdownPriceEditRowView priceRow;

    public FooterViewHolder(View itemView) {
      super(itemView);

      nameRow = (OcTitleEditRowView) itemView.findViewById(R.id.oc_price_name);
      priceRow = (OcDropdownPriceEditRowView) itemView.findViewById(R.id.oc_price_type);
      nameRow.setMaxInputLength(128);
    }
  }


  /**
   * Expects the views, prices, ingredients, itemIngredients, isSinglePriceMode and itemId to be
   * set already. The labels are loaded before the adapter exists, because binding reads them. The
   * adapter is wrapped and attached before setPrices fills it, and the popup is built before the
   * listener that shows it is installed.
   */
  void init() {


    regularPriceLabel = getString(R.string.oc_label_regular_price);
    customPriceLabel = getString(R.string.oc_label_now_custom_price);
    priceLabel = getString(R.string.oc_label_price);

    actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override
      public void onActionClick() {
        // A draft still sitting in the footer is added to prices only; its name was already given
        // a default by the footer's price watcher.
        if (priceAdapter.newPrice != null) {
          prices.add(priceAdapter.newPrice);
        }

        // Any enabled fixed price with no amount stops the confirm: a message dialog is shown and
        // the screen stays open without a result.
        for (ItemPrice price : prices) {
          if (price.enabled && price.priceType == ItemPriceType.ITEM_PRICE_FIXED_VALUE.id && price.price == null) {
            DialogHelper2.showMessageDialog(EditPriceAndPointActivity.this, getString(R.string.oc_item_price_invalid));
            return;
          }
        }

        // Blank names are filled in by index among the visible prices. Index 0 gets the regular
        // label, and any other price except delivery-now gets oc_label_price_x with sequence + 1;
        // for example, a price with sequence 2 is named with 3.
        for (int i = 0; i < visiblePrices.size(); i++) {
          ItemPrice price = visiblePrices.get(i);
          if (TextUtils.isEmpty(price.name)) {
            if (i == 0) {
              price.name = regularPriceLabel;
            } else if (price.priceType != ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id) {
              price.name = getString(R.string.oc_label_price_x, price.sequence + 1);
            }
          }
        }

        // prices is sorted before it goes into the result, together with both ingredient lists and
        // both flags.
        Collections.sort(prices);
        Intent data = new Intent();
        data.putExtra("UPDATE_PRICE_LIST", prices);
        data.putExtra("UPDATE_INGREDIENT_LIST", ingredients);
        data.putExtra("UPDATE_ITEM_INGREDIENT_LIST", itemIngredients);
        data.putExtra("HAS_INGREDIENT", hasIngredients);
        data.putExtra("HAS_ITEM_INGREDIENT", hasItemIngredients);

        setResult(Activity.RESULT_OK, data);
        finish();
      }

      @Override
      public void onNavClick() {
        onBackPressed();
      }
    });

    rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CommonHelper.hideSoftKeyboard(getCurrentFocus());
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    priceRecyclerView.setLayoutManager(layoutManager);
    priceRecyclerView.setHasFixedSize(true);

    OcDividerItemDecoration divider = new OcDividerItemDecoration(this, DividerItemDecoration.VERTICAL,
        false);
    divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.oc_big_line_divider));

    priceRecyclerView.addItemDecoration(divider);

    priceAdapter = new PriceListAdapter();
    dragDropManager = new RecyclerViewDragDropManager();
    // A drag never starts on plain movement; with the long-press settings below, it starts only
    // after a 500 ms long press.
    dragDropManager.setInitiateOnMove(false);
    dragDropManager.setDragStartItemAnimationDuration(200);
    dragDropManager.setDraggingItemAlpha(0.8f);
    dragDropManager.setDraggingItemScale(1.1f);
    dragDropManager.setItemMoveMode(0);

    wrappedAdapter = dragDropManager.createWrappedAdapter(priceAdapter);

    priceRecyclerView.setAdapter(wrappedAdapter);
    priceRecyclerView.setItemAnimator(null);
    dragDropManager.attachRecyclerView(priceRecyclerView);
    dragDropManager.setInitiateOnLongPress(true);
    dragDropManager.setLongPressTimeout(500);

    // A missing list becomes empty, so the confirm and delete paths can always add to prices or
    // remove from it.
    if (prices == null) {
      prices = new ArrayList<>();
    }
    visiblePrices = new ArrayList<>();

    if (prices != null) {
      for (ItemPrice price : prices) {
        if (price.enabled) {
          visiblePrices.add(price);
        }
      }
    }

    priceAdapter.setPrices(visiblePrices);
    // The wrapper is notified as well, since the RecyclerView observes the wrapper and not
    // priceAdapter.
    wrappedAdapter.notifyDataSetChanged();

    showPriceTypePopup();

    priceAdapter.setPriceTypeClickListener(new OnPriceTypeClickListener() {
      @Override
      public void onPriceTypeClick(View anchorView, int position) {
        // The position is stored before the popup shows, so its choices apply to this row. The
        // offset is in density-independent units; at density 2, x = anchor x + 200 px and y = 30
        // px.
        clickedPosition = position;
        float density = getResources().getDisplayMetrics().density;
        int x = (int) (anchorView.getX() + 100 * density);
        int y = (int) (15 * density);
        priceTypePopup.showAsDropDown(anchorView, x, y);
      }
    });


    // The starting flags: each is true when its list has any enabled entry, and otherwise keeps
    // its default value of false.
    if (itemIngredients != null && !itemIngredients.isEmpty()) {
      for (IngredientConsumption itemIngredient : itemIngredients) {
        if (itemIngredient.enabled) {
          this.hasItemIngredients = true;
          break;
        }
      }
    }

    if (ingredients != null && !ingredients.isEmpty()) {
      for (Ingredient ingredient : ingredients) {
        if (ingredient.enabled) {
          this.hasIngredients = true;
          break;
        }
      }
    }

    loadingHelper = new KeyboardHelper(this);

  }

}
