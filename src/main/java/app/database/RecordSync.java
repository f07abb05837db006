/*
 * Reconciles local cash drawer sessions and flows with their server copies. matchRecords indexes
 * the remote list by clientId, looks up each local record by its key, and keeps the local records
 * that the matcher reports as changed. The two static matchers wrap mergeSessionRecord and
 * mergeFlowRecord, which copy server values onto the local record in place. The returned list
 * therefore holds local records that were modified.
 */
package app.database;

import app.base.SyncEntity;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.db.DbCashFlow;
import app.db.DbCashSession;
import app.db.Syncable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordSync {

    public static ValueMatcher<DbCashSession, CashDrawerSession> sessionMatcher = new ValueMatcher<DbCashSession, CashDrawerSession>() {
        @Override
        public boolean matches(DbCashSession a, CashDrawerSession b) {
            return RecordSync.mergeSessionRecord(a, b);
        }
    };

    public static ValueMatcher<DbCashFlow, CashDrawerFlow> flowMatcher = new ValueMatcher<DbCashFlow, CashDrawerFlow>() {
        @Override
        public boolean matches(DbCashFlow a, CashDrawerFlow b) {
            return RecordSync.mergeFlowRecord(a, b);
        }
    };

    /**
     * Applies only when the remote clientId equals the local key. serverId goes to amount, updTime
     * to version and addTime to updatedAt, and the result is true if any of these differed.
     * clientData is copied to remark every time but does not count as a change. A changed record
     * is unlocked.
     */
    public static boolean mergeFlowRecord(DbCashFlow dbRecord, CashDrawerFlow remoteRecord) {
        if (dbRecord != null
                && remoteRecord != null
                && remoteRecord.clientId != null
                && remoteRecord.clientId.equals(dbRecord.getKey())) {

            boolean res = false;

            if (dbRecord.getAmount() != remoteRecord.serverId) {
                dbRecord.setAmount(remoteRecord.serverId);
                res = true;
            }

            if (dbRecord.getVersion() != remoteRecord.updTime) {
                dbRecord.setVersion(remoteRecord.updTime);
                res = true;
            }

            if (dbRecord.getUpdatedAt() != remoteRecord.addTime) {
                dbRecord.setUpdatedAt(remoteRecord.addTime);
                res = true;
            }

            dbRecord.setRemark(remoteRecord.clientData);

            if (res) {
                dbRecord.setLocked(false);
            }

            return res;
        }

        return false;
    }

    /**
     * Same as mergeFlowRecord for sessions, but the remote updTime goes to sequence and addTime to
     * version. There is no unlock step.
     */
    public static boolean mergeSessionRecord(DbCashSession dbRecord, CashDrawerSession remoteRecord) {
        if (dbRecord != null
                && remoteRecord != null
                && remoteRecord.clientId != null
                && remoteRecord.clientId.equals(dbRecord.getKey())) {

            boolean res = false;

            if (dbRecord.getAmount() != remoteRecord.serverId) {
                dbRecord.setAmount(remoteRecord.serverId);
                res = true;
            }

            if (dbRecord.getSequence() != remoteRecord.updTime) {
                dbRecord.setSequence(remoteRecord.updTime);
                res = true;
            }

            if (dbRecord.getVersion() != remoteRecord.addTime) {
                dbRecord.setVersion(remoteRecord.addTime);
                res = true;
            }

            // As in the flow case, owner is overwritten unconditionally and does not affect the
            // result.
            dbRecord.setOwner(remoteRecord.clientData);

            return res;
        }

        return false;
    }

    /**
     * Returns an empty list when either list is null or empty. Duplicate clientIds in the remote
     * list keep the last entry. Example: with local keys A and B and remotes for A and C, only A
     * is merged, and A is returned only if the merge changed a field.
     */
    public static <T extends Syncable, V extends SyncEntity> List<T> matchRecords(
            List<T> dbRecords,
            List<V> remoteRecords,
            ValueMatcher<T, V> mergeMatcher) {

        List<T> result = new ArrayList<>();

        if (dbRecords != null
                && dbRecords.size() > 0
                && remoteRecords != null
                && remoteRecords.size() >= 1) {

            HashMap<String, V> remoteItemMap = new HashMap<>();

            for (V record : remoteRecords) {
                remoteItemMap.put(record.clientId, record);
            }

            for (T dbItem : dbRecords) {
                V matchingRemoteItem = remoteItemMap.get(dbItem.getKey());

                // Local records are changed inside this check, so even records left out of the
                // result may have had their remark or owner overwritten.
                if (matchingRemoteItem != null && mergeMatcher.matches(
                        dbItem,
                        matchingRemoteItem)
                ) {
                    result.add(dbItem);
                }
            }
        }

        return result;
    }
}
