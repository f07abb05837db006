/*
 * Writes lists of sync entities into an ObjectStore in batches. Each batch's client ids are looked
 * up in one IN query, the converted items are merged into the rows found, and the merged list is
 * written back. The three public wrappers only fix the batch size and whether results are
 * collected.
 */
package app.model.version;

import app.base.SyncEntity;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.database.ValueConverter;
import app.db.Syncable;
import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncBatches {
    public static <T extends SyncEntity> void syncInBatches(ObjectStore store, List<T> layoutItems, Class<?> entityClass, Property property, ValueConverter<T, ? extends Syncable> update, int batchSize, List<Syncable> outList) {
        if (layoutItems == null) {
            return;
        }

        // A list no longer than batchSize goes in one call. batchSize must be positive, because
        // zero with a non-empty list makes the division below throw ArithmeticException.
        if (layoutItems.size() <= batchSize) {
            List<Syncable> items = fetchAndStore(store, layoutItems, entityClass, property, update);

            if (items != null && items.size() > 0 && outList != null) {
                outList.addAll(items);
            }
        } else {
            // Ceiling division: 2000 items with batchSize 900 give 2 batches plus 1 for the
            // remainder, covering [0,900), [900,1800) and [1800,2000).
            int batches = layoutItems.size() / batchSize;
            if (layoutItems.size() % batchSize != 0) {
                batches++;
            }

            for (int loop = 0; loop < batches; loop++) {
                int startIndex = loop * batchSize;
                int endIndex = startIndex + batchSize;
                if (endIndex > layoutItems.size()) {
                    endIndex = layoutItems.size();
                }
                List<T> batchItems = layoutItems.subList(startIndex, endIndex);
                List<Syncable> results = fetchAndStore(store, batchItems, entityClass, property, update);

                if (results != null && results.size() > 0 && outList != null) {
                    outList.addAll(results);
                }
            }
        }
    }

    private static <T extends SyncEntity> List<Syncable> fetchAndStore(ObjectStore store, List<T> layoutItems, Class<?> entityClass, Property property, ValueConverter<T, ? extends Syncable> update) {
        if (layoutItems != null) {
            Set<String> productClientIds = new HashSet<>();
            for (SyncEntity item : layoutItems) {
                productClientIds.add(item.clientId);
            }
            // The id set drops duplicate client ids, so no more ids than items reach the IN
            // clause.
            List<Syncable> products = (List<Syncable>) store.queryFor(entityClass).where(property.in(productClientIds)).list();
            List<Syncable> out = EntityMapper.layoutItemToEntity(layoutItems, false, update);
            // Argument order matters here. The converted items are merged into the stored rows,
            // and the stored list, grown by any items with no row, is what comes back and gets
            // written.
            out = mergeResults(out, products);
            store.updateAll(out);
            // When the query returned a list, that same list came back from mergeResults, so reset
            // runs on every row just written, new ones included.
            for (Syncable product : products) {
                product.reset();
            }
            return out;
        }
        return null;
    }

    // Merges source into dest by key; source items without a match are appended to dest.
    public static List<Syncable> mergeResults(List<Syncable> source, List<Syncable> dest) {
        // A null dest starts as an empty list, which is then returned.
        if (dest == null) dest = new ArrayList<>();

        HashMap<String, Syncable> map = new HashMap<>();
        // If dest holds two items with one key, only the later one stays in the map and receives
        // merges.
        for (Syncable s : dest) {
            map.put(s.getKey(), s);
        }

        if (source != null) {
            for (Syncable s : source) {
                Syncable exist = map.get(s.getKey());
                if (exist != null) {
                    exist.mergeFrom(s);
                } else {
                    // New items go into the map too, so a later source item with the same key
                    // merges into the first instead of being appended twice.
                    map.put(s.getKey(), s);
                    dest.add(s);
                }
            }
        }

        return dest;
    }

    public static <T extends SyncEntity> void syncAll(ObjectStore store, List<T> items, Class<?> entityClass, Property property, ValueConverter<T, ? extends Syncable> update) {
        // 900 caps each IN query at 900 client ids.
        syncInBatches(store, items, entityClass, property, update, 900, null);
    }

    public static <T extends SyncEntity> void syncInBatchesOf(ObjectStore store, List<T> layoutItems, Class<?> entityClass, Property property, ValueConverter<T, ? extends Syncable> update, int batchSize) {
        syncInBatches(store, layoutItems, entityClass, property, update, batchSize, null);
    }

    public static <T extends SyncEntity> void syncCollecting(ObjectStore store, List<T> layoutItems, Class<?> entityClass, Property property, ValueConverter<T, ? extends Syncable> update, List<Syncable> outList) {
        syncInBatches(store, layoutItems, entityClass, property, update, 900, outList);
    }
}
