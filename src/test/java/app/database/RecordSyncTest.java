/*
 * Drives RecordSync.matchRecords with local DbCashFlow rows and server CashDrawerFlow copies,
 * paired by client key through flowMatcher. It checks which rows come back and what is written
 * into each of them.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cashdrawer.model.CashDrawerFlow;
import app.db.DbCashFlow;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RecordSyncTest {

    private static DbCashFlow row(String key, long serverId, long updTime, long addTime) {
        // Every row starts locked with the remark old, so any change to those fields shows that
        // matching wrote into the row.
        return new DbCashFlow(key, serverId, "session", null, 1L, 1, "10.00", null, addTime, updTime, 0L, "old", true, true);
    }

    private static CashDrawerFlow remote(String key, long serverId, long updTime, long addTime) {
        CashDrawerFlow flow = new CashDrawerFlow();
        flow.clientId = key;
        flow.serverId = serverId;
        flow.updTime = updTime;
        flow.addTime = addTime;
        flow.clientData = "server";
        return flow;
    }

    @Test
    public void onlyChangedFlowsAreReturnedAndUnlocked() {
        DbCashFlow changed = row("a", 0L, 5L, 1L);
        // Row b already carries the server's id 7 and update time 5, so it counts as unchanged: it
        // is left out of the result and stays locked, yet its remark still takes the server's
        // clientData.
        DbCashFlow same = row("b", 7L, 5L, 1L);
        // Row c has no server copy, so nothing about it is touched.
        DbCashFlow unknown = row("c", 0L, 5L, 1L);

        List<DbCashFlow> result = RecordSync.matchRecords(Arrays.asList(changed, same, unknown),
                Arrays.asList(remote("a", 9L, 6L, 1L), remote("b", 7L, 5L, 1L)), RecordSync.flowMatcher);

        assertEquals(1, result.size());
        assertSame(changed, result.get(0));
        // For the changed row, getAmount reads back the server id 9 and getVersion reads back the
        // server update time 6, and the row is unlocked.
        assertEquals(9L, changed.getAmount());
        assertEquals(6L, changed.getVersion());
        assertFalse(changed.isLocked());
        assertTrue(same.isLocked());
        assertEquals("server", same.getRemark());
        assertEquals("old", unknown.getRemark());
    }
}
