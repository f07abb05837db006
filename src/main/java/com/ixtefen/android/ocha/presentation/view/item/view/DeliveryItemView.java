/*
 * Edits an item's delivery-now settings: a switch that turns delivery on, a delivery price and
 * description, and a second switch with start and end times that marks delivery unavailable for a
 * period. setItem binds the item and builds a working DeliveryUnavailable. The switch, price and
 * description listeners then write changes straight into the bound item and that working object.
 * Clicks on the time values go to UnavailableTimeListener with the stored time in milliseconds,
 * and new times in seconds come back through setUnavailableStartTime and setUnavailableEndTime.
 * saveDelivery validates the period and attaches it to an item, and setEditMode changes what
 * turning delivery off does to the price.
 */
package com.ixtefen.android.ocha.presentation.view.item.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.item.DeliveryUnavailable;
import app.item.Item;
import app.item.ItemPrice;

public class DeliveryItemView extends LinearLayout {
    private Context context;
    /**
     * Default price amount captured when the item is bound; in edit mode, turning delivery off
     * writes it back, dropping any amount typed into the price row.
     */
    private BigDecimal basePrice;

    private Item item;
    /**
     * Working unavailability period built in bindItem from item.deliveryUnavailable; its times are
     * in seconds. It stays null until setItem binds a non-null item, which is why every listener
     * that touches it first checks item.
     */
    private DeliveryUnavailable deliveryAvailability;

    private OcTitleSwitchRowView deliveryTypeSwitch;
    private OcTitlePriceEditRowView priceRow;
    private OcTitleEditRowView descriptionRow;

    private LinearLayout startTimeRow;
    private LinearLayout endTimeRow;

    private TextView startTimeValue;
    private TextView endTimeValue;

    private OcTitleSwitchRowView unavailableSwitch;
    private UnavailableTimeListener listener;
    /**
     * Set by setEditMode; decides whether turning delivery off removes the default price or only
     * deactivates it.
     */
    private boolean editMode;

    public DeliveryItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = inflate(context, R.layout.ocha_view_delivery_item, this);
        setOrientation(VERTICAL);

        deliveryTypeSwitch = rootView.findViewById(R.id.now_item_delivery_type_switch);
        priceRow = rootView.findViewById(R.id.oc_row_delivery_price);
        descriptionRow = rootView.findViewById(R.id.oc_row_description);

        startTimeRow = rootView.findViewById(R.id.now_item_status_start_time);
        endTimeRow = rootView.findViewById(R.id.now_item_status_end_time);

        startTimeValue = rootView.findViewById(R.id.now_item_status_start_time_value);
        endTimeValue = rootView.findViewById(R.id.now_item_status_end_time_value);

        unavailableSwitch = rootView.findViewById(R.id.now_item_status_switch);

        // Listeners are attached once here, but each returns early until setItem supplies an item.
        setupListeners();
    }

    /**
     * Applies the delivery switch state to the price returned by item.getDefaultPrice(); if there
     * is none, nothing changes beyond creating an empty prices list. Enabling only marks it
     * active. Disabling outside edit mode clears the price and description rows and removes the
     * price from the item; in edit mode the price stays in the list, inactive, with its amount
     * reset to basePrice.
     */
    private void updateDeliveryPrice(boolean enabled) {
        if (item == null) {
            return;
        }
        if (item.prices == null) {
            item.prices = new ArrayList<>();
        }
        ItemPrice priceAvailable = item.getDefaultPrice();
        if (priceAvailable != null) {
            if (enabled) {
                priceAvailable.isActive = true;
            } else {
                if (!editMode) {
                    // Clears only when there is text, so a call from the price watcher, which runs
                    // on already-empty text, does not rewrite the field.
                    if (!TextUtils.isEmpty(priceRow.getContent())) {
                        priceRow.setContent("");
                    }
                    descriptionRow.setContent("");
                    item.prices.remove(priceAvailable);
                } else {
                    // keep the price, just set it inactive and restore the original amount
                    priceAvailable.isActive = false;
                    if (basePrice != null) {
                        priceAvailable.price = basePrice;
                    }
                }
            }
        }
    }

    private void bindItem() {
        if (item == null) {
            return;
        }

        // Read before the rows are filled so the edit-mode restore in updateDeliveryPrice has the
        // amount as loaded.
        basePrice = item.getDefaultPriceAmount();

        deliveryTypeSwitch.setChecked(item.supportsDeliveryNow());
        descriptionRow.setContent(item.description);
        priceRow.setPrice(item.getDefaultPriceAmount());

        // Built before unavailableSwitch is set, because that switch's listener writes
        // deliveryAvailability.enabled.
        deliveryAvailability = new DeliveryUnavailable(item.deliveryUnavailable);
        unavailableSwitch.setChecked(deliveryAvailability.isUnavailableNow());
        // Stored times are seconds and are multiplied by 1000 for formatting, so 3,600 s is passed
        // on as 3,600,000 ms.
        if (deliveryAvailability.unavailableStartTime > 0 && deliveryAvailability.isUnavailableNow()) {
            startTimeValue.setText(DateTimeUtils.formatTodayOrDate(context, deliveryAvailability.unavailableStartTime * 1000));
            endTimeValue.setText(DateTimeUtils.formatTodayOrDate(context, deliveryAvailability.unavailableEndTime * 1000));
        } else {
            // not currently unavailable: reset the times to 0
            deliveryAvailability.unavailableStartTime = 0;
            // With both times at 0, the unchanged check in saveDelivery cannot match, so the
            // period is always checked again on save.
            deliveryAvailability.unavailableEndTime = 0;
        }
    }

    private void setupListeners() {
        deliveryTypeSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item == null) {
                    return;
                }
                // Delivery on shows the description, price and unavailable switch; the time rows
                // also need unavailableSwitch checked.
                int visibilityRowDescription = isChecked ? View.VISIBLE : View.GONE;
                descriptionRow.setVisibility(visibilityRowDescription);

                int visibility = isChecked ? View.VISIBLE : View.GONE;
                priceRow.setVisibility(visibility);
                unavailableSwitch.setVisibility(visibility);

                visibility = isChecked && unavailableSwitch.isChecked() ? View.VISIBLE : View.GONE;
                startTimeRow.setVisibility(visibility);

                visibility = isChecked && unavailableSwitch.isChecked() ? View.VISIBLE : View.GONE;
                endTimeRow.setVisibility(visibility);

                // Runs after the visibility changes and brings the item's default price in line
                // with the switch.
                updateDeliveryPrice(isChecked);
            }
        });

        priceRow.addTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (item == null) {
                    return;
                }
                // Price edits count only while delivery is on, so text changes made while it is
                // off, such as the clearing in updateDeliveryPrice, are ignored.
                if (!deliveryTypeSwitch.isChecked()) {
                    return;
                }
                // Non-empty text sets or creates the delivery price from priceRow.getPrice();
                // empty text is handled like turning delivery off, so outside edit mode the
                // default price is removed.
                if (!TextUtils.isEmpty(editable.toString())) {
                    setDeliveryPrice(priceRow.getPrice());
                } else {
                    updateDeliveryPrice(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        descriptionRow.addTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (item == null) {
                    return;
                }
                item.description = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        unavailableSwitch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item == null) {
                    return;
                }
                // Time rows need this switch checked and the switch itself shown, which it is only
                // while delivery is on.
                startTimeRow.setVisibility(isChecked && unavailableSwitch.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                endTimeRow.setVisibility(isChecked && unavailableSwitch.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

                // Only the flag changes here; the times are kept and are checked in saveDelivery.
                deliveryAvailability.enabled = isChecked;
            }
        });

        startTimeValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                if (DeliveryItemView.this.listener != null) {
                    // Converts the stored seconds to milliseconds; this is 0 when bindItem found
                    // no current period and no time has been set since.
                    DeliveryItemView.this.listener.onStartTimeClicked(deliveryAvailability.unavailableStartTime * 1000);
                }
            }
        });

        endTimeValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                if (DeliveryItemView.this.listener != null) {
                    DeliveryItemView.this.listener.onEndTimeClicked(deliveryAvailability.unavailableEndTime * 1000);
                }
            }
        });
    }

    public boolean hasPriceContent() {
        return !TextUtils.isEmpty(priceRow.getContent());
    }

    /**
     * Writes price into the default price, marking it enabled and active and giving it the
     * delivery label if it has no name; with no default price it appends a new delivery-now price
     * tied to item.clientId.
     */
    private void setDeliveryPrice(BigDecimal price) {
        if (item == null) {
            return;
        }

        if (item.prices == null) {
            item.prices = new ArrayList<>();
        }

        ItemPrice priceAvailable = item.getDefaultPrice();
        if (priceAvailable != null) {
            priceAvailable.enabled = true;
            priceAvailable.isActive = true;
            priceAvailable.price = price;
            if (TextUtils.isEmpty(priceAvailable.name)) {
                priceAvailable.name = context.getString(R.string.oc_label_delivery_price);
            }
        } else {
            ItemPrice itemPrice = new ItemPrice();
            itemPrice.itemId = item.clientId;
            itemPrice.priceType = ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id;
            itemPrice.price = price;
            itemPrice.name = context.getString(R.string.oc_label_delivery_price);
            item.prices.add(itemPrice);
        }
    }

    /**
     * Validates the working period and attaches it to originalItem. Returns false only when an
     * enabled period fails a time check, after showing a toast; every other path returns true,
     * including when nothing is bound or originalItem is null, in which case nothing changes.
     */
    public boolean saveDelivery(Item originalItem) {
        if (deliveryAvailability != null && originalItem != null) {
            if (originalItem.deliveryUnavailable != null
                    && originalItem.deliveryUnavailable.enabled == deliveryAvailability.enabled
                    && originalItem.deliveryUnavailable.unavailableStartTime != 0
                    && originalItem.deliveryUnavailable.unavailableEndTime != 0
                    && originalItem.deliveryUnavailable.unavailableStartTime == deliveryAvailability.unavailableStartTime
                    && originalItem.deliveryUnavailable.unavailableEndTime == deliveryAvailability.unavailableEndTime) {
                // unchanged
                return true;
            }

            if (!deliveryAvailability.enabled && deliveryAvailability.serverId == 0) {
                // disabled and never synced: no further check, just clear it
                originalItem.deliveryUnavailable = null;
                return true;
            }

            // A disabled period that has a server id skips these checks and is attached below with
            // enabled false.
            if (deliveryAvailability.enabled) {
                // start time must not be in the past (compared in minutes)
                boolean invalidUnavailableStartTime = (deliveryAvailability.unavailableStartTime / 60) < (System.currentTimeMillis() / 60000);
                // Both sides of the start check are whole minutes by integer division, so a start
                // earlier in the current minute still passes: start 120 s is minute 2, and a clock
                // of 150,000 ms is also minute 2. The end must be strictly after the start, so
                // equal times are rejected.
                boolean invalidUnavailableEndTime = deliveryAvailability.unavailableEndTime <= deliveryAvailability.unavailableStartTime;
                if (invalidUnavailableStartTime) {
                    DialogHelper2.showToastById(R.string.oc_msg_invalid_start_time);
                    return false;
                }
                if (invalidUnavailableEndTime) {
                    DialogHelper2.showToastById(R.string.oc_msg_invalid_end_time);
                    return false;
                }
            }
            deliveryAvailability.objectType = 1; // 1: the object is an item
            deliveryAvailability.objectCid = originalItem.clientId;
            deliveryAvailability.deliveryType = 2;
            // The working object itself becomes the item's record, so later edits in this view
            // also reach originalItem.
            originalItem.deliveryUnavailable = deliveryAvailability;
        }
        return true;
    }

    public void setItem(Item item) {
        this.item = item;
        bindItem();
    }

    public void setDeliveryItemListener(UnavailableTimeListener listener) {
        this.listener = listener;
    }

    /**
     * Takes seconds; needs setItem to have run first, because deliveryAvailability is created in
     * bindItem.
     */
    public void setUnavailableStartTime(long time) {
        deliveryAvailability.unavailableStartTime = time;
        startTimeValue.setText(DateTimeUtils.formatTodayOrDate(context, time * 1000));
    }

    public void setUnavailableEndTime(long time) {
        deliveryAvailability.unavailableEndTime = time;
        endTimeValue.setText(DateTimeUtils.formatTodayOrDate(context, time * 1000));
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public interface UnavailableTimeListener {
        void onStartTimeClicked(long time);

        void onEndTimeClicked(long time);
    }

}
