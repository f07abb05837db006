/*
 * Models a modifier set: its Gson-serialized name, quantity limits, sequence and stock type, plus
 * transient lists of options and item links. copyFrom copies both lists entry by entry through
 * ModifierOption.copyFrom and ItemModifierLink.copyFrom2. mergeFrom folds a remote set with the
 * same client id into this one, matching options and links by client id. Matched entries are
 * merged, and new entries are appended after the local ones. The quantity helpers read minQuantity
 * and maxQuantity, where a value of 0 disables that bound.
 */
package app.model.modifier;

import app.report.AppLog;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.SyncEntity;

public class ModifierSet extends SyncEntity {

    /**
     * Kept out of the JSON. copyFrom carries it over, but mergeFrom leaves it unchanged.
     */
    public transient String sourceClientId;

    @SerializedName("name")
    public String name;

    @SerializedName("allow_multiple_quantity")
    public boolean allowMultipleQuantity = false;

    @SerializedName("min_quantity")
    public int minQuantity;

    @SerializedName("max_quantity")
    public int maxQuantity;

    @SerializedName("sequence")
    public int sequence;

    @SerializedName("stock_type")
    public int stockType;

    public transient List<ModifierOption> options = null;

    public transient List<ItemModifierLink> linkedItems = null;

    /**
     * Counts the options whose enabled flag is set, and returns 0 when options is null or empty.
     */
    public int countEnabledOptions() {
        int result = 0;
        if (options == null || options.isEmpty()) return result;
        for (ModifierOption option : options) {
            if (option.enabled) {
                result++;
            }
        }
        return result;
    }

    public ModifierSet() {

    }

    public ModifierSet(String clientId) {
        this.name = clientId;
    }

    public ModifierSet(SyncEntity entity) {
        super(entity);
    }

    public void copyFrom(ModifierSet modSet) {
        if (modSet == null) {
            return;
        }
        super.copyFrom(modSet);
        this.name = modSet.name;
        this.allowMultipleQuantity = modSet.allowMultipleQuantity;
        this.maxQuantity = modSet.maxQuantity;
        this.minQuantity = modSet.minQuantity;
        this.sequence = modSet.sequence;
        this.stockType = modSet.stockType;
        this.sourceClientId = modSet.sourceClientId;
        // A new option and a new link object are built for each entry, so the copy's lists hold
        // none of the source's entries. A null source list leaves this set's list as it was.
        if (modSet.options != null) {
            options = new ArrayList<>();
            for (ModifierOption originOption : modSet.options) {
                ModifierOption option = new ModifierOption();
                option.copyFrom(originOption);
                options.add(option);
            }
        }
        if (modSet.linkedItems != null) {
            linkedItems = new ArrayList<>();
            for (ItemModifierLink itemModifierLink : modSet.linkedItems) {
                ItemModifierLink link = new ItemModifierLink();
                link.copyFrom2(itemModifierLink);
                linkedItems.add(link);
            }
        }
    }

    /**
     * Merges a set with the same client id into this one; returns false for any other set.
     */
    public boolean mergeFrom(ModifierSet remoteModifierSet) {
        if (remoteModifierSet == null || remoteModifierSet.clientId == null || !remoteModifierSet.clientId.equals(clientId)) {
            AppLog.debug(" No need to merge ModifierSet with different ClientId. ");
            return false;
        }
        // The cast picks the SyncEntity overload, so the base fields merge without recursing into
        // this method.
        mergeFrom((SyncEntity) remoteModifierSet);

        // A null or empty remote options or links list leaves the matching local list untouched.
        if (remoteModifierSet.options != null && !remoteModifierSet.options.isEmpty()) {
            mergeOptions(remoteModifierSet.options);
        }

        if (remoteModifierSet.linkedItems != null && !remoteModifierSet.linkedItems.isEmpty()) {
            if (this.linkedItems != null && !this.linkedItems.isEmpty()) {
                // Links are keyed by client id in a LinkedHashMap, so local order is kept and
                // unknown remote links are appended. For example, local [p, q] and remote [q, r]
                // give [p, q merged, r]. With no local links, the remote list itself is adopted.
                Map<String, ItemModifierLink> localLinkMap = new LinkedHashMap<>();
                for (ItemModifierLink localLink : this.linkedItems) {
                    localLinkMap.put(localLink.clientId, localLink);
                }

                for (ItemModifierLink remoteLink : remoteModifierSet.linkedItems) {
                    final ItemModifierLink currentEntity = localLinkMap.get(remoteLink.clientId);
                    if (currentEntity == null) {
                        localLinkMap.put(remoteLink.clientId, remoteLink);
                    } else {
                        // ItemModifierLink declares no mergeFrom of its own, so this calls the
                        // inherited one.
                        currentEntity.mergeFrom(remoteLink);
                    }
                }
                final List<ItemModifierLink> mergedLinkList = new ArrayList<>();
                mergedLinkList.addAll(localLinkMap.values());
                this.linkedItems = mergedLinkList;
            } else {
                this.linkedItems = remoteModifierSet.linkedItems;
            }
        }
        // Once the client ids match, clientData is always replaced by the remote value, even when
        // that value is null.
        this.clientData = remoteModifierSet.clientData;
        return true;
    }

    /**
     * Matches options by client id. Local options that match merge through
     * ModifierOption.mergeFrom, and unknown remote options are appended in remote order. For
     * example, local [x, y] and remote [y, z] give [x, y merged, z]. With no local options, the
     * given list itself becomes this set's options.
     */
    public void mergeOptions(List<ModifierOption> remoteModifierOptions) {
        if (this.options != null && !this.options.isEmpty()) {
            Map<String, ModifierOption> localOptionMap = new LinkedHashMap<>();
            for (ModifierOption localOption : this.options) {
                localOptionMap.put(localOption.clientId, localOption);
            }

            for (ModifierOption remoteModifierOption : remoteModifierOptions) {
                final ModifierOption currentEntity = localOptionMap.get(remoteModifierOption.clientId);
                if (currentEntity == null) {
                    localOptionMap.put(remoteModifierOption.clientId, remoteModifierOption);
                } else {
                    currentEntity.mergeFrom(remoteModifierOption);
                }
            }
            final List<ModifierOption> mergedOptionList = new ArrayList<>();
            mergedOptionList.addAll(localOptionMap.values());
            this.options = mergedOptionList;
        } else {
            this.options = remoteModifierOptions;
        }
    }

    /**
     * Single select means at most one pick and a minimum of 0 or 1. Min 1 with max 1 qualifies;
     * min 0 with max 3 does not.
     */
    public boolean isSingleSelect() {
        return minQuantity <= 1 && maxQuantity == 1;
    }

    /**
     * With min 2 and max 4, a count of 1 fails, 2 to 4 pass, and 5 fails. With both bounds at 0,
     * any count passes.
     */
    public boolean isValidSelectionCount(int quantity) {
        return isWithinMax(quantity) && (minQuantity == 0 || quantity >= minQuantity);
    }

    public boolean isWithinMax(int quantity) {
        // A maxQuantity of 0 means there is no upper limit.
        return maxQuantity == 0 || quantity <= maxQuantity;
    }

    public boolean isAtLeastOne(int quantity) {
        return quantity >= 1;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ModifierSet{");
        sb.append(", clientId='").append(clientId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append("serverId=").append(serverId);
        sb.append(", enabled=").append(enabled);
        sb.append(", updTime=").append(updTime);
        sb.append(", addTime=").append(addTime);
        sb.append(", allowMultipleQuantity=").append(allowMultipleQuantity);
        sb.append(", maxQuantity=").append(maxQuantity);
        sb.append(", minQuantity=").append(minQuantity);
        sb.append(", sequence=").append(sequence);
        sb.append(", stockType=").append(stockType);
        // Shows only the option count, or NULL when the list is absent, rather than the options
        // themselves.
        sb.append(", mOptionList=").append(options == null ? "NULL" : options.size());
        sb.append('}');
        return sb.toString();
    }
}
