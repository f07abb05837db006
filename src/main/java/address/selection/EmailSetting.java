/*
 * Email list with an update time and dirty flag, merged with incoming data by email address.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailSetting {
    @SerializedName("emails")
    public List<EmailEntry> emails;

    @SerializedName("upd_time")
    public long updateTime;

    @SerializedName("dirty")
    public boolean dirty;

    /**
     * Always takes the incoming updateTime. Incoming entries replace stored ones with the same
     * email at the same index, and the rest are appended in HashMap iteration order, which is
     * unspecified. When nothing is stored, the incoming list is adopted directly. A repeated
     * incoming email keeps the last copy.
     */
    public void merge(EmailSetting emailSetting) {
        updateTime = emailSetting.updateTime;
        List<EmailEntry> entries = emailSetting.emails;
        if (entries != null && !entries.isEmpty()) {
            if (emails == null) {
                emails = emailSetting.emails;
            } else {
                Map<String, EmailEntry> map = new HashMap<>();
                for (EmailEntry newPoint : emailSetting.emails) {
                    map.put(newPoint.email, newPoint);
                }
                for (int i = 0; i < emails.size(); i++) {
                    EmailEntry old = emails.get(i);
                    if (map.containsKey(old.email)) {
                        EmailEntry newPoint = map.remove(old.email);
                        emails.set(i, newPoint);
                    }
                }

                if (!map.isEmpty()) {
                    emails.addAll(map.values());
                }
            }
        }
    }
}
