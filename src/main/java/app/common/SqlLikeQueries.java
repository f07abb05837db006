/*
 * Builds database reads for sync entities and greenDAO DAOs. queryInBatches runs IN lookups in
 * chunks of at most 900 keys, concatenates the rows and maps them to entities through the given
 * converter. The LIKE and REGEXP helpers return an Observable whose map step builds a raw WHERE
 * clause and runs it on subscription, so no database work happens at call time. Each LIKE helper
 * escapes the search text with '@' and wraps it in '%' to find it anywhere in the listed columns;
 * missing inputs yield an Observable that emits null.
 */
package app.common;

import app.base.SyncEntity;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.database.ValueConverter;
import app.util.Pair2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SqlLikeQueries {

    // Maximum number of keys bound in a single IN query.
    private static final int DB_MAX_BIND_ARGS_SIZE = 900;

    /**
     * Returns null for a null key list; otherwise rows from all chunks, in chunk order, are
     * converted together by EntityMapper.layoutItemToEntity.
     */
    public static <T extends SyncEntity, K> List<T> queryInBatches(
            ObjectStore objectStore,
            List<String> keys,
            Class<K> entityClazz,
            Property property,
            ValueConverter<K, T> valueConverter
    ) {
        if (keys != null) {
            List<K> queryResults = new ArrayList<>();
            // Process the IN statement in segments, if the amount of keys are more than DB_MAX_BIND_ARGS_SIZE.
            if (keys.size() > DB_MAX_BIND_ARGS_SIZE) {
                // This is ceiling division: 1901 keys give 1901 / 900 = 2 with remainder 101, so 3
                // segments cover [0,900), [900,1800) and [1800,1901).
                int segments = keys.size() / DB_MAX_BIND_ARGS_SIZE;
                if (keys.size() % DB_MAX_BIND_ARGS_SIZE != 0) {
                    segments++;
                }
                for (int i = 0; i < segments; i++) {
                    int fromIndex = i * DB_MAX_BIND_ARGS_SIZE;
                    int toIndex = fromIndex + DB_MAX_BIND_ARGS_SIZE;
                    // Only the last segment can be shorter; the clamp keeps subList inside the
                    // list.
                    if (toIndex > keys.size()) {
                        toIndex = keys.size();
                    }
                    // Use sublist to perform the query
                    List<String> keysSegment = keys.subList(fromIndex, toIndex);
                    List<K> itemsSegment = objectStore.queryFor(entityClazz)
                            .where(property.in(keysSegment))
                            .list();
                    // A segment that returns null adds nothing, since addAll would throw on null.
                    if (itemsSegment != null) {
                        queryResults.addAll(itemsSegment);
                    }
                }
            } else {
                // Few enough keys to query them all at once.
                queryResults = objectStore.queryFor(entityClazz)
                        .where(property.in(keys))
                        .list();
            }

            return EntityMapper.layoutItemToEntity(queryResults, false, valueConverter);
        } else {
            return null;
        }
    }

    /**
     * Create an Observable to perform query, T:= entity type, K:= key type
     */
    public static <T, K> Observable<List<T>> queryLike(
            AbstractDao<T, K> dao,
            String which,
            String how,
            String query) {
        // A missing dao, column or search text yields an Observable that emits a single null
        // rather than an error.
        if (dao == null || which == null || query == null) {
            return Observable.just(null);
        }

        return Observable.just(which).map(new Func1<String, List<T>>() {
            @Override
            public List<T> call(String which) {
                // which and how go into the SQL text as given, so they must be valid column and
                // sort expressions; only the search text is bound as the parameter.
                String where = "WHERE " + which + " LIKE ? ESCAPE '@'" + "ORDER BY " + how + " ASC";
                // @ is escaped first so the escape characters added before % and _ are not
                // doubled. For example, 50%_a@b becomes 50@%@_a@@b and then %50@%@_a@@b%, which
                // matches that literal text anywhere in the column.
                String pattern = query.replaceAll("@", "@@").replaceAll("%", "@%").replaceAll("_", "@_");
                pattern = "%" + pattern + "%";
                return dao.queryRawCreate(where, pattern).list();
            }
        });
    }

    public static <T, K> Observable<List<T>> queryLikeAny(
            AbstractDao<T, K> dao,
            List<String> which,
            String how,
            String query) {
        if (dao == null || which == null || which.isEmpty() || query == null) {
            return Observable.just(null);
        }

        return Observable.just(which).map(new Func1<List<String>, List<T>>() {
            @Override
            public List<T> call(List<String> which) {
                // WHERE columnA LIKE ? ESCAPE '@' OR columnB LIKE ? ESCAPE '@' OR columnC LIKE ? ESCAPE '@'
                String where = "WHERE " + which.get(0) + " LIKE ? ESCAPE '@'";
                for (int i = 1; i < which.size(); i++) {
                    where = where + " OR " + which.get(i) + " LIKE ? ESCAPE '@'";
                }
                where = where + "ORDER BY " + how + " ASC";
                String pattern = query.replaceAll("@", "@@").replaceAll("%", "@%").replaceAll("_", "@_");
                pattern = "%" + pattern + "%";
                List<Object> queryParams = new ArrayList<>();
                // One copy of the pattern is added per column, because each LIKE ? needs its own
                // bound value; two columns give two identical parameters.
                for (int i = 0; i < which.size(); i++) {
                    queryParams.add(pattern);
                }
                return dao.queryRawCreateListArgs(where, queryParams).list();
            }
        });
    }

    public static <T, K> Observable<List<T>> queryLikeOrdered(
            AbstractDao<T, K> dao,
            List<String> queryFields,
            List<Pair2<String, Integer>> sortFields,
            String query,
            int size,
            int fromIndex) {
        if (dao == null || queryFields == null || queryFields.isEmpty() || query == null) {
            return Observable.just(null);
        }

        return Observable.just(queryFields).map(new Func1<List<String>, List<T>>() {
            @Override
            public List<T> call(List<String> which) {
                // WHERE columnA LIKE ? ESCAPE '@' OR columnB LIKE ? ESCAPE '@' OR columnC LIKE ? ESCAPE '@'
                String where = "WHERE " + which.get(0) + " LIKE ? ESCAPE '@'";
                for (int i = 1; i < which.size(); i++) {
                    where = where + " OR " + which.get(i) + " LIKE ? ESCAPE '@'";
                }

                // The second value of each sort pair picks the direction: nonzero is DESC and zero
                // is ASC. For example, [(name,0),(price,1)] gives ORDER BY name COLLATE NOCASE
                // ASC, price COLLATE NOCASE DESC, with no comma after the last pair. LIMIT and
                // OFFSET are appended even without sort fields; size 20 and fromIndex 40 return
                // matches 41 to 60.
                if (sortFields != null && !sortFields.isEmpty()) {
                    where += " ORDER BY ";
                    for (int i = 0; i < sortFields.size() - 1; i++) {
                        where += sortFields.get(i).first + " COLLATE NOCASE " + (sortFields.get(i).second != 0 ? "DESC" : "ASC") + ", ";
                    }
                    where += sortFields.get(sortFields.size() - 1).first + " COLLATE NOCASE " + (sortFields.get(sortFields.size() - 1).second != 0 ? "DESC" : "ASC");
                }
                where = where + " LIMIT " + size + " OFFSET " + fromIndex;

                String pattern = query.replaceAll("@", "@@").replaceAll("%", "@%").replaceAll("_", "@_");
                pattern = "%" + pattern + "%";
                List<Object> queryParams = new ArrayList<>();
                for (int i = 0; i < which.size(); i++) {
                    queryParams.add(pattern);
                }
                return dao.queryRawCreateListArgs(where, queryParams).list();
            }
        });
    }

    public static <T, K> Observable<List<T>> queryRegexp(
            AbstractDao<T, K> dao,
            String which,
            String regexp) {
        // In SQLite, REGEXP works only when a regexp() function is registered on the connection.
        // The pattern is bound as given, without the escaping the LIKE helpers apply.
        if (dao == null || which == null || regexp == null) {
            return Observable.just(null);
        }

        return Observable.just(which).map(new Func1<String, List<T>>() {
            @Override
            public List<T> call(String which) {
                String where = "WHERE " + which + " REGEXP ?";
                return dao.queryRawCreate(where, regexp).list();
            }
        });
    }
}
