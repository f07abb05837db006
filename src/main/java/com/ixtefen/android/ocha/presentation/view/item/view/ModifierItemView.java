/*
 * Shows an item's modifier sets as a list and writes the user's choices back into the item.
 * setItem stores the item and preselects the client ids of its links that are both enabled and
 * active. syncSelectedModifierSets later copies the adapter's selection back into item.modSets,
 * creating, activating or deactivating links. The edit button passes the adapter's current
 * selection to the listener, at most once per second. Every method here that reads the item
 * returns early until an item is set.
 */
package com.ixtefen.android.ocha.presentation.view.item.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcDividerItemDecoration;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.view.item.modifier.ModifierAdapter;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.item.Item;
import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierSet;

public class ModifierItemView extends LinearLayout {

    private RecyclerView modifierRecyclerView;
    private ModifierSetListener modifierItemListener;
    private ModifierAdapter modifierAdapter;

    private Item item;

    private OcTextView editButton;
    /**
     * elapsedRealtime in milliseconds of the last accepted edit tap, used for the one-second
     * throttle.
     */
    private long lastClickTime = 0L;
    private Context context;

    public ModifierItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifierItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        View.inflate(context, R.layout.ocha_view_modifier_item, this);

        setOrientation(VERTICAL);
        // These dividers sit between this layout's own children; rows inside the list get theirs
        // from the item decoration below.
        setDividerDrawable(getResources().getDrawable(R.drawable.oc_line_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        initViews();
    }

    private void initViews() {
        editButton = (OcTextView) findViewById(R.id.oc_btn_edit_modifier);
        modifierRecyclerView = (RecyclerView) findViewById(R.id.oc_recyclerview_item_modifier);
        OcDividerItemDecoration decor = new OcDividerItemDecoration(context, 1, false);
        decor.setDrawable(ContextCompat.getDrawable(context, R.drawable.oc_line_divider));
        modifierRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        modifierRecyclerView.addItemDecoration(decor);
        // The adapter starts with no data and is filled later by updateItems in
        // setModifierSetList.
        modifierAdapter = new ModifierAdapter(null, false);
        modifierRecyclerView.setAdapter(modifierAdapter);

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // ignore repeated taps within one second
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
                    return;
                }
                // The timestamp is taken before the listener check, so a tap counts even with no
                // listener. Taps at 5000 and 5800 ms: the second is dropped because 800 < 1000.
                lastClickTime = SystemClock.elapsedRealtime();
                if (modifierItemListener != null && modifierAdapter != null) {
                    modifierItemListener.onSelectionChanged(modifierAdapter.getSelectedClientIds());
                }
            }

        });
    }

    /**
     * Builds the preselection from links that are both enabled and isActive, so an active but
     * disabled link starts unselected. With null modSets the set stays empty and the list still
     * shows, with nothing selected.
     */
    private void refreshModifierSetList() {
        if (item == null) {
            return;
        }
        final HashSet<String> selectedOptionSet = new HashSet<>();
        List<ItemModifierLink> modSets = item.modSets;
        if (modSets != null) {
            for (ItemModifierLink modSet : modSets) {
                if (modSet.enabled) {
                    if (modSet.isActive) {
                        selectedOptionSet.add(modSet.modSetClientId);
                    }
                }
            }
        }
        setModifierSetList(selectedOptionSet);

    }

    /**
     * Does nothing unless the item has modifier options. With no existing links, each selected id
     * gets a new active, enabled link tied to item.clientId. With an empty selection, every link
     * is made inactive and its enabled flag is left as it was.
     */
    public void syncSelectedModifierSets() {
        if (item == null) {
            return;
        }
        List<ModifierSet> options = item.modOptions;
        if (options != null && options.size() > 0) {
            HashSet<String> selectedOptions = modifierAdapter.getSelectedClientIds();
            List<ItemModifierLink> modSets = item.modSets;
            if (modSets == null || modSets.isEmpty()) {
                if (selectedOptions != null && !selectedOptions.isEmpty()) {
                    modSets = new ArrayList<>();
                    item.modSets = modSets;
                    for (String selected : selectedOptions) {
                        ItemModifierLink modifierLink = new ItemModifierLink(selected);
                        modifierLink.isActive = true;
                        modifierLink.enabled = true;
                        modifierLink.itemClientId = item.clientId;
                        modSets.add(modifierLink);
                    }
                }
            } else {
                if (selectedOptions == null || selectedOptions.isEmpty()) {
                    for (ItemModifierLink link : modSets) {
                        link.isActive = false;
                    }
                } else {
                    for (ItemModifierLink link : modSets) {
                        // remove drops each matched id from the set, so the loop below only adds
                        // links for ids that had none. Links A, B and selection {B, C}: A becomes
                        // inactive, B active, and a new link for C is appended.
                        if (selectedOptions.remove(link.modSetClientId)) {
                            link.isActive = true;
                            link.enabled = true;
                        } else {
                            link.isActive = false;
                            link.enabled = true;
                        }
                    }
                    for (String selected : selectedOptions) {
                        ItemModifierLink modifierLink = new ItemModifierLink(selected);
                        modifierLink.isActive = true;
                        modifierLink.enabled = true;
                        modifierLink.itemClientId = item.clientId;
                        modSets.add(modifierLink);
                    }
                }
            }
        }
    }

    public void setItem(Item item) {
        this.item = item;
        refreshModifierSetList();
    }

    /**
     * Hides the list when the item has no options; otherwise the adapter gets the options with
     * selectedOptions as the checked ids.
     */
    public void setModifierSetList(HashSet<String> selectedOptions) {
        if (item == null) {
            return;
        }
        if (item.modOptions == null || item.modOptions.isEmpty()) {
            modifierRecyclerView.setVisibility(View.GONE);

        } else {
            modifierRecyclerView.setVisibility(View.VISIBLE);
            modifierAdapter.updateItems(item.modOptions, selectedOptions);
        }

    }

    public void setModifierItemListener(ModifierSetListener modifierItemListener) {
        this.modifierItemListener = modifierItemListener;
    }

    public interface ModifierSetListener {
        void onSelectionChanged(HashSet<String> selectedOptionIds);
    }
}
