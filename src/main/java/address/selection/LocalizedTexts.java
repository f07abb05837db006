/*
 * List of per-language texts read from JSON.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalizedTexts {
    @SerializedName("texts")
    public List<LocalizedString> texts;

    /**
     * Returns the first text whose language equals the argument exactly, or an empty string when
     * none matches or the list is absent.
     */
    public String getText(String language) {
        if (texts != null && !texts.isEmpty()) {
            for (LocalizedString localizedString : texts) {
                if (localizedString.language.equals(language)) {
                    return localizedString.text;
                }
            }
        }

        return "";
    }
}
