/*
 * Checks SyncableRecord.mergeFrom. Fields are copied only from a copy with a higher version, and
 * not all of them: key, subtitle and image URL stay local while the title and version are taken.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SyncableRecordTest {

    private static SyncableRecord record(long version, boolean visible, boolean selected, String title) {
        return new SyncableRecord("key", 1L, title, "local", visible, version, 0L, selected, "img", "code", "desc", 1, 2, 3L, 0L);
    }

    @Test
    public void onlyANewerCopyIsTakenAndNotOverADirtyHiddenRecord() {
        SyncableRecord local = record(1L, true, true, "old");
        SyncableRecord newer = new SyncableRecord("other", 2L, "new", "remote", false, 2L, 0L, false, "other-img", "c2", "d2", 5, 6, 7L, 8L);
        local.mergeFrom(newer);
        assertEquals("new", local.getTitle());
        assertEquals(2L, local.getVersion());
        assertEquals("key", local.getKey());
        assertEquals("local", local.getSubtitle());
        assertEquals("img", local.getImageUrl());

        // A version 2 copy does not replace a version 3 record.
        SyncableRecord older = record(3L, true, false, "kept");
        older.mergeFrom(record(2L, true, false, "stale"));
        assertEquals("kept", older.getTitle());

        // This record is not visible but is selected, and with those two flags even the newer
        // version 2 copy is refused.
        SyncableRecord dirtyHidden = record(1L, false, true, "kept");
        dirtyHidden.mergeFrom(record(2L, true, false, "blocked"));
        assertEquals("kept", dirtyHidden.getTitle());
    }
}
