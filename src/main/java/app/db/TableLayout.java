/*
 * Holds one table's placement within an area as a mutable record. It carries an integer position,
 * a float scale on each axis, a float rotation and a seat count, plus the key, label, code, note,
 * stamps, version and active and hidden flags found in the other records. TableArea.getLayouts
 * returns lists of it. It has no merge or lazy-loading logic, and its private fields change only
 * through the full constructor and plain setters.
 */
package app.db;

public class TableLayout {
    private String key;
    private long createdAt;
    private String label;
    private long updatedAt;
    private long version;
    private boolean active;
    private String note;
    private boolean hidden;
    /**
     * posX and posY are ints while the scale and rotation fields are floats, so positions are
     * whole units. This class does not fix the units or the angle measure of rotation.
     */
    private int posX;
    private int posY;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private int seatCount;
    private String code;
        /**
         * Parameters follow field declaration order. posX, posY and seatCount are ints and scaleX,
         * scaleY and rotation are floats, so swapping two of the same kind compiles without error.
         */
        public TableLayout(String key, long createdAt, String label,
                long updatedAt, long version, boolean active, String note,
                boolean hidden, int posX, int posY, float scaleX, float scaleY,
                float rotation, int seatCount, String code) {
            this.key = key;
            this.createdAt = createdAt;
            this.label = label;
            this.updatedAt = updatedAt;
            this.version = version;
            this.active = active;
            this.note = note;
            this.hidden = hidden;
            this.posX = posX;
            this.posY = posY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = rotation;
            this.seatCount = seatCount;
            this.code = code;
        }
        /**
         * Leaves both scales and the rotation at 0.0, not 1.0, and every string null.
         */
        public TableLayout() {
        }
        public long getUpdatedAt() {
            return this.updatedAt;
        }
        public String getCode() {
            return this.code;
        }
        public float getScaleY() {
            return this.scaleY;
        }
        public float getRotation() {
            return this.rotation;
        }
        public String getKey() {
            return this.key;
        }
        public String getNote() {
            return this.note;
        }
        public boolean getHidden() {
            return this.hidden;
        }
        public boolean getActive() {
            return this.active;
        }
        public String getLabel() {
            return this.label;
        }
        public float getScaleX() {
            return this.scaleX;
        }
        public int getSeatCount() {
            return this.seatCount;
        }
        public long getCreatedAt() {
            return this.createdAt;
        }
        public int getPosY() {
            return this.posY;
        }
        public int getPosX() {
            return this.posX;
        }
        public long getVersion() {
            return this.version;
        }
        public void setPosY(int posY) {
            this.posY = posY;
        }
        public void setPosX(int posX) {
            this.posX = posX;
        }
        public void setVersion(long version) {
            this.version = version;
        }
        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }
        /**
         * Stored as given, with no wrapping into a fixed range.
         */
        public void setRotation(float rotation) {
            this.rotation = rotation;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public void setNote(String note) {
            this.note = note;
        }
        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
        public void setActive(boolean active) {
            this.active = active;
        }
        public void setLabel(String label) {
            this.label = label;
        }
        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }
        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }
        public void setSeatCount(int seatCount) {
            this.seatCount = seatCount;
        }
}
