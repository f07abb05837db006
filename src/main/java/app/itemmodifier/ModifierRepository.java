/*
 * Keeps modifier sets, their options, item links and modifier-option ingredient bindings in the
 * local object store and syncs them with the server, exposing every operation as an RxJava
 * observable. Reads query the store and map records to models through EntityMapper. Writes either
 * store models directly and post a ModSetEvent on the bus, or upload bundles through remoteApi and
 * merge the returned bundles back into the store. The four syncXFromNetwork methods share one
 * merge rule: insert everything when no local rows exist, otherwise match by id and overwrite a
 * local row only in conflict mode, or when it has no local-change mark and is not newer than the
 * server copy. A set is merged before its options, links and ingredients, because those calls take
 * the clientId of the model the set merge returns and are skipped when it returns null.
 */
package app.itemmodifier;

import app.database.EntityMapper;
import app.database.ObjectStore;

import app.db.CashFlowItem;
import app.db.IngredientRecord;
import app.db.ModifierRecord;
import app.db.ModifierSetRecord;

import app.eventbinding.EventBus;

import app.model.holder.ModSetEvent;

import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierOption;
import app.model.modifier.ModifierSet;

import app.report.DataVersionKeys;
import app.report.StringUtils;

import app.fennora.BaseFennoRaHelper;

import com.ixtefen.android.ocha.domain.interactor.enumdata.IngredientUsageObjectType;
import com.ixtefen.android.ocha.framework.db.model.DBItemIngredientDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBModifierItemSetDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBModifierOptionDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBModifierSetDataDao;

import modifierapi.ItemModifierBundle;
import modifierapi.ItemModifierUpdateResponse;

import ingredient.IngredientConsumption;

import itemrepo.ItemRepository;

import app.common.Logger2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

/**
 * objectStore, bus, userId, lookupTaxAmount and saveAmountRecord come from BaseFennoRaHelper; the
 * sync helpers in SyncResponseMapper reach this object's members directly.
 */
public class ModifierRepository extends BaseFennoRaHelper implements ItemRepository {
    /**
     * Server gateway used for loadItemModifier in getAllItems and updateItemModifiers in saveItems
     * and saveItem; it is package-private so NetworkSyncFunction can call it.
     */
    ItemModifierInteractor remoteApi;

    public ModifierRepository(final ObjectStore objectStore, final EventBus bus, final ItemModifierInteractor remoteApi) {
        super(objectStore, bus);
        this.remoteApi = remoteApi;
    }

    /**
     * Reads every modifier-option ingredient row stored under this set id, newest AddTime first,
     * with no enabled filter, then sets deleted to false and active to true and writes them back
     * in one putAll. Because active is the mark that a non-conflict syncIngredientsFromNetwork
     * checks, these rows are then kept on the next plain network sync. The list is returned as
     * read, possibly null or empty, so getItemByCode can map it.
     */
    private List<IngredientRecord> markIngredientsSynced(String setId) {
        List<IngredientRecord> ingredients = this.objectStore
                .queryFor(IngredientRecord.class)
                .where(DBItemIngredientDataDao.Properties.ObjectType.eq(IngredientUsageObjectType.IngredientUsage_MOD_OPT.id),
                        DBItemIngredientDataDao.Properties.ItemCid.eq(setId))
                .orderDesc(DBItemIngredientDataDao.Properties.AddTime)
                .list();
        // putAll is called only when at least one row was found, so an empty result causes no
        // write.
        if (ingredients != null && !ingredients.isEmpty()) {
            for (IngredientRecord ingredient : ingredients) {
                ingredient.setDeleted(false);
                ingredient.setActive(true);
            }
            this.objectStore.putAll(ingredients);
        }
        return ingredients;
    }

    /**
     * Uses findItemSets, so disabled link rows are marked too; deleted set to true is the mark
     * that a non-conflict syncItemSetsFromNetwork treats as a local change, so these links survive
     * the next plain sync.
     */
    private List<CashFlowItem> markItemSetsSynced(String setId) {
        List<CashFlowItem> sets = findItemSets(setId);
        if (sets != null && !sets.isEmpty()) {
            for (CashFlowItem set : sets) {
                set.setLocked(false);
                set.setDeleted(true);
            }
            this.objectStore.putAll(sets);
        }
        return sets;
    }

    /**
     * Only enabled options are marked, because findOptions filters on enabled; deleted set to true
     * is the mark a non-conflict syncOptionsFromNetwork keeps.
     */
    private List<ModifierRecord> markOptionsSynced(String id) {
        List<ModifierRecord> options = findOptions(id);
        if (options != null && !options.isEmpty()) {
            for (ModifierRecord it : options) {
                it.setLocked(false);
                it.setDeleted(true);
            }
            this.objectStore.putAll(options);
        }
        return options;
    }

    /**
     * Returns null without writing when no set row has this clientId, and getItemByCode then stops
     * before touching options, links or ingredients. locked set to true is the mark a non-conflict
     * syncModifierSetFromNetwork keeps.
     */
    private ModifierSetRecord markModifierSetSynced(String id) {
        ModifierSetRecord modifierSet = findModifierSet(id);
        if (modifierSet == null) return null;
        modifierSet.setRequired(false);
        modifierSet.setLocked(true);
        this.objectStore.put(modifierSet);
        return modifierSet;
    }

    /**
     * The local side of the ingredient merge: only enabled rows count, so a set whose local
     * ingredient rows are all disabled takes the bulk-insert path.
     */
    private List<IngredientRecord> findEnabledIngredients(String cid) {
        return this.objectStore
                .queryFor(IngredientRecord.class)
                .where(DBItemIngredientDataDao.Properties.ObjectType.eq(IngredientUsageObjectType.IngredientUsage_MOD_OPT.id),
                        DBItemIngredientDataDao.Properties.ItemCid.eq(cid),
                        DBItemIngredientDataDao.Properties.Enabled.eq(Boolean.TRUE))
                .orderDesc(DBItemIngredientDataDao.Properties.AddTime)
                .list();
    }

    /**
     * No enabled filter, so any stored link row for the set, enabled or not, sends
     * syncItemSetsFromNetwork into per-row matching; rows come back by ascending sequence.
     */
    private List<CashFlowItem> findItemSets(String cid) {
        return this.objectStore
                .queryFor(CashFlowItem.class)
                .where(DBModifierItemSetDataDao.Properties.modSetCid.eq(cid))
                .orderAsc(DBModifierItemSetDataDao.Properties.sequence)
                .list();
    }

    /**
     * Enabled options of one set by ascending sequence; both the option merge and
     * markOptionsSynced see only these rows.
     */
    private List<ModifierRecord> findOptions(String cid) {
        return this.objectStore
                .queryFor(ModifierRecord.class)
                .where(
                        DBModifierOptionDataDao.Properties.modSetCid.eq(cid),
                        DBModifierOptionDataDao.Properties.enabled.eq(Boolean.TRUE)
                ).orderAsc(DBModifierOptionDataDao.Properties.sequence)
                .list();
    }

    /**
     * unique() expects at most one set row per clientId and gives null when there is none, which
     * every caller checks.
     */
    private ModifierSetRecord findModifierSet(String cid) {
        return this.objectStore
                .queryFor(ModifierSetRecord.class)
                .where(DBModifierSetDataDao.Properties.clientId.eq(cid))
                .unique();
    }

    /**
     * Returns null, not an empty list, when the set has no enabled options, so callers that assign
     * the result leave set.options null. Each option's modifierClientId is stamped with the set's
     * name, the same value updateDisplayNames writes.
     */
    private List<ModifierOption> loadOptions(final ModifierSet it) {
        List<ModifierRecord> list = findOptions(it.clientId);
        if (list == null || list.size() < 1) return null;
        List<ModifierOption> options = EntityMapper.layoutItemToEntity(list, false, EntityMapper.modifierOptionFromEntity);
        for (ModifierOption option : options) {
            option.modifierClientId = it.name;
        }
        return options;
    }

    /**
     * Looks links up by item cid rather than set cid, keeping only enabled ones in sequence order;
     * null when none, which getItemOptions passes through.
     */
    private List<ItemModifierLink> loadItemSetModels(String cid) {
        List<CashFlowItem> list = objectStore.queryFor(CashFlowItem.class)
                .where(DBModifierItemSetDataDao.Properties.itemCid.eq(cid),
                        DBModifierItemSetDataDao.Properties.enabled.eq(Boolean.TRUE))
                .orderAsc(DBModifierItemSetDataDao.Properties.sequence)
                .list();
        if (list == null || list.size() < 1) return null;
        return EntityMapper.layoutItemToEntity(list, false, EntityMapper.modifierLinkFromEntity);
    }

    /**
     * max is passed to limit(), so at most that many enabled sets are read in sequence order; null
     * when none.
     */
    private List<ModifierSet> loadModifierSets(int max) {
        List<ModifierSetRecord> list = objectStore
                .queryFor(ModifierSetRecord.class)
                .where(DBModifierSetDataDao.Properties.enabled.eq(Boolean.TRUE))
                .orderAsc(DBModifierSetDataDao.Properties.sequence)
                .limit(max)
                .list();
        if (list == null || list.size() < 1) return null;
        return EntityMapper.layoutItemToEntity(list, false, EntityMapper.modifierSetFromEntity);
    }

    private List<IngredientConsumption> loadIngredients(String cid) {
        // A null cid returns null without querying; otherwise every modifier-option ingredient row
        // under that cid is returned, newest first, regardless of enabled.
        if (cid == null) return null;
        List<IngredientRecord> list = objectStore
                .queryFor(IngredientRecord.class)
                .where(DBItemIngredientDataDao.Properties.ItemCid.eq(cid),
                        DBItemIngredientDataDao.Properties.ObjectType.eq(IngredientUsageObjectType.IngredientUsage_MOD_OPT.id))
                .orderDesc(DBItemIngredientDataDao.Properties.AddTime)
                .list();
        if (list == null || list.size() < 1) return null;
        return EntityMapper.layoutItemToEntity(list, false, EntityMapper.itemIngredientFromEntity);
    }

    /**
     * Null when no row exists; otherwise a model with options left as the mapper builds them,
     * which callers fill through loadOptions.
     */
    private ModifierSet loadModifierSetModel(String cid) {
        ModifierSetRecord modifierSet = findModifierSet(cid);
        if (modifierSet == null) return null;
        return EntityMapper.modifierSetFromEntity(modifierSet);
    }

    /**
     * Merges server links of one set into the store and returns the list that reflects the stored
     * result: the network model for inserted or overwritten rows and the local model for kept
     * rows. Example in non-conflict mode: local L1 has deleted set, server sends L1 and L2; L2 is
     * inserted, L1 is kept and the result is [local L1, network L2]. A null or empty network list
     * returns null without touching the store.
     */
    final List<ItemModifierLink> syncItemSetsFromNetwork(final List<ItemModifierLink> networkSets, String modifierSetServerId, boolean isConflict) {
        Logger2.info("ItemModifier load from NetWork with response mod set: %s has binding item list: %s", modifierSetServerId, networkSets == null ? "NULL" : networkSets.size());
        if (networkSets == null || networkSets.size() < 1) {
            return null;
        }
        // Because findItemSets ignores enabled, even disabled local rows switch the merge from
        // bulk insert to per-row matching.
        List<CashFlowItem> dirtyData = findItemSets(modifierSetServerId);
        if (dirtyData == null || dirtyData.isEmpty()) {
            Logger2.info("ItemModifier load and insert all data from NetWork with response mod item set mapping: %s", networkSets.size());
            // With no local rows, every network link is written in one updateAll and the input
            // list is returned unchanged.
            objectStore.updateAll(EntityMapper.layoutItemToEntity(networkSets, false, EntityMapper.modifierLinkToEntity));
            return networkSets;
        } else {
            // Local rows are indexed by record id and matched against each network link's
            // clientId; network links with no match are inserted as new rows.
            HashMap<String, CashFlowItem> map = new HashMap<>();
            for (CashFlowItem st : dirtyData) {
                map.put(st.getId(), st);
            }
            List<ItemModifierLink> linkList = new ArrayList<>();
            for (ItemModifierLink set : networkSets) {
                CashFlowItem d = map.get(set.clientId);
                if (d == null) {
                    objectStore.update(EntityMapper.modifierLinkToRecord(set, false));
                    linkList.add(set);
                } else {
                    // local data is dirty or newer than the server copy: keep it
                    if (!isConflict && (d.isDeleted() || d.getUpdatedAt() > set.updTime)) {
                        Logger2.info("ItemModifier network response mod item-set : %s can't sync to DB, cause db data is DIRTY or modified! ", set.clientId);
                        ItemModifierLink it = EntityMapper.modifierLinkFromEntity(d);
                        linkList.add(it);
                        continue;
                    }

                    // A non-positive sequence, add time or update time from the server counts as
                    // absent and the local value stays, e.g. sequence 0 keeps d.getCount().
                    d.setCount(set.sequence > 0 ? set.sequence : d.getCount()); // sequence
                    d.setActive(set.isActive);
                    d.setLocked(set.enabled);
                    d.setCreatedAt(set.addTime > 0 ? set.addTime : d.getCreatedAt()); // create time
                    d.setUpdatedAt(set.updTime > 0 ? set.updTime : d.getUpdatedAt()); // update time
                    // Clearing the deleted mark in conflict mode lets later non-conflict syncs
                    // overwrite this row again.
                    if (isConflict) d.setDeleted(false); // clear customize mark
                    // The network model, not the updated record, goes into the result, so callers
                    // see the server's values.
                    linkList.add(set);
                    objectStore.update(d);
                }
            }
            return linkList;
        }
    }

    /**
     * Returns nothing, so callers keep ingredients only in the store. It leaves early when the
     * network list is empty or modifierSet.options is null or empty, so options must be assigned
     * to the set before this call, as SyncResponseMapper and saveItems do.
     */
    final void syncIngredientsFromNetwork(ModifierSet modifierSet, List<IngredientConsumption> networkIngredients, boolean isConflict) {
        Logger2.info("ItemModifier load from NetWork with response mod set: %s has ingredient list: %s", modifierSet.clientId, networkIngredients == null ? "NULL" : networkIngredients.size());
        if (networkIngredients == null || networkIngredients.size() <= 0) {
            return;
        }
        List<ModifierOption> options = modifierSet.options;
        if (options == null || options.size() <= 0) {
            return;
        }
        // Only enabled local rows count; when there are none, every network ingredient, enabled or
        // not, is bulk-written.
        List<IngredientRecord> dirtyData = findEnabledIngredients(modifierSet.clientId);
        if (dirtyData == null || dirtyData.isEmpty()) {
            Logger2.info("ItemModifier load and insert all data from NetWork with response mod ingredients: %s", networkIngredients.size());
            objectStore.updateAll(EntityMapper.layoutItemToEntity(networkIngredients, false, EntityMapper.itemIngredientToEntity));
        } else {
            // Local rows are indexed by getName() and each network entry is looked up by its
            // clientId.
            HashMap<String, IngredientRecord> map = new HashMap<>();
            for (IngredientRecord ir : dirtyData) {
                map.put(ir.getName(), ir);
            }
            for (IngredientConsumption ig : networkIngredients) {
                IngredientRecord d = map.get(ig.clientId);
                if (d == null) {
                    // A network ingredient with no local match is inserted only when enabled; a
                    // disabled one is dropped without a write.
                    if (ig.enabled) {
                        objectStore.update(EntityMapper.itemIngredientToEntity(ig, false));
                    }
                    continue;
                }
                // local data is dirty or newer than the server copy: keep it
                if (!isConflict && (d.isActive() || d.getUpdatedAt() > ig.updTime)) {
                    Logger2.info("ItemModifier network response mod ingredient : %s can't sync to DB, cause db data is DIRTY or modified! ", ig.clientId);
                    continue;
                }
                // Null or non-positive server fields keep the local value; amountConsume is stored
                // as its String.valueOf text, so a null amount keeps the old item id.
                d.setCode(ig.itemCid != null ? ig.itemCid : d.getCode());
                d.setDescription(ig.ingredientCid != null ? ig.ingredientCid : d.getDescription());
                d.setItemId(ig.amountConsume == null ? d.getItemId() : String.valueOf(ig.amountConsume));
                d.setUnit(ig.ingredientUnitCid != null ? ig.ingredientUnitCid : d.getUnit());
                d.setSortOrder(ig.stockType > 0 ? ig.stockType : d.getSortOrder());
                d.setCreatedAt(ig.addTime > 0 ? ig.addTime : d.getCreatedAt()); // add time
                d.setUpdatedAt(ig.updTime > 0 ? ig.updTime : d.getUpdatedAt()); // upd time
                d.setDeleted(ig.enabled);
                // Conflict mode clears active, the local-change mark checked above, so later plain
                // syncs can overwrite this row.
                if (isConflict) d.setActive(false); // clear customize mark
                objectStore.update(d);
            }
        }
    }

    /**
     * Same merge as syncItemSetsFromNetwork, for options. findOptions returns only enabled rows,
     * so a network option whose local row is disabled finds no match and is written through update
     * as a new record. Returns null for an empty network list, the input list after a bulk insert,
     * or otherwise a list mixing network models for written rows with local models for kept rows.
     */
    final List<ModifierOption> syncOptionsFromNetwork(List<ModifierOption> networkOptionList, String modifierSetServerId, boolean isConflict) {
        Logger2.info("ItemModifier load from NetWork with response mod set: %s has option list: %s", modifierSetServerId, networkOptionList == null ? "NULL" : networkOptionList.size());
        if (networkOptionList == null || networkOptionList.size() < 1) {
            return null;
        }
        List<ModifierRecord> dirtyData = findOptions(modifierSetServerId); // only enabled option
        if (dirtyData == null || dirtyData.isEmpty()) {
            Logger2.info("ItemModifier load and insert all data from NetWork with response mod options: %s", networkOptionList.size());
            objectStore.updateAll(EntityMapper.layoutItemToEntity(networkOptionList, false, EntityMapper.modifierOptionToEntity));
        } else {
            HashMap<String, ModifierRecord> map = new HashMap<>();
            for (ModifierRecord r : dirtyData) {
                map.put(r.getId(), r);
            }
            List<ModifierOption> optionList = new ArrayList<>();
            for (ModifierOption m : networkOptionList) {
                // Matches on local record id against the network clientId, which the overwrite
                // below never changes.
                ModifierRecord d = map.get(m.clientId);
                if (d == null) {
                    optionList.add(m);
                    objectStore.update(EntityMapper.modifierOptionToEntity(m, false));
                } else {
                    // local data is dirty or newer than the server copy: keep it
                    if (!isConflict && (d.isDeleted() || d.getUpdatedAt() > m.updTime)) {
                        Logger2.info("ItemModifier network response mod option: %s can't sync to DB, cause db data is DIRTY or modified! ", m.clientId);
                        ModifierOption it = EntityMapper.modifierOptionFromEntity(d);
                        optionList.add(it);
                        continue;
                    }
                    // override entries excepting CID
                    d.setCode(m.name != null ? m.name : d.getCode());// name
                    // A null price keeps the local note; otherwise the price is stored as its
                    // String.valueOf text.
                    d.setNote(m.price == null ? d.getNote() : String.valueOf(m.price));// price
                    d.setCount(m.sequence > 0 ? m.sequence : d.getCount()); // sequence
                    d.setCreatedAt(m.addTime > 0 ? m.addTime : d.getCreatedAt()); // create time
                    d.setUpdatedAt(m.updTime > 0 ? m.updTime : d.getUpdatedAt()); // update time
                    d.setLocked(m.enabled);
                    // A positive server id is stored in the amount field; zero or below keeps the
                    // local one.
                    d.setAmount(m.serverId > 0 ? m.serverId : d.getAmount()); // server-ID
                    // Clearing deleted in conflict mode removes the local-change mark so later
                    // plain syncs can overwrite this option.
                    if (isConflict) d.setDeleted(false); // clear customize mark
                    objectStore.update(d);
                    optionList.add(m);
                }
            }
            return optionList;
        }
        // Reached only on the bulk-insert path, where every network option was written as given.
        return networkOptionList;
    }

    /**
     * Returns the model callers continue with, or null to make them skip the whole bundle. No
     * local row and server set disabled: null, nothing written. No local row and enabled: insert
     * and return the network set. Local row marked locked, or newer than the server copy, outside
     * conflict mode: nothing written, local model returned. Otherwise: overwrite and return the
     * network set. Example: local updatedAt 200, server updTime 150, non-conflict, so the local
     * model is kept.
     */
    final ModifierSet syncModifierSetFromNetwork(ModifierSet modifierSet, boolean isConflict) {
        ModifierSetRecord dirtyData = findModifierSet(modifierSet.clientId);
        ModifierSet modifierSet1;
        if (dirtyData == null) {
            if (!modifierSet.enabled) {
                Logger2.info("ItemModifier load but no need to insert all data from NetWork with response mod set: %s is DISABLED ", modifierSet.clientId);
                return null;
            } else {
                Logger2.info("ItemModifier load and insert all data from NetWork with response mod set: %s", modifierSet.clientId);
                objectStore.update(EntityMapper.modifierSetToEntity(modifierSet, false));
                modifierSet1 = modifierSet;
            }
        } else {
            // local data is dirty or newer than the server copy: keep it
            if (!isConflict && (dirtyData.isLocked() || dirtyData.getUpdatedAt() > modifierSet.updTime)) {
                Logger2.info("ItemModifier network response mod set: %s can't sync to DB, cause db data is DIRTY or modified! ", modifierSet.clientId);
                modifierSet1 = EntityMapper.modifierSetFromEntity(dirtyData);
            } else {
                dirtyData.setName(modifierSet.name != null ? modifierSet.name : dirtyData.getName()); // name
                // Each override below treats null or non-positive server values as absent and
                // keeps the local field.
                dirtyData.setSortOrder(modifierSet.sequence > 0 ? modifierSet.sequence : dirtyData.getSortOrder()); // sequence
                dirtyData.setEnabled(modifierSet.allowMultipleQuantity);
                dirtyData.setMinCount(modifierSet.maxQuantity);
                dirtyData.setMaxCount(modifierSet.minQuantity);
                dirtyData.setLimit(modifierSet.stockType > 0 ? modifierSet.stockType : dirtyData.getLimit());
                dirtyData.setVersion(modifierSet.addTime > 0 ? modifierSet.addTime : dirtyData.getVersion());
                dirtyData.setUpdatedAt(modifierSet.updTime > 0 ? modifierSet.updTime : dirtyData.getUpdatedAt()); // update time
                dirtyData.setAmount(modifierSet.serverId > 0 ? modifierSet.serverId : dirtyData.getAmount()); //server-id
                dirtyData.setRequired(modifierSet.enabled);
                // Conflict mode clears locked, the set's local-change mark, so later plain syncs
                // can overwrite it again.
                if (isConflict) dirtyData.setLocked(false); // clear customize mark
                objectStore.update(dirtyData);
                modifierSet1 = modifierSet;
            }
        }
        return modifierSet1;
    }

    /**
     * joins the names of the enabled options into the set's display text
     */
    final void updateDisplayNames(ModifierSet set) {
        // Disabled options are skipped and also keep their modifierClientId unchanged. When
        // options is null or empty, sourceClientId is left as it was.
        List<ModifierOption> options = set.options;
        if (options != null && options.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (ModifierOption o : set.options) {
                if (!o.enabled) {
                    continue;
                }
                o.modifierClientId = set.name;
                sb.append(o.name).append(",");
            }
            // With no enabled option the builder is empty and sourceClientId becomes that empty
            // text; otherwise the trailing comma is cut, e.g. enabled Small, disabled Medium and
            // enabled Large give Small,Large.
            if (sb.length() <= 1) {
                set.sourceClientId = sb.toString();
            } else {
                set.sourceClientId = sb.deleteCharAt(sb.length() - 1).toString();
            }
        }
    }


    /**
     * Saves the modifier set with its options and ingredient bindings to DB, then posts an update event
     */
    @Override
    public Observable<Boolean> updateItemFlag(final ModifierSet set, final boolean enabled) {
        // Writes only to the store, with no network call; enabled is passed to every mapper call
        // for the set, its options and each option's consumptions. The result is a single Boolean:
        // true after the writes, false after any error.
        return Observable.just(set)
                .concatMap(new Func1<ModifierSet, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ModifierSet modifierSet) {
                        // A null set or one without clientId emits true without writing anything.
                        if (modifierSet == null || modifierSet.clientId == null) {
                            return Observable.just(true);
                        }
                        Logger2.info("ItemModifier update modifier set cid: %s", set.clientId);
                        // The set row is written before its options, and each option's
                        // consumptions after the options.
                        objectStore.update(EntityMapper.modifierSetToEntity(set, enabled));

                        List<ModifierOption> options = modifierSet.options;
                        if (options != null && options.size() > 0) {
                            Logger2.info("ItemModifier update modifier set cid: %s and option list: %s", set.clientId, modifierSet.options.size());
                            objectStore.updateAll(EntityMapper.layoutItemToEntity(modifierSet.options, enabled, EntityMapper.modifierOptionToEntity));
                            for (ModifierOption it : modifierSet.options) {
                                if (it.consumptions != null && it.consumptions.size() > 0) {
                                    Logger2.info("ItemModifier update modifier set cid: %s and option list: %s with Ingredient Binding: %s", set.clientId, modifierSet.options.size(), it.consumptions.size());
                                    objectStore.updateAll(EntityMapper.layoutItemToEntity(it.consumptions, enabled, EntityMapper.itemIngredientToEntity));
                                }
                            }
                        }
                        return Observable.just(true);
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        // Errors during the writes are logged and turned into false, so
                        // subscribers never get onError and the doOnNext below posts no event.
                        Logger2.error(throwable);
                        return false;
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    // post event when record updates
                    @Override
                    public void call(Boolean it) {
                        if (it && set != null) {
                            Logger2.info("ItemModifier send update modifier set event for cid: %s", set.clientId);
                            // Display names are recomputed on the same set object before posting,
                            // so getCurrentItem subscribers receive a set whose sourceClientId
                            // lists its enabled options.
                            updateDisplayNames(set);
                            bus.post(new ModSetEvent(set, enabled));
                        }
                    }
                });
    }

    /**
     * loads the modifier sets changed since the stored data version from the network and merges them into the DB
     */
    @Override
    public Observable<List<ModifierSet>> getAllItems(final boolean needPostEvent) {
        // The stored data version is read at subscribe time through fromCallable, then
        // NetworkSyncFunction fetches the changes since that version and merges them;
        // needPostEvent decides whether a ModSetEvent is posted for each merged set.
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return lookupTaxAmount(DataVersionKeys.modifierVersionKey);
            }
        }).flatMap(new NetworkSyncFunction(this, needPostEvent));
    }

    /**
     * return enabled modifier sets with LIMIT 1000;
     * <p>
     * it will call loadOptions + updateDisplayNames if parameter withTags is TRUE
     */
    @Override
    public Observable<List<ModifierSet>> getItemsByFlag(final boolean withTags) {
        return Observable.fromCallable(new Callable<List<ModifierSet>>() {
            @Override
            public List<ModifierSet> call() throws Exception {
                // At most 1000 enabled sets in sequence order; a null result passes through the
                // map unchanged.
                return loadModifierSets(1000);
            }
        }).map(new Func1<List<ModifierSet>, List<ModifierSet>>() {
            @Override
            public List<ModifierSet> call(List<ModifierSet> sets) {
                if (sets == null || sets.size() < 1) {
                    return sets;
                }
                if (!withTags) {
                    Logger2.info("ItemModifier load all modifier set without option list size: %s", sets.size());
                    return sets;
                }
                for (ModifierSet it : sets) {
                    // Entries without clientId are skipped; a set with no enabled options gets
                    // options set to null and keeps its previous sourceClientId.
                    if (it == null || it.clientId == null) continue;
                    it.options = loadOptions(it);
                    updateDisplayNames(it);
                }
                Logger2.info("ItemModifier load all modifier set with option list size: %s", sets.size());
                return sets;
            }
        });
    }

    /**
     * it will call loadItemSetModels + loadModifierSetModel + loadOptions
     */
    @Override
    public Observable<List<ItemModifierLink>> getItemOptions(final String cid, final boolean allInfo) {
        // cid is an item's client id; links are loaded by that item, and with allInfo each link
        // gets its modifier set filled with enabled options. Display names are not computed here.
        return Observable.fromCallable(new Callable<List<ItemModifierLink>>() {
            @Override
            public List<ItemModifierLink> call() throws Exception {
                return loadItemSetModels(cid);
            }
        }).map(new Func1<List<ItemModifierLink>, List<ItemModifierLink>>() {
            @Override
            public List<ItemModifierLink> call(List<ItemModifierLink> links) {
                if (!allInfo || links == null || links.size() < 1) {
                    return links;
                }
                for (ItemModifierLink it : links) {
                    if (it == null) continue;
                    if (it.modSetClientId == null) continue;
                    ModifierSet modifierSet = loadModifierSetModel(it.modSetClientId);
                    // A link whose set row no longer exists keeps its modSet field unchanged
                    // rather than failing the whole list.
                    if (modifierSet == null) continue;
                    modifierSet.options = loadOptions(modifierSet);
                    it.modSet = modifierSet;
                }
                return links;
            }
        });
    }

    /**
     * it will call loadModifierSetModel + loadOptions
     */
    @Override
    public Observable<ModifierSet> findOrCreateItem(final String cid, final boolean allInfo) {
        // Only reads the store: a null or empty cid, or a cid with no set row, emits null and
        // nothing is inserted.
        return Observable.just(cid)
                .map(new Func1<String, ModifierSet>() {
                    @Override
                    public ModifierSet call(String cid) {
                        if (StringUtils.isEmpty(cid)) {
                            return null;
                        }
                        ModifierSet modifierSet = loadModifierSetModel(cid);
                        return modifierSet;
                    }
                })
                .map(new Func1<ModifierSet, ModifierSet>() {
                    @Override
                    public ModifierSet call(ModifierSet modifierSet) {
                        if (modifierSet == null) {
                            return null;
                        }
                        if (!allInfo) return modifierSet;
                        List<ModifierOption> options = loadOptions(modifierSet);
                        modifierSet.options = options;
                        updateDisplayNames(modifierSet);
                        return modifierSet;
                    }
                });
    }


    @Override
    public Observable<ModifierSet> getCurrentItem() {
        // Bridges ModSetEvents from the bus into an observable; each subscriber registers its own
        // bus subscriber. BUFFER keeps events queued while downstream is slow, and the stream ends
        // only when the bus subscriber completes or fails.
        return Observable.create(new Action1<Emitter<ModifierSet>>() {
            @Override
            public void call(final Emitter<ModifierSet> emitter) {
                // subscribe event
                final Subscription subscription = bus.subscribe(ModSetEvent.class, new Subscriber<ModSetEvent>() {
                    @Override
                    public void onNext(ModSetEvent modSetEvent) {
                        // Events carrying a null set are dropped, as are events arriving after
                        // this bus subscriber was unsubscribed.
                        if (!isUnsubscribed() && modSetEvent.modifierSet != null) {
                            emitter.onNext(modSetEvent.modifierSet);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
                // unsubscribe event
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        // Runs when the downstream subscriber unsubscribes, so the bus no longer
                        // holds or calls this subscriber.
                        bus.unsubscribe(ModSetEvent.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Observable<List<IngredientConsumption>> searchByName(final String cid) {
        return Observable.just(cid)
                .map(new Func1<String, List<IngredientConsumption>>() {
                    @Override
                    public List<IngredientConsumption> call(String cid) {
                        if (StringUtils.isEmpty(cid)) {
                            return null;
                        }
                        List<IngredientConsumption> list = loadIngredients(cid);
                        Logger2.info("ItemModifier load modifier: %s within ingredients: %s from DB", cid, list == null ? "0" : list.size());
                        return list;
                    }
                });
    }

    @Override
    public Observable<ModifierSet> getItemByCode(final String cid) {
        return Observable.just(cid)
                .map(new Func1<String, ModifierSet>() {
                    @Override
                    public ModifierSet call(String s) {
                        ModifierSetRecord dirtyData = markModifierSetSynced(s);
                        if (dirtyData == null) return null;
                        ModifierSet modifierSet = EntityMapper.modifierSetFromEntity(dirtyData);
                        List<ModifierRecord> markedList = markOptionsSynced(s);
                        if (markedList != null && !markedList.isEmpty()) {
                            List<ModifierOption> options = EntityMapper.layoutItemToEntity(markedList, true, EntityMapper.modifierOptionFromEntity);
                            modifierSet.options = options;
                        }
                        List<CashFlowItem> markItems = markItemSetsSynced(s);
                        if (markItems != null && !markItems.isEmpty()) {
                            List<ItemModifierLink> links = EntityMapper.layoutItemToEntity(markItems, true, EntityMapper.modifierLinkFromEntity);
                            modifierSet.linkedItems = links;
                        }
                        List<IngredientRecord> markIngredients = markIngredientsSynced(s);
                        if (markIngredients != null && !markIngredients.isEmpty() && modifierSet.options != null) {
                            List<IngredientConsumption> consumptions = EntityMapper.layoutItemToEntity(markIngredients, true, EntityMapper.itemIngredientFromEntity);
                            // Groups ingredients by objectCid, e.g. I1 and I2 with objectCid O1
                            // and I3 with O2 give O1 to [I1, I2] and O2 to [I3].
                            Map<String, List<IngredientConsumption>> collectConsumption = new HashMap<>();
                            for (IngredientConsumption it : consumptions) {
                                String k = it.objectCid;
                                List<IngredientConsumption> vs = collectConsumption.get(k);
                                if (vs == null) {
                                    vs = new ArrayList<>();
                                    collectConsumption.put(k, vs);
                                }
                                vs.add(it);
                            }
                            for (ModifierOption option : modifierSet.options) {
                                // An option whose clientId has no group gets null consumptions.
                                option.consumptions = collectConsumption.get(option.clientId);
                            }
                        }
                        return modifierSet;
                    }
                });
    }

    @Override
    public Observable<List<ModifierSet>> saveItems(final List<ModifierSet> batch) {
        return Observable.just(batch)
                .concatMap(new Func1<List<ModifierSet>, Observable<List<ModifierSet>>>() {
                    @Override
                    public Observable<List<ModifierSet>> call(List<ModifierSet> sets) {
                        if (sets == null || sets.size() < 1) {
                            return Observable.just(null);
                        }
                        ItemModifierBundle[] bundle = new ItemModifierBundle[batch.size()];
                        for (int i = 0; i < bundle.length; i++) {
                            bundle[i] = ItemModifierBundle.fromModifierSet(batch.get(i));
                        }
                        return remoteApi.updateItemModifiers(bundle)
                                .map(new Func1<ItemModifierUpdateResponse, List<ModifierSet>>() {
                                    @Override
                                    public List<ModifierSet> call(ItemModifierUpdateResponse response) {
                                        if (response == null || response.bundles == null || response.bundles.length <= 0) {
                                            Logger2.warn("ItemModifier after upload dirty data to NetWork with NULL response!!! ");
                                            return null;
                                        }
                                        Logger2.info("ItemModifier after upload dirty data to NetWork with response modSet size: %s ", response.bundles.length);
                                        ItemModifierBundle[] list = response.bundles;
                                        List<ModifierSet> set = new ArrayList<>();
                                        for (ItemModifierBundle s : list) {
                                            ModifierSet r = s.modifierSet;
                                            // Conflict mode is passed to every merge below, so
                                            // local-change marks never block the server's copy
                                            // here.
                                            ModifierSet d = syncModifierSetFromNetwork(r, true);
                                            if (d == null) {
                                                continue;
                                            }
                                            // 同步数据完毕后需要更新一下
                                            s.modifierSet = d;
                                            List<ModifierOption> optionList = s.options;
                                            if (optionList != null && optionList.size() > 0) {
                                                // Options are merged before ingredients because
                                                // syncIngredientsFromNetwork returns early when
                                                // d.options is empty.
                                                List<ModifierOption> options = syncOptionsFromNetwork(optionList, d.clientId, true);
                                                d.options = options;
                                                updateDisplayNames(d);
                                            }
                                            List<ItemModifierLink> linkList = s.links;
                                            if (linkList != null && linkList.size() > 0) {
                                                List<ItemModifierLink> links = syncItemSetsFromNetwork(linkList, d.clientId, true);
                                                d.linkedItems = links;
                                            }
                                            List<IngredientConsumption> ingredients = s.ingredients;
                                            if (ingredients != null && ingredients.size() > 0) {
                                                syncIngredientsFromNetwork(d, ingredients, true);
                                            }
                                            set.add(d);
                                        }
                                        return set;
                                    }
                                });
                    }
                });
    }

    @Override
    public Observable<ModifierSet> saveItem(final ModifierSet modifierSet) {
        return Observable.just(modifierSet)
                .concatMap(new Func1<ModifierSet, Observable<ModifierSet>>() {
                    @Override
                    public Observable<ModifierSet> call(ModifierSet t) {
                        if (modifierSet == null || modifierSet.clientId == null) {
                            return Observable.just(null);
                        }


                        // for merge ingredients to options
                        final ItemModifierBundle[] pack = {ItemModifierBundle.fromModifierSet(modifierSet)};
                        // Maps each uploaded ingredient's clientId to its option's cid before the
                        // call, so the response ingredients can be regrouped by option afterwards.
                        // Example: uploaded G1 with objectCid O1, so response G1 is attached to
                        // option O1.
                        final Map<String, String> mapIngredient_ItemToOption = new HashMap<>();
                        List<IngredientConsumption> consumptions = pack[0].ingredients;
                        if(consumptions!=null) {
                            for (IngredientConsumption it : consumptions) {
                                mapIngredient_ItemToOption.put(it.clientId, it.objectCid);
                            }
                        }

                        return remoteApi.updateItemModifiers(pack)
                                .map(new Func1<ItemModifierUpdateResponse, ModifierSet>() {
                                    @Override
                                    public ModifierSet call(ItemModifierUpdateResponse response) {
                                        if (response == null || response.bundles == null || response.bundles.length <= 0) {
                                            Logger2.warn("ItemModifier after upload Target data to NetWork with NULL response!!! ");
                                            return null;
                                        }
                                        Logger2.info("ItemModifier after upload Target data to NetWork with response modSet size: %s ", response.bundles.length);
                                        ModifierSet d = response.bundles[0].modifierSet;
                                        // 同步数据完毕后需要更新一下
                                        d.options = response.bundles[0].options;
                                        updateDisplayNames(d);
                                        d.linkedItems = response.bundles[0].links;
                                        if (d.options != null && response.bundles[0].ingredients != null) {
                                            // merge ingredients to options
                                            Map<String, List<IngredientConsumption>> mapOptionToIngredients = new HashMap<>();
                                            for (IngredientConsumption it : response.bundles[0].ingredients) {
                                                String k = mapIngredient_ItemToOption.get(it.clientId);
                                                // Response ingredients whose clientId was not in the
                                                // upload have no known option and are dropped.
                                                if(k==null){
                                                    continue;
                                                }
                                                List<IngredientConsumption> vs = mapOptionToIngredients.get(k);
                                                if (vs == null) {
                                                    vs = new ArrayList<>();
                                                    mapOptionToIngredients.put(k, vs);
                                                }
                                                vs.add(it);
                                            }
                                            // Options with no matching ingredients get null
                                            // consumptions.
                                            for (ModifierOption option : d.options) {
                                                option.consumptions = mapOptionToIngredients.get(option.clientId);
                                            }
                                        }
                                        return d;
                                    }
                                });
                    }
                });
    }

}
