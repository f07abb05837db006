/*
 * One email address in the shop's email setting, with verification state, timestamps and a
 * purposes value, serialized under snake_case names. Entries sort newest first by add time.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

public class EmailEntry implements Comparable<EmailEntry> {
    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("verified")
    public boolean verified;

    @SerializedName("email")
    public String email;

    @SerializedName("add_time")
    public long addTime;

    @SerializedName("upd_time")
    public long updateTime;

    @SerializedName("verification_send_time")
    public long verificationSendTime;

    @SerializedName("purposes")
    public long purposes;

    /**
     * New entries start enabled and unverified with no purposes; the email stays null and the
     * times stay 0.
     */
    public EmailEntry() {
        this.enabled = true;
        verified = false;
        verificationSendTime = 0;
        purposes = 0;
    }

    /**
     * Copies each field in turn; the email string is shared, which is harmless because strings are
     * immutable.
     */
    public EmailEntry(EmailEntry entry) {
        this.enabled = entry.enabled;
        this.email = entry.email;
        this.verified = entry.verified;
        this.verificationSendTime = entry.verificationSendTime;
        this.purposes = entry.purposes;
        this.addTime = entry.addTime;
        this.updateTime = entry.updateTime;
    }

    @Override
    public int compareTo(EmailEntry emailEntry) {
        // Sorts newest first by comparing the add times as longs.
        return Long.compare(emailEntry.addTime, this.addTime);//recent first
    }
}
