/*
 * Base helper that holds an ObjectStore, an EventBus and the user id, and writes sync response
 * data into the store. sendSyncChanges turns each list in a sync response into entities through
 * EntityMapper and hands them to updateAll, one entity type per call. Two small tables back the
 * other methods: Badge rows through the common-data DAO, carrying a label and an icon url, and
 * SyncMarker rows through the version DAO, carrying a long in createdAt. The save methods insert
 * or replace rows, and the lookup methods read them back by key.
 */
package app.fennora;

import app.base.SyncResponse;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.Badge;
import app.db.SyncMarker;
import app.eventbinding.EventBus;
import app.report.SessionState;
import app.report.TimeUtils;
import tax.model.Tax;

import java.util.List;

public class BaseFennoRaHelper {
    public ObjectStore objectStore;
    public EventBus bus;
    public long userId;

    public BaseFennoRaHelper(ObjectStore objectStore, EventBus bus) {
        this.objectStore = objectStore;
        this.bus = bus;
        // Read once here, so a helper built before the session user changes keeps the old id
        // unless the field is set again.
        userId = SessionState.getUserId();
    }

    /**
     * Returns the iconUrl of the Badge loaded under key, not its label, or null when load finds no
     * row.
     */
    protected String lookupTaxId(String key) {
        Badge badge = objectStore.getSession().getCommonDataDao().load(key);
        if (badge == null) {
            return null;
        }
        return badge.getIconUrl();
    }

    /**
     * Returns the createdAt value of the SyncMarker under key, or 0 when there is none, so a
     * stored 0 and a missing row look the same to callers.
     */
    protected long lookupTaxAmount(String key) {
        SyncMarker marker = objectStore.getSession().getVersionDao().load(key);
        if (marker == null) {
            return 0;
        }
        return marker.getCreatedAt();
    }

    /**
     * Does nothing for a null response or null changes. Each change list is handled on its own, so
     * one null list skips only its type. The lists before modSets are passed on even when empty,
     * while the last five are also skipped when empty.
     */
    protected void sendSyncChanges(SyncResponse response) {
        if (response != null && response.changes != null) {
            if (response.changes.categories != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.categories, false, EntityMapper.CATEGORY));
            }
            if (response.changes.discounts != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.discounts, false, EntityMapper.DISCOUNT));
            }
            if (response.changes.items != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.items, false, EntityMapper.ITEM));
            }
            if (response.changes.itemPrices != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.itemPrices, false, EntityMapper.ITEM_PRICE));
            }
            if (response.changes.itemTiles != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.itemTiles, false, EntityMapper.ITEM_TILE));
            }
            if (response.changes.taxes != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.taxes, false, EntityMapper.TAX));

                // Links are written after their taxes, with one updateAll per tax whose itemTaxes
                // list is non-empty; for example, three taxes where two carry links give one tax
                // write and two link writes.
                for (Tax tax : response.changes.taxes) {
                    if (tax.itemTaxes != null && !tax.itemTaxes.isEmpty()) {
                        List taxItems = EntityMapper.mapList(tax.itemTaxes, false, EntityMapper.TAX_LINK);
                        objectStore.updateAll(taxItems);
                    }
                }
            }
            if (response.changes.gridPages != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.gridPages, false, EntityMapper.PAGE));
            }
            if (response.changes.gridCells != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.gridCells, false, EntityMapper.PAGE_ITEM));
            }
            if (response.changes.orders != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.orders, false, EntityMapper.ORDER));
            }
            if (response.changes.itemIngredients != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.itemIngredients, false, EntityMapper.ITEM_INGREDIENT));
            }
            if (response.changes.ingredients != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.ingredients, false, EntityMapper.INGREDIENT));
            }
            if (response.changes.ingredientUnits != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.ingredientUnits, false, EntityMapper.INGREDIENT_UNIT));
            }
            if (response.changes.ingredientStocks != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.ingredientStocks, false, EntityMapper.INGREDIENT_STOCK));
            }
            if (response.changes.ingredientRestocks != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.ingredientRestocks, false, EntityMapper.INGREDIENT_RESTOCK));
            }
            if (response.changes.ingredientStockLogs != null) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.ingredientStockLogs, false, EntityMapper.INGREDIENT_STOCK_LOG));
            }
            if (response.changes.modSets != null && !response.changes.modSets.isEmpty()) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.modSets, false, EntityMapper.MODIFIER_SET));
            }
            if (response.changes.modOptions != null && !response.changes.modOptions.isEmpty()) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.modOptions, false, EntityMapper.MODIFIER_OPTION));
            }
            if (response.changes.itemModSets != null && !response.changes.itemModSets.isEmpty()) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.itemModSets, false, EntityMapper.ITEM_MODIFIER_LINK));
            }
            if (response.changes.areas != null && !response.changes.areas.isEmpty()) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.areas, false, EntityMapper.AREA));
            }
            if (response.changes.tables != null && !response.changes.tables.isEmpty()) {
                objectStore.updateAll(EntityMapper.mapList(response.changes.tables, false, EntityMapper.TABLE));
            }
        }
    }

    /**
     * Builds a new Badge with the given label and icon url, stamps it with TimeUtils.now() and
     * inserts or replaces it, so an existing row with the same primary key is overwritten rather
     * than duplicated.
     */
    protected void saveNamedRecord(String label, String iconUrl) {
        Badge att = new Badge();
        att.setLabel(label);
        att.setIconUrl(iconUrl);
        att.setUpdatedAt(TimeUtils.now());
        objectStore.getSession().getCommonDataDao().insertOrReplace(att);
    }

    /**
     * Stores value in createdAt and the current time in version, then inserts or replaces, so
     * saving twice under one key leaves only the last value, which lookupTaxAmount then returns.
     */
    public void saveAmountRecord(String key, long value) {
        SyncMarker details = new SyncMarker();
        details.setKey(key);
        details.setCreatedAt(value);
        details.setVersion(TimeUtils.now());
        objectStore.getSession().getVersionDao().insertOrReplace(details);
    }
}
