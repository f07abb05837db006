/*
 * Shows a fixed grid of menu cells (items, discounts and surcharges) that can be tapped in display
 * mode, or rearranged and emptied in edit mode. setMode must run first: it builds the cell
 * adapter, wraps it in a drag-and-drop manager, attaches both to the view, and turns
 * drag-on-long-press on or off. setGridItems fills a sparse map keyed by cell index, and the
 * adapter draws every cell from that map, leaving unmapped cells blank. Taps, deletions and moves
 * are sent out through listeners. The add* methods forward to a presenter that is created when the
 * view is attached.
 */
package com.ixtefen.android.ocha.presentation.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.domain.interactor.grid.model.EditMode;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.ochapos.th.R;
import app.common.ApiConfig;
import app.model.discount.Discount;
import app.value.NamedDecimalValue;
import app.grid.model.GridItem;
import app.item.Item;
import app.common.Logger2;
import menu.GridItemsView;
import app.cart4.AddItemPresenter;
import app.cart4.FilterListener;
import app.report.StringUtils;

import java.math.BigDecimal;
import java.util.List;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.bumptech.glide.Glide;

public class OcMenuGridView extends RecyclerView implements GridItemsView, FilterListener {
	/**
	 * Grid size: the adapter always reports rowCount * columnCount cells (60 with these values),
	 * whatever the number of items, and columnCount is also the layout manager's span count.
	 */
	private int rowCount	= 12;
	private int columnCount	= 5;
	/**
	 * When false, notification badges stay hidden even for items flagged with one.
	 */
	private Boolean showNotification = false;

	private RecyclerView.Adapter wrappedAdapter;
	private CellAdapter cellAdapter;
	private RecyclerViewDragDropManager dragManager;
	/**
	 * Read when cells are bound and clicked, so a mode change only shows after the rebind that
	 * setMode triggers.
	 */
	private EditMode editMode;

	/**
	 * Kept for the cells rather than set on the grid itself; see setOnLongClickListener.
	 */
	private View.OnLongClickListener onCellLongClickListener;

	private OnCellClickedListener onCellClickedListener;


	/**
	 * Taps within 1000 ms after this time are dropped. Only resetClickTimer moves it, so a tap
	 * itself doesn't restart the window.
	 */
	private long lastClickTime = 0;

	/**
	 * Keyed by GridItem.sequence, so two items with the same sequence keep only the last one put.
	 */
	private SparseArray<GridItem> cellData = new SparseArray<>();

    private AddItemPresenter addItemPresenter;

	public OcMenuGridView(final Context context, @Nullable AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	private void initView(final Context context) {
		setClipChildren(true);
		setClipToPadding(false);
	}

	@Override
	public void setGridItems(List<GridItem> items) {
		// Clearing first means a null or empty list empties every cell. Each item lands in the
		// cell whose index equals its sequence, e.g. sequence 7 is drawn in the eighth cell.
		cellData.clear();

		if (items != null && !items.isEmpty()) {
			for (GridItem item : items) {
				cellData.put(item.sequence, item);
			}
		}

		// Requires setMode to have run, since cellAdapter is created there.
		cellAdapter.notifyDataSetChanged();
	}

	public void setShowNotification(final Boolean showNotification) {
		this.showNotification = showNotification;

		// After setMode the count is always rowCount * columnCount, so this check only skips the
		// refresh before setMode has run.
		if(cellAdapter.getItemCount()>0) {
			cellAdapter.notifyDataSetChanged();
		}
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The presenter is created once and kept across detach and attach, so it is only injected
		// the first time; without a host component it stays uninjected.
		if (addItemPresenter == null) {
			addItemPresenter = new AddItemPresenter(this);
			if (OchaApp.getInstance().getHostComponent() != null) {
				OchaApp.getInstance().getHostComponent().inject(addItemPresenter);
			}
		}
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Relies on onAttachedToWindow having created the presenter.
		addItemPresenter.unsubscribe2();
	}

	public void setMode(final EditMode mode) {
		this.editMode = mode;

		// Setup happens only on the first call; later calls only change drag behaviour and rebind.
		if (cellAdapter == null) {
			cellAdapter = new CellAdapter();
			final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount, GridLayoutManager.VERTICAL, false);

			dragManager = new RecyclerViewDragDropManager();
			// A drag never starts from finger movement alone; in edit mode it starts from a long
			// press instead.
			dragManager.setInitiateOnMove(false);
			dragManager.setDragStartItemAnimationDuration(200);
			dragManager.setDraggingItemAlpha(0.8f);
			dragManager.setDraggingItemScale(1.1F);

			dragManager.setItemMoveMode(1);

			// The wrapped adapter, not cellAdapter, is set on the RecyclerView, so the drag
			// manager sees every bind and notify.
			wrappedAdapter = dragManager.createWrappedAdapter(cellAdapter);
			setLayoutManager(layoutManager);
			setAdapter(wrappedAdapter);
			setItemAnimator(null);
			dragManager.attachRecyclerView(this);
		}

		// Any other mode value leaves the previous long-press setting in place.
		if (editMode == EditMode.EDIT) {
			dragManager.setInitiateOnLongPress(true);
			dragManager.setLongPressTimeout(500);
		} else if (editMode == EditMode.DISPLAY) {
			dragManager.setInitiateOnLongPress(false);
		}

		// Rebinding every cell applies the new mode's add/delete buttons.
		wrappedAdapter.notifyDataSetChanged();
	}

    /**
     * These three forward a cell's payload to the presenter, which only exists once the view has
     * been attached.
     */
    public void addDiscountListener(Discount discount) {
        addItemPresenter.applyDiscount(discount);
    }

    public void addItemListener(Item item) {
        addItemPresenter.setItem(item, null);
    }

    public void addSurchargeListener(NamedDecimalValue namedDecimalValue) {
        addItemPresenter.applyItemValue(namedDecimalValue);
    }

	/**
	 * Blocks cell taps for the next second, e.g. a reset at 5000 ms drops a tap at 5600 ms and
	 * accepts one at 6200 ms.
	 */
	public void resetClickTimer(){
		lastClickTime = SystemClock.elapsedRealtime();
	}

	public void setOnCellClickedListener(OnCellClickedListener listener) {
		this.onCellClickedListener = listener;
	}

	/**
	 * Overridden so a long press reaches the cells instead of the grid. It must be set before
	 * cells are created, because onCreateViewHolder only installs it on holders built afterwards.
	 */
	@Override public void setOnLongClickListener(final OnLongClickListener listener) {
		onCellLongClickListener = listener;
	}

	/**
	 * Serves the fixed set of cells; ids equal positions and are stable, so the drag manager can
	 * track a cell across moves.
	 */
	private class CellAdapter extends RecyclerView.Adapter<CellViewHolder> implements DraggableItemAdapter<CellViewHolder> {
		public CellAdapter() {
			setHasStableIds(true);
		}

		@Override public CellViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			final View itemView = new MenuGridCellView(parent.getContext());

			final CellViewHolder holder = new CellViewHolder(itemView);

			// Listeners are captured when the holder is built, so listeners set later only reach
			// cells created after that.
			if (onCellLongClickListener != null) {
				itemView.setOnLongClickListener(new OnLongClickListener() {
					@Override public boolean onLongClick(final View view) {
						// In edit mode the long press is still consumed, but it doesn't reach the
						// listener.
						if (editMode == EditMode.DISPLAY) {
							onCellLongClickListener.onLongClick(view);
						}

						return true;
					}
				});
			}

			if (onCellClickedListener != null) {
				itemView.setOnClickListener(new OnClickListener() {
					@Override public void onClick(final View v) {
						long elapseTime = SystemClock.elapsedRealtime();
						long timeDiff = elapseTime - lastClickTime;
						// The check compares against the last resetClickTimer call, not the
						// previous tap. The initial value 0 lets taps through from the start,
						// since elapsed realtime counts from boot.
						if(timeDiff<1000)
							return;  // if lastclicked less than 1 sec, dont respond

						// Position and payload come from tags written in onBindViewHolder, so they
						// match this reused view's latest bind.
						final int pos = (int) v.getTag(R.id.oc_tag_position);
						final Object data = v.getTag(R.id.oc_tag_data);

						// The third argument is the number of filled cells, not a position.
						onCellClickedListener.onCellClicked(pos, data, cellData.size());
					}

				});

				// The delete button only gets a handler when a click listener is set.
				final ImageView deleteIcon = holder.deleteButton;
				deleteIcon.setOnClickListener(new OnClickListener() {
					@Override public void onClick(final View v) {
						// The tag is the cell position set in onBindViewHolder. Removing that key
						// empties the cell locally and refreshes only that cell before the
						// listener is told.
						final int pos         = (int) v.getTag();
						cellData.remove(pos);
						CellAdapter.this.notifyItemChanged(pos);
						onCellClickedListener.onCellDeleted(pos);
					}
				});
			}

			return holder;
		}

		@Override public void onBindViewHolder(final CellViewHolder holder, final int position) {
			// The position doubles as the cellData key; an empty cell gives null.
			GridItem  cellItem    = cellData.get(position);
			Item      cellDto     = null;
			Discount  discountDto = null;
			NamedDecimalValue surchargeValue = null;
			// Reset because holders are reused; the blank-cell branch below hides it again.
			holder.cellImage.setVisibility(View.VISIBLE);

			if (cellItem != null) {
				holder.notificationIcon.setVisibility(cellItem.hasNotification && showNotification ? View.VISIBLE : View.GONE);

				if (cellItem.type == GridLayoutObjectType.GRID_ITEM) {
					cellDto = cellItem.item;

					holder.nameText.setText(cellItem.name);
					holder.nameText.setVisibility(View.VISIBLE);
					holder.discountText.setVisibility(View.GONE);

                    if (!StringUtils.isEmpty(cellItem.imagePath)) {
						holder.cellImage.setBackgroundColor(0);
						String imageUrl = cellItem.imagePath;

						// Relative paths get the API base URL as a prefix; absolute URLs and paths
						// starting with "/" are loaded as they are.
						if (!imageUrl.startsWith("http") && !imageUrl.startsWith("/")) {
							imageUrl = ApiConfig.getBaseUrl() + cellItem.imagePath;
						}

                        Logger2.debug("OcMenuGridCell load %s with================IMAGE==============%s", cellItem.name, imageUrl);

						Glide.with(getContext())
                            .load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .dontAnimate()
                            .into(holder.cellImage);

						holder.labelText.setVisibility(View.GONE);
					} else {
						holder.labelText.setVisibility(View.VISIBLE);
						holder.cellImage.setImageDrawable(null);
						// Without an image, the cell shows the item's colour and up to two leading
						// letters of its name in upper case, e.g. "coffee" gives "CO" and "a"
						// gives "A".
						holder.cellImage.setBackgroundResource(CommonHelper.getPickerValue(cellItem.color));
						if (!StringUtils.isEmpty(cellItem.name)) {
							holder.labelText.setText(cellItem.name.substring(0, Math.min(2, cellItem.name.length())).toUpperCase());
						}
					}

				} else if (cellItem.type == GridLayoutObjectType.GRID_DISCOUNT) {
					if (cellItem.discount != null) {
						discountDto = cellItem.discount;

						holder.nameText.setText(cellItem.name);
						holder.nameText.setVisibility(View.VISIBLE);

						holder.labelText.setVisibility(View.GONE);
						holder.discountText.setVisibility(View.VISIBLE);
						holder.cellImage.setImageDrawable(null);
						// Discount and surcharge cells use the picker colour for value 0 rather
						// than a stored colour.
						holder.cellImage.setBackgroundResource(CommonHelper.getPickerValue(0));
						holder.discountText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lib_discounts, 0, 0);

						switch ((cellItem.discount.getDiscountType())) {
							case DISCOUNT_FIXED_VALUE: {
								// A zero or negative amount shows only the currency symbol;
								// otherwise the formatted amount is shown.
								if (cellItem.value.compareTo(BigDecimal.ZERO) <= 0) {
                                    holder.discountText.setText(MoneyFormatter.baht);
								} else {
                                    holder.discountText.setText(MoneyFormatter.formatMoneyWithSymbol(cellItem.value));
								}
								break;
							}

							case DISCOUNT_PERCENTAGE: {
								if (cellItem.value.compareTo(BigDecimal.ZERO) <= 0) {
                                    holder.discountText.setText("%");
                                } else {
                                    holder.discountText.setText(MoneyFormatter.formatPercent(getContext(), cellItem.value));
								}
								break;
							}

							default:
								break;
						}
					}
				} else if (cellItem.type == GridLayoutObjectType.GRID_EXTRA_FEE) {
					if (cellItem.extraFee != null) {

						surchargeValue = cellItem.extraFee;

						holder.nameText.setText(cellItem.name);
						holder.nameText.setVisibility(View.VISIBLE);
						holder.labelText.setVisibility(View.GONE);
						holder.discountText.setVisibility(View.VISIBLE);
						holder.cellImage.setImageDrawable(null);
						holder.cellImage.setBackgroundResource(CommonHelper.getPickerValue(0));
						holder.discountText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_lib_surcharges, 0, 0);
                        // Surcharges are always shown as a percentage, with "%" alone when the
                        // value is zero or negative.
                        if (cellItem.value.compareTo(BigDecimal.ZERO) <= 0) {
                            holder.discountText.setText("%");
                        } else {
                            holder.discountText.setText(MoneyFormatter.formatPercent(getContext(), cellItem.value));
                        }
					}
				}

				// Cells disabled in the data are drawn at half opacity and, as disabled views,
				// don't fire clicks.
				holder.bindEnabled(cellItem.enabled);

			} else {
				// Empty cells are reset to enabled, which undoes any dimming left from a reused
				// holder.
				holder.bindEnabled(true);
			}

			// This also catches cells of a known type whose payload is null, so such cells look
			// empty and carry no data tag.
			if (cellDto == null && discountDto == null && surchargeValue == null) {
				holder.nameText.setText("");
				holder.nameText.setVisibility(View.GONE);
				holder.labelText.setVisibility(View.GONE);
				holder.labelText.setText("");
				holder.discountText.setVisibility(View.GONE);
				holder.cellImage.setVisibility(View.GONE);
				holder.notificationIcon.setVisibility(View.GONE);
			}

			// Only one payload is set per type, so this picks the cell's item, discount or
			// surcharge, or null for an empty cell.
			Object data = cellDto;
			if (discountDto != null) {
				data = discountDto;
			} else if (surchargeValue != null) {
				data = surchargeValue;
			}

			holder.itemView.setTag(R.id.oc_tag_data, data);
			holder.itemView.setTag(R.id.oc_tag_position, position);
			holder.cellImage.setTag(R.id.oc_tag_data, data);
			holder.cellImage.setTag(R.id.oc_tag_position, position);

			// In edit mode, filled cells offer delete and empty cells offer add; display mode
			// shows neither.
			if (editMode == EditMode.EDIT) {
				if (data != null) {
					holder.addButton.setVisibility(View.GONE);
					holder.deleteButton.setVisibility(View.VISIBLE);
					holder.deleteButton.setTag(position);
				} else {
					holder.addButton.setVisibility(View.VISIBLE);
					holder.deleteButton.setVisibility(View.GONE);
				}

			} else {
				holder.addButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
			}
		}

		@Override public boolean onCheckCanStartDrag(final CellViewHolder holder, final int position, final int x, final int y) {
			// Only filled cells can be dragged.
			return cellData.get(position) != null;
		}

		/**
		 * Only reports the move: cellData is not reordered here, so the grid only changes when new
		 * items are set.
		 */
		@Override public void onMoveItem(final int cellFrom, final int cellTo) {
			if (cellFrom != cellTo) {
				onPageContentChangeListener.onCellMoved(cellFrom, cellTo);
			}

		}

		@Override public void onItemDragStarted(final int cellTo) {
		}

		@Override public boolean onCheckCanDrop(final int cellFrom, final int cellTo) {
			// Any cell, filled or empty, accepts a drop.
			return true;
		}

		@Override public void onItemDragFinished(final int fromPosition, final int toPosition, final boolean result) {

		}

		@Override public ItemDraggableRange onGetItemDraggableRange(final CellViewHolder holder, final int position) {
			return null;
		}

		@Override public int getItemCount() {
			return rowCount * columnCount;
		}

		@Override public long getItemId(final int position) {
			return position;
		}
	}

	public interface OnCellClickedListener {
		void onCellClicked(final int position, final Object data, int lastActiveCellPosition);

		void onCellDeleted(final int position);

	}

	/**
	 * Holds the child views of one MenuGridCellView, looked up by id once per holder.
	 */
	private static class CellViewHolder extends AbstractDraggableItemViewHolder {
		private ImageView deleteButton;
		private ImageView addButton, cellImage, notificationIcon;
		private TextView  nameText, labelText, discountText;

		public CellViewHolder(final View itemView) {
			super(itemView);

			deleteButton  = itemView.findViewById(R.id.oc_btn_cell_delete);
			addButton     = itemView.findViewById(R.id.oc_icon_cell_add);
			cellImage     = itemView.findViewById(R.id.oc_cell_image);
			nameText      = itemView.findViewById(R.id.oc_cell_name);
			labelText     = itemView.findViewById(R.id.oc_cell_label_item);
			discountText  = itemView.findViewById(R.id.oc_cell_lable_discount);
			notificationIcon = itemView.findViewById(R.id.oc_cell_notification_icon);
		}

		public void bindEnabled(final Boolean enabled) {
			itemView.setEnabled(enabled);
			itemView.setAlpha(enabled ? 1.0f : 0.5f);
		}
	}


	/**
	 * Change grid cell position callback
	 */
	public interface OnCellMovedListener {
		public void onCellMoved(final int fromPosition, final int toPosition);
	}


	/**
	 * Receives drag moves. It must be set before any drag in edit mode, because onMoveItem calls
	 * it directly.
	 */
	private OnCellMovedListener onPageContentChangeListener;

	public void setOnPageContentChangeListener(final OnCellMovedListener onPageContentChangeListener) {
		this.onPageContentChangeListener = onPageContentChangeListener;
	}
}
