/*
 * A Serializable holder of public fields with no behaviour, so the whole object can be passed
 * between the add-table screen and the area editor.
 */
package tableinfo;

import java.io.Serializable;

/**
 * A table as the add-table screen edits it and returns it to the area editor: one table (cid,
 * name, position index in the layout), or, when bulkCnt is not 0, bulkCnt new tables numbered from
 * startingNo. shape and size are the table's shape and size types.
 */
public class TableData implements Serializable {
    public String cid;
    public String name;
    public int shape;
    public int size;
    public long addTime;
    public int index;
    public int startingNo;
    public int bulkCnt;
}
