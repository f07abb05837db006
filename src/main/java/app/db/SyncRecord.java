package app.db;

/**
 * Row of the cart's extra fees (table DBCART_EXTRA_FEE): one fee or service charge line of a cart,
 * kept by client id and linked to its cart by cartId.
 */
public class SyncRecord implements Syncable<SyncRecord> {
    private String clientId;
    private long serverId;
    private long uid;
    private long deviceId;
    private int section;
    private int sequence;
    private String text;
    private String textEn;
    private String percent;
    private int type;
    private String extraFeeId;
    private String value;
    private long updateTime;
    private long addTime;
    private String cartId;
    private String clientData;
    private boolean enabled;
    private boolean dirty;

    public SyncRecord() {
    }

    /** Arguments follow the table's column order. */
    public SyncRecord(String clientId, long serverId, long uid, long deviceId, int section, int sequence, String text, String textEn, String percent, int type, String extraFeeId, String value, long updateTime, long addTime, String cartId, String clientData, boolean enabled, boolean dirty) {
        this.clientId = clientId;
        this.serverId = serverId;
        this.uid = uid;
        this.deviceId = deviceId;
        this.section = section;
        this.sequence = sequence;
        this.text = text;
        this.textEn = textEn;
        this.percent = percent;
        this.type = type;
        this.extraFeeId = extraFeeId;
        this.value = value;
        this.updateTime = updateTime;
        this.addTime = addTime;
        this.cartId = cartId;
        this.clientData = clientData;
        this.enabled = enabled;
        this.dirty = dirty;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextEn() {
        return textEn;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtraFeeId() {
        return extraFeeId;
    }

    public void setExtraFeeId(String extraFeeId) {
        this.extraFeeId = extraFeeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getClientData() {
        return clientData;
    }

    public void setClientData(String clientData) {
        this.clientData = clientData;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A fee row is removed from its cart by disabling it. */
    public boolean isDeleted() {
        return !enabled;
    }

    @Override
    public String getKey() {
        return clientId;
    }

    @Override
    public void reset() {
    }

    /** Takes a newer copy's values, but not onto an unsynced row that is still enabled. */
    @Override
    public void mergeFrom(SyncRecord other) {
        // A null source leaves this record as it is.
        if (other == null) return;
        // clientId, addTime and dirty keep their local values through a merge.
        if (this.updateTime < other.updateTime && (!dirty || !enabled)) {
            this.serverId = other.serverId;
            this.uid = other.uid;
            this.deviceId = other.deviceId;
            this.section = other.section;
            this.sequence = other.sequence;
            this.text = other.text;
            this.textEn = other.textEn;
            this.percent = other.percent;
            this.type = other.type;
            this.extraFeeId = other.extraFeeId;
            this.value = other.value;
            this.updateTime = other.updateTime;
            this.cartId = other.cartId;
            this.clientData = other.clientData;
            this.enabled = other.enabled;
        }
    }
}
