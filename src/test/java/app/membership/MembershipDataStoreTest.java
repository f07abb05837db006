/*
 * Builds MembershipDataStore over an in-memory SQLite database and a map-backed Cache. It stores a
 * pay-reward rule and three object rules with applyLocalChanges, then reads, filters and deletes
 * the object rules.
 */
package app.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import app.database.SqliteEntityRepository;
import app.db.DatabaseSchema;
import app.gcache.Cache;
import app.member.model.MemberPointRuleObjectData;
import app.member.model.MemberPointRulePayReward;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MembershipDataStoreTest {

    private static MemberPointRuleObjectData rule(String cid, int objectType, long amount) {
        // Every rule has rule type 3 and count 2, and objectType is the value that
        // getObjectPointRules and deleteObjectPointRules filter on.
        MemberPointRuleObjectData rule = new MemberPointRuleObjectData(3, objectType, cid, true);
        rule.setAmount(amount);
        rule.setCount(2);
        rule.setDescription("rule " + cid);
        return rule;
    }

    @Test
    public void pointRulesAreKeptPerObjectAndRemovedWithTheirObject() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseSchema.createAllTables(new StandardDatabase(db), false);
        SqliteEntityRepository store = new SqliteEntityRepository(new DatabaseSchema(db).newSession());
        final Map<String, byte[]> entries = new HashMap<>();
        // The cache is kept in a plain HashMap, so whatever the data store writes is read back
        // within the test.
        Cache cache = new Cache() {
            public byte[] get(String name) { return entries.get(name); }
            public void put(String name, byte[] data) { entries.put(name, data); }
            public void remove(String name) { entries.remove(name); }
        };
        // The same repository serves as both of the first two arguments.
        MembershipDataStore dataStore = new MembershipDataStore(store, store, null, null, new Gson(), cache);

        // no earning rule stored: an inactive one
        assertFalse(dataStore.getPayRewardRule().toBlocking().first().isActive());

        MemberPointRulePayReward payReward = new MemberPointRulePayReward();
        payReward.setActive(true);
        payReward.setPoints(5L);
        // The two null arguments are left out. The rules are item-1 and item-2 with object type 1,
        // and cat-1 with object type 2.
        dataStore.applyLocalChanges(payReward, null, null, Arrays.asList(rule("item-1", 1, 40), rule("item-2", 1, 0), rule("cat-1", 2, 7)));

        assertTrue(dataStore.getPayRewardRule().toBlocking().first().isActive());
        // The query asks for item-1 and cat-1 with type 1: cat-1 is excluded by its type and
        // item-2 by not being asked for. That leaves one rule, whose fields all survive the round
        // trip.
        List<MemberPointRuleObjectData> items = dataStore.getObjectPointRules(Arrays.asList("item-1", "cat-1"), 1).toBlocking().first();
        assertEquals(1, items.size());
        assertEquals("item-1", items.get(0).getObjectCid());
        assertEquals(3, items.get(0).getRuleType());
        assertEquals(40L, items.get(0).getAmount());
        assertEquals(Integer.valueOf(2), items.get(0).getCount());
        assertEquals("rule item-1", items.get(0).getDescription());

        dataStore.deleteObjectPointRules(Collections.singletonList("item-1"), 1).toBlocking().first();
        assertTrue(dataStore.getObjectPointRules(Collections.singletonList("item-1"), 1).toBlocking().first().isEmpty());
        // Deleting item-1 leaves item-2 and cat-1, the two rules that getLocalPointRules still
        // returns.
        assertEquals(2, dataStore.getLocalPointRules().toBlocking().first().getObjectRules().size());
    }
}
